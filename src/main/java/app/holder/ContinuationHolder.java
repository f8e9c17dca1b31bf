/*
 * Singleton exposing one shared ListContainer wrapped around an empty list; every getEMPTY call
 * returns that same instance.
 */
package app.holder;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ContinuationHolder {
    public static final ContinuationHolder INSTANCE = new ContinuationHolder();
    public static final ListContainer EMPTY = new ListContainer(CollectionsKt.emptyList());

    @NotNull
    public final ListContainer getEMPTY() {
        return EMPTY;
    }
}
