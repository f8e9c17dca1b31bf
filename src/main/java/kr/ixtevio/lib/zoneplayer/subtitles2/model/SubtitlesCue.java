package kr.ixtevio.lib.zoneplayer.subtitles2.model;

import java.util.List;

import kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode;

/**
 * One timed cue: shown from its start time until its end time.
 */
public interface SubtitlesCue {
    String getId();

    SubtitleTimeCode getStartTime();

    SubtitleTimeCode getEndTime();

    List<SubtitlesLine> getLines();

    /** The lines joined with "\n". */
    String getText();
}
