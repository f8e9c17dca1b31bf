/*
 * Drives MediaTimeTrack with a fake MediaTimeProvider. The fake's scheduleUpdate at once hands the
 * subtitle list to the listener's initialize, onPrepared keeps the language list, and onData
 * records each cue text. The first test writes a three-cue SAMI file, then calls onTimedEvent and
 * getSyncCue directly to check the half-second lead, duplicate suppression and the user
 * correction. The second lists a missing file before a readable one and expects only the readable
 * one among the prepared languages. Cue delivery is posted to the main looper, so the test idles
 * it before reading.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.MediaTimeProvider;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.MediaTimeTrack;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesCue;

import static org.robolectric.Shadows.shadowOf;

/** Subtitle sync of the player: a downloaded .smi track is loaded and cues are sent by play time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaTimeTrackTest {

	/**
	 * Each test gets a fresh folder, so the .smi files are created there and removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Fake provider that runs initialization synchronously and records what the track reports
	 * back.
	 */
	static class Provider implements MediaTimeProvider {
		final Context context = RuntimeEnvironment.getApplication();
		final List<String> shown = new ArrayList<>();
		/**
		 * Stays null until onPrepared is called; the tests read it right after setTimeProvider
		 * returns.
		 */
		ArrayList<String> langs;

		@Override
		public void scheduleUpdate(OnMediaTimeListener listener, ArrayList<SubtitlesData> subtitles) {
			// Calling initialize directly, not on a later tick, is what lets the tests assert on
			// langs without waiting.
			listener.initialize(context, subtitles);
		}

		@Override
		public void cancelNotifications(OnMediaTimeListener listener) {
			// Cancelling notifications is mapped straight to the listener's onStop.
			listener.onStop();
		}

		/**
		 * Called by the track with the titles of the tracks that loaded.
		 */
		@Override
		public void onPrepared(int resultCode, ArrayList<String> langList) {
			langs = langList;
		}

		/**
		 * Each delivered cue is appended, so the last element is the cue most recently shown.
		 */
		@Override
		public void onData(SubtitlesCue cue) {
			shown.add(cue.getText());
		}
	}

	@Test
	public void cuesFollowPlayTimeHalfASecondEarly() throws Exception {
		File smi = tmp.newFile("lecture.smi");
		try (FileOutputStream out = new FileOutputStream(smi)) {
			// Cues start at 1000, 3000 and 5000 ms, so "two" covers 3000 to 5000 ms.
			out.write(("<SAMI><BODY><SYNC Start=1000><P>one<SYNC Start=3000><P>two"
					+ "<SYNC Start=5000><P>three</BODY></SAMI>").getBytes("UTF-8"));
		}
		SubtitlesData data = new SubtitlesData();
		data.subtitlesPath = smi.getAbsolutePath();
		// The title, not the file path, is what the track reports as the language name.
		data.subtitlesTitle = "한국어";
		ArrayList<SubtitlesData> list = new ArrayList<>();
		list.add(data);

		Provider provider = new Provider();
		MediaTimeTrack track = new MediaTimeTrack();
		track.setTimeProvider(provider, list);
		assertEquals("한국어", provider.langs.get(0));

		// 2.6 s + 0.5 s sync correction falls in "two" (3.0-5.0 s)
		track.onTimedEvent(0, 2600);
		// The cue is delivered through the main looper, so it only reaches shown after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("two", provider.shown.get(provider.shown.size() - 1));
		// the cue already on screen is not sent again
		assertNull(MediaTimeTrack.getSyncCue(track, 0, 3200));
		// a user correction shifts the lookup: 0.4 s + 0.5 s + 0.2 s = 1.1 s is "one"
		track.setCorrection(200);
		assertEquals("one", MediaTimeTrack.getSyncCue(track, 0, 400).getText());
	}

	@Test
	public void aMissingFirstFileStillPreparesTheNextOne() throws Exception {
		File smi = tmp.newFile("english.smi");
		try (FileOutputStream out = new FileOutputStream(smi)) {
			out.write("<SAMI><BODY><SYNC Start=1000><P>one</BODY></SAMI>".getBytes("UTF-8"));
		}
		SubtitlesData missing = new SubtitlesData();
		// A path inside the temp root that is never created, so loading it fails.
		missing.subtitlesPath = new File(tmp.getRoot(), "korean.smi").getAbsolutePath();
		missing.subtitlesTitle = "한국어";
		SubtitlesData good = new SubtitlesData();
		good.subtitlesPath = smi.getAbsolutePath();
		good.subtitlesTitle = "English";
		ArrayList<SubtitlesData> list = new ArrayList<>();
		list.add(missing);
		list.add(good);

		Provider provider = new Provider();
		new MediaTimeTrack().setTimeProvider(provider, list);
		// The list prints as "[English]", which means the missing file left no entry behind and
		// the readable file after it was still prepared.
		assertEquals("[English]", String.valueOf(provider.langs));
	}
}
