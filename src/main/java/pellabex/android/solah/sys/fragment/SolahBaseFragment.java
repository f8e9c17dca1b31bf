package pellabex.android.solah.sys.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the sys framework: SolahFragment and the guide slides.
 */
public abstract class SolahBaseFragment extends Fragment {

    public String getClassSimpleName() {
        // The runtime class, so each subclass reports its own name.
        return getClass().getSimpleName();
    }
}
