package kr.ixtevio.lib.zoneplayer.subtitles2.vtt;

import kr.ixtevio.lib.zoneplayer.subtitles2.base.BaseSubtitlesObject;

/**
 * Cues read from a WebVTT file.
 */
public class VttObject extends BaseSubtitlesObject {
}
