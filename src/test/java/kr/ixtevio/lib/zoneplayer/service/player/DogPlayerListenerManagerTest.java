/*
 * Checks how DogPlayerListenerManager fans player state changes out to its listeners. Each test
 * listener is itself an anonymous manager subclass that appends "name:state" to one shared list
 * and can throw after recording. The test covers delivery order after a re-add, an exception
 * raised by one listener, removal of a listener, and release dropping every listener.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;

/** Player events reach every listener once, in order, even past a failing one; release drops them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DogPlayerListenerManagerTest {
	/**
	 * Shared delivery log for all listeners, in the order the calls arrive.
	 */
	private final List<String> calls = new ArrayList<>();

	/**
	 * The entry is recorded before the throw, so a failing listener still leaves its trace in
	 * calls.
	 */
	private DogPlayerListener listener(final String name, final boolean fails) {
		return new DogPlayerListenerManager() {
			@Override
			public synchronized void onChangePlayerState(PlayerState playerState) {
				calls.add(name + ":" + playerState);
				if (fails) {
					throw new IllegalStateException(name);
				}
			}
		};
	}

	@Test
	public void deliversPastFailuresInOrderAndReleases() {
		DogPlayerListenerManager manager = new DogPlayerListenerManager();
		DogPlayerListener screen = listener("screen", true);
		DogPlayerListener popup = listener("popup", false);
		manager.addDogPlayerListener(screen);
		manager.addDogPlayerListener(popup);
		// re-adding moves the screen after the popup; it is still held once
		manager.addDogPlayerListener(screen);

		// The screen listener records and then throws here, and the exception does not reach this
		// test.
		manager.onChangePlayerState(PlayerState.STATE_PLAYING);
		assertEquals(List.of("popup:STATE_PLAYING", "screen:STATE_PLAYING"), calls);

		manager.removeDogPlayerListener(popup);
		manager.onChangePlayerState(PlayerState.STATE_PAUSED);
		// Index 2 is the third entry: two from the STATE_PLAYING event plus this one.
		assertEquals("screen:STATE_PAUSED", calls.get(2));

		manager.release();
		manager.onChangePlayerState(PlayerState.STATE_ENDED);
		// The size stays at 3 because STATE_ENDED reaches no listener after release.
		assertEquals(3, calls.size());
	}
}
