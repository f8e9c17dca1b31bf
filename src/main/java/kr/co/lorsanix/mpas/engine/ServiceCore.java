/*
 * Turns messages from the app into queued log lines and form-encoded POSTs. handle() routes by
 * msg.what: the setter codes store identity fields sent with every batch, MSG_LOG queues its text
 * and flushes at 50 waiting entries, and heartbeat and finish flush, with finish also raising
 * stopRequested. flush() takes the whole queue out under its lock, sends it, and on failure puts
 * it back ahead of anything queued in the meantime, so the entries stay in order. The URL and the
 * encryption flag are read from preferences on each send, so a URL stored later takes effect at
 * the next flush.
 */
package kr.co.lorsanix.mpas.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Base64;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.crypto.AesCodec;

/**
 * Service side of the monitoring client (MpsService): collects the entries the app sends over
 * its Messenger and posts them, encrypted, to the server url the app check stored (prefs "mpas"
 * key "u"). Entries that cannot be sent stay queued for the next heartbeat.
 */
public final class ServiceCore {
    public static final int MSG_LOG = 56511;
    public static final int MSG_PAGE_LOG_ADDR = 56513;
    public static final int MSG_DEVICE_ID = 56514;
    public static final int MSG_REFERRER = 56515;
    public static final int MSG_USER_ID = 56516;
    public static final int MSG_SERVER_TYPE = 56517;
    public static final int MSG_HEARTBEAT = 565100;
    public static final int MSG_FINISH = 565199;
    /**
     * Number of queued entries that triggers a send without waiting for a heartbeat.
     */
    static final int BATCH_SIZE = 50;

    private final Context context;
    private final List<String> queue = new ArrayList<>();
    /**
     * Set by MSG_FINISH after its last flush.
     */
    public volatile boolean stopRequested;
    /** Sends in flight. */
    public volatile int activeCount;
    public String pageLogAddr = "";
    public String deviceId = "";
    public String referrer = "";
    public String userId = "";
    /**
     * Sent as the serverType form field; "0" until the app sends another value.
     */
    public String serverType = "0";

    public ServiceCore(Context context) {
        this.context = context;
    }

    /** Handles one message from the app; true when it was one of the client's. */
    public boolean handle(Message msg) {
        // A payload that is not a String becomes empty text, so an MSG_LOG without one still
        // queues an empty entry.
        String text = msg.obj instanceof String ? (String) msg.obj : "";
        switch (msg.what) {
            case MSG_LOG:
                synchronized (queue) {
                    queue.add(text);
                }
                if (queue.size() >= BATCH_SIZE) {
                    // The flush runs on the calling thread, so handle() blocks for the whole
                    // network round trip.
                    flush();
                }
                return true;
            case MSG_PAGE_LOG_ADDR:
                pageLogAddr = text;
                return true;
            case MSG_DEVICE_ID:
                deviceId = text;
                return true;
            case MSG_REFERRER:
                referrer = text;
                return true;
            case MSG_USER_ID:
                userId = text;
                return true;
            case MSG_SERVER_TYPE:
                serverType = text;
                return true;
            case MSG_HEARTBEAT:
                flush();
                return true;
            case MSG_FINISH:
                flush();
                stopRequested = true;
                return true;
            default:
                // false tells the caller the message is none of these codes.
                return false;
        }
    }

    public int pendingCount() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /** Sends the queued entries as one batch; on failure they are put back in front. */
    public void flush() {
        List<String> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // Copy and clear happen together under the lock, so entries logged during the send
            // start a new queue instead of being sent twice.
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        activeCount++;
        try {
            if (!send(batch)) {
                synchronized (queue) {
                    // Front insertion keeps order: a failed [a, b] with [c] queued meanwhile
                    // becomes [a, b, c].
                    queue.addAll(0, batch);
                }
            }
        } finally {
            activeCount--;
        }
    }

    private boolean send(List<String> batch) {
        SharedPreferences prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
        String url = prefs.getString("u", "");
        // With no stored URL the send fails and the entries stay queued.
        if (url.isEmpty()) {
            return false;
        }
        StringBuilder message = new StringBuilder();
        for (String entry : batch) {
            // Every entry is followed by a newline, the last one included.
            message.append(entry).append('\n');
        }
        // The "mz" preference is passed to the codec as its second argument; a null result counts
        // as a failed send.
        byte[] encrypted = AesCodec.encrypt(message.toString().getBytes(), prefs.getBoolean("mz", false));
        if (encrypted == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            // The ciphertext is Base64 without line breaks, then URL-encoded because Base64
            // contains + / and =; logTm is the local time as 14 digits.
            String body = "encrypt=Y"
                    + "&mpasMsg=" + URLEncoder.encode(Base64.encodeToString(encrypted, Base64.NO_WRAP), "UTF-8")
                    + "&serverType=" + URLEncoder.encode(serverType, "UTF-8")
                    + "&logTm=" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                    + "&deviceId=" + URLEncoder.encode(deviceId, "UTF-8")
                    + "&appId=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and each read wait at most 10 s, so an unresponsive server fails the
            // flush within that time.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Only 200 and 201 count as delivered; any other status or any exception makes flush
            // requeue the batch.
            return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                // The connection is closed on every path, failures included.
                connection.disconnect();
            }
        }
    }
}
