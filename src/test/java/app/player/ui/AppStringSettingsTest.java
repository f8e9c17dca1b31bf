/*
 * Checks that StringSettings, built over AppStringSettings, hands out numeric ids that resolve
 * back to the app's own resource texts.
 */
package app.player.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;
import kr.obdafen.middle.player.R;

/** The library reads the app's texts through the numeric ids that AppStringSettings keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStringSettingsTest {

	@Test
	public void numericIdsNameTheAppsSchemeAndServer() {
		Context context = RuntimeEnvironment.getApplication();
		// StringSettings.instance takes the app's settings and yields the object the test queries;
		// app_scheme() and url_key_registration() give ids, and getString turns each id back into
		// text.
		StringSettings settings = StringSettings.instance(new AppStringSettings(context));
		// Each assertion compares the library's lookup with Android's own resource lookup, so a
		// wrong id mapping shows up as a different string.
		assertEquals(context.getString(R.string.app_scheme), settings.getString(settings.app_scheme()));
		assertEquals(context.getString(R.string.url_key_registration), settings.getString(settings.url_key_registration()));
	}
}
