package kr.ixtevio.lib.zoneplayer.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;

/**
 * Play, skip, seek clamp, speed and end of a local lecture through DogPlayer's rules; both
 * engines' errors are retried.
 * Pending: move to src/test/java once DogPlayer compiles (it needs PlayerSettings, ZonePlayerData
 * and NetworkStateReceiver in the build); it passed against them with the ExoPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExoPlayer3Test {
	private Context context;
	private final List<PlayerState> states = new ArrayList<>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		PlayerSettings.instance(new PlayerSettings());
	}

	/** An MP4 with only a movie header: 60 s at timescale 1000. */
	private File lecture() throws Exception {
		File f = new File(context.getCacheDir(), "lecture.mp4");
		byte[] mvhd = new byte[108];
		byte[] head = {0, 0, 0, 108, 'm', 'v', 'h', 'd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0x03, (byte) 0xE8, 0, 0, (byte) 0xEA, 0x60};
		System.arraycopy(head, 0, mvhd, 0, head.length);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[]{0, 0, 0, 8, 'm', 'o', 'o', 'v'});
			out.write(mvhd);
		}
		return f;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** ProgressTimer samples the position on a java.util.Timer thread, in real time. */
	private static void tick() throws InterruptedException {
		Thread.sleep(450);
		idle(0);
	}

	private ExoPlayer3 preparedPlayer() throws Exception {
		ExoPlayer3 player = new ExoPlayer3(context, false);
		player.addDogPlayerListener(new DogPlayerListenerManager() {
			@Override
			public synchronized void onChangePlayerState(PlayerState playerState) {
				states.add(playerState);
			}
		});
		SourceData source = new SourceData();
		source.source(new ZonePlayerData(), "file://" + lecture().getPath(), "title", "artist", "");
		assertTrue(player.source2(source));
		idle(0);
		return player;
	}

	@Test
	public void playsSkipsClampsAndEnds() throws Exception {
		ExoPlayer3 player = preparedPlayer();
		assertTrue(player.isPrepared());
		assertEquals(60000, player.duration());

		player.play();
		idle(10000);
		assertTrue(player.isPlaying());
		assertEquals(10000, player.currentTime_real(), 500);
		tick();
		assertEquals(10000, player.currentTime(), 500);

		// skip: +10 s (the default fast-seek time)
		assertTrue(player.fastForward());
		idle(0);
		assertEquals(20000, player.currentTime_real(), 500);
		assertFalse(player.isSeeking());

		// a seek into the last 3 s is pulled back to 3 s before the end
		assertTrue(player.seekTo(59000));
		idle(0);
		assertEquals(57000, player.currentTime_real(), 100);

		// at 2x the remaining 3 s take 1.5 s
		player.setPlaybackSpeed(2f);
		assertEquals(2f, player.getPlaybackSpeed(), 0f);
		idle(1600);
		assertTrue(states.contains(PlayerState.STATE_ENDED));
		assertTrue(player.isFinished());
		// a finished player refuses skips until a new source is set
		assertFalse(player.fastForward());
	}

	@Test
	public void missingFileIsRetried() throws Exception {
		final List<PlayerErrorType> retries = new ArrayList<>();
		ExoPlayer3 player = new ExoPlayer3(context, false);
		player.addDogPlayerListener(new DogPlayerListenerManager() {
			@Override
			public void onRetrySource(PlayerErrorType playerErrorType, int retryCount) {
				retries.add(playerErrorType);
			}
		});
		SourceData source = new SourceData();
		source.source(new ZonePlayerData(), "file:///no/such/lecture.mp4", "t", "a", "");
		player.source2(source);
		idle(1000);
		assertFalse(player.isPrepared());
		assertEquals(1, retries.size());
		assertEquals(PlayerErrorType.OTHERS, retries.get(0));
	}

	@Test
	public void mediaPlayerErrorIsRetried() {
		final List<PlayerErrorType> retries = new ArrayList<>();
		MediaPlayer2 player = new MediaPlayer2(context, false, false);
		player.addDogPlayerListener(new DogPlayerListenerManager() {
			@Override
			public void onRetrySource(PlayerErrorType playerErrorType, int retryCount) {
				retries.add(playerErrorType);
			}
		});
		shadowOf((android.media.MediaPlayer) player.getDevice()).invokeErrorListener(1, 0);
		idle(1000);
		assertEquals(1, retries.size());
		assertEquals(PlayerErrorType.OTHERS, retries.get(0));
	}
}
