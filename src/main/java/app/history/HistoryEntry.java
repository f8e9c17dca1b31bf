/*
 * Pairs a pushed fragment with the fragment given as its parent.
 */
package app.history;

import pellabex.android.solah.sys.fragment.SolahFragment;

public final class HistoryEntry {
    public SolahFragment fragment;
    public SolahFragment parent;
}
