package kr.ixtevio.lib.zoneplayer.subtitles2.model;

import java.util.List;

/**
 * One line of a cue, made of text pieces; toString gives the line's text.
 */
public interface SubtitlesLine {
    List<SubtitlesText> getTexts();

    boolean isEmpty();
}
