package kr.ixtevio.lib.zoneplayer.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Manifest receiver of the media notification's buttons (kr.ixtevio.lib.zoneplayer.ACTION_TOGGLE,
 * FAST_REWIND, FAST_FORWARD, CLOSE, SWAP_DELETE) and of MEDIA_BUTTON key events. It hands each
 * broadcast to the registered listener (the player's DogMediaSession); without one it drops it.
 */
public class DogMediaButtonReceiver extends BroadcastReceiver {

	public interface DogMediaButtonListener {
		void onDogMediaButtonReceiver(Context context, Intent intent);
	}

	/**
	 * This is static because Android creates a new receiver instance for each manifest broadcast.
	 * Only one listener is held, and a later set replaces it.
	 */
	private static DogMediaButtonListener listener;

	/**
	 * Passing null detaches the listener, after which broadcasts are dropped.
	 */
	public static synchronized void setDogMediaButtonListener(DogMediaButtonListener l) {
		listener = l;
	}

	public static synchronized DogMediaButtonListener getDogMediaButtonListener() {
		return listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is read once into a local, so clearing it from another thread cannot turn
		// this call into a null dereference.
		DogMediaButtonListener l = getDogMediaButtonListener();
		if (l != null) {
			l.onDogMediaButtonReceiver(context, intent);
		}
	}
}
