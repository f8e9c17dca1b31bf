/*
 * Keeps one dirty-flag word under the binding's own lock. invalidateAll sets a single bit and asks
 * for a rebind, hasPendingBindings tests the word for non-zero, and executeBindings clears it. The
 * layout binds no variables or observable fields, so setVariable returns true for any id and
 * onFieldChange reports no change.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.intro.EBSSplashView;

/**
 * The activity_intro binding: slot 0 the root, 1 the web view, 2 the splash view.
 */
public class IntroBindingImpl extends IntroBinding {
    /**
     * Maps each view id to its slot in the binding's view array; the root is not listed.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.webview, 1);
        viewsWithIds.put(R.id.splash_view, 2);
    }

    /**
     * -1 sets every bit, so a new binding reports pending bindings until its first executeBindings
     * clears them.
     */
    public long dirtyFlags = -1L;

    public IntroBindingImpl(@Nullable DataBindingComponent bindingComponent, View root, EBSSplashView splashView) {
        super(bindingComponent, root, 0, splashView);
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The layout has no variables: one dirty bit stands for all of it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
