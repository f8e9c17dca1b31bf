package kr.ixtevio.lib.zoneplayer.subtitles2.vtt;

import kr.ixtevio.lib.zoneplayer.subtitles2.base.BaseSubtitlesCue;

/**
 * One cue block of a WebVTT file.
 */
public class VttCue extends BaseSubtitlesCue {
}
