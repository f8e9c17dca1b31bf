/*
 * Turns analytics events into comma-separated lines carrying a device and network snapshot,
 * optionally encrypted, appends them to a file in the app's files directory and posts them over
 * HTTP. buildLog also folds each event into a session DataUnit kept as JSON in the "mpas"
 * preferences, and a boundary event moves that unit onto sendQueue. A daemon file worker started
 * by the constructor reads and empties the file, drains sendQueue and resends stored backups
 * through sendLog and postLog. postLog backs up each new message under a generated key and deletes
 * it only after HTTP 200 or 201. The workers send nothing until saveUserInfo sets pendingSend.
 */
package kr.co.lorsanix.mpas.l;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import kr.co.lorsanix.mpas.MAXY;
import kr.co.lorsanix.mpas.R;
import kr.co.lorsanix.mpas.c.Encryptor;
import kr.co.lorsanix.mpas.d.DataUnit;
import kr.co.lorsanix.mpas.r.BackgroundTask;
import kr.co.lorsanix.mpas.u.DeviceIdUtil;
import kr.co.lorsanix.mpas.u.DeviceInfo;
import kr.co.lorsanix.mpas.u.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Logger.
 */
public class Logger {

    /**
     * Preferences "mpas".
     */
    public static SharedPreferences prefs;
    /**
     * Preferences "maxy_back".
     */
    public static SharedPreferences backPrefs;
    /**
     * Preferences "maxy_back_page".
     */
    public static SharedPreferences backPagePrefs;
    /**
     * The Instance.
     */
    public static Logger instance;
    /**
     * The Error count.
     */
    public static int errorCount;
    /**
     * The Tag.
     */
    public final String tag = "MAXY_Logger";
    /**
     * The File name.
     */
    public final String fileName = "maxy.log";
    /**
     * The Enabled.
     */
    public final boolean enabled = false;
    /**
     * The Queue.
     */
    public BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    /**
     * The Running.
     */
    public boolean running = true;
    /**
     * The Pending send.
     */
    public boolean pendingSend = false;
    /**
     * The Flushing.
     */
    public boolean flushing = false;
    /**
     * The Syncing.
     */
    public boolean syncing = false;
    /**
     * The Flush requested.
     */
    public boolean flushRequested = false;
    /**
     * The Paused.
     */
    public boolean paused = false;
    /**
     * The Batch size.
     */
    public int batchSize = 20;
    /**
     * The Retry limit.
     */
    public int retryLimit = 1;
    /**
     * The Write count.
     */
    public int writeCount = 0;
    /**
     * The Flush timeout.
     */
    public int flushTimeout = 120;
    /**
     * The Server type.
     */
    public int serverType = 0;
    /**
     * The Encrypt.
     */
    public boolean encrypt = true;
    /**
     * The Device id.
     */
    public String deviceId = "";
    /**
     * The Back map.
     */
    public HashMap<String, String> pendingBackMap = new HashMap<>();
    /**
     * The Back page map.
     */
    public HashMap<String, String> pendingBackPageMap = new HashMap<>();
    /**
     * The Sync mode.
     */
    public boolean syncMode = false;
    /**
     * The Active.
     */
    public boolean active = true;
    /**
     * The Network info.
     */
    public NetworkInfo networkInfo = null;
    /**
     * The Device info.
     */
    public DeviceInfo deviceInfo = null;
    /**
     * The Send queue.
     */
    public BlockingQueue<String> sendQueue = new LinkedBlockingQueue<>();
    /**
     * The Writer.
     */
    public BufferedWriter writer = null;

