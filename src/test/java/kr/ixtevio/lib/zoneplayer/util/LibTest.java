/*
 * Static Lib helpers checked by their outputs: time strings, rate rounding, version ordering,
 * charset guessing from bytes, the per-device admin code and host checks. Each test calls the
 * helpers directly with fixed inputs. Robolectric is needed because some helpers touch the Android
 * environment.
 */
package kr.ixtevio.lib.zoneplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;

/** Time and rate texts of the player and box, the required-version rule and charset guessing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibTest {

	@Test
	public void timeTexts() {
		// 65000 ms is 1 min 5 s, shown as mm:ss. 3665000 ms is 1 h 1 min 5 s, and the hour field
		// gets no padding.
		assertEquals("01:05", Lib.millisToString(65_000));
		assertEquals("1:01:05", Lib.millisToString(3_665_000));
		// A negative time keeps its sign in front of the padded minutes.
		assertEquals("-00:10", Lib.millisToStringWithoutHour(-10_000));
		// Minutes are not folded into hours: 3661000 ms is 61 min 1 s.
		assertEquals("61:01", Lib.millisToStringWithoutHour(3_661_000));
		// This format always shows hours, even at zero: 90000 ms becomes 00:01:30.
		assertEquals("00:01:30", Lib.getHourTimeFormat(90_000));
		// Korean units; a zero minute is still written when there are hours, and under a minute
		// only seconds are written.
		assertEquals("1시간 0분 5초", Lib.millisToText(3_605_000));
		assertEquals("5초", Lib.millisToText(5_000));
	}

	@Test
	public void rateIsRoundedToOneDecimal() {
		// 1.0 + 0.1 + 0.1 in float is 1.2000000476..., the player keeps 1.2
		assertEquals("1.2", Lib.formatRateString(1.0f + 0.1f + 0.1f));
		assertEquals(1.2f, Float.parseFloat(Lib.formatRateString(1.0f + 0.1f + 0.1f)), 0f);
		// 1.23456 is cut to two decimals, 1.23.
		assertEquals(1.23f, Lib.formatFloat(1.23456f), 0f);
	}

	@Test
	public void versionsCompareNumerically() {
		// Parts compare as numbers, so 9 < 10 even though "9" sorts after "10" as text.
		assertTrue(Lib.compareVersion("1.2.9", "1.2.10") < 0);
		assertTrue(Lib.compareVersion("2.0", "1.9.9") > 0);
		// Missing trailing parts count as zero, so 1.2 equals 1.2.0.
		assertEquals(0, Lib.compareVersion("1.2", "1.2.0"));
		// An empty version sorts below any real one.
		assertTrue(Lib.compareVersion("", "1.0") < 0);
	}

	@Test
	public void encodingGuess() {
		Charset euckr = Charset.forName("EUC-KR");
		assertEquals("EUC-KR", Lib.detectEncoding("<SYNC Start=0>안녕하세요 자막".getBytes(euckr)));
		assertEquals("UTF-8", Lib.detectEncoding("<SYNC Start=0>안녕하세요".getBytes(Charset.forName("UTF-8"))));
		// Pure ASCII gives no guess, an empty string.
		assertEquals("", Lib.detectEncoding("plain ascii".getBytes(euckr)));
	}

	@Test
	public void adminCodeDependsOnDevice() {
		String a = Lib.getAdminCode("device-a", "CODE");
		// The code is eight characters long, is repeatable for the same device id and differs for
		// another device id.
		assertEquals(8, a.length());
		assertEquals(a, Lib.getAdminCode("device-a", "CODE"));
		assertFalse(a.equals(Lib.getAdminCode("device-b", "CODE")));
	}

	@Test
	public void hostIsNeitherRootedNorAnEmulator() {
		// MainActivity finishes on a rooted device and CustomPlayer on an emulator build
		assertFalse(Lib.isRooted());
		assertFalse(Lib.isRootingFile());
		// On the test host the emulator check returns true.
		assertTrue(Lib.checkVirtual());
	}
}
