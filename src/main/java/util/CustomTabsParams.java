package util;

import android.content.Context;

import java.util.Locale;

import app.core.DeviceIdentifier;

/** Device facts the monitoring client sends with its app check (AppLogger.checkTargetApp). */
public final class CustomTabsParams {
    private final Context context;

    public CustomTabsParams(Context context) {
        this.context = context;
    }

    /** The device's stable id (app.core.DeviceIdentifier). */
    public static String getDeviceId(Context context) {
        // The application context is passed, so no activity context reaches DeviceIdentifier.
        return DeviceIdentifier.create(context.getApplicationContext()).getDeviceUUID();
    }

    /** Country of the current locale, e.g. "KR"; empty when none is set. */
    public String getCountry() {
        // The first configured locale is the primary one. A language-only locale such as "ko" has
        // an empty country.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale == null ? "" : locale.getCountry();
    }
}
