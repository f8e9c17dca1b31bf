package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user id and tokens that the web bridge stores go in encoded and come back as they were. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

	@Test
	public void encodedStringsReadBackAndPlainDefaultsPassThrough() {
		PreferenceStore store = PreferenceStore.get(RuntimeEnvironment.getApplication());
		// Spaces, a slash and Hangul make the round trip cover non-ASCII text.
		store.putEncodedString("token", "user 42 / 토큰");
		// The stored raw value differs from the text, so it was encoded.
		assertNotEquals("user 42 / 토큰", store.prefs.getString("token", null));
		assertEquals("user 42 / 토큰", store.getString("token", ""));
		// A missing key returns the default unchanged.
		assertEquals("false", store.getString("auto-login", "false"));
		// plain defaults that happen to be Base64 text read back as they are
		assertEquals("auto", store.getString("pref_theme_mode", "auto"));
		assertEquals("mid", store.getString("vod_quality", "mid"));
		// After an encoded write, the stored value wins over the default.
		store.putEncodedString("vod_quality", "high");
		assertEquals("high", store.getString("vod_quality", "mid"));
	}
}
