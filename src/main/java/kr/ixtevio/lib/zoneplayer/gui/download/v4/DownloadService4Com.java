/*
 * Downloads a course's cover image and its subtitle files into a content directory per site, user
 * and course, and picks local file names for the subtitles. resolveFileName chooses the subtitle
 * name from the first source that yields a meaningful name, in this order: the RFC 5987 filename*
 * parameter of Content-Disposition, then plain filename= (repaired via MIME encoded-words or a
 * Latin-1 to UTF-8 reinterpretation), then the URL path or query, then URLUtil.guessFileName.
 * Whichever result is chosen then passes through sanitize and NFC normalization. Both download
 * methods return early when isDownloading() is false and stop their copy loops once it turns
 * false. Before writing, both check with isInsideDirectory that the target resolves within the
 * content directory.
 */
package kr.ixtevio.lib.zoneplayer.gui.download.v4;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.interfaces.ActiveDownload;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import app.core.StringUtils;

public class DownloadService4Com extends DownloadService4Base{



    // 1) 핵심: Content-Disposition + URL에서 파일명, 없으면 폴백
    private String resolveFileName(@Nullable String url,
                                   @Nullable String cd,
                                   @Nullable String contentType) {

        // 1) filename* (RFC 5987)
        String s = parseFilenameStar(cd);
        // The filename* value arrives already percent-decoded and charset-decoded, so only
        // sanitizing and normalizing remain.
        if (isMeaningful(s)) return normalizeNfc(sanitize((s)));

        // 2) filename=
        s = parseFilename(cd);
        // A plain filename= value may hold MIME encoded-words or UTF-8 bytes that were read as
        // Latin-1, so it is repaired before sanitizing.
        if (isMeaningful(s)) return normalizeNfc(sanitize(decodeFilenameFallback(s)));



        // 3) URL에서 추출
        String fromUrl = extractNameFromUrl(url);
        // extractNameFromUrl only returns names that carry an extension, so extensionless path
        // segments fall through to the guess below.
        if (isMeaningful(fromUrl)) return normalizeNfc(sanitize(fromUrl));

        // 4) 최후 폴백: URL 기반 + Content-Type 추정
        String guessed = URLUtil.guessFileName(url != null ? url : "", cd, contentType);
        // Reached only when no earlier source gave a meaningful name; a null url is passed on as
        // an empty string.
        return normalizeNfc(sanitize(guessed));
    }

