/*
 * Fetches a URL with an HTTP GET and returns the body as one string. httpGet rejects a blank URL,
 * checks network availability and makes one request. If that yields null or an "HTTP Response
 * Code:" string and a stored configuration flag is on, it makes a second request. That request
 * sets an SSL socket factory and hostname verifier on HTTPS connections, and both helpers delegate
 * to HttpsURLConnection's current defaults.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

public class SafeNetwork {

    public static final int MIN_RETRY_PERIOD = 10;
    /**
     * Timeouts in milliseconds, passed to setConnectTimeout and setReadTimeout.
     */
    public static final int CONN_TIME_OUT = 3000;
    public static final int READ_TIME_OUT = 6000;

    /** 플랫폼 기본 인증서 검증을 사용하는 SSLSocketFactory 반환 */
    private static SSLSocketFactory getUnsafeSSLSocketFactory() {
        // Returns whatever factory HttpsURLConnection holds as its default at call time; nothing
        // is built here.
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /** Hostname verifier for HTTPS that uses the platform's default verification. */
    private static boolean acceptAnyHostname(String string, SSLSession sslSession) {
        // Delegates each check to the current default verifier, so the outcome matches a
        // connection with no verifier set.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, sslSession);
    }

    /**
     * 네트워크 연결 가능 상태인지 체크하고 HTTP GET 요청을 보냄
     *
     * @param context Context
     * @param urlStr   요청할 URL
     * @param cookies  요청 쿠키 (nullable)
     * @return 응답 문자열, 응답 코드 오류 문자열 또는 실패 시 null
     */
    public static String httpGet(Context context, String urlStr, String cookies) {
        // A null, empty or whitespace URL returns null without touching the network.
        if (StringUtils.isBlank(urlStr)) return null;

        // ✅ 네트워크 불가 시 null 반환
        if (!Lib.isNetworkAvailable(context)) {
            return null;
        }

        String result = sendHttpRequest(urlStr, cookies, false);

        // ✅ SSL 실패 시, 설정값이 켜져 있으면 재시도
        if (result == null || result.startsWith("HTTP Response Code:")) {
            System.out.println("⚠️ 일반 SSL 요청 실패. 인증서 무시 후 재시도...");

            if (ConfigurationManager.getPreviousSSlMode(context)) {
                result = sendHttpRequest(urlStr, cookies, true);
            }
        }

        return result;
    }

    /**
     * 실제 HTTP 요청 수행
     *
     **/
    private static String sendHttpRequest(String urlStr, String cookies, boolean disableSSL) {
        // Returns the body, the status string for anything but 200, or null on any IOException,
        // including timeouts and malformed URLs.
        HttpURLConnection conn = null;
        StringBuilder result = new StringBuilder();

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            // Only HTTPS connections get the override; for a plain http URL, disableSSL has no
            // effect.
            if (disableSSL && conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(getUnsafeSSLSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(SafeNetwork::acceptAnyHostname);
            }

            conn.setRequestMethod("GET");
            // Redirects are followed, so the status checked below comes from the final response.
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(CONN_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);

            if (StringUtils.isNotBlank(cookies)) {
                conn.setRequestProperty("Cookie", cookies);
            }

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return "HTTP Response Code: " + status;
            }

            // Decodes with the platform default charset. Lines are joined without separators, so a
            // body of "a\nb" becomes "ab".
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }

            return result.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on every exit, including the early status return.
            if (conn != null) conn.disconnect();
        }
    }
}
