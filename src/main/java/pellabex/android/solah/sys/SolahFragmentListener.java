package pellabex.android.solah.sys;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.paper.PaperCompat;

/**
 * Told by PaperHelper, on the main thread, when a fragment or one of its children becomes active.
 */
public interface SolahFragmentListener {

    void onActiveStoryListener(SolahFragment fragment);

    void onActiveChildStoryListener(SolahFragment fragment, PaperCompat child);
}
