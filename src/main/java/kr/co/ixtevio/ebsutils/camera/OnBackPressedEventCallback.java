package kr.co.ixtevio.ebsutils.camera;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callback for handling back press events dispatched by an {@link OnBackPressedEventDispatcher}.
 * <p>
 * An {@code OnBackPressedEventCallback} can be added to an {@link OnBackPressedEventDispatcher}.
 * When you call {@link OnBackPressedEventDispatcher#onBackPressed()}, this calls the
 * {@link #handleOnBackPressed()}
 * callback in the
 * highest priority {@code OnBackPressedEventCallback} that has been {@linkplain #isEnabled()
 * enabled}. Disabled callbacks are skipped by the dispatcher.
 * To register a callback with a {@link OnBackPressedEventDispatcher}, call
 * {@link OnBackPressedEventDispatcher#addCallback(OnBackPressedEventCallback)},
 * optionally providing a
 * {@link androidx.lifecycle.LifecycleOwner} to better handle when an
 * {@code OnBackPressedEventCallback} should be triggered.
 */
public abstract class OnBackPressedEventCallback {
    /**
     * Copy-on-write because remove() iterates this list while each cancel() removes its own entry;
     * the iterator works on a snapshot, so it does not throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OnBackPressedEventCancellable> mCancellables =
            new CopyOnWriteArrayList<>();

    /**
     * Not synchronized; reads and writes are expected on the main thread.
     */
    private boolean mEnabled;

    /**
     * Create a new OnBackPressedEventCallback
     *
     * @param enabled whether the OnBackPressedEventCallback starts out enabled, see
     *                {@link #setEnabled(boolean)}
     */
    public OnBackPressedEventCallback(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Method to call when this OnBackPressedEventCallback should receive a call to
     * {@link #handleOnBackPressed()}. This will only occur when {@link #isEnabled()} is
     * {@code true}.
     *
     * @return {@code true} if the OnBackPressedEventCallback has handled
     * the OnBackPressedEvent, otherwise {@code false}. If you return {@code false}, any other
     * OnBackPressedEventCallbacks that were added <b>before</b> this one will then receive
     * OnBackPressedEvent.
     */
    @MainThread
    public abstract boolean handleOnBackPressed();

    public void addCancellable(@NonNull OnBackPressedEventCancellable cancellable) {
        // Duplicates are kept, and each removeCancellable drops one occurrence.
        mCancellables.add(cancellable);
    }

    public void removeCancellable(@NonNull OnBackPressedEventCancellable cancellable) {
        mCancellables.remove(cancellable);
    }

    /**
     * Returns whether this OnBackPressedEventCallback is enabled and should therefore receive
     * OnBackPressedEvent callbacks.
     * @return {@code true} if this OnBackPressedEventCallback is enabled
     * @see #setEnabled(boolean)
     */
    @MainThread
    public final boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Removes this callback from its {@link OnBackPressedEventDispatcher}.
     */
    @MainThread
    public final void remove() {
        // Cancelling every registration takes this callback out of every dispatcher it was added
        // to. The list empties as each entry removes itself.
        for (OnBackPressedEventCancellable cancellable : mCancellables) {
            cancellable.cancel();
        }
    }

    /**
     * Set whether this OnBackPressedEventCallback is enabled. A disabled OnBackPressedEventCallback
     * will not receive  OnBackPressedEvent callbacks, allowing the OnBackPressedEventDispatcher to call
     * the next lower priority OnBackPressedEventCallback (if any).
     *
     * @param enabled {@code true} to allow this OnBackPressedEventCallback to receive
     *                OnBackPressedEvent callbacks, {@code false} to ensure that it does not.
     */
    @MainThread
    public final void setEnabled(boolean enabled) {
        // Only read at dispatch time; the dispatcher is not notified of the change.
        mEnabled = enabled;
    }
}