    // 2-1) 간단 파서: filename*, filename
    @Nullable
    private String parseFilenameStar(@Nullable String cd) {
        if (cd == null) return null;
        // filename*=charset'lang'pct-encoded
        Matcher m = Pattern.compile("filename\\*\\s*=\\s*([^']*)''([^;]+)", Pattern.CASE_INSENSITIVE)
                .matcher(cd);
        if (!m.find()) return null;
        String charset = m.group(1).trim();
        String enc = m.group(2).trim();
        // RFC 5987 퍼센트 인코딩 → 바이트
        byte[] bytes = percentDecode(enc);
        // An empty charset defaults to UTF-8; an unknown charset name makes Charset.forName throw,
        // and the method then returns null.
        String cs = charset.isEmpty() ? "UTF-8" : charset;
        try {
            String decoded = new String(bytes, java.nio.charset.Charset.forName(cs));
            // 원문에 %2B 없이 나온 '+'는 공백으로 간주
            if (decoded.indexOf('+') >= 0 &&
                    !enc.contains("%2B") && !enc.contains("%2b")) {
                decoded = decoded.replace('+', ' ');
            }
            return decoded;
        } catch (Exception e) {
            return null;
        }
    }
    @Nullable
    private String parseFilename(@Nullable String cd) {
        if (cd == null) return null;
        // quoted
        Matcher m1 = Pattern.compile("filename\\s*=\\s*\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(cd);
        // The quoted form is tried first so that a quoted name containing semicolons stays whole;
        // the unquoted form stops at the first semicolon.
        if (m1.find()) return m1.group(1).trim();
        // unquoted
        Matcher m2 = Pattern.compile("filename\\s*=\\s*([^;]+)", Pattern.CASE_INSENSITIVE).matcher(cd);
        if (m2.find()) return m2.group(1).trim();
        return null;
    }
    // encoded-word 우선, 아니면 ISO-8859-1로 읽힌 바이트를 UTF-8로 재해석
    private String decodeFilenameFallback(String s) {
        // Encoded-words take priority. Otherwise, as an example, the UTF-8 bytes of "é" seen as
        // Latin-1 appear as "Ã©"; getBytes(ISO_8859_1) recovers those two bytes and UTF-8 decoding
        // gives back "é".
        String decoded = tryDecodeEncodedWord(s);
        if (decoded != null) return decoded;
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        String utf8 = new String(bytes, StandardCharsets.UTF_8);
        // If the reinterpretation produces replacement characters or control characters, the plain
        // Latin-1 reading is kept instead.
        if (!looksValidUnicode(utf8)) return new String(bytes, StandardCharsets.ISO_8859_1);
        return utf8;
    }
    /**
     * Applies the same rule as parseFilenameStar: a literal '+' counts as an encoded space only
     * when the string contains no %2B.
     */
    private static boolean containsPlusNotEncoded(@Nullable String enc) {
        if (enc == null) return false;
        return enc.indexOf('+') >= 0 && !enc.contains("%2B") && !enc.contains("%2b");
    }
    // 간단 퍼센트 디코더
    private static byte[] percentDecode(String s) {
        // Example: "a%20b" gives the bytes 'a', 0x20, 'b'. A '%' without two following hex digits,
        // as in "%zz" or a trailing "%4", is written literally; other characters are written as
        // their low byte.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); ) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) { bos.write((hi << 4) + lo); i += 3; continue; }
            }
            // 안전면에서 그대로
            bos.write((byte) c); i++;
        }
        return bos.toByteArray();
    }

    /**
     * Used by looksValidUnicode to detect any code point outside 0 to 127.
     */
    static boolean isNonAsciiCodePoint(int cp) {
        return cp >= 128; // ascii = 0~127
    }

    @Nullable
    private String extractNameFromUrl(@Nullable String url) {
        if (url == null || url.isEmpty()) return null;
        Uri uri = Uri.parse(url);

        // 마지막 path segment에 확장자가 포함된 경우 우선
        String last = uri.getLastPathSegment();
        // Example: "/files/ko.srt" returns "ko.srt" here, while "/get?id=7" falls through to the
        // query scan.
        if (isMeaningful(last) && hasExtension(last)) return last;

        // query에 file= 이런 파라미터가 들어오는 패턴도 있음
        String query = uri.getQuery();
        if (query != null && !query.isEmpty()) {
            try {
                // Each value, or the whole pair when there is no '=', is URL-decoded, which turns
                // '+' into a space; the first value with an extension wins. Example:
                // "?id=7&file=sub%20ko.vtt" gives "sub ko.vtt".
                for (String p : query.split("&")) {
                    int idx = p.indexOf('=');
                    String val = idx >= 0 ? p.substring(idx + 1) : p;
                    String dec = java.net.URLDecoder.decode(val, "UTF-8");
                    if (isMeaningful(dec) && hasExtension(dec)) return dec;
                }
                // 파라미터 키를 무시하고 전체 매칭
                String dec = java.net.URLDecoder.decode(query, "UTF-8");
                if (isMeaningful(dec) && hasExtension(dec)) return dec;
            } catch (Exception e) { e.printStackTrace(); }
        }
        return null;
    }
    // 파일 이름(기본값) 필터
    private boolean isMeaningful(@Nullable String s) {
        // Rejects null, blank values and the placeholders download, file, attachment and unknown*
        // regardless of case, so resolveFileName moves on to its next source.
        if (s == null) return false;
        s = s.trim();
        if (s.isEmpty()) return false;
        String low = s.toLowerCase(Locale.ROOT);
        if (low.equals("download") || low.equals("file") || low.equals("attachment")) return false;
        if (low.startsWith("unknown")) return false;
        return true;
    }
    private boolean hasExtension(String name) {
        // A dot at index 0 (".srt") or at the last position ("name.") does not count as an
        // extension.
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot < name.length() - 1;
    }

    /**
     * Holds the final URL after redirects, the raw Content-Disposition header and the full content
     * type including parameters; the fields are package-private.
     */
    public static final class ProbeResult {
        String finalUrl;            // 실제 최종 응답에 사용된 URL (리다이렉트 반영)
        @Nullable String contentDisposition;
        @Nullable String mime;
    }
 /**
  * The final URL comes from the response's request, so it reflects redirects; mime stays null when
  * there is no body or no content type.
  */
 private ProbeResult buildProbe(Response r){
        ProbeResult out = new ProbeResult();
        // 1) 최종 URL (리다이렉트 반영)
        Request req = r.request();
        // request()는 최종 요청(=리다이렉트 후) 이므로 이 URL을 파일명 폴백에 활용
        out.finalUrl = req.url().toString();
        out.contentDisposition = r.header("Content-Disposition");
        // 2) MIME(content-type 전체, charset 포함)
        MediaType mt = (r.body() != null) ? r.body().contentType() : null;
        out.mime = mt != null ? mt.toString() : null;
        return out;
    }

    // === URL paramItem decode 유틸 ===

    private static String decodePercentUtf8(String s) {
        if (s == null) return null;
        // '+'는 '+'로 유지됨 (공백 변환 X)
        if (s.indexOf('%') >= 0) {
            byte[] bytes = percentDecode(s);
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return s;
    }

    // === 파일명 결정 ===

    @Nullable
    private String tryDecodeEncodedWord(@Nullable String s) {
        if (s == null) return null;
        // 예: =?EUC-KR?B?...?= / =?UTF-8?Q?...?=
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(
                "=\\?([^?]+)\\?([bBqQ])\\?([^?]+)\\?="
        );
        java.util.regex.Matcher m = p.matcher(s);
        StringBuffer sb = new StringBuffer();
        boolean any = false;
        while (m.find()) {
            any = true;
            String charset = m.group(1);
            String enc = m.group(2);
            String data = m.group(3);
            String decoded;
            try {
                Charset cs = Charset.forName(charset);
                // B data is decoded as Base64 and Q data by decodeQEncoded. An unknown charset or
                // bad Base64 throws, and the encoded-word text is then kept unchanged.
                byte[] raw = enc.equalsIgnoreCase("B")
                        ? Base64.decode(data, Base64.NO_WRAP)
                        : decodeQEncoded(data);
                decoded = new String(raw, cs);
            } catch (Exception e) {
                decoded = m.group(0); // 그대로 두자
            }
            // quoteReplacement stops '$' and '\' in the decoded text from being read as group
            // references.
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(decoded));
        }
        m.appendTail(sb);
        return any ? sb.toString() : null;
    }

    private static byte[] decodeQEncoded(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // In Q encoding '_' is a space and "=XX" is one byte. Example: "a_b=41" gives "a bA";
            // i += 2 together with the loop's i++ skips the two hex digits.
            if (c == '_') { bos.write(' '); continue; }
            if (c == '=' && i + 2 < s.length()) {
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) { bos.write((hi << 4) + lo); i += 2; continue; }
            }
            bos.write((byte) c);
        }
        return bos.toByteArray();
    }


    private static boolean looksValidUnicode(String s) {
        // Null, empty, U+FFFD and control characters other than newline, carriage return and tab
        // all count as broken decoding.
        if (s == null || s.isEmpty()) return false;
        if (s.indexOf('\uFFFD') >= 0) return false;          // 치환문자 등장 → 깨짐
        // 통제문자는 개행/탭 이외에는 부적절
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isISOControl(ch) && ch != '\n' && ch != '\r' && ch != '\t') return false;
        }
        // NFC 정상화와 다르면 애매한 경우 많음 (통과 처리하되 NFC 정규화는 뒤에서 함)
        if (Normalizer.normalize(s, Normalizer.Form.NFC).equals(s)) return true;
        // 비ASCII 문자가 하나라도 있으면 통과
        boolean hasAnyNonAscii = s.codePoints().anyMatch(DownloadService4Com::isNonAsciiCodePoint);
        return hasAnyNonAscii;
    }

    // 윈도우 파일명 금지문자/경로 제거
    private String sanitize(String name) {
        // Example: "a/b:c?.srt" becomes "a_b_c_.srt"; control characters are also replaced by '_'.
        String s = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        // 선행 점/상위 경로 제거
        s = s.replaceAll("^\\.+", "");
        s = s.replace("../", "").replace("..\\", "");
        if (s.isEmpty()) s = "download";
        return s;
    }

    private String normalizeNfc(String s) {
        // 모노톤(분해) → 완성형(composed) 정규화
        // (외부 라이브러리 없이 java.text.Normalizer를 사용)
        if (!Normalizer.isNormalized(s, Normalizer.Form.NFC)) {
            // Composes decomposed sequences, such as Hangul jamo or e followed by a combining
            // acute, into single code points, so the same name from different sources gives one
            // file name.
            return Normalizer.normalize(s, Normalizer.Form.NFC);
        }
        return s;
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison; appending the
        // separator keeps a base "/c1" from accepting "/c10/x".
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private File uniqueFile(File dir, String filename) {
        // Example: if "ko.srt" exists the result is "ko (1).srt", then "ko (2).srt". A name whose
        // only dot is at index 0 gets the counter at the end.
        int dot = filename.lastIndexOf('.');
        String base = dot > 0 ? filename.substring(0, dot) : filename;
        String ext  = dot > 0 ? filename.substring(dot) : "";
        File f = new File(dir, filename);
        int i = 1;
        while (f.exists()) {
            f = new File(dir, base + " (" + i + ")" + ext);
            i++;
        }
        return f;
    }

    public long getContentsLength(HttpURLConnection connection)
    {
        // Returns -1 for a null connection, a missing or blank header, or a non-numeric value.
        long contentLength = -1;
        if (connection == null)
            return contentLength;

        String lengthStr = connection.getHeaderField("content-length");
        if(StringUtils.isNotBlank(lengthStr))
        {
            try {
                contentLength = Long.parseLong(lengthStr);
            }
            catch(NumberFormatException e) {
                // 숫자가 아니면 -1 유지
            }
        }
        return contentLength;
    }
    public void getCourseImageBitmap(ActiveDownload activeDw)
    {
        // Returns without doing anything when there is no image URL or the download has already
        // stopped.
        if(StringUtils.isBlank(activeDw.DOWNLOAD_REQ_DATA.courseImageURL))
            return;

        if((isDownloading() == false))
        {
            return;
        }
        URL url = null;
        HttpURLConnection urlConnection = null;

        try {
            url = new URL(activeDw.DOWNLOAD_REQ_DATA.courseImageURL);
            urlConnection = (HttpURLConnection)url.openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if(urlConnection == null) return;



        try {
            urlConnection.setConnectTimeout(TIME_OUT_MILLI_SECONDS);
            urlConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
            return;
        }
        // Reading the length sends the request; a server that sends no length (-1) means no image
        // is saved.
        long limit = urlConnection.getContentLength();
        if(limit < 0)
            return;

        ContentFileManager contentFileM = ContentFileManager.getInstance(this);
        File subdirContent = contentFileM.makeSubDirectory(activeDw.DOWNLOAD_REQ_DATA.siteID
                ,activeDw.DOWNLOAD_REQ_DATA.userID
                ,activeDw.DOWNLOAD_REQ_DATA.courseID);

        InputStream in = null;
        FileOutputStream out = null;
        BufferedOutputStream bout = null;

        byte buffer[] = new byte[1024];

        try {

            // The name is taken raw from the last path segment, without resolveFileName. A URL
            // without a path segment gives null, which makes the File constructor throw, and that
            // is caught below.
            String fileName = Uri.parse(activeDw.DOWNLOAD_REQ_DATA.courseImageURL).getLastPathSegment();

            File file = new File(subdirContent, fileName);
            if (!isInsideDirectory(subdirContent, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // The path is recorded before copying, so it stays set even if the transfer fails;
            // append=false overwrites any existing file of the same name.
            activeDw.DOWNLOAD_REQ_DATA.courseImagePath = file.getPath();

            out = new FileOutputStream(file, false);

            in = new BufferedInputStream(urlConnection.getInputStream());
            bout = new BufferedOutputStream(out, 1024);

            // pipe (read and write input)
            int len;
            // Copies in 1024-byte chunks until end of stream or until isDownloading() turns false;
            // Thread.interrupted() clears the current thread's interrupt flag.
            while (!(((len = in.read(buffer, 0, 1024)) == -1) || (isDownloading() == false))) {
                if(isDownloading() == false) {
                    Thread.interrupted();
                    break;
                }
                bout.write(buffer, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {


                if (bout != null) {
                    bout.flush();
                    bout.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The connection is disconnected on every path that gets past setup, whether the copy
            // succeeded or failed.
            urlConnection.disconnect();

        }
    }

    /**
     * Handles each subtitle in list order. An empty URL or a failure to open or configure the
     * connection skips the entry but keeps it in the list; a failure after that removes it.
     */
    public void getSubtitlesData(ActiveDownload activeDw)
    {
        if((isDownloading() == false))
        {
            return;
        }
        for(int i=0; i<activeDw.DOWNLOAD_REQ_DATA.arrayListSubtitles.size(); i++)
        {
            String subUrl = activeDw.DOWNLOAD_REQ_DATA.arrayListSubtitles.get(i).subtitlesURL;
            if(TextUtils.isEmpty(subUrl))
                continue;

            URL url = null;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(subUrl);
                urlConnection = (HttpURLConnection)url.openConnection();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if(urlConnection == null) continue;



            try {
                urlConnection.setConnectTimeout(TIME_OUT_MILLI_SECONDS);
                urlConnection.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
                continue;
            }

            ContentFileManager contentFileM = ContentFileManager.getInstance(this);
            File subdirContent = contentFileM.makeSubDirectory(activeDw.DOWNLOAD_REQ_DATA.siteID
                    ,activeDw.DOWNLOAD_REQ_DATA.userID
                    ,activeDw.DOWNLOAD_REQ_DATA.courseID);

            InputStream in = null;
            FileOutputStream out = null;
            BufferedOutputStream bout = null;

            byte buffer[] = new byte[1024];

            try {

                try {
                	//최종 URL 저장
                    subUrl = (urlConnection.getURL()!=null)? urlConnection.getURL().toString() : subUrl;
                }
                catch (Exception e) {
                	
                }

                // Reading the first header sends the request, so the naming below uses the
                // server's response headers.
                String cd  = urlConnection.getHeaderField("Content-Disposition");
                String ct  = urlConnection.getContentType();
                String fileName = resolveFileName(subUrl, cd, ct);
                // 파일명의 퍼센트 인코딩을 UTF-8로 해제 ('+'는 유지)
                fileName = decodePercentUtf8(fileName);

// Content-Disposition 또는 URL 원문에 인코딩되지 않은 '+'가 있으면 공백으로 간주
                if (fileName.indexOf('+') >= 0) {
                    if (containsPlusNotEncoded(cd) || containsPlusNotEncoded(subUrl)) {
                        fileName = fileName.replace('+', ' ');
                    }
                }
                // When the name has no extension, one derived from the Content-Type through
                // MimeTypeMap is appended if a mapping exists.
                if (!hasExtension(fileName)){
                    String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(ct);
                    if (!TextUtils.isEmpty(ext)) fileName = fileName + "." + ext;
                }

                // Unlike the image, a subtitle never overwrites an existing file; uniqueFile
                // appends a counter.
                File file = uniqueFile(subdirContent, fileName);
                if (!isInsideDirectory(subdirContent, file)) {
                    throw new IOException("Invalid file name: " + fileName);
                }

                // The absolute path is stored before copying, so a later failure that removes the
                // entry also discards this path.
                activeDw.DOWNLOAD_REQ_DATA.arrayListSubtitles.get(i).subtitlesPath = file.getAbsolutePath();

                out = new FileOutputStream(file, false);

                in = new BufferedInputStream(urlConnection.getInputStream());
                bout = new BufferedOutputStream(out, 1024);

                // pipe (read and write input)
                int len;
                while (!(((len = in.read(buffer, 0, 1024)) == -1) || (isDownloading() == false))) {
                    if(isDownloading() == false) {
                        Thread.interrupted();
                        break;
                    }
                    bout.write(buffer, 0, len);
                }

                try {
                    bout.flush();
                    bout.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure once the connection is configured, including a rejected file name,
                // drops the entry from the request list.
                activeDw.DOWNLOAD_REQ_DATA.arrayListSubtitles.remove(i);
                // 제거된 자리에 다음 항목이 오므로 같은 인덱스를 다시 처리
                i--;
            } catch (Exception e) {
                e.printStackTrace();
                activeDw.DOWNLOAD_REQ_DATA.arrayListSubtitles.remove(i);
                i--;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
