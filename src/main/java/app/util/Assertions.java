package app.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * The encoding of the strings PreferenceStore keeps: Base64 of their UTF-8 bytes. A value that
 * was never encoded (a default, or one stored in plain text) reads back as it is.
 */
public final class Assertions {

    public static String encode(String value) {
        // null maps to null both ways.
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
            // Malformed Base64 throws here and falls through to the value as it is.
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            // only what encode wrote: the same Base64 text back, of well-formed UTF-8
            if (Base64.encodeToString(bytes, Base64.NO_WRAP).equals(value)) {
                return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            }
        } catch (IllegalArgumentException | CharacterCodingException e) {
            // not encoded
        }
        // A plain value that happens to be Base64 of well-formed UTF-8 is decoded all the same.
        return value;
    }
}
