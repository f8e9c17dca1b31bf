/*
 * Finds a file name for a subtitle URL, creates a matching empty file in the app cache, and copies
 * subtitle data from an http(s) URL or a local path into a given file. createCacheFile asks
 * probeHeaders for the final URL, Content-Disposition and MIME type. It then picks a name from
 * filename*, filename, the URL or Android's guess, and decodes, sanitizes, NFC-normalizes and
 * de-duplicates it in the cache directory. It stores the created path through
 * ConfigurationManager, which deleteCacheFile later reads and clears. The decoding helpers keep no
 * state; only the redirect-following OkHttpClient and the constructor Context are shared.
 */
package kr.ixtevio.lib.zoneplayer.subtitles;

import android.content.Context;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.core.StringUtils;

public class SubtitlesFileManager implements BaseInterface {
    /**
     * Connect timeout in milliseconds (5000), applied only in getSubtitlesFile; no read timeout is
     * set there.
     */
    private final int TIME_OUT_CONNECTION = 5 * 1000;
    /**
     * Byte size used both for the read buffer and for the BufferedOutputStream in
     * getSubtitlesFile.
     */
    private final int SIZE_BUFFER_TEMP = 1024;

    /**
     * Because redirects are followed, response.request().url() in buildProbe is the URL after all
     * redirects.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().followRedirects(true).build();
    /**
     * Only deleteCacheFile uses this field; the other public methods take their own Context
     * argument.
     */
    private Context context;

    public SubtitlesFileManager(Context context) {
        this.context = context;
    }



    /**
     * The mime value is the full content type string including parameters, for example
     * "text/plain; charset=utf-8", or null when the response has no body or type.
     */
    private ProbeResult buildProbe(Response response) {
        ProbeResult probe = new ProbeResult();
        probe.finalUrl = response.request().url().toString();
        probe.contentDisposition = response.header("Content-Disposition");
        MediaType contentType = response.body() != null ? response.body().contentType() : null;
        probe.mime = contentType != null ? contentType.toString() : null;

        return probe;
    }


    /**
     * True when a literal '+' appears with no %2B escape in either case, so the plus was most
     * likely a form-encoded space: "a+b.srt" gives true, "a%2B+b" gives false.
     */
    private static boolean containsPlusNotEncoded(@Nullable String s) {
        if (s == null) return false;
        return s.indexOf('+') >= 0 && !s.contains("%2B") && !s.contains("%2b");
    }


    /**
     * Tries RFC 2047 encoded words first, then treats each char as an ISO-8859-1 byte and decodes
     * the bytes as UTF-8, so "Ã©" (bytes C3 A9) becomes "é"; if that result fails
     * looksValidUnicode, the Latin-1 reading is returned unchanged.
     */
    private String decodeFilenameFallback(String s) {
        String decoded = tryDecodeEncodedWord(s);
        if (decoded != null) return decoded;

        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        String asUtf8 = new String(b, StandardCharsets.UTF_8);
        if (looksValidUnicode(asUtf8)) return asUtf8;

        return new String(b, StandardCharsets.ISO_8859_1);
    }

    public static boolean isNonAscii(int cp) {
        return cp >= 0x80;
    }




    /**
     * Strings without '%' are returned as they are; otherwise "caf%C3%A9.srt" decodes to
     * "café.srt", and invalid UTF-8 byte runs become U+FFFD.
     */
    private static String decodePercentUtf8(String s) {
        if (s == null) return null;
        if (s.indexOf('%') < 0) return s;
        byte[] b = percentDecode(s);
        return new String(b, StandardCharsets.UTF_8);
    }



