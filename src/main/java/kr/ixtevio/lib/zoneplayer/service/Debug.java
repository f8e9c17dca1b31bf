package kr.ixtevio.lib.zoneplayer.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether debug output (study / LMS reports in logcat) is wanted: the app is a debuggable build.
 */
public class Debug {

	public static boolean isDebugable(Context context) {
		// A null context counts as not debuggable, so no debug output.
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
