/*
 * Holds one fixed piece of line text, which SubtitlesTextLine joins with its other pieces.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2.util;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesText;

/**
 * Unstyled text of a line.
 */
public class SubtitlesPlainText implements SubtitlesText {
    private final String text;

    public SubtitlesPlainText(String text) {
        // Null becomes the empty string, so isEmpty and toString never see null.
        this.text = text == null ? "" : text;
    }

    @Override
    public boolean isEmpty() {
        return text.isEmpty();
    }

    @NonNull
    @Override
    public String toString() {
        return text;
    }
}
