/*
 * Sends one GET to url_api plus PATH with 5-second connect and read timeouts, asking for JSON, and
 * decodes the whole body as UTF-8. Only status 200 yields a body; any other status, or any
 * IOException, yields null, the latter after a warning in the log. The connection is disconnected
 * on every path through the finally block.
 */
package web;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kr.obdafen.middle.player.R;

/**
 * Fetches the allow-URL list ({"allowUrlList": [...]}) from the app's API server. Blocking: call
 * it off the main thread. Null when the server can't be reached or answers with an error.
 */
public final class AllowUrlFetcher {
    /**
     * Appended to url_api with no separator, so that string has to end with a slash.
     */
    public static final String PATH = "api/app/allowUrlList";

    private AllowUrlFetcher() {
    }

    public static String fetchAllowUrlList(Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(context.getString(R.string.url_api) + PATH).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Accept", "application/json");
            // Any status but 200, 204 included, returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Bytes are collected before decoding so a multi-byte character split across two
                // reads stays whole; read returns -1 at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Log.w("AllowUrlFetcher", "fetchAllowUrlList: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