    /**
     * Q-encoding: '_' becomes a space and "=XX" becomes one byte, so "a_b=3Dc" decodes to "a b=c";
     * a bad escape is kept as a literal '=', and other chars keep only their low byte.
     */
    private static byte[] decodeQEncoded(String q) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(q.length());
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (c == '_') {
                out.write(0x20);
            } else if (c == '=' && i + 2 < q.length()) {
                int h1 = Character.digit(q.charAt(i + 1), 16);
                int h2 = Character.digit(q.charAt(i + 2), 16);
                if (h1 >= 0 && h2 >= 0) {
                    out.write((h1 << 4) + h2);
                    i += 2;
                } else {
                    out.write((byte) c);
                }
            } else {
                out.write((byte) c);
            }
        }
        return out.toByteArray();
    }

    /**
     * Order is last path segment, then each decoded query value, then the whole decoded query,
     * accepting only meaningful names with an extension: ".../get?name=sub%20en.srt" skips "get"
     * and returns "sub en.srt". A malformed escape makes URLDecoder throw, which ends the search
     * with null.
     */
    @Nullable
    private String extractNameFromUrl(@Nullable String url) {
        if (url == null || url.isEmpty()) return null;

        Uri u = Uri.parse(url);
        String seg = u.getLastPathSegment();
        if (isMeaningful(seg) && hasExtension(seg)) return seg;

        String query = u.getQuery();
        if (query != null && !query.isEmpty()) {
            try {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String v = eq >= 0 ? pair.substring(eq + 1) : pair;
                    String decoded = URLDecoder.decode(v, "UTF-8");
                    if (isMeaningful(decoded) && hasExtension(decoded)) return decoded;
                }
                String whole = URLDecoder.decode(query, "UTF-8");
                if (isMeaningful(whole) && hasExtension(whole)) return whole;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The dot must be neither first nor last: "a.srt" passes, ".srt" and "a." do not.
     */
    private boolean hasExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 && dot < fileName.length() - 1;
    }

    /**
     * Rejects null, blank and placeholder names (download, file, attachment, anything starting
     * with unknown), ignoring case and surrounding spaces.
     */
    private boolean isMeaningful(@Nullable String s) {
        if (s == null) return false;
        String t = s.trim();
        if (t.isEmpty()) return false;
        String lower = t.toLowerCase(Locale.ROOT);
        return !(lower.equals("download") || lower.equals("file") || lower.equals("attachment") || lower.startsWith("unknown"));
    }
    /**
     * Any string that passes the replacement-character and control-character checks also passes
     * the final test, since pure ASCII is always NFC and anything else contains a non-ASCII code
     * point.
     */
    private static boolean looksValidUnicode(String s) {
        if (s == null || s.isEmpty()) return false;

        // 깨진 기호 검출
        if (s.indexOf('\uFFFD') >= 0) return false; // REPLACEMENT CHARACTER

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isISOControl(ch) && ch != '\n' && ch != '\r' && ch != '\t') return false;
        }

        return Normalizer.normalize(s, Normalizer.Form.NFC).equals(s)
                || s.codePoints().anyMatch(SubtitlesFileManager::isNonAscii);
    }


    /**
     * Returns the same instance when it is already NFC, avoiding a copy.
     */
    private String normalizeNfc(String s) {
        return Normalizer.isNormalized(s, Normalizer.Form.NFC) ? s : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    /**
     * Tries the quoted form first, then an unquoted value up to the next ';'. "filename*=" is not
     * matched here because '*' sits between the name and '='.
     */
    @Nullable
    private String parseFilename(@Nullable String cd) {
        if (cd == null) return null;
        Matcher m = Pattern.compile("filename\\s*=\\s*\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(cd);
        if (m.find()) return m.group(1).trim();

        m = Pattern.compile("filename\\s*=\\s*([^;]+)", Pattern.CASE_INSENSITIVE).matcher(cd);
        if (m.find()) return m.group(1).trim();
        return null;
    }

    /**
     * Reads an RFC 5987 value with an empty language tag: "filename*=UTF-8''caf%C3%A9.srt" yields
     * "café.srt". An empty charset means UTF-8; an unknown charset throws and yields null.
     */
    @Nullable
    private String parseFilenameStar(@Nullable String cd) {
        if (cd == null) return null;
        Matcher m = Pattern.compile(
                        "filename\\*\\s*=\\s*([^']*)''([^;]+)", Pattern.CASE_INSENSITIVE)
                .matcher(cd);
        if (!m.find()) return null;

        String charset = m.group(1).trim();
        String enc = m.group(2).trim();
        byte[] raw = percentDecode(enc);

        if (charset.isEmpty()) charset = "UTF-8";
        try {
            String s = new String(raw, java.nio.charset.Charset.forName(charset));
            if (s.indexOf('+') >= 0 && !enc.contains("%2B") && !enc.contains("%2b")) {
                s = s.replace('+', ' ');
            }
            return s;
        } catch (Exception e) {
            return null;
        }
    }



    /**
     * Malformed escapes such as "%G1" are kept as literal characters; other chars are written as
     * their low byte.
     */
    private static byte[] percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                int h1 = Character.digit(s.charAt(i + 1), 16);
                int h2 = Character.digit(s.charAt(i + 2), 16);
                if (h1 >= 0 && h2 >= 0) {
                    out.write((h1 << 4) + h2);
                    i += 2;
                } else {
                    out.write((byte) c);
                }
            } else {
                out.write((byte) c);
            }
        }
        return out.toByteArray();
    }


    /**
     * Every field may be null; buildProbe is the only code that fills them.
     */
    public static final class ProbeResult {
        String finalUrl;
        String contentDisposition;
        String mime;
    }

    /**
     * HEAD goes first. If it throws or returns non-2xx, a GET for only the first byte follows; a
     * 206 reply counts as success. A failure of that second request reaches createCacheFile as
     * IOException.
     */
    private ProbeResult probeHeaders(String url) throws IOException {
        Request headReq = new Request.Builder().url(url).head().build();
        try (Response r = client.newCall(headReq).execute()) {
            if (r.isSuccessful()) return buildProbe(r);
        } catch (Exception ignored) {
        }

        Request rangeReq = new Request.Builder().url(url).addHeader("Range", "bytes=0-0").get().build();
        try (Response r2 = client.newCall(rangeReq).execute()) {
            if (!r2.isSuccessful()) throw new IOException("HTTP " + r2.code());
            return buildProbe(r2);
        }
    }


    /**
     * Precedence is filename* (already charset-decoded), plain filename (run through
     * decodeFilenameFallback), the URL, and finally URLUtil.guessFileName, which is used without
     * an isMeaningful check.
     */
    private String resolveFileName(@Nullable String finalUrl, @Nullable String cd, @Nullable String mime) {
        String star = parseFilenameStar(cd);
        if (isMeaningful(star)) return normalizeNfc(sanitize(star));

        String base = parseFilename(cd);
        if (isMeaningful(base)) {
            String b = decodeFilenameFallback(base);
            return normalizeNfc(sanitize(b));
        }

        String fromUrl = extractNameFromUrl(finalUrl);
        if (isMeaningful(fromUrl)) return normalizeNfc(sanitize(fromUrl));

        String guessed = URLUtil.guessFileName(finalUrl == null ? "" : finalUrl, cd, mime);
        return normalizeNfc(sanitize(guessed));
    }


    /**
     * "../a:b.srt" becomes ".._a_b.srt" after replacement and then "_a_b.srt" once leading dots
     * go; a name left empty becomes "download".
     */
    private String sanitize(String name) {
        String s = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        s = s.replaceAll("^\\.+", "").replace("../", "").replace("..\\", "");
        return s.isEmpty() ? "download" : s;
    }

    /**
     * Decodes each "=?charset?B|Q?text?=" word in place, so "=?UTF-8?Q?a_b?=.srt" gives "a b.srt".
     * A word that fails to decode is kept as written, and null means no word was found.
     * quoteReplacement keeps '$' and '\' in decoded text literal.
     */
    @Nullable
    private String tryDecodeEncodedWord(@Nullable String s) {
        if (s == null) return null;
        Pattern p = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]+)\\?=");
        Matcher m = p.matcher(s);
        StringBuffer sb = new StringBuffer();
        boolean found = false;
        while (m.find()) {
            found = true;
            String charset = m.group(1), enc = m.group(2), text = m.group(3);
            String decoded;
            try {
                Charset cs = Charset.forName(charset);
                byte[] raw;
                if (enc.equalsIgnoreCase("B")) {
                    raw = android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
                } else {
                    raw = decodeQEncoded(text);
                }
                decoded = new String(raw, cs);
            } catch (Exception e) {
                decoded = m.group(0);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(decoded));
        }
        m.appendTail(sb);
        return found ? sb.toString() : null;
    }






    /**
     * If "sub.srt" exists it tries "sub (1).srt", then "sub (2).srt", and so on; a leading dot as
     * in ".srt" counts as no extension.
     */
    private File uniqueFile(File dir, String name) {
        String base, ext = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        } else base = name;

        File f = new File(dir, name);
        int i = 1;
        while (f.exists()) {
            f = new File(dir, base + " (" + (i++) + ")" + ext);
        }
        return f;
    }


    /**
     * Creates only an empty file; content has to be written separately. Returns null for an empty
     * URL or on any exception, and stores the canonical path so deleteCacheFile can find it.
     */
    @Nullable
    public File createCacheFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Lib.log("Error: URL is null or empty");
            return null;
        }
        try {
            ProbeResult probe = probeHeaders(url);
            String fileName = resolveFileName(probe.finalUrl, probe.contentDisposition, probe.mime);
            // The resolved name may still contain %XX escapes taken from a header or path, so it
            // is percent-decoded once more here and sanitized again.
            fileName = sanitize(decodePercentUtf8(fileName));
            // Plus signs become spaces only when the header or URL itself held an unencoded '+'.
            if (fileName.indexOf('+') >= 0 && (containsPlusNotEncoded(probe.contentDisposition) || containsPlusNotEncoded(probe.finalUrl))) {
                fileName = fileName.replace('+', ' ');
            }
            // MimeTypeMap gives null for unknown types, leaving the name without an extension.
            if (!hasExtension(fileName)) {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(probe.mime);
                if (!TextUtils.isEmpty(ext)) fileName = fileName + "." + ext;
            }
            File dest = uniqueFile(context.getCacheDir(), fileName);
            if (!dest.exists()) dest.createNewFile();

            ConfigurationManager.setSubTitlesFile(context, dest.getCanonicalPath());
            return dest;
        } catch (Exception e) {
            Lib.log("Error creating cache file: " + e.getMessage());
            return null;
        }
    }



    /**
     * Deletes every direct entry of the cache directory, including files from createCacheFile and
     * getTempFile; File.delete fails on non-empty subdirectories.
     */
    public void deleteAllCacheFile(Context context) {
        File[] temps = context.getCacheDir().listFiles();
        for (File f : temps) {
            if (f != null && f.exists()) {
                f.delete();
            }
        }
    }


    /**
     * Reads the path stored by createCacheFile, deletes that file if present, then clears the
     * stored value.
     */
    public void deleteCacheFile() {
        String path = ConfigurationManager.getSubtitlesFile(context);
        File f = new File(path);

        if (f.exists())
            f.delete();

        ConfigurationManager.setSubTitlesFile(context, null);
    }

    /**
     * 파일을 다운로드 받는다. 다운로드 성공에 대한 처리는 return 으로 사용자가 직접..
     *
     * @param url
     * @param localFile
     * @return 0 : 다운로드 성공 또는 로컬 파일 경로, -9999 : 오류
     */
    public int getSubtitlesFile(String url, File localFile) {
        // -9999 stays the result unless the download loop reaches end of stream or the source is a
        // local path.
        int resultFlag = -9999;
        if (StringUtils.isBlank(url))
            return -9999;


        // Any URL starting with "http" (so https too) is downloaded; everything else is treated as
        // a local file path.
        if (StringUtils.startsWith(url, "http")) {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            HttpURLConnection conn = null;
            try {
                URL fileUrl = new URL(url);
                conn = (HttpURLConnection) fileUrl.openConnection();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (conn == null)
                return resultFlag;

            try {
                // Disabling caches and sending no-cache headers requests a fresh copy on every
                // call.
                conn.setUseCaches(false);
                conn.addRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
                conn.addRequestProperty("Pragma", "no-cache");
                conn.addRequestProperty("Expires", "0");
                conn.setConnectTimeout(TIME_OUT_CONNECTION);
                conn.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }

            byte[] buffer = new byte[SIZE_BUFFER_TEMP];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(localFile, false);
                bis = new BufferedInputStream(conn.getInputStream());
                bos = new BufferedOutputStream(fos, SIZE_BUFFER_TEMP);

                int count = SIZE_BUFFER_TEMP;
                while ((count = bis.read(buffer, 0, SIZE_BUFFER_TEMP)) != -1) {
                    bos.write(buffer, 0, count);  //write to local file
                    baos.write(buffer, 0, count); // byte[] 값도 처리
                }
                // Set only after read returns -1, so an exception mid-transfer keeps -9999.
                resultFlag = 0;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Flushing here is what pushes buffered bytes into fos, because CloseThread
                    // closes fos before bos; if bos was never opened, the NullPointerException is
                    // swallowed.
                    bos.flush();
                } catch (Exception e) {}

                try {
                    // Streams are closed on a separate thread, so the file may still be open when
                    // this method returns.
                    new CloseThread(bis, fos, bos).start();
                } catch (Exception e) {}
            }

            conn.disconnect();

        } else {
            // 로컬 파일인 경우: 복사 결과와 관계없이 0 을 돌려준다
            resultFlag = 0;
            // A missing source file is skipped silently, leaving localFile untouched.
            File f = new File(url);
            if (f.exists()) {
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(f);
                    out = new FileOutputStream(localFile);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return resultFlag;
    }

    /**
     * Closes the given streams on its own thread, ignoring every error and null stream.
     */
    public class CloseThread extends Thread {
        BufferedInputStream bis;
        FileOutputStream fos;
        BufferedOutputStream bos;

        public CloseThread(BufferedInputStream bis, FileOutputStream fos, BufferedOutputStream bos) {
            this.bis = bis;
            this.fos = fos;
            this.bos = bos;

        }

        @Override
        public void run() {

            // fos is closed first, so data still buffered in bos at this point would not reach the
            // file.
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e2) {
                }
            }

            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception e2) {
                }
            }

            if (null != bis) {
                try {
                    bis.close();
                } catch (Exception e2) {
                }
            }

        }
    }




    /**
     * CACHE 디렉토리 하위에 고유한 이름의 임시 파일을 하나 생성한다.
     *
     * @return 생성된 임시 파일, 실패 시 null
     */
    public File getTempFile(Context context, String url) {
        // With a null segment or one shorter than three characters, createTempFile throws; the
        // exception is logged and null returned. Otherwise the name is the segment, random digits
        // and ".tmp", as in "sub.srt123456.tmp".
        String fileName = Uri.parse(url).getLastPathSegment();
        File file = null;
        try {
            file = File.createTempFile(fileName, null, context.getCacheDir());
        } catch (IOException | RuntimeException e) {
            Lib.log(e.getMessage());
        }
        return file;
    }
}
