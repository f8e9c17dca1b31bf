/*
 * Builds OkHttp clients and Retrofit instances with fixed timeouts, and runs GET requests either
 * blocking or queued. The two Retrofit factories share the same 3/5/5-second timeouts and Gson
 * conversion. The SSL variant and every https call in get and getAsync take their builder from
 * newPlatformTrustClientBuilder, whose certificate and hostname checks defer to the platform
 * defaults. The blocking get logs each request through stringifyRequest, which masks credential
 * headers via redactHeader and caps body output, then logs the status and any redirect target. No
 * state is shared between calls: each request constructs its own client.
 */
package kr.ixtevio.lib.zoneplayer.network;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okio.Buffer;

import app.core.LogManager;
import app.core.StringUtils;

import kotlin.text.Charsets;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomHTTPClient {

    /**
     * Timeouts in seconds. Only the two Retrofit factories apply them; get and getAsync build
     * clients with OkHttp's default timeouts.
     */
    final static int CONNECTION_TIME_OUT = 3;
    final static int READ_TIME_OUT = 5;
    final static int WRITE_TIME_OUT = 5;


    /**
     * Returns a Retrofit whose client logs full request and response bodies through
     * HttpLoggingInterceptor and applies the class timeouts. Retrofit rejects a base url whose
     * path doesn't end in '/' with an IllegalArgumentException.
     */
    public static Retrofit getRetrofit(String url) {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.client(client);
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit;
    }

    /**
     * Same as getRetrofit but without the logging interceptor, on a client from
     * newPlatformTrustClientBuilder; any setup failure there reaches the caller as a
     * RuntimeException.
     */
    public static Retrofit getSSLRetrofit(String url) {
        final OkHttpClient client = newPlatformTrustClientBuilder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.client(client);
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit;
    }

    private static OkHttpClient.Builder newPlatformTrustClientBuilder() {
        try {
            // Create a trust manager that validates certificate chains against the platform defaults
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust store. The first
            // manager is taken as the X509 one that every check below delegates to.
            tmf.init((KeyStore) null);
            final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                            defaultTm.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                            defaultTm.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return defaultTm.getAcceptedIssuers();
                        }
                    }
            };


            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers means no client certificate is offered during the handshake.
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with our trust manager
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // OkHttp needs the trust manager that backs the socket factory, so the same wrapper
            // given to the context is passed here.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // Each handshake's hostname is checked by the platform's default HTTPS verifier.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            return builder;

        } catch (Exception e) {
            // Checked failures such as an unknown algorithm or a key store error become unchecked,
            // so callers of the builder need no try block.
            throw new RuntimeException(e);
        }
    }


    /**
     * Masks Authorization, Cookie and Set-Cookie values, matched case-insensitively, down to their
     * first six characters: "Bearer abc123" becomes "Bearer…(redacted)", and a three-character
     * value stays whole before the marker. Other headers pass through unchanged, and a null value
     * prints as "(null)".
     */
    private static String redactHeader(String name, String value) {
        if (value == null) return "(null)";
        final String n = name.toLowerCase();
        if (n.equals("authorization") || n.equals("cookie") || n.equals("set-cookie")) {
            // 앞 6자만 남김
            int keep = Math.min(6, value.length());
            return value.substring(0, keep) + "…(redacted)";
        }
        return value;
    }

    /**
     * Renders the method, the URL, one line per header and, when present, the body. A failure
     * while writing the body is appended as text instead of thrown, so building the log line never
     * aborts the request.
     */
    private static String stringifyRequest(Request req) {
        StringBuilder sb = new StringBuilder();
        sb.append(req.method()).append(" ").append(req.url()).append("\n");

        Headers headers = req.headers();
        for (int i = 0; i < headers.size(); i++) {
            String k = headers.name(i);
            String v = headers.value(i);
            sb.append(k).append(": ").append(redactHeader(k, v)).append("\n");
        }

        RequestBody body = req.body();
        if (body != null) {
            try {
                MediaType type = body.contentType();
                sb.append("\n-- Body");
                if (type != null) sb.append(" (").append(type).append(")");
                sb.append(" --\n");

                // 바이너리 MIME은 생략
                if (type != null && type.subtype() != null &&
                        (type.subtype().toLowerCase().contains("octet-stream") ||
                                type.subtype().toLowerCase().contains("zip") ||
                                type.subtype().toLowerCase().contains("pdf"))) {
                    sb.append("(binary body skipped)\n");
                } else {
                    // The body is serialised into an in-memory buffer so it can be read as text;
                    // octet-stream, zip and pdf subtypes never reach this branch.
                    Buffer buf = new Buffer();
                    body.writeTo(buf);
                    long size = buf.size(); // 현재 버퍼 길이
                    // Bodies over 51200 bytes print only that prefix: a 60000-byte body shows
                    // 51200 bytes followed by "truncated 8800 bytes".
                    long cap = 50L * 1024L; // 50KB 제한
                    if (size > cap) {
                        sb.append(buf.readString(cap, Charsets.UTF_8));
                        sb.append("\n…(truncated ").append(size - cap).append(" bytes)\n");
                    } else {
                        sb.append(buf.readUtf8()).append("\n");
                    }
                }
            } catch (Exception e) {
                sb.append("\n(body read failed: ").append(e.getMessage()).append(")\n");
            }
        }
        return sb.toString();
    }


    /**
     * Blocking GET that returns the OkHttp Response, or null when the call throws an IOException;
     * a non-null Response must be closed by the caller. url must parse as an http or https URL,
     * because HttpUrl.parse returns null otherwise and the chained newBuilder call then throws.
     */
    public Response get(String url, HashMap<String, String> header, HashMap<String, String> params) {
        HttpUrl.Builder httpBuider = HttpUrl.parse(url).newBuilder();
        FormBody.Builder frmBuilder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                // URL-shaped "data" values keep only what follows the first '='
                if (key.contains("data")) {
                    Pattern p = Pattern.compile("^(http|https)://.*$");
                    Matcher m = p.matcher(value);
                    if (m.matches()) {
                        value = value.substring(value.indexOf('=') + 1);
                    }
                }
                // Parameters are appended in HashMap iteration order, which is unspecified.
                httpBuider.addQueryParameter(key, value);

                frmBuilder.add(key, value);
            }
        }

        String requesUrl = httpBuider.build().toString();

        Request.Builder reqBuilder = new Request.Builder().url(httpBuider.build());
        if (header != null) {
            for (String key : header.keySet()) {
                reqBuilder.addHeader(key, header.get(key));
            }
        }

        Request request = reqBuilder.build();

        Response res = null;
        try {
            OkHttpClient client;
            // The scheme test reads the rebuilt URL, in which HttpUrl has normalised the scheme to
            // lower case.
            if (StringUtils.startsWith(requesUrl, "https://")) {
                client = newPlatformTrustClientBuilder().build();
            } else {
                client = new OkHttpClient.Builder().build();
            }
            // The request is logged before execution so that it appears even if the call then
            // fails.
            LogManager.log(stringifyRequest(request));
            res = client.newCall(request).execute();
            LogManager.log("HTTP " + res.code() + " | " + request.method() + " " + request.url());
            // Location is logged whenever the final response carries one.
            String location = res.header("Location");
            if (location != null) LogManager.log("Redirect Location: " + location);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the stack trace goes to standard error, to logcat under PLAYER_LOG when
            // LogManager.enabled is set, and to the registered listener. Exceptions thrown by the
            // listener are swallowed, so the method still returns null.
            String err = android.util.Log.getStackTraceString(e);
            if (LogManager.enabled) {
                Log.d("PLAYER_LOG", err);
            }
            kr.ixtevio.lib.util.Logger.LogListener l = LogManager.listener;
            if (l != null) {
                try {
                    l.onError(err, e);
                } catch (Exception ignore) {
                }
            }
        }
        return res;
    }

    /**
     * Non-blocking variant: the request is queued, and callback receives the response or the
     * failure on OkHttp's dispatcher thread. Unlike get, it leaves "data" values untrimmed, logs
     * nothing, and tests the raw url argument for https instead of the rebuilt URL.
     */
    public void getAsync(String url, HashMap<String, String> header, HashMap<String, String> params, Callback callback) {
        HttpUrl.Builder httpBuider = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                httpBuider.addQueryParameter(key, value);
            }
        }

        String requesUrl = httpBuider.build().toString();

        Request.Builder reqBuilder = new Request.Builder().url(requesUrl);
        if (header != null) {
            for (String key : header.keySet()) {
                reqBuilder.addHeader(key, header.get(key));
            }
        }

        Request request = reqBuilder.build();

        OkHttpClient client;
        if (StringUtils.startsWith(url, "https://")) {
            client = newPlatformTrustClientBuilder().build();
        } else {
            client = new OkHttpClient.Builder().build();
        }
        client.newCall(request).enqueue(callback);
    }


}
