package text;

import java.util.Locale;

/**
 * Normalises a piece of text for comparison: trimmed and lower-cased (hosts, schemes, allow-list
 * entries). Null gives "".
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static String format(String text) {
        // Locale.ROOT keeps lower-casing the same under every device locale, for example Turkish
        // dotted i.
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }
}
