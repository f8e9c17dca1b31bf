package kr.ixtevio.lib.zoneplayer.subtitles2.model;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a subtitle file. With stopOnError false a parser skips what it cannot read.
 */
public interface SubtitlesParser {
    SubtitlesObject parse(InputStream is) throws IOException, SubtitlesParsingException;

    SubtitlesObject parse(InputStream is, boolean stopOnError) throws IOException, SubtitlesParsingException;
}
