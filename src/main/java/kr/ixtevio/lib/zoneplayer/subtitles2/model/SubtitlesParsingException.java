package kr.ixtevio.lib.zoneplayer.subtitles2.model;

/**
 * The subtitle file does not have the expected structure.
 */
public class SubtitlesParsingException extends Exception {
    public SubtitlesParsingException(String message) {
        super(message);
    }
}
