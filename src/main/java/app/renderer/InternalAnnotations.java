/*
 * Holds a fixed set of two qualified names, kotlin.internal.NoInfer and kotlin.internal.Exact,
 * reachable through a singleton getter.
 */
package app.renderer;

import java.util.Set;

import app.name.QualifiedName;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class InternalAnnotations {

    public static final InternalAnnotations INSTANCE = new InternalAnnotations();

    /**
     * Built once at class load, and the getter returns this same shared set each time.
     */
    public static final Set<QualifiedName> internalAnnotations = SetsKt.setOf(
            new QualifiedName("kotlin.internal.NoInfer"),
            new QualifiedName("kotlin.internal.Exact"));

    @NotNull
    public final Set<QualifiedName> getInternalAnnotationsForResolve() {
        return internalAnnotations;
    }
}
