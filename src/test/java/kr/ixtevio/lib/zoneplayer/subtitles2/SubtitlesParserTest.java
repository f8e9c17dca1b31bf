/*
 * Feeds byte streams straight to SamiParser and VttParser and checks the cue times, ids and text
 * they produce. The SAMI test encodes the file as EUC-KR while naming UTF-8 to the parser, so it
 * depends on the charset being detected from the bytes. A SAMI file with no sync tag must raise
 * SubtitlesParsingException. The WebVTT test covers a NOTE block, a cue id, cue settings, markup
 * and a short timestamp form.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesCue;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException;
import kr.ixtevio.lib.zoneplayer.subtitles2.sami.SamiObject;
import kr.ixtevio.lib.zoneplayer.subtitles2.sami.SamiParser;
import kr.ixtevio.lib.zoneplayer.subtitles2.vtt.VttObject;
import kr.ixtevio.lib.zoneplayer.subtitles2.vtt.VttParser;

/** SAMI (charset detected from the bytes) and WebVTT subtitle files as the player reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitlesParserTest {

	/**
	 * The fixture has a SYNC inside an HTML comment that must not become a cue, a two-line cue
	 * split by br, a blank &nbsp; cue, and a final cue with an &amp; entity.
	 */
	private static final String SAMI = "<SAMI><HEAD><TITLE>t</TITLE></HEAD><BODY>\r\n"
			+ "<!-- <SYNC Start=1> ignored -->\r\n"
			+ "<SYNC Start=1000><P Class=KRCC>첫 번째 자막입니다<br>두 번째 줄\r\n"
			+ "<SYNC Start=4000><P Class=KRCC>&nbsp;\r\n"
			+ "<SYNC Start=61000><P Class=KRCC>마지막 &amp; 끝\r\n"
			+ "</BODY></SAMI>";

	@Test
	public void samiInEucKrGivesTimedCues() throws Exception {
		// The appended Korean comment gives the detector enough multibyte text to go on, because
		// the bytes are EUC-KR while the parser is given "UTF-8".
		byte[] bytes = (SAMI + "\r\n<!-- 한국어 자막 파일, 인코딩 자동 판별용 문장입니다. 가나다라마바사 -->").getBytes(Charset.forName("EUC-KR"));
		SamiObject sami = new SamiParser("UTF-8").parse(new ByteArrayInputStream(bytes));

		// Three cues: the commented-out SYNC at 1 ms is skipped.
		assertEquals(3, sami.size());
		SubtitlesCue first = sami.getCues().get(0);
		assertEquals(1000, first.getStartTime().getTime());
		// A cue ends where the next SYNC starts, so the first runs from 1000 to 4000.
		assertEquals(4000, first.getEndTime().getTime());
		// The br tag becomes a newline in the cue text.
		assertEquals("첫 번째 자막입니다\n두 번째 줄", first.getText());
		// the blank sync only clears the screen
		assertEquals("", sami.getCues().get(1).getText());
		// the last cue lasts 2 s
		SubtitlesCue last = sami.getCues().get(2);
		assertEquals("마지막 & 끝", last.getText());
		// Nothing follows the last SYNC, so its end is 61000 + 2000 = 63000, read through
		// getFull_time.
		assertEquals(63000, last.getEndTime().getFull_time());
	}

	@Test
	public void samiWithoutSyncIsRejected() throws Exception {
		try {
			// The body has text but no SYNC tag at all.
			new SamiParser("UTF-8").parse(new ByteArrayInputStream("<SAMI><BODY>x</BODY></SAMI>".getBytes("UTF-8")));
			fail();
		} catch (SubtitlesParsingException expected) {
			// no <sync start=...>
		}
	}

	@Test
	public void vttCuesWithIdsNotesAndTags() throws Exception {
		// The NOTE runs over two lines up to the blank line. The first cue has id "1" and a
		// setting after its timing. The second has no id line and uses the mm:ss.mmm form.
		String vtt = "WEBVTT\n\nNOTE a comment\nover two lines\n\n"
				+ "1\n00:00:01.500 --> 00:00:03.000 align:middle\n<b>안녕</b> &amp; hi\n\n"
				+ "01:02.000 --> 01:04.250\nsecond\nline\n";
		VttObject obj = new VttParser("UTF-8").parse(new ByteArrayInputStream(vtt.getBytes("UTF-8")));

		assertEquals(2, obj.size());
		SubtitlesCue c1 = obj.getCues().get(0);
		assertEquals("1", c1.getId());
		assertEquals(1500, c1.getStartTime().getTime());
		assertEquals(3000, c1.getEndTime().getTime());
		// The bold tags are stripped and &amp; is decoded.
		assertEquals("안녕 & hi", c1.getText());
		SubtitlesCue c2 = obj.getCues().get(1);
		assertNull(c2.getId());
		// 01:02.000 without hours is 62 s, which is 62000 ms.
		assertEquals(62000, c2.getStartTime().getTime());
		assertEquals(64250, c2.getEndTime().getTime());
		// A two-line payload is joined with a single newline.
		assertEquals("second\nline", c2.getText());
	}
}
