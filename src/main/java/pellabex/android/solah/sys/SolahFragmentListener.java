package pellabex.android.solah.sys;

import pellabex.android.solah.sys.paper.PaperCompat;

/**
 * Told by PaperHelper, on the main thread, when a fragment or one of its children becomes active.
 */
public interface SolahFragmentListener {

    void onActiveStoryListener(PaperCompat fragment);

    /**
     * child is the fragment inside fragment that became active.
     */
    void onActiveChildStoryListener(PaperCompat fragment, PaperCompat child);
}
