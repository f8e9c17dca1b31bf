package kr.ixtevio.lib.zoneplayer.subtitles2.sami;

import kr.ixtevio.lib.zoneplayer.subtitles2.base.BaseSubtitlesObject;

/**
 * Cues read from a SAMI (.smi) file.
 */
public class SamiObject extends BaseSubtitlesObject {
}
