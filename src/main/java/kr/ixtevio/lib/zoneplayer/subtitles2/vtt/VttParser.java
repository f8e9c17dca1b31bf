/*
 * Turns a WebVTT byte stream into a VttObject of VttCue entries, with one SubtitlesTextLine per
 * text line. parse reads the whole stream, decodes it and normalizes line ends, then walks the
 * lines block by block with a single index. parseTime converts each timing field, and cleanText
 * strips tags and a few entities. With stopOnError false, a missing header or a block without a
 * timing line is skipped instead of thrown.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2.vtt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParser;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException;
import kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode;
import kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesPlainText;
import kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesTextLine;

/**
 * WebVTT parser: the "WEBVTT" header, then blocks separated by blank lines. A cue block is an
 * optional id line, a timing line "[hh:]mm:ss.ttt --> [hh:]mm:ss.ttt [settings]" and its text
 * lines. NOTE, STYLE and REGION blocks are skipped; tags are removed from the text.
 */
public class VttParser implements SubtitlesParser {

    /**
     * Groups 1 and 2 are the start and end times. The hour part is optional and the separator may
     * be a dot or a comma. Anything after whitespace following the end time, such as cue settings,
     * is ignored; e.g. "00:01.000 --> 00:04.500 align:start" matches.
     */
    private static final Pattern TIMING = Pattern.compile(
            "^\\s*((?:\\d+:)?\\d{1,2}:\\d{2}[.,]\\d{1,3})\\s+-->\\s+((?:\\d+:)?\\d{1,2}:\\d{2}[.,]\\d{1,3})(?:\\s.*)?$");

    private final String charset;

    public VttParser(String charset) {
        this.charset = charset;
    }

    @Override
    public VttObject parse(InputStream is) throws IOException, SubtitlesParsingException {
        return parse(is, true);
    }

    @Override
    public VttObject parse(InputStream is, boolean stopOnError) throws IOException, SubtitlesParsingException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) bos.write(buf, 0, n);
        // A null charset falls back to UTF-8. CRLF is replaced before a lone CR, so each CRLF
        // becomes one newline, not two.
        String text = new String(bos.toByteArray(), charset == null ? "UTF-8" : charset)
                .replace("\r\n", "\n").replace("\r", "\n");
        // Drops a leading byte-order mark; trim does not remove it, so without this the WEBVTT
        // header check would fail.
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') text = text.substring(1);

        // The -1 limit keeps trailing empty strings, so the line count matches the text.
        String[] lines = text.split("\n", -1);
        if (lines.length == 0 || !lines[0].trim().startsWith("WEBVTT")) {
            if (stopOnError) throw new SubtitlesParsingException("VTT: no WEBVTT header");
        }

        VttObject object = new VttObject();
        int i = 0;
        // skip the header block
        while (i < lines.length && !lines[i].trim().isEmpty()) i++;
        while (i < lines.length) {
            // skip blank lines between blocks
            while (i < lines.length && lines[i].trim().isEmpty()) i++;
            if (i >= lines.length) break;
            String first = lines[i].trim();
            // Metadata blocks are skipped up to their next blank line. NOTE matches by prefix,
            // while STYLE and REGION match only as a whole line.
            if (first.startsWith("NOTE") || first.equals("STYLE") || first.equals("REGION")) {
                while (i < lines.length && !lines[i].trim().isEmpty()) i++;
                continue;
            }
            String id = null;
            Matcher m = TIMING.matcher(lines[i]);
            // A first line that is not a timing line is taken as the cue id, and the timing line
            // must follow directly after it.
            if (!m.matches()) {
                id = first;
                i++;
                m = i < lines.length ? TIMING.matcher(lines[i]) : null;
                if (m == null || !m.matches()) {
                    // Here i + 1 is the one-based number of the line that failed the timing match,
                    // or one past the end.
                    if (stopOnError) throw new SubtitlesParsingException("VTT: bad cue timing near line " + (i + 1));
                    while (i < lines.length && !lines[i].trim().isEmpty()) i++;
                    continue;
                }
            }
            VttCue cue = new VttCue();
            cue.setId(id);
            cue.setStartTime(new SubtitleTimeCode(parseTime(m.group(1))));
            cue.setEndTime(new SubtitleTimeCode(parseTime(m.group(2))));
            // Text lines run from after the timing line up to the next blank line; a cue with no
            // text lines is still added.
            i++;
            while (i < lines.length && !lines[i].trim().isEmpty()) {
                SubtitlesTextLine line = new SubtitlesTextLine();
                line.addText(new SubtitlesPlainText(cleanText(lines[i])));
                cue.addLine(line);
                i++;
            }
            object.addCue(cue);
        }
        return object;
    }

    /** "[hh:]mm:ss.ttt" in milliseconds; e.g. "01:02.5" is 62500. */
    static long parseTime(String s) {
        String[] parts = s.replace(',', '.').split(":");
        long h = 0;
        int k = 0;
        // With three fields the first is hours: "1:00:02,25" gives h=1, min=0, ss=2 and frac
        // "250", so the result is 3602250.
        if (parts.length == 3) h = Long.parseLong(parts[k++]);
        long min = Long.parseLong(parts[k++]);
        String[] sec = parts[k].split("\\.");
        long ss = Long.parseLong(sec[0]);
        // Pads or cuts the fraction to three digits, so ".5" becomes 500 and ".05" becomes 50.
        String frac = sec.length > 1 ? (sec[1] + "00").substring(0, 3) : "000";
        return ((h * 60 + min) * 60 + ss) * 1000 + Long.parseLong(frac);
    }

    private static String cleanText(String s) {
        // Tags are removed before entities are decoded, so "&lt;b&gt;" ends up as the literal text
        // "<b>". &amp; is decoded last, so "&amp;lt;" gives "&lt;" and not "<".
        return s.replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .trim();
    }
}
