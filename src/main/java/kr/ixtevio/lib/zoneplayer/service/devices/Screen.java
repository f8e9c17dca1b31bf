package kr.ixtevio.lib.zoneplayer.service.devices;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

/**
 * Screen state helpers used when the player leaves the foreground.
 */
public class Screen {

	/** True when the platform can tell whether the screen is off (PowerManager.isInteractive, API 20). */
	public static boolean canScreenOff() {
		// PowerManager.isInteractive needs API 20, so check this before calling isScreenOff.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
	}

	/** True when the device is not interactive (screen off). */
	public static boolean isScreenOff(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Without a PowerManager the screen is treated as on.
		return pm != null && !pm.isInteractive();
	}

	/** Shows the home screen, leaving the player running behind it. */
	public static void goHome(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is needed so this also works from a context that is not an Activity, such as a
		// service.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}
}
