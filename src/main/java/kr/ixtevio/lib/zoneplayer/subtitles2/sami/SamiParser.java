/*
 * Turns a SAMI subtitle stream into a SamiObject holding one cue per sync tag. The whole stream is
 * buffered once, so the same bytes feed both charset detection and decoding. After decoding,
 * comments are removed, the body is isolated and each sync's start value is read. The text up to
 * the next sync is stripped of markup, entity-decoded and split into lines. Each cue ends where
 * the next one starts, and the last cue ends two seconds after its own start.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2.sami;



import org.mozilla.universalchardet.UniversalDetector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParser;

/**
 * SAMI 파서.
 * SAMI(Synchronized Accessibility Multimedia Interchange)는 마이크로소프트가 개발한 멀티미디어 동기화 파일 형식입니다. 
 * 이 형식은 텍스트와 미디어(오디오/비디오)를 동기화하는 데 사용되며, 주로 자막이나 설명을 제공하는 데 활용됩니다.
 * <ul>
 * <li>입력 바이트는 {@link #readAllBytes(InputStream)}로 한 번에 읽은 뒤 메모리 상에서 재사용합니다.</li>
 * <li>BOM이 있으면 최우선으로 적용합니다.</li>
 * <li>문자셋을 추정하지 못하면 UTF-8로 디코딩합니다.</li>
 * </ul>
 */
public class SamiParser implements SubtitlesParser {

	public enum CursorStatus {
		NONE, BODY_START, BODY_END, CUE_TIMECODE, CUE_TEXT
	}
	
	private String charset;

	public SamiParser(String charset) {
		this.charset = charset;
	}

    /**
     * juniversalchardet's UniversalDetector over the stream: a byte order mark wins, else the
     * probers' best guess above their threshold; UTF-8 when nothing is detected (empty stream,
     * no confident guess, escape state without a match).
     */
    private String detectEncoding(InputStream is) throws IOException {
        UniversalDetector d = new UniversalDetector(null);

        byte[] buf = new byte[4096];
        int nread;

        while ((nread = is.read(buf)) > 0 && !d.isDone()) {
            d.handleData(buf, 0, nread);
        }
        d.dataEnd();

        String charset = d.getDetectedCharset();
        d.reset();

        return (charset != null) ? charset : "UTF-8";
    }

    /**
     * Named entities are replaced first, then decimal and then hexadecimal numeric entities, each
     * pass rebuilding the string with appendReplacement.
     */
    private static String htmlDecodeBasic(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}

		String out = s.replace("&nbsp;", " ")
                .replace("&amp;", "&")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'");

