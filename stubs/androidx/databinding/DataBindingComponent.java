// Stand-in for androidx.databinding:databinding-runtime (not on Maven Central): only what the
// generated bindings use. The real one is generated with the app's adapter getters; none are used.
package androidx.databinding;

public interface DataBindingComponent {
}
