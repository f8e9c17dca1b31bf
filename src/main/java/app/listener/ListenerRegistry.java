package app.listener;

import java.util.ArrayList;

import pellabex.android.solah.sys.SolahFragmentListener;

/**
 * The host's fragment listeners; callers lock the registry while they read or change the list.
 */
public final class ListenerRegistry {
    /**
     * An ArrayList is not thread-safe, so every access must hold the registry's lock.
     */
    public final ArrayList<SolahFragmentListener> listeners = new ArrayList<>();
}
