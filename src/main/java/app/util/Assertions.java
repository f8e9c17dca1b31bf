package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the strings PreferenceStore keeps: Base64 of their UTF-8 bytes. A value that
 * was never encoded (a default, or one stored in plain text) reads back as it is.
 */
public final class Assertions {

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
