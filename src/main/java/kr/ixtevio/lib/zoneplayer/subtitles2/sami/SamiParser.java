package kr.ixtevio.lib.zoneplayer.subtitles2.sami;

import M5.a_2;
import M5.b_2;

import N5.c_2;
import N5.d_2;
import N5.e_2;
import N5.g;
import N5.h_2;
import N5.i_2;
import N5.j;
import N5.k;
import N5.l_2;
import N5.n_2;
import N5.o_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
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

    private String detectEncoding(InputStream is) throws IOException {
        b_2 d = new b_2();

        d.e = true;
        d.j = null;
        d.i = null;

        // probers 초기화
        d.h = new c_2[3];
        d.a();

        byte[] buf = new byte[4096];
        int nread;

        while ((nread = is.read(buf)) > 0 && !d.b) {
            if (!d.b) {

                if (nread > 0) {
                    d.d = true;
                }

                // ---- BOM 처리 ----
                if (d.c) {
                    d.c = false;
                    // The byte order mark check needs at least four bytes in the first read, so
                    // input of three bytes or fewer is never matched against a byte order mark
                    // here.
                    if (nread > 3) {
                        int b1 = buf[0] & 0xFF;
                        int b2 = buf[1] & 0xFF;
                        int b3 = buf[2] & 0xFF;
                        int b4 = buf[3] & 0xFF;

                        String bom = null;

                        switch (b1) {
                            case 0xEF -> {
                                if (b2 == 0xBB && b3 == 0xBF) {
                                    bom = a_2.u;
                                }
                            }
                            // FE FF is followed by 00 00 only in the first branch; any other third
                            // and fourth byte picks the two-byte result.
                            case 0xFE -> {
                                if (b2 == 0xFF) {
                                    if (b3 == 0x00 && b4 == 0x00) {
                                        bom = a_2.C;
                                    } else {
                                        bom = a_2.v;
                                    }
                                }
                            }
                            case 0x00 -> {
                                if (b2 == 0x00 && b3 == 0xFE && b4 == 0xFF) {
                                    bom = a_2.x;
                                } else if (b2 == 0x00 && b3 == 0xFF && b4 == 0xFE) {
                                    bom = a_2.D;
                                }
                            }
                            // FF FE 00 00 is tested before plain FF FE because the shorter pattern
                            // is a prefix of the longer one; swapping the branches would never
                            // reach the four-byte case.
                            case 0xFF -> {
                                if (b2 == 0xFE && b3 == 0x00 && b4 == 0x00) {
                                    bom = a_2.y;
                                } else if (b2 == 0xFE) {
                                    bom = a_2.w;
                                }
                            }
                            default -> {
                            }
                        }

                        if (null != bom) {
                            d.g = bom;
                            d.b = true;
                            // A matched byte order mark sets d.b, so this continue also ends the
                            // read loop without scanning any bytes.
                            continue;
                        }
                    }
                }

                byte c;
                int i;
                for (i = 0; i < nread; ++i) {
                    c = buf[i];
                    // Bytes are signed, so the mask tests the high bit directly; 0xA0 is left out
                    // and treated like a plain byte.
                    if (((c & 0x80) != 0) && (c != (byte) 0xA0)) {
                        if (d.a != 3) {
                            d.a = 3;

                            if (d.i != null) {
                                d.i = null;
                            }

                            // 멀티바이트 그룹 prober
                            if (d.h[0] == null) {
                                k group0 = new k();
                                ArrayList<c_2> l = new ArrayList<>();
                                group0.c = l;

                                o_2 utf8Prober = new o_2();
                                utf8Prober.d = 0;
                                utf8Prober.b = new R5.b_2(o_2.e);
                                utf8Prober.b();
                                l.add(utf8Prober);

                                N5.m_2 sjisProber = new N5.m_2();
                                sjisProber.b = new R5.b_2(N5.m_2.g);
                                sjisProber.d = new O5.a_2(1);
                                sjisProber.e = new P5.c_2(1);
                                sjisProber.f = new byte[2];
                                sjisProber.b();
                                l.add(sjisProber);

                                d_2 eucjpProber = new d_2();
                                eucjpProber.b = new R5.b_2(d_2.g);
                                eucjpProber.d = new O5.a_2(0);
                                eucjpProber.e = new P5.c_2(0);
                                eucjpProber.f = new byte[2];
                                eucjpProber.b();
                                l.add(eucjpProber);

                                h_2 gbProber = new h_2();
                                gbProber.b = new R5.b_2(h_2.f);
                                P5.a_2 gbDistribution = new P5.a_2(3);
                                gbDistribution.c = P5.a_2.i;
                                gbDistribution.d = 0.9F;
                                gbProber.d = gbDistribution;
                                gbProber.e = new byte[2];
                                gbProber.b();
                                l.add(gbProber);

                                e_2 euckrProber = new e_2();
                                euckrProber.b = new R5.b_2(e_2.f);
                                P5.a_2 euckrDistribution = new P5.a_2(1);
                                euckrDistribution.d = 6.0F;
                                euckrDistribution.c = P5.a_2.g;
                                euckrProber.d = euckrDistribution;
                                euckrProber.e = new byte[2];
                                euckrProber.b();
                                l.add(euckrProber);

                                N5.a_2 big5Prober = new N5.a_2();
                                big5Prober.b = new R5.b_2(N5.a_2.f);
                                P5.a_2 big5Distribution = new P5.a_2(0);
                                big5Distribution.c = P5.a_2.f;
                                big5Distribution.d = 0.75F;
                                big5Prober.d = big5Distribution;
                                big5Prober.e = new byte[2];
                                big5Prober.b();
                                l.add(big5Prober);

                                N5.f_2 euctwProber = new N5.f_2();
                                euctwProber.b = new R5.b_2(N5.f_2.f);
                                P5.a_2 euctwDistribution = new P5.a_2(2);
                                euctwDistribution.c = P5.a_2.h;
                                euctwDistribution.d = 0.75F;
                                euctwProber.d = euctwDistribution;
                                euctwProber.e = new byte[2];
                                euctwProber.b();
                                l.add(euctwProber);

                                group0.b();
                                d.h[0] = group0;
                            }

                            // 싱글바이트 그룹 prober
                            if (d.h[1] == null) {
                                l_2 group1 = new l_2();
                                ArrayList<c_2> l1 = new ArrayList<>();
                                group1.c = l1;

                                l1.add(new n_2(new Q5.c_2(
                                        Q5.c_2.m, Q5.a_2.f, 0.976601f, a_2.q)));
                                l1.add(new n_2(new Q5.c_2(
                                        Q5.c_2.j, Q5.a_2.f, 0.976601f, a_2.o)));
                                l1.add(new n_2(new Q5.c_2(
                                        Q5.c_2.k, Q5.a_2.f, 0.976601f, a_2.d)));
                                l1.add(new n_2(new Q5.c_2(
                                        Q5.c_2.l, Q5.a_2.f, 0.976601f, a_2.p)));
                                l1.add(new n_2(new Q5.c_2(
                                        Q5.c_2.i, Q5.a_2.f, 0.976601f, a_2.n)));
                                l1.add(new n_2(new Q5.c_2(
                                        Q5.c_2.h, Q5.a_2.f, 0.976601f, a_2.m)));

                                l1.add(new n_2(new Q5.e_2(
                                        Q5.e_2.h, Q5.a_2.g, 0.982851f, a_2.e)));
                                l1.add(new n_2(new Q5.e_2(
                                        Q5.e_2.i, Q5.a_2.g, 0.982851f, a_2.s)));

                                l1.add(new n_2(new Q5.d_2(
                                        Q5.d_2.h, Q5.a_2.e, 0.969392f, a_2.d)));
                                l1.add(new n_2(new Q5.d_2(
                                        Q5.d_2.i, Q5.a_2.e, 0.969392f, a_2.q)));

                                l1.add(new n_2(new Q5.b_2(
                                        Q5.b_2.g, Q5.b_2.h, 0.926386f, a_2.z)));

                                // 논리/시각 prober 두 개가 같은 모델을 공유
                                Q5.b_2 model = new Q5.b_2(
                                        Q5.b_2.e,
                                        Q5.b_2.f,
                                        0.984004f,
                                        a_2.t);

                                // p is built with both fields null because each n_2 below takes p
                                // in its constructor; the fields are filled once both exist, and
                                // both share one model.
                                i_2 p = new i_2();
                                p.f = null;
                                p.g = null;
                                p.b();

                                n_2 l = new n_2(model, false, p);

                                n_2 v = new n_2(model, true, p);

                                p.f = l;
                                p.g = v;

                                l1.add(p);
                                l1.add(l);
                                l1.add(v);

                                group1.b();
                                d.h[1] = group1;
                            }

                            // The three d.h slots are filled together the first time d.a becomes
                            // 3, so the loop at the state 3 branch never sees a null entry.
                            if (d.h[2] == null) {
                                j p_new = new j();
                                p_new.d = new int[4];
                                p_new.b();
                                d.h[2] = p_new;
                            }
                        }
                    } else {
                        if (d.a == 1) {
                            // d.f holds the previous byte, so this matches a lone 0x1B or the pair
                            // 0x7E 0x7B across any two bytes, even across two reads.
                            if ((c == (byte) 0x1b)
                                    || (((c == (byte) 0x7b) && (d.f == (byte) 0x7e)))) {
                                d.a = 2;
                            }
                        }

                        // d.e stays true only while every byte seen is printable ASCII, newline,
                        // carriage return or tab; one other byte clears it for good.
                        if (d.a == 1 && d.e) {
                            d.e = (c >= 0x20 && c <= 0x7E)
                                    || c == '\n'
                                    || c == '\r'
                                    || c == '\t';
                        }
                        d.f = c;
                    }
                }

                // === 입력 상태별 분기 ===
                if (d.a == 2) {
                    if (d.i == null) {
                        g p = new g();
                        R5.b_2[] models = new R5.b_2[4];
                        p.b = models;
                        models[0] = new R5.b_2(g.f);
                        models[1] = new R5.b_2(g.g_2);
                        models[2] = new R5.b_2(g.h);
                        models[3] = new R5.b_2(g.i);
                        p.b();
                        d.i = p;
                    }

                    if (d.i.a(buf, nread) == N5.b_2.FOUND_IT) {
                        d.b = true;
                        d.g = d.i.getCharSetName();
                    }
                    continue;
                }
                else if (d.a == 3) {
                    // The first entry that returns FOUND_IT wins, so the order of d.h decides
                    // ties.
                    for (i = 0; i < d.h.length; i++) {
                        if (d.h[i].a(buf, nread) == N5.b_2.FOUND_IT) {
                            d.g = d.h[i].getCharSetName();
                            d.b = true;
                            break;
                        }
                    }
                }
            }
        }
        if(d.d) {

            // A result is taken only when some confidence is strictly above 0.2; at 0.2 or below,
            // d.g stays null and the caller gets UTF-8.
            float maxProberConfidence = 0.2f;
            int maxProber = 0;

            // 입력 끝에서 최종 판정
            if (d.g != null) {
                d.b = true;
                if (d.j != null) {
                    d.j.a();
                }
            } else if (d.a == 3) {
                for (int i=0; i< d.h.length; i++) {

                    float proberConfidence = d.h[i].getConfidence();
                    if (proberConfidence > maxProberConfidence) {
                        maxProberConfidence = proberConfidence;
                        maxProber = i;
                    }
                }

                if (maxProberConfidence > 0.2f) {
                    d.g = d.h[maxProber].getCharSetName();
                    if (d.j != null) {
                        d.j.a();
                    }
                }
            } else if (d.a != 2) {
                if (d.a == 1 && d.e) {
                   d.g = a_2.A;
                }
            }

        }

        String charset = d.getDetectedCharset();
        d.a();

        // Null covers an empty stream, no confident guess and the escape state without a match.
        return (charset != null) ? charset : "UTF-8";
    }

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
				// quoteReplacement is required because a decoded "$" or "\" would otherwise be
				// read as a group reference.
				m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
			} catch (Throwable ignore) {
				m.appendReplacement(sb, m.group(0));
			}
		}
		m.appendTail(sb);
		out = sb.toString();

		Pattern hexEnt = Pattern.compile("&#x([0-9a-fA-F]+);");
		m = hexEnt.matcher(out);
		// The buffer is reused for the hex pass, so it must be emptied first.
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

	public static byte[] readAllBytes(InputStream is) throws IOException {
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reading ends only at -1; a read that returns zero keeps the loop going.
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}


	@Override
	public SamiObject parse(InputStream inputStream)
			throws java.io.IOException, kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException {
		// The single-argument form always uses stopOnError = true.
		return parse(inputStream, true);
	}

	@Override
	public SamiObject parse(InputStream inputStream, boolean stopOnError)
			throws java.io.IOException, kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException {

        String charset = "UTF-8";

        // The whole input is held in memory so the same bytes can be scanned for the charset and
        // then decoded.
        byte[] raw = readAllBytes(inputStream);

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

        // An unsupported detected charset name throws UnsupportedEncodingException, which leaves
        // this method as an IOException. Line endings are normalised so only "\n" remains.
        String text = new String(raw, charset)
                .replace("\r\n", "\n")
                .replace("\r", "\n");


        // Decoding can keep a leading U+FEFF, so it is removed here.
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}

		String bodyContent = text;

		// Comments are removed first so that body or sync tags inside them are ignored.
		bodyContent = bodyContent.replaceAll("(?is)<!--.*?-->", "");

		// The greedy group runs from the first body opening tag to the last closing body tag.
		Pattern bodyPattern = Pattern.compile("(?is)<body[^>]*>(.*)</body>");
		Matcher bodyMatcher = bodyPattern.matcher(bodyContent);
		String body;
		if (bodyMatcher.find()) {
			body = bodyMatcher.group(1);
		} else if (stopOnError) {
			// Without a body and with stopOnError false, the whole text is searched for sync tags.
			throw new kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException("SAMI: <body> not found");
		} else {
			body = bodyContent;
		}

		// A sync tag matches only with whitespace after "sync" and an unsigned decimal start
		// value.
		Pattern p = Pattern.compile("(?is)<sync\\s+[^>]*start\\s*=\\s*([0-9]+)[^>]*>");
		Matcher m = p.matcher(body);

		java.util.List<Long> times = new java.util.ArrayList<Long>();
		java.util.List<Integer> bodyStarts = new java.util.ArrayList<Integer>(); // sync 태그 '끝'
		java.util.List<Integer> bodyEnds = new java.util.ArrayList<Integer>(); // 다음 sync '시작'

		while (m.find()) {
			// A value with too many digits for a long throws NumberFormatException, whatever
			// stopOnError is set to.
			long k = Long.parseLong(m.group(1));
			times.add(k);
			bodyStarts.add(m.end());
			bodyEnds.add(m.start());
		}
		// This check throws even when stopOnError is false.
		if (times.isEmpty()) {
			throw new kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException("SAMI: no <sync start=...> found");
		}

		// Segment i runs from the end of sync tag i to the start of sync tag i+1, and the last one
		// runs to the end of the body. For example, tags at [0,20) and [35,55) in a 70-character
		// body give segments [20,35) and [55,70).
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

			if (s < 0 || e < s || e > body.length()) {
				if (stopOnError) {
					throw new kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException("SAMI: segment index invalid");
				}
				continue;
			}

			String segRaw = body.substring(s, e);

			// Breaks and closing p tags become newlines before the generic tag strip removes
			// everything else. Style and script blocks are dropped with their content, so their
			// text never reaches a cue.
			String segText = segRaw.replaceAll("(?is)<br\\s*/?>", "\n")
					.replaceAll("(?is)</p\\s*>", "\n")
					.replaceAll("(?is)<p\\b[^>]*>", "")
					.replaceAll("(?is)<style[^>]*>.*?</style>", "")
					.replaceAll("(?is)<script[^>]*>.*?</script>", "")
					.replaceAll("(?is)<[^>]+>", "");

			segText = htmlDecodeBasic(segText);

			// The -1 limit keeps trailing empty strings, but the loop below drops blank lines
			// anyway.
			String[] rawLines = segText.split("\\n", -1);
            java.util.ArrayList<String> lines = new java.util.ArrayList<String>();

			for (String rl : rawLines) {
				// trim does not remove U+00A0, so it is turned into a space first.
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

			// Each cue ends where the next one starts, including a blank cue that only clears the
			// previous text.
			if (prev != null) {
				prev.setEndTime(new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode(t));
			}

			// A cue with no text still gets one empty line, so it remains as a blank cue.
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

		if (prev != null) {
			// The last cue has no following sync tag, so it ends 2000 after its start. For
			// example, a start of 61000 gives an end of 63000.
			long endT = prev.getStartTime().getTime() + 2000L;
			prev.setEndTime(new kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode(endT));
		}

		return object;
	}
}
