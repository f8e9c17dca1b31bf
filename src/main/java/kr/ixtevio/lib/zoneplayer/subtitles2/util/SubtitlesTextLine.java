package kr.ixtevio.lib.zoneplayer.subtitles2.util;

import java.util.ArrayList;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesLine;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesText;

/**
 * A line made of text pieces; its text is the pieces joined without separator.
 */
public class SubtitlesTextLine implements SubtitlesLine {
    private final List<SubtitlesText> texts = new ArrayList<>();

    public void addText(SubtitlesText text) {
        texts.add(text);
    }

    @Override
    public List<SubtitlesText> getTexts() {
        // Returns the live list, so changes through it alter this line.
        return texts;
    }

    /** True when every piece is empty. */
    @Override
    public boolean isEmpty() {
        // A line with no pieces also counts as empty.
        for (SubtitlesText t : texts) {
            if (!t.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (SubtitlesText t : texts) sb.append(t.toString());
        return sb.toString();
    }
}
