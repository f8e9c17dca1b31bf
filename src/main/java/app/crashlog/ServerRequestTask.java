package app.crashlog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request of the monitoring client to its server, on a thread of its own. Mode 0 is the app
 * check (targetAppChk): its answer says whether to log ("sendLog"), which log types ("logType")
 * and where page logs go ("pageLogAddr"); the server url is kept in prefs "mpas" ("u") for
 * MpsService. Mode 1 (setMaxyInfo) only posts.
 */
public final class ServerRequestTask {
    static final int TIMEOUT_MS = 10000;

    private final AppLogger logger;
    private final Context context;
    private final String url;
    private final int mode;

    public ServerRequestTask(AppLogger logger, Context context, String url, int mode) {
        this.logger = logger;
        this.context = context;
        this.url = url;
        this.mode = mode;
    }

    /** params[0] is the form body; mode 0 also passes the server type in params[1]. */
    public void start(final String[] params) {
        // The request runs off the calling thread because HttpURLConnection may not run on
        // Android's main thread.
        new Thread(() -> run(params), "maxy-request").start();
    }

    void run(String[] params) {
        String answer = post(url, params[0]);
        // Mode 1 and failed requests stop here; nothing of a mode 1 answer is read.
        if (mode != 0 || answer == null) {
            return;
        }
        try {
            // An answer that is not JSON throws here and is dropped. A later failure leaves the
            // steps before it in effect.
            JSONObject json = new JSONObject(answer);
            // A missing sendLog counts as "Y". Only "N", in any case, turns logging off, and
            // nothing here turns it on again.
            if ("N".equalsIgnoreCase(json.optString("sendLog", "Y"))) {
                logger.loggingEnabled = false;
            }
            JSONObject types = json.optJSONObject("logType");
            if (types != null) {
                logger.setLogTypes(types);
            }
            String pageLogAddr = json.optString("pageLogAddr", "");
            if (!pageLogAddr.isEmpty()) {
                logger.pageLogAddr = pageLogAddr;
                logger.sendPageLogAddr(pageLogAddr);
            }
            String serverUrl = url.substring(0, url.indexOf('?') < 0 ? url.length() : url.indexOf('?'));
            SharedPreferences.Editor editor = context.getSharedPreferences("mpas", Context.MODE_PRIVATE).edit();
            editor.putString("u", serverUrl);
            // "up" is written only when the answer gives an address; otherwise the one stored
            // earlier stays.
            if (!pageLogAddr.isEmpty()) {
                editor.putString("up", pageLogAddr);
            }
            editor.apply();
            if (params.length > 1 && params[1] != null) {
                logger.sendServerType(params[1]);
            }
        } catch (Exception ignored) {
        }
    }

    /** Form POST; the body of a 200/201 answer, else null. */
    static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // A null body throws here and, like any failure, gives null.
                out.write(body.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Only 200 and 201 count; any other status, 2xx included, gives null.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