		// Numeric entities are decoded after the named ones. For example, "&#65;" becomes "A".
		Pattern numEnt = Pattern.compile("&#(\\d+);");
		Matcher m = numEnt.matcher(out);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			try {
				int cp = Integer.parseInt(m.group(1));
				// quoteReplacement is needed because a decoded character such as "$" (from
				// "&#36;") or a backslash would otherwise be read as a group reference or escape.
				m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
			} catch (Throwable ignore) {
				// A code point above the Unicode range or too many digits for an int throws, and
				// the entity text is then kept unchanged.
				m.appendReplacement(sb, m.group(0));
			}
		}
		m.appendTail(sb);
		out = sb.toString();

		Pattern hexEnt = Pattern.compile("&#x([0-9a-fA-F]+);");
		m = hexEnt.matcher(out);
		// The buffer still holds the decimal pass's output and must be cleared, or the hex pass
		// would append after it and duplicate the text.
		sb.setLength(0);
		while (m.find()) {
			try {
				int cp = Integer.parseInt(m.group(1), 16);
				m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
			} catch (Throwable ignore) {
				m.appendReplacement(sb, m.group(0));
			}
		}
		m.appendTail(sb);

		return sb.toString();
	}

	/**
	 * Copies the stream in 4096-byte chunks until end of stream; an empty stream yields a
	 * zero-length array.
	 */
	public static byte[] readAllBytes(InputStream is) throws IOException {
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}


	@Override
	public SamiObject parse(InputStream inputStream)
			throws java.io.IOException, kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException {
		// With no flag given, a missing body or a bad segment throws instead of being tolerated.
		return parse(inputStream, true);
	}

	@Override
	public SamiObject parse(InputStream inputStream, boolean stopOnError)
			throws java.io.IOException, kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException {

        String charset = "UTF-8";

        // Buffering is what lets detection consume a ByteArrayInputStream and still leave the same
        // bytes for decoding.
        byte[] raw = readAllBytes(inputStream);

        // Any failure in detection falls back to UTF-8 rather than aborting the parse.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(raw);
            String detected = detectEncoding(bis);
            if (detected != null && !detected.isEmpty()) {
                charset = detected;
            }
        }
        catch (Throwable t) {
            charset = "UTF-8";
        }

        // CRLF is replaced before lone CR, so "a\r\nb" becomes "a\nb" and not "a\n\nb". A detected
        // name the JVM does not support throws UnsupportedEncodingException here.
        String text = new String(raw, charset)
                .replace("\r\n", "\n")
                .replace("\r", "\n");


        // A byte order mark survives decoding as U+FEFF at index 0 and is dropped.
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}

		String bodyContent = text;

		// Comments are removed before any tag search, so commented-out body or sync tags are never
		// matched.
		bodyContent = bodyContent.replaceAll("(?is)<!--.*?-->", "");

		// The greedy group spans from the first opening body tag to the last closing one, across
		// lines and in any letter case.
		Pattern bodyPattern = Pattern.compile("(?is)<body[^>]*>(.*)</body>");
		Matcher bodyMatcher = bodyPattern.matcher(bodyContent);
		String body;
		// Without a body the parse throws, unless stopOnError is false, in which case the whole
		// text is searched.
		if (bodyMatcher.find()) {
			body = bodyMatcher.group(1);
		} else if (stopOnError) {
			throw new kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException("SAMI: <body> not found");
		} else {
			body = bodyContent;
		}

		// Only an unquoted run of digits after start= matches, e.g. <SYNC Start=1500>, which gives
		// time 1500.
		Pattern p = Pattern.compile("(?is)<sync\\s+[^>]*start\\s*=\\s*([0-9]+)[^>]*>");
		Matcher m = p.matcher(body);

		java.util.List<Long> times = new java.util.ArrayList<Long>();
		java.util.List<Integer> bodyStarts = new java.util.ArrayList<Integer>(); // sync 태그 '끝'
		java.util.List<Integer> bodyEnds = new java.util.ArrayList<Integer>(); // 다음 sync '시작'

		while (m.find()) {
			long k = Long.parseLong(m.group(1));
			times.add(k);
			bodyStarts.add(m.end());
			bodyEnds.add(m.start());
		}
		// Having no sync at all always throws, whatever stopOnError says.
		if (times.isEmpty()) {
			throw new kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException("SAMI: no <sync start=...> found");
		}

		// This shifts the list by one. For example, tags at [0,20) and [50,70) in a 100-character
		// body give segments [20,50) and [70,100).
		java.util.List<Integer> bodyEndsShifted = new java.util.ArrayList<Integer>(times.size());
		for (int i = 0; i < times.size(); i++) {
			if (i + 1 < times.size()) {
				bodyEndsShifted.add(bodyEnds.get(i + 1));
			} else {
				bodyEndsShifted.add(body.length());
			}
		}
		bodyEnds = bodyEndsShifted;

		SamiObject object = new SamiObject();
        kr.ixtevio.lib.zoneplayer.subtitles2.base.BaseSubtitlesCue prev = null;

		for (int i = 0; i < times.size(); i++) {
			long t = times.get(i);
			int s = bodyStarts.get(i);
			int e = bodyEnds.get(i);

			// A skipped segment makes no cue, so prev still points at the earlier cue, which then
			// ends at the next kept sync.
			if (s < 0 || e < s || e > body.length()) {
				if (stopOnError) {
					throw new kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException("SAMI: segment index invalid");
				}
				continue;
			}

			String segRaw = body.substring(s, e);

			// Line breaks and closing paragraph tags become newlines before the catch-all tag
			// strip, and style or script blocks are removed with their content.
			String segText = segRaw.replaceAll("(?is)<br\\s*/?>", "\n")
					.replaceAll("(?is)</p\\s*>", "\n")
					.replaceAll("(?is)<p\\b[^>]*>", "")
					.replaceAll("(?is)<style[^>]*>.*?</style>", "")
					.replaceAll("(?is)<script[^>]*>.*?</script>", "")
					.replaceAll("(?is)<[^>]+>", "");

			// Decoding comes after tag stripping, so "&lt;b&gt;" ends up as literal "<b>" text
			// rather than being removed as a tag.
			segText = htmlDecodeBasic(segText);

			String[] rawLines = segText.split("\\n", -1);
            java.util.ArrayList<String> lines = new java.util.ArrayList<String>();

			for (String rl : rawLines) {
				// A no-break space, for example from "&#160;", counts as blank and is trimmed
				// away.
				String l = rl.replace('\u00A0', ' ').trim();
				if (l.isEmpty()) {
					continue;
				}
				// This drops lines still reading "&nbsp;" in another case, since the decode only
				// replaces the lowercase form.
				if ("&nbsp;".equalsIgnoreCase(l)) {
					continue;
				}
				lines.add(l);
			}

            kr.ixtevio.lib.zoneplayer.subtitles2.base.BaseSubtitlesCue cue = new kr.ixtevio.lib.zoneplayer.subtitles2.sami.SamiCue();
			cue.setStartTime(new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode(t));

			// The previous cue ends exactly where this one starts.
			if (prev != null) {
				prev.setEndTime(new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode(t));
			}

			// A sync holding only blanks still becomes a cue with one empty line, so the display
			// clears from t until the next sync.
			if (lines.isEmpty()) {
                kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesTextLine tl = new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesTextLine();
				tl.addText(new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesPlainText(""));
				cue.addLine(tl);
			} else {
				for (String ln : lines) {
                    kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesTextLine tl = new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesTextLine();
					tl.addText(new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitlesPlainText(ln));
					cue.addLine(tl);
				}
			}

			object.addCue(cue);
			prev = cue;
		}

		// The last cue has no successor, so it gets a fixed length: a final sync at 61000 ends at
		// 63000.
		if (prev != null) {
			long endT = prev.getStartTime().getTime() + 2000L;
			prev.setEndTime(new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode(endT));
		}

		return object;
	}
}
