package kr.ixtevio.lib.zoneplayer.subtitles2.sami;

import kr.ixtevio.lib.zoneplayer.subtitles2.base.BaseSubtitlesCue;

/**
 * One SYNC block of a SAMI file.
 */
public class SamiCue extends BaseSubtitlesCue {
}