    /**
     * The Writer thread.
     */
    public Thread writerThread = new Thread("MAXY_Worker") {
        // Batches lines taken from the in-memory queue and sends each batch as one newline-joined
        // body to the default url. buffer and count live across passes, so a batch taken in one
        // pass is sent whole before anything else is added.
        @Override
        public void run() {
            try {
                String buffer = "";
                int count = 0;
                // The loop ends once stop() clears running; the code after the loop then sends
                // whatever is still queued.
                while (isRunningOf(Logger.this)) {
                    // While paused, or before saveUserInfo has set pendingSend, the loop goes
                    // straight round again without reaching the sleep below.
                    if (isPausedOf(Logger.this) || !isPendingSendOf(Logger.this)) {
                        continue;
                    }
                    try {
                        // Sends only full batches. For example, with batchSize 20 and 25 lines
                        // queued, 20 lines are taken and sent as one body and 5 stay queued until
                        // more arrive or a flush is requested.
                        if (getQueueOf(Logger.this).size() >= getBatchSizeOf(Logger.this)) {
                            for (; count < getBatchSizeOf(Logger.this); count++) {
                                buffer += getQueueOf(Logger.this).take() + "\n";
                            }
                            if (MAXY.getInstance().debug()) {
                                Log.d(tag + "_MEM", buffer);
                            }

                            sendDefaultOf(Logger.this, buffer);

                            buffer = "";
                            count = 0;
                        } else {
                            // Below a full batch, lines leave the queue only when requestFlush has
                            // been called.
                            if (isFlushRequestedOf(Logger.this)) {
                                // The flag is cleared before the drain, so a request that arrives
                                // during the drain is kept for the next pass.
                                setFlushRequestedOf(Logger.this, false);
                                while (getQueueOf(Logger.this).size() > 0) {
                                    try {
                                        buffer += getQueueOf(Logger.this).take() + "\n";
                                    } catch (Exception ignored) {
                                    }
                                }

                                // A flush with nothing queued sends nothing and leaves count as it
                                // was.
                                if (!buffer.isEmpty()) {
                                    if (MAXY.getInstance().debug()) {
                                        Log.d(tag + "_MEM", buffer);
                                    }
                                    sendDefaultOf(Logger.this, buffer);

                                    buffer = "";
                                    count = 0;
                                }
                            }
                        }

                        // The short sleep keeps the busy loop from spinning at full speed once
                        // sending is enabled.
                        Thread.sleep(1);
                    } catch (Exception ignored) {
                    }
                }

                // Final drain after stop. If the buffer is empty, sendLog returns at its
                // empty-message check, so no request is made.
                while (getQueueOf(Logger.this).size() > 0) {
                    try {
                        buffer += getQueueOf(Logger.this).take() + "\n";
                    } catch (Exception ignored) {
                    }
                }

                if (MAXY.getInstance().debug()) {
                    Log.d(tag + "_MEM", buffer);
                }

                sendDefaultOf(Logger.this, buffer);
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * The File worker thread.
     */
    public Thread fileWorkerThread = new Thread("MAXY_F_Worker") {
        // Each pass resends stored page backups, drains closed sessions from sendQueue, resends
        // default-channel backups and then decides whether to send the log file. The file goes out
        // when writeCount reaches batchSize, on a flush request, or after flushTimeout seconds of
        // passes.
        @Override
        public void run() {
            try {
                int count = 0;
                while (isRunningOf(Logger.this)) {
                    // While the server has asked for a pause, each pass deletes the log file
                    // through clearLog, so lines written during the pause are dropped.
                    if (isPausedOf(Logger.this)) {
                        Logger.this.clearLog();
                        continue;
                    }
                    // && binds tighter than ||, so the pass is skipped when nothing may be sent
                    // yet, or when a flush is running while the network reported syncing at
                    // construction.
                    if (!isPendingSendOf(Logger.this) || isFlushingOf(Logger.this) && isSyncingOf(Logger.this)) {
                        continue;
                    }
                    try {
                        // Page backups and closed session units go to the "up" url and are handled
                        // only while active is set.
                        if (isActiveOf(Logger.this)) {
                            try {
                                // flushing is set by buildLog for type 1048582. While it is set,
                                // stored backups are not resent.
                                if (!isFlushingOf(Logger.this)) {
                                    // The preference file is opened lazily and kept in the static
                                    // field that postLog and backupMessage also use.
                                    if (getBackPagePrefs() == null) {
                                        setBackPagePrefs(getContextOf(Logger.this).getSharedPreferences("maxy_back_page", Context.MODE_PRIVATE));
                                    }

                                    Map<String, ?> allEntries = getBackPagePrefs().getAll();

                                    // Each stored page backup whose key is not marked in flight is
                                    // resent under its own key, so a successful post deletes that
                                    // entry instead of making a new backup.
                                    for (String key : allEntries.keySet()) {
                                        if (getPendingBackPageMap(Logger.this).get(key) == null) {
                                            // getPref returns "" for a missing key. An empty "up"
                                            // becomes a null url, and sendLog then returns without
                                            // posting.
                                            String user = getPrefOf(Logger.this, "up");
                                            if (user != null) {
                                                sendLogOf(Logger.this, (String) allEntries.get(key), user.isEmpty() ? null : user, key);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                            // sendQueue holds closed session units put there by buildLog.
                            if (getSendQueue(Logger.this).size() > 0) {
                                while (getSendQueue(Logger.this).size() > 0) {
                                    // Each item is removed before the send is tried. If "up" is
                                    // empty, the url is null and the item is not posted.
                                    String log = (String) getSendQueue(Logger.this).take();
                                    if (log != null && !log.isEmpty()) {
                                        String user = getPrefOf(Logger.this, "up");
                                        if (user != null) {
                                            sendLogToOf(Logger.this, log, user.isEmpty() ? null : user);
                                        }
                                    }
                                }
                            }
                        }

                        // Default-channel backups are resent in the same way as page backups, but
                        // whether active is set does not matter here.
                        try {
                            if (!isFlushingOf(Logger.this)) {
                                if (getBackPrefs() == null) {
                                    setBackPrefs(getContextOf(Logger.this).getSharedPreferences("maxy_back", Context.MODE_PRIVATE));
                                }

                                Map<String, ?> allEntries = getBackPrefs().getAll();

                                for (String key : allEntries.keySet()) {
                                    if (getPendingBackMap(Logger.this).get(key) == null) {
                                        // An empty url makes sendLog post to the default "u" url
                                        // and treat the message as a non-page log.
                                        sendLogOf(Logger.this, (String) allEntries.get(key), "", key);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        // Below batchSize, the file is sent only on a flush request; at or above
                        // it, the file is sent on every pass until readLog resets writeCount.
                        if (getWriteCountOf(Logger.this) < getBatchSizeOf(Logger.this)) {
                            if (isFlushRequestedOf(Logger.this)) {
                                setFlushRequestedOf(Logger.this, false);
                                // readLog returns the whole file and, when a writer is open,
                                // empties the file and sets writeCount back to 0.
                                sendDefaultOf(Logger.this, readLogOf(Logger.this));

                                count = 0;
                            }
                        } else {
                            sendDefaultOf(Logger.this, readLogOf(Logger.this));

                            count = 0;
                        }

                        // Each pass sleeps 100 ms, so count / 10 roughly measures the seconds
                        // since the last send.
                        Thread.sleep(100);
                        count++;

                        // With flushTimeout 120, the file is sent once count reaches 1200 (1200 /
                        // 10 = 120), about every two minutes plus the time the sends take. An
                        // empty file makes no request.
                        if (getFlushTimeoutOf(Logger.this) <= count / 10) {
                            sendDefaultOf(Logger.this, readLogOf(Logger.this));
                            count = 0;
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Final send of whatever the file still holds after stop().
                sendDefaultOf(Logger.this, readLogOf(Logger.this));
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * The Device worker thread.
     */
    public Thread deviceWorkerThread = new Thread("MAXY_Device_Worker") {
        @Override
        public void run() {
            // Refreshes the network snapshot that buildLog reads, about every three seconds, until
            // stop().
            while (isRunningOf(Logger.this)) {
                try {
                    getNetworkInfoOf(Logger.this).refresh();
                    Thread.sleep(3000);

                    // The signal strength is refreshed only on API level 31 and above.
                    if (Build.VERSION.SDK_INT >= 31) {
                        getNetworkInfoOf(Logger.this).refreshSignal();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * The Connect timeout.
     */
    public int connectTimeout = 30000; // 30초
    /**
     * The Read timeout.
     */
    public int readTimeout = 30000; // 30초
    /**
     * For Resource
     */
    public Context context;

    /**
     * Is running of boolean.
     *
     * @param logger the logger
     * @return the boolean
     */
    public static boolean isRunningOf(Logger logger) {
        return logger.running;
    }

    /**
     * Is paused of boolean.
     *
     * @param logger the logger
     * @return the boolean
     */
    public static boolean isPausedOf(Logger logger) {
        return logger.paused;
    }

    /**
     * Gets context of.
     *
     * @param logger the logger
     * @return the context of
     */
    public static Context getContextOf(Logger logger) {
        return logger.context;
    }

    /**
     * Gets back page map.
     *
     * @param logger the logger
     * @return the back page map
     */
    public static HashMap getPendingBackPageMap(Logger logger) {
        return logger.pendingBackPageMap;
    }

    /**
     * Gets send queue.
     *
     * @param logger the logger
     * @return the send queue
     */
    public static BlockingQueue getSendQueue(Logger logger) {
        return logger.sendQueue;
    }

    /**
     * Gets pending back map.
     *
     * @param logger the logger
     * @return the pending back map
     */
    public static HashMap getPendingBackMap(Logger logger) {
        return logger.pendingBackMap;
    }

    /**
     * Gets write count of.
     *
     * @param logger the logger
     * @return the write count of
     */
    public static int getWriteCountOf(Logger logger) {
        return logger.writeCount;
    }

    /**
     * Is pending send of boolean.
     *
     * @param logger the logger
     * @return the boolean
     */
    public static boolean isPendingSendOf(Logger logger) {
        return logger.pendingSend;
    }

    /**
     * Read log of string.
     *
     * @param logger the logger
     * @return the string
     * @throws IOException the io exception
     */
    public static String readLogOf(Logger logger) throws IOException {
        return logger.readLog();
    }

    /**
     * Gets flush timeout of.
     *
     * @param logger the logger
     * @return the flush timeout of
     */
    public static int getFlushTimeoutOf(Logger logger) {
        return logger.flushTimeout;
    }

    /**
     * Gets network info of.
     *
     * @param logger the logger
     * @return the network info of
     */
    public static NetworkInfo getNetworkInfoOf(Logger logger) {
        return logger.networkInfo;
    }

    /**
     * Gets backpage prefs.
     *
     * @return the backpage prefs
     */
    public static SharedPreferences getBackPagePrefs() {
        return backPagePrefs;
    }

    /**
     * Gets backprefs.
     *
     * @return the backprefs
     */
    public static SharedPreferences getBackPrefs() {
        return backPrefs;
    }

    /**
     * Gets error count.
     *
     * @return the error count
     */
    public static int getErrorCount() {
        return errorCount;
    }

    /**
     * Stop.
     */
    public void stop() {
        // Clearing running ends all three worker loops after their current pass, and each worker
        // then does its final send. Clearing instance makes the next getInstance build a new
        // Logger with new threads.
        running = false;
        instance = null;
    }

    /**
     * Gets write count.
     *
     * @return the write count
     */
    public int getWriteCount() {
        return writeCount;
    }

    /**
     * Clear log.
     */
    public synchronized void clearLog() {
        // The shared writer is flushed and closed before the file is deleted. writeLog then opens
        // a new writer on a new file the next time it runs.
        try {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                    writer = null;
                } catch (IOException e) {
                }
            }

            File file = new File(context.getFilesDir(), fileName);
            file.delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Pop data unit list string [ ].
     *
     * @return the string [ ]
     */
    public final String[] popDataUnitList() {
        // Returns the stored data unit strings and clears the stored list, or returns null when
        // the list is empty or on any failure.
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
            }

            String dataUnitList = "";
            // The read and the clear happen under the same lock as addDataUnitList, so a value
            // appended in between cannot be lost.
            synchronized (this) {
                dataUnitList = prefs.getString("c_dataunit_list", "");

                if (dataUnitList.isEmpty()) {
                    return null;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("c_dataunit_list", "");
                editor.commit();

                // For example, a stored "a,b" returns {"a", "b"} and leaves "" behind.
                return dataUnitList.split(",");
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Reads the log file and starts a new empty one.
     *
     * @return the string
     */
    public final synchronized String readLog() throws IOException {
        // Returns the file's lines joined with "\n", with no trailing newline. It holds the
        // instance lock so that no writeLog can append while the file is read and emptied.
        String returnLog = "";

        File file = new File(context.getFilesDir(), fileName);

        // A missing file gives "" and leaves writer and writeCount as they are.
        if (!file.exists()) {
            return returnLog;
        }

        InputStream is = null;

        try {
            is = new BufferedInputStream(new FileInputStream(file));
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = reader.readLine()) != null) {
                returnLog += (returnLog.isEmpty() ? "" : "\n") + line;
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                // The file is emptied and writeCount is reset only when a writer is open. With no
                // writer, the file stays and its lines are read again on the next call.
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                        writer = null;
                    } catch (IOException e) {
                    }

                    // clearLog is also synchronized on this, and the lock is reentrant. Because
                    // writer was just set to null, clearLog only deletes the file.
                    clearLog();
                    writeCount = 0;

                    // Opening without append creates an empty file, so later writeLog calls append
                    // to the new file.
                    writer = new BufferedWriter(new FileWriter(file, false));
                }
            } catch (Exception e) {
            }
        }

        return returnLog;
    }

    /**
     * Get paused boolean.
     *
     * @return the boolean
     */
    public boolean getPaused() {
        return paused;
    }

    /**
     * Is pending send boolean.
     *
     * @return the boolean
     */
    public boolean isPendingSend() {
        return pendingSend;
    }

    /**
     * Request flush.
     */
    public void requestFlush() {
        // The flag is read by the worker loops, which clear it when they act on it.
        this.flushRequested = true;
    }

    /**
     * Sets backpage prefs.
     *
     * @param sp the sp
     * @return the backpage prefs
     */
    public static SharedPreferences setBackPagePrefs(SharedPreferences sp) {
        backPagePrefs = sp;
        return sp;
    }

    /**
     * Sets backprefs.
     *
     * @param sp the sp
     * @return the backprefs
     */
    public static SharedPreferences setBackPrefs(SharedPreferences sp) {
        backPrefs = sp;
        return sp;
    }

    /**
     * Gets pref.
     *
     * @param key the key
     * @return the pref
     */
    public final String getPref(String key) {
        // Opens the "mpas" preferences on first use. A missing key gives "", not null.
        if (prefs == null) {
            prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
        }

        synchronized (this) {
            SharedPreferences current = prefs;
            return current != null ? current.getString(key, "") : null;
        }
    }

    /**
     * Sends the log to the default url.
     *
     * @param value the value
     */
    public final void sendDefault(String value) {
        // The empty url makes sendLog post to the stored "u" url as a non-page log.
        sendLogTo(value, "");
    }

    /**
     * Sava data unit.
     *
     * @param value the value
     */
    public final void saveDataUnit(String value) {
        // Overwrites the stored session unit JSON that buildLog reads; "" clears it.
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
            }

            synchronized (this) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("c_dataunit", value);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Save device info.
     *
     * @param data the data
     */
    public void saveDeviceInfo(String data) {
        // The stored "d" value is read by buildLog into every log line and into each session unit.
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
            }

            synchronized (this) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("d", data);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Save user info.
     *
     * @param data the data
     */
    public void saveUserInfo(String data) {
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
            }
            synchronized (this) {
                // userInfo stays "" when the marker is absent, which clears any earlier "up" url.
                String userInfo = "";

                // The user part follows the marker "#lorsanix#". For example, "a#lorsanix#b" stores "a"
                // as "u" and "b" as "up". A marker at position 0 is not split, and "up" then
                // becomes empty.
                if (data.indexOf("#lorsanix#") > 0) {
                    userInfo = data.split("#lorsanix#")[1];
                    data = data.split("#lorsanix#")[0];
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("u", data);
                editor.putString("up", userInfo);
                editor.commit();
            }

            try {
                // An empty line only makes sure the log file and writer exist; writeCount does not
                // change.
                writeLog("");
            } catch (IOException ignored) {
            }

            // The worker loops skip every pass while pendingSend is false, so this is what starts
            // sending. The flush request makes the first pass send the file at once.
            pendingSend = true;
            flushRequested = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * Append log file.
     *
     * @param log the log
     */
    public final void appendLogFile(String log) throws IOException {
        // Opens its own append writer for each call and bypasses the shared writer and writeCount,
        // so a line written here is counted toward no batch.
        BufferedWriter writer = new BufferedWriter(new FileWriter(new File(context.getFilesDir(), fileName), true));
        writer.write(log + "\n");
        writer.close();
    }

    /**
     * Adds a log line given as comma separated fields.
     *
     * @param log the log
     * @return the boolean
     */
    public boolean addLog(String log) {
        try {
            // Five fields map to type, name, path, value and time, and two fields to type and
            // time. For example, "A,B" saves type "A" with time "B". Any other count saves the
            // whole string as the type.
            String[] parts = log.split(",");
            if (parts.length == 5) {
                return saveLog(parts[0], parts[1], parts[2], parts[3], parts[4]);
            }
            if (parts.length == 2) {
                return saveLog(parts[0], "", "", "", parts[1]);
            }
            return saveLog(log, "", "", "", "");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets pref of.
     *
     * @param logger the logger
     * @param pref   the pref
     * @return the pref of
     */
    public static String getPrefOf(Logger logger, String pref) {
        return logger.getPref(pref);
    }

    /**
     * Sends the log to the default url.
     *
     * @param logger the logger
     * @param log    the log
     */
    public static void sendDefaultOf(Logger logger, String log) {
        logger.sendDefault(log);
    }

    /**
     * Sets batch size.
     *
     * @param batchSize the batch size
     */
    public void setBatchSize(int batchSize) {
        // batchSize is the line count at which both worker loops send without waiting for a flush
        // request.
        this.batchSize = batchSize;
    }

    /**
     * Sets read timeout.
     *
     * @param readTimeout the read timeout
     */
    public void setReadTimeout(int readTimeout) {
        // The value is in milliseconds and applies to posts started after the change.
        this.readTimeout = readTimeout;
    }

    /**
     * Sets server type.
     *
     * @param serverType the server type
     */
    public void setServerType(int serverType) {
        // The value is sent in every request's serverType parameter and written into each log line
        // and session unit.
        this.serverType = serverType;
    }

    /**
     * Send log of.
     *
     * @param logger  the logger
     * @param message the message
     * @param url     the url
     * @param backKey the back key
     */
    public static void sendLogOf(Logger logger, String message, String url, String backKey) {
        logger.sendLog(message, url, backKey);
    }

    /**
     * Write log.
     *
     * @param log the log
     */
    public final synchronized void writeLog(String log) throws IOException {
        // Appends one line and flushes it, so readLog sees it at once. The file is created when
        // missing, and a failure to create it throws IOException.
        File file = new File(context.getFilesDir(), fileName);

        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException("Cannot create file " + file.getAbsolutePath());
            }
        }

        // The writer is opened in append mode once and reused until readLog or clearLog closes it.
        if (writer == null) {
            writer = new BufferedWriter(new FileWriter(file, true));
        }

        // An empty line returns after the file and writer are ready, without writing anything or
        // counting it.
        if (log.isEmpty()) {
            return;
        }

        // writeCount counts lines since the last reset in readLog, and the file worker compares it
        // with batchSize.
        writeCount++;
        writer.write(log + "\n");
        writer.flush();

        if (MAXY.getInstance().debug()) {
            Log.d(tag, "write count : " + writeCount);
            Log.d(tag, "write data  : " + log);
        }
    }

    /**
     * Send log to of.
     *
     * @param logger the logger
     * @param log    the log
     * @param url    the url
     */
    public static void sendLogToOf(Logger logger, String log, String url) {
        logger.sendLogTo(log, url);
    }

    /**
     * Send log to.
     *
     * @param log the log
     * @param url the url
     */
    public final void sendLogTo(String log, String url) {
        // With no backup key, postLog makes a new key and stores a backup before posting.
        sendLog(log, url, "");
    }

    /**
     * Post log of string.
     *
     * @param logger  the logger
     * @param url     the url
     * @param param   the param
     * @param pageLog the page log
     * @param backKey the back key
     * @return the string
     */
    public static String postLogOf(Logger logger, String url, String param, boolean pageLog, String backKey) {
        return logger.postLog(url, param, pageLog, backKey);
    }

    /**
     * Sets flush timeout.
     *
     * @param flushTimeout the flush timeout
     */
    public void setFlushTimeout(int flushTimeout) {
        this.flushTimeout = flushTimeout;
    }

    /**
     * Sets flush requested of.
     *
     * @param logger the logger
     * @param value  the value
     * @return the flush requested of
     */
    public static boolean setFlushRequestedOf(Logger logger, boolean value) {
        logger.flushRequested = value;
        return value;
    }

    /**
     * Builds the log line and writes it to the log file.
     *
     * @param type  the event type
     * @param name  the name
     * @param path  the path
     * @param value the value
     * @param time  the event time
     * @return the boolean
     */
    public final synchronized boolean saveLog(String type, String name, String path, String value, String time) {
        // Writes one built line to the log file. The result is false on every path, including
        // success.
        try {
            // Names containing "favicon.ico" are dropped without writing anything.
            if (name.indexOf("favicon.ico") >= 0) {
                return false;
            }

            // The parent of the files directory is removed from the name, so a name under the
            // app's data directory keeps only the part after it. replaceAll reads that parent path
            // as a regular expression.
            String cleanName = name.indexOf(context.getFilesDir().getParent()) >= 0
                    ? name.replaceAll(context.getFilesDir().getParent(), "") : name;

            try {
                // For type 1048580, a line stored in pref "c" as five comma fields is written
                // first. "c" is cleared before the split, so a stored value with fewer than five
                // fields throws, is skipped and is not kept.
                if (type.equals("1048580")) {
                    String savedLog = getPref("c");
                    if (savedLog != null && !savedLog.isEmpty()) {
                        savePref("c", "");

                        String[] tags = savedLog.split(",");
                        writeLog(buildLog(tags[0], tags[1], tags[2], tags[3], tags[4]));
                    }
                }
            } catch (Exception ignored) {
            }

            // If buildLog fails it returns "", and writeLog then writes nothing.
            writeLog(buildLog(type, cleanName, path, value, time));
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Add data unit list.
     *
     * @param value the value
     */
    public final void addDataUnitList(String value) {
        // Appends with a comma separator: an empty list plus "x" gives "x", and then "x" plus "y"
        // gives "x,y".
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
            }

            String dataUnitList = "";
            synchronized (this) {
                dataUnitList = prefs.getString("c_dataunit_list", "");

                if (!dataUnitList.isEmpty()) {
                    dataUnitList += ",";
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("c_dataunit_list", dataUnitList + value);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a log line and updates the stored session data unit.
     *
     * @param type  the event type
     * @param name  the name
     * @param path  the path
     * @param value the value
     * @param time  the event time
     * @return the log line, encrypted when enabled
     */
    public final synchronized String buildLog(String type, String name, String path, String value, String time) {
        // Snapshots device and network state, updates the stored session unit, and formats a
        // 31-field line. Any failure while taking the snapshot gives "".
        String eventTime;
        String deviceData;
        String networkType;
        int networkCode;
        String model;
        String osVersion;
        String appVersion;
        String battery;
        String cpu;
        String signal;
        String memory;
        int freeStorage;
        int totalStorage;
        String timeZone;
        int sdkVersion;
        String operator;
        DataUnit unit = null;

        try {
            // An empty time means the current time in epoch milliseconds.
            if (time.isEmpty()) {
                eventTime = String.valueOf(new Date().getTime());
            } else {
                eventTime = time;
            }

            deviceData = getPref("d");

            networkType = networkInfo.getNetworkType();
            // Names map to codes 1 to 5 and any other name to 0. Later, the session keeps the
            // lowest code it has seen.
            switch (networkType) {
                case "WIFI":
                    networkCode = 1;
                    break;
                case "2G":
                    networkCode = 2;
                    break;
                case "3G":
                    networkCode = 3;
                    break;
                case "4G":
                    networkCode = 4;
                    break;
                case "5G":
                    networkCode = 5;
                    break;
                default:
                    networkCode = 0;
            }

            model = deviceInfo.getModel();
            osVersion = deviceInfo.getOsVersion();
            appVersion = deviceInfo.getAppVersion();
            battery = deviceInfo.getBatteryLevel();
            cpu = deviceInfo.getCpuUsage(true);
            signal = networkInfo.getSignalStrength();
            memory = deviceInfo.getMemoryUsage();
            freeStorage = deviceInfo.getFreeStorage();
            totalStorage = deviceInfo.getTotalStorage();
            timeZone = TimeZone.getDefault().getID();
            sdkVersion = deviceInfo.getSdkVersion();
            operator = networkInfo.getOperatorName();
        } catch (Exception e) {
            // A missing networkInfo or deviceInfo throws here, so "" is returned and saveLog
            // writes nothing.
            return "";
        }

        // The session unit is updated only while active is set. The line is built either way.
        if (active) {
            boolean usable = true;
            try {
                // A stored unit JSON that fails to parse sets usable to false, and the session
                // update below is skipped for this event.
                String dataUnitJsonStr = getPref("c_dataunit");
                if (dataUnitJsonStr != null && !dataUnitJsonStr.isEmpty()) {
                    unit = new DataUnit();
                    try {
                        unit.fromJson(new JSONObject(dataUnitJsonStr));
                    } catch (Exception e) {
                        usable = false;
                    }
                }
            } catch (Exception e) {
                usable = false;
            }

            if (usable) {
                try {
                    // A unit loaded from preferences gets the current device data, app id and
                    // server type before anything else uses it.
                    if (unit != null) {
                        unit.deviceData = deviceData;
                        unit.appId = MAXY.getInstance().getAppId();
                        unit.serverType = String.valueOf(serverType);
                    }

                    // These six types mark a session boundary. Of them, only 1048583 does not
                    // close the current unit.
                    if (type.equals("131073") || type.equals("1048580") || type.equals("1048581")
                            || type.equals("1048582") || type.equals("1048583") || type.equals("1048592")) {
                        // flushing stays true until the next boundary event of another type, and
                        // while it is set the file worker does not resend backups.
                        if (type.equals("1048582")) {
                            flushing = true;
                        } else {
                            flushing = false;
                        }

                        // closes the current session and queues it for sending
                        if ((type.equals("131073") || type.equals("1048580") || type.equals("1048581")
                                || type.equals("1048582") || type.equals("1048592")) && unit != null) {
                            // For 1048580, the old unit's start and end times are used as they
                            // are.
                            if (!type.equals("1048580")) {
                                // The closed session ends 1 ms before the new event. For example,
                                // an event at 5000 with a stored end of 4200 sets end to 4999,
                                // while a stored end of 5200 is kept.
                                long appOutTime = Long.parseLong(eventTime) - 1L;
                                if (unit.endTime.isEmpty() || Double.parseDouble(unit.endTime) < Double.parseDouble(eventTime)) {
                                    unit.endTime = String.valueOf(appOutTime);
                                }

                                if (unit.startTime.isEmpty()) {
                                    unit.startTime = eventTime;
                                }

                                // A unit that was started by a 1048582 event closes with zero
                                // duration.
                                if (unit.eventType.equals("1048582")) {
                                    unit.endTime = unit.startTime;
                                }
                            }

                            // For example, a start of 1000 and an end of 4999 give a duration of
                            // 3999.
                            unit.duration = Double.parseDouble(unit.endTime) - Double.parseDouble(unit.startTime);

                            try {
                                // Each average has its own try, so a failing division leaves that
                                // average unset and does not stop the others.
                                unit.avgMemory = unit.memorySum / unit.eventCount;
                            } catch (Exception ignored) {
                            }

                            try {
                                if (unit.signalCount != 0) {
                                    // Signal samples are only counted when a reading was
                                    // available, so the average uses signalCount rather than
                                    // eventCount.
                                    unit.avgSignal = unit.signalSum / unit.signalCount;
                                }
                            } catch (Exception ignored) {
                            }

                            try {
                                unit.avgCpu = unit.cpuSum / unit.eventCount;
                            } catch (Exception ignored) {
                            }

                            try {
                                unit.avgBattery = unit.batterySum / unit.eventCount;
                            } catch (Exception ignored) {
                            }

                            try {
                                unit.avgStorage = unit.storageSum / unit.eventCount;
                            } catch (Exception ignored) {
                            }

                            try {
                                // The closed unit is queued for the file worker to post to the
                                // "up" url. The stored copy is cleared only if the put succeeds.
                                sendQueue.put(unit.toString());
                                saveDataUnit("");
                            } catch (Exception ignored) {
                            }

                            // After the reset, the same object is reused for the new session
                            // below.
                            unit.reset();
                        }

                        // starts a new session
                        if (!type.equals("2097152")) {
                            // With no stored unit, a new one gets the fields that stay fixed for
                            // the session. A reset unit does not pass through this branch.
                            if (unit == null) {
                                unit = new DataUnit();
                                unit.deviceData = deviceData;
                                unit.appId = MAXY.getInstance().getAppId();
                                unit.serverType = String.valueOf(serverType);
                                unit.osName = "Android";
                                unit.osVersion = osVersion;
                                unit.model = model;
                                unit.sdkVersion = String.valueOf(sdkVersion);
                                unit.appVersion = appVersion;
                                unit.timeZone = timeZone;
                            }

                            unit.operator = operator;
                            unit.networkType = networkCode;
                            unit.vipYn = MAXY.getInstance().getVipYn();
                            unit.ilYn = MAXY.il() ? "Y" : "N";

                            // App start opens the page count at 1; any other boundary adds a page
                            // named after the event's name.
                            if (type.equals("1048580")) {
                                unit.pageName = "AppStart";
                                unit.pageCount = 1;
                                unit.appStartTime = eventTime;
                            } else {
                                ++unit.pageCount;
                                unit.pageName = name;
                            }

                            unit.eventType = type;
                            // Start and end are set to the event time and valueSum to 0, so the
                            // aggregation below begins from this event.
                            unit.startTime = eventTime;
                            unit.endTime = eventTime;
                            unit.valueSum = 0;
                        }
                    }

                    // events older than the session start are ignored
                    if (Double.parseDouble(unit.startTime) <= Double.parseDouble(eventTime)) {
                        if (type.equals("131075")) {
                            // loadTime is the time from the session start to the 131075 event. For
                            // example, a start of 1000 and an event at 1350 give 350.
                            unit.loadTime = Double.parseDouble(eventTime) - Double.parseDouble(unit.startTime);
                        }

                        if (type.equals("65539") || type.equals("131078") || type.equals("131081")
                                || type.equals("131088") || type.equals("262147") || type.equals("524291")
                                || type.equals("1048578") || type.equals("8388612") || type.equals("8388609")) {
                            // value must parse as an int for these types; otherwise the rest of
                            // the update, including the save, is skipped.
                            unit.valueSum += Integer.parseInt(value);
                            unit.valueCount++;
                        }

                        if (type.equals("524292") || type.equals("262148") || type.equals("65538")
                                || type.equals("131076") || type.equals("1048579") || type.equals("131077")
                                || type.equals("4194306")) {
                            // These types count as user actions, and the same list, plus 2097152,
                            // takes the page name as field 30 of the line.
                            unit.actionCount++;
                        }

                        if (type.equals("131077")) {
                            unit.submitCount++;
                        }

                        if (type.equals("524291") || type.equals("8388612")) {
                            unit.sizeCount++;
                            unit.sizeSum += Integer.parseInt(value);
                        }

                        if (type.equals("2097152")) {
                            unit.markCount++;
                        }

                        if (type.equals("131079") || type.equals("131080")) {
                            unit.warningYn = "Y";
                        }

                        ++unit.eventCount;

                        // The end time only moves forward, so events that arrive out of order
                        // cannot shorten the session.
                        if (!unit.endTime.isEmpty() && Double.parseDouble(unit.endTime) < Double.parseDouble(eventTime)) {
                            unit.endTime = eventTime;
                        }

                        // Taking the minimum means one event with an unknown network type (0)
                        // marks the whole session as 0.
                        unit.networkType = Math.min(networkCode, unit.networkType);

                        // memory and battery must parse as ints and cpu as a double, with an empty
                        // cpu counted as 0.0. Used storage is total minus free.
                        unit.maxMemory = Math.max(unit.maxMemory, Integer.parseInt(memory));
                        double cpuValue = cpu.isEmpty() ? 0.0 : Double.parseDouble(cpu);
                        unit.maxCpu = Math.max(unit.maxCpu, cpuValue);
                        unit.maxBattery = Math.max(unit.maxBattery, Integer.parseInt(battery));
                        int usedStorage = totalStorage - freeStorage;
                        unit.maxStorage = Math.max(unit.maxStorage, usedStorage);

                        // 0 means "not set yet", so the first sample becomes the minimum. A real
                        // reading of 0 is replaced by the next sample.
                        unit.minMemory = unit.minMemory == 0 ? Integer.parseInt(memory) : Math.min(unit.minMemory, Integer.parseInt(memory));
                        unit.minCpu = unit.minCpu == 0.0 ? cpuValue : Math.min(unit.minCpu, cpuValue);
                        unit.minBattery = unit.minBattery == 0 ? Integer.parseInt(battery) : Math.min(unit.minBattery, Integer.parseInt(battery));
                        unit.minStorage = unit.minStorage == 0 ? usedStorage : Math.min(unit.minStorage, usedStorage);

                        unit.memorySum += Integer.parseInt(memory);
                        unit.cpuSum += cpuValue;
                        unit.batterySum += Integer.parseInt(battery);
                        unit.storageSum += usedStorage;

                        // "-1" means no signal reading, and those events are left out of the
                        // signal figures.
                        if (!signal.equals("-1")) {
                            unit.maxSignal = Math.max(unit.maxSignal, Integer.parseInt(signal));
                            unit.minSignal = unit.minSignal == 0 ? Integer.parseInt(signal) : Math.min(unit.minSignal, Integer.parseInt(signal));

                            unit.signalSum += Integer.parseInt(signal);
                            ++unit.signalCount;
                        }

                        // The updated unit is saved after every event, so the next call continues
                        // from it.
                        saveDataUnit(unit.toJson().toString());
                    }
                } catch (Exception ignored) {
                }
            }
        }

        String newA = "";
        try {
            // Only action types and 2097152 carry the current page name, and only when a session
            // unit exists.
            if (type.equals("524292") || type.equals("262148") || type.equals("65538") || type.equals("131076")
                    || type.equals("1048579") || type.equals("131077") || type.equals("2097152")) {
                if (unit != null) {
                    try {
                        newA = unit.pageName;
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }

        String newT = "";
        String newS = path;

        try {
            // A path such as "main#maxy$btn" gives newS "main" (field 13) and newT "btn" (field
            // 31). A path without the marker keeps newT empty.
            if (path.indexOf("#maxy$") >= 0) {
                String[] tgs = path.split("#maxy\\$");
                newS = tgs[0];
                newT = tgs[1];
            }
        } catch (Exception ignored) {
        }

        try {
            // The fields are written without escaping, in a fixed order: time, device data, type,
            // network name, model, OS, app version, battery, cpu, signal, memory, name, path,
            // value, free and total storage, time zone, device id, SDK, then manufacturer,
            // operator, flags, app id, server type and OS name.
            String saveLog = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%d,%s,%s,%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
                    eventTime, deviceData, type, networkType, model, osVersion,
                    appVersion, battery, cpu, signal,
                    memory, name, newS, value, freeStorage,
                    totalStorage, timeZone, deviceId, sdkVersion,
                    "", deviceInfo.getManufacturer(), operator, MAXY.il() ? "Y" : "N",
                    "", "N", MAXY.getInstance().getAppId(), serverType,
                    "Android", "", newA, newT
            );

            // NO_WRAP keeps the Base64 text on one line, so each encrypted event stays a single
            // line of the file.
            if (encrypt) {
                return Base64.encodeToString(Encryptor.encrypt(saveLog.getBytes()), Base64.NO_WRAP);
            }

            return saveLog;
        } catch (Exception ignored) {
        }

        return "";
    }

    /**
     * Gets instance of.
     *
     * @param context the context
     * @return the instance of
     */
    public static Logger getInstance(Context context) {
        // The instance is created lazily on first call, and later calls ignore their context
        // argument. stop() clears it.
        if (instance == null) {
            instance = new Logger(context);
        }

        return instance;
    }

    /**
     * Save pref.
     *
     * @param key   the key
     * @param value the value
     */
    public final void savePref(String key, String value) {
        // Writes one string under the same lock as the other preference writers, and commit()
        // writes it synchronously.
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("mpas", Context.MODE_PRIVATE);
            }

            synchronized (this) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Post log string.
     *
     * @param url     the url
     * @param param   the param
     * @param pageLog the page log
     * @param backKey the back key
     * @return the string
     */
    public final String postLog(String url, String param, boolean pageLog, String backKey) {
        // Posts one request and returns the response body on 200 or 201, the status message on
        // other codes, or "" on an exception.
        boolean newKey = backKey.isEmpty();
        if (newKey) {
            // A new key is 17 digits of local time to milliseconds plus two random digits from 00
            // to 99, so two messages in the same millisecond can still get the same key.
            backKey = String.format("%s%02d", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()), new Random().nextInt(100));
        }

        // The key stays marked in flight until the finally block, so the file worker does not
        // resend its backup during this post.
        if (pageLog) {
            pendingBackPageMap.put(backKey, "");
        } else {
            pendingBackMap.put(backKey, "");
        }

        // keeps a copy so that an unsent message is retried later
        if (newKey) {
            // Only a newly made key is backed up. A retry already has its stored entry under the
            // given key.
            backupMessage(param, pageLog, backKey);
        }

        String returnData = "";
        try {
            if (MAXY.getInstance().debug()) {
                Log.d(tag, "통신 시작");
            }

            URL connectUrl = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) connectUrl.openConnection();
            // A non-empty param gives a POST with caching and redirects off, and an empty param
            // gives a GET.
            if (param != null && !param.isEmpty()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                connection.setUseCaches(false);
                connection.setDefaultUseCaches(false);
                connection.setInstanceFollowRedirects(false);
                connection.setAllowUserInteraction(false);
            } else {
                connection.setRequestMethod("GET");
            }

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            // The length is the UTF-8 byte count of the body. A null param throws here and counts
            // as an error.
            connection.setRequestProperty("Content-Length", "" + param.getBytes("UTF-8").length);

            // The body is labelled JSON only if it parses as a JSON object. Bodies built by
            // sendLog are form strings, so they go as form-urlencoded.
            boolean json = true;
            try {
                JSONObject jsonObject = new JSONObject(param);
            } catch (JSONException ignored) {
                json = false;
            }

            connection.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");

            connection.connect();

            if (!param.isEmpty()) {
                OutputStream outStream = connection.getOutputStream();
                if (MAXY.getInstance().debug()) {
                    Log.d(tag, param);
                }
                outStream.write(param.getBytes("UTF-8"));
                outStream.flush();
                outStream.close();
            }

            // Only 200 and 201 count as success. Any other code keeps the backup for a later
            // retry.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream is = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[1024];

                for (int bytesRead; (bytesRead = is.read(buffer)) != -1; ) {
                    baos.write(buffer, 0, bytesRead);
                }
                returnData = new String(baos.toByteArray(), "UTF-8");

                if (MAXY.getInstance().debug()) {
                    Log.d(tag, "returnData : " + returnData);
                }

                // A response whose "sendLog" is "N" pauses sending. A body that is not JSON or has
                // no such key changes nothing.
                try {
                    JSONObject jsonResponse = new JSONObject(returnData);
                    String sendLog = jsonResponse.getString("sendLog");
                    if (sendLog.equalsIgnoreCase("N")) {
                        setSendLog(true);
                    }
                } catch (JSONException ignored) {
                }

                baos.close();
                is.close();

                // The backup is deleted only here, after success, from whichever store the message
                // belongs to.
                if (pageLog) {
                    if (backPagePrefs == null) {
                        backPagePrefs = context.getSharedPreferences("maxy_back_page", Context.MODE_PRIVATE);
                    }

                    synchronized (this) {
                        SharedPreferences.Editor editor = backPagePrefs.edit();
                        editor.remove(backKey);
                        editor.commit();
                    }
                } else {
                    if (backPrefs == null) {
                        backPrefs = context.getSharedPreferences("maxy_back", Context.MODE_PRIVATE);
                    }
                    synchronized (this) {
                        SharedPreferences.Editor editor = backPrefs.edit();
                        editor.remove(backKey);
                        editor.commit();
                    }
                }

                // errorCount counts failures since the last success, and SendTask compares it with
                // 6.
                errorCount = 0;
            } else {
                errorCount++;

                returnData = connection.getResponseMessage();
            }
        } catch (Exception e) {
            errorCount++;
        } finally {
            // The in-flight mark is removed on every outcome, so a failed message's backup can be
            // picked up again by the file worker.
            if (pageLog) {
                pendingBackPageMap.remove(backKey);
            } else {
                pendingBackMap.remove(backKey);
            }

            if (MAXY.getInstance().debug()) {
                Log.d(tag, "통신 끝");
            }
        }

        return returnData;
    }

    /**
     * Stores the mpasMsg value of the request for a later retry.
     *
     * @param param   the param
     * @param pageLog the page log
     * @param backKey the back key
     */
    public final void backupMessage(String param, boolean pageLog, String backKey) {
        // Finds the mpasMsg pair in a form string and stores its decoded value. Any failure is
        // ignored, and the post then goes ahead without a backup.
        try {
            String[] splits = param.split("&");
            for (int i = 0; i < splits.length; i++) {
                // sendLog URL-encodes the message, so "=" and "&" inside it appear as %3D and %26
                // and the splits do not cut it.
                String[] pair = splits[i].split("=");
                if (pair[0].equalsIgnoreCase("mpasMsg")) {
                    if (pageLog) {
                        // A null key adds the message to the data unit list or writes it back to
                        // the log file instead of storing it under a key.
                        if (backKey == null) {
                            addDataUnitList(URLDecoder.decode(pair[1], "UTF-8"));
                        } else {
                            if (backPagePrefs == null) {
                                backPagePrefs = context.getSharedPreferences("maxy_back_page", Context.MODE_PRIVATE);
                            }

                            synchronized (this) {
                                SharedPreferences.Editor editor = backPagePrefs.edit();
                                editor.putString(backKey, URLDecoder.decode(pair[1], "UTF-8"));
                                editor.commit();
                            }
                        }
                    } else {
                        if (backKey == null) {
                            writeLog(URLDecoder.decode(pair[1], "UTF-8"));
                        } else {
                            if (backPrefs == null) {
                                backPrefs = context.getSharedPreferences("maxy_back", Context.MODE_PRIVATE);
                            }
                            synchronized (this) {
                                SharedPreferences.Editor editor = backPrefs.edit();
                                editor.putString(backKey, URLDecoder.decode(pair[1], "UTF-8"));
                                editor.commit();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Set send log.
     *
     * @param sendLog the send log
     */
    public void setSendLog(boolean sendLog) {
        // true pauses sending: the file worker then deletes the log file on every pass, and the
        // writer thread skips its passes.
        paused = sendLog;
    }

    /**
     * Send log.
     *
     * @param message the message
     * @param url     the url, empty for the default url
     * @param backKey the back key
     */
    public final void sendLog(String message, String url, String backKey) {
        // Builds the form body and posts it, either directly or through SendTask. An empty message
        // or a null url returns without sending.
        try {
            if (message.isEmpty()) {
                return;
            }

            if (url == null) {
                return;
            }

            // A non-empty url means a page log sent to that url; an empty one means the stored
            // default "u" url.
            boolean pageLog = !url.isEmpty();
            if (url.isEmpty()) {
                url = getPref("u");
            }

            // The message is URL-encoded, and logTm is the send time in epoch milliseconds.
            String param = String.format("encrypt=%s&mpasMsg=%s&serverType=%d&logTm=%d&deviceId=%s&appId=%s",
                    encrypt ? "Y" : "N", URLEncoder.encode(message, "UTF-8"),
                    serverType, new Date().getTime(),
                    MAXY.getInstance().getDid(),
                    MAXY.getInstance().getAppId()
            );

            // In sync mode the post runs on the calling thread, which for the workers means the
            // loop waits for it.
            if (syncMode) {
                postLog(url, param, pageLog, backKey);
            } else {
                // A stored backup is marked as in flight before the task is queued, so the file
                // worker does not resend it while the task is waiting to run.
                if (!backKey.isEmpty()) {
                    if (pageLog) {
                        pendingBackPageMap.put(backKey, "");
                    } else {
                        pendingBackMap.put(backKey, "");
                    }
                }
                // The task gets the url, the channel and the key; the body is passed separately as
                // the first execute argument.
                SendTask task = new SendTask(url, pageLog, backKey);
                task.execute(new String[]{param});
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Set connect timeout.
     *
     * @param connectTimeout the connect timeout
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Instantiates a new Logger.
     *
     * @param context the context
     */
    public Logger(Context context) {
        // Failures are ignored, so a partly built Logger is still returned by getInstance.
        try {
            this.context = context;

            String conn_sync = context.getResources().getString(R.string.maxy_conn_sync);
            // Only the text "true", in any letter case, turns on sync mode.
            syncMode = conn_sync.equalsIgnoreCase("true") ? true : false;

            // Both threads are daemons, so they do not keep the process alive.
            fileWorkerThread.setDaemon(true);
            fileWorkerThread.start();

            deviceWorkerThread.setDaemon(true);
            deviceWorkerThread.start();

            // The threads start before networkInfo and deviceInfo are set. Until then the device
            // worker's refresh throws, and its loop catches the exception.
            networkInfo = new NetworkInfo(context);
            deviceInfo = new DeviceInfo(context);

            deviceId = DeviceIdUtil.getDeviceId(this.context);
            // syncing is read only once, here, and the file worker uses it with flushing to skip
            // passes.
            syncing = networkInfo.isSyncing();
        } catch (Exception ignored) {
        }
    }

    /**
     * Gets queue of.
     *
     * @param logger the logger
     * @return the queue of
     */
    public static BlockingQueue getQueueOf(Logger logger) {
        return logger.queue;
    }

    /**
     * Gets batch size of.
     *
     * @param logger the logger
     * @return the batch size of
     */
    public static int getBatchSizeOf(Logger logger) {
        return logger.batchSize;
    }

    /**
     * Is flush requested of boolean.
     *
     * @param logger the logger
     * @return the boolean
     */
    public static boolean isFlushRequestedOf(Logger logger) {
        return logger.flushRequested;
    }

    /**
     * Is flushing of boolean.
     *
     * @param logger the logger
     * @return the boolean
     */
    public static boolean isFlushingOf(Logger logger) {
        return logger.flushing;
    }

    /**
     * Is syncing of boolean.
     *
     * @param logger the logger
     * @return the boolean
     */
    public static boolean isSyncingOf(Logger logger) {
        return logger.syncing;
    }

    /**
     * Is active of boolean.
     *
     * @param logger the logger
     * @return the boolean
     */
    public static boolean isActiveOf(Logger logger) {
        return logger.active;
    }

    /**
     * The type Send task.
     */
    public class SendTask extends BackgroundTask<String, Void, String> {
        /**
         * These fields hold the post target, the channel that picks the backup store, and the
         * backup key (empty for a new message).
         */
        public String url;
        public boolean pageLog;
        public String backKey;

        /**
         * Runs one post through postLog. After six or more failures in a row, it calls MAXY
         * release.
         */
        @Override
        public String doInBackground(String[] params) {
            try {
                if (MAXY.getInstance().debug()) {
                    Log.d(tag, "update log:" + url);
                }

                postLogOf(Logger.this, url, params[0], pageLog, backKey);

                // errorCount is static, so failures from all tasks and from sync-mode posts count
                // together.
                if (getErrorCount() >= 6) {
                    MAXY.getInstance().release();
                }
            } catch (Exception ignored) {
            }

            return null;
        }

        /**
         * Instantiates a new Send task.
         *
         * @param url     the url
         * @param pageLog the page log
         * @param backKey the back key
         */
        public SendTask(String url, boolean pageLog, String backKey) {
            this.url = url;
            this.pageLog = pageLog;
            this.backKey = backKey;
        }

        /**
         * The result and pre-execute hooks do nothing; the outcome is kept only in errorCount and
         * the backup stores.
         */
        @Override
        public void onPostExecute(String result) {
        }

        @Override
        public void onPreExecute() {
        }
    }
}
