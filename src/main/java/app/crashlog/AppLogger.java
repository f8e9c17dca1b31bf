/*
 * Collects app log records as comma-separated text lines and passes them through a Messenger to a
 * bound service; it also posts device and app details to a server. Records are built by logEvent,
 * sendEvent, startTrace/endTrace or logRaw, with commas turned into "^" and newlines into "|".
 * They then go through writeLog, which filters them by type and by excluded keywords, stamps a
 * time, and either sends them or queues them until both bound and connected are true. isActivated
 * checks the license against the package name and clears loggingEnabled on any mismatch, which
 * stops later records unless forceLogging is set. finish sets finished, after which writeLog drops
 * everything.
 */
package app.crashlog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.AesCodec;

import util.CustomTabsParams;
import util.DownloadTask;

import android.app.Activity;

import org.json.JSONObject;

public final class AppLogger {

    /**
     * Static flag checked by every send method and by writeLog; while false, the send methods do
     * nothing and writeLog queues records instead of sending.
     */
    public static boolean bound;

    public static AppLogger instance;

    public static boolean loginComplete;
    /**
     * CrashHandler passes each uncaught throwable to this handler after recording it; if it is
     * null, the throwable goes no further.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    /**
     * sendHeartbeat and finish check this for null; the other senders rely on bound being true and
     * swallow any exception from a null or dead messenger.
     */
    public Messenger messenger;
    public boolean started;
    public boolean autoSendPageStart;
    public String deepLink;
    /**
     * Allow-list of log type strings filled by setLogTypes; while it is empty, every type passes
     * writeLog.
     */
    public final HashMap logTypes;
    /**
     * Records that writeLog built while not both bound and connected, each already ending in its
     * time; they are flushed in order before the next record that is sent.
     */
    public final ArrayList pendingLogs;
    public boolean crashed = false;
    public boolean debug;
    public String deviceId;
    public boolean enabled;
    /**
     * Substrings that make writeLog drop records of certain types and make CrashHandler skip
     * recording a crash.
     */
    public final ArrayList excludedKeywords;
    /**
     * Once finish sets this to true, writeLog discards every record.
     */
    public boolean finished;
    /**
     * Lets writeLog keep logging after isActivated has cleared loggingEnabled.
     */
    public boolean forceLogging;
    public final ServiceHelper serviceConnection;
    public String pageLogAddr;
    public String pendingUserId;
    public String referrer;
    public String serverType;
    /**
     * Cleared by isActivated on a failed license check; nothing in this class sets it back to
     * true.
     */
    public boolean loggingEnabled = true;
    public String licenseKey = "";
    public String appName = "";
    public String appId = "";
    public String token = "";
    public boolean initialized = false;
    /**
     * Must be true together with bound for writeLog to send instead of queue.
     */
    public boolean connected = false;
    public boolean mzFlag = false;
    public int retryCount = 0;
    public String webPerfCheckYn = "N";
    public String vipYn = "N";
    // set up by ZONEApplication
    public boolean threadError = false;
    public String packageName = "";
    public Object appInfo;
    public String mode = "";
    /** Log type of a page start (the 0x1000xx session family, as AppStart 1048580). */
    public static final long PAGE_START = 1048577L;

    public AppLogger() {
        this.debug = false;
        this.enabled = false;
        this.forceLogging = false;
        this.started = false;
        this.pageLogAddr = "";
        this.deviceId = "";
        this.referrer = "";
        this.pendingUserId = "";
        this.serverType = "0";
        this.finished = false;
        this.serviceConnection = new ServiceHelper(this);
        this.pendingLogs = new ArrayList();
        this.logTypes = new HashMap();
        this.excludedKeywords = new ArrayList();
        this.deepLink = "";
        this.autoSendPageStart = false;
    }

    /**
     * Lazily creates the single shared instance; synchronized so that concurrent first calls all
     * get the same object.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * The page log address, referrer and pending user id are pushed only when non-empty. The
     * device id (falling back to CustomTabsParams.getDeviceId) and the server type are always
     * sent, and each send is a no-op unless bound.
     */
    public static void sendPendingInfo(AppLogger appLogger) {
        if (!appLogger.pageLogAddr.isEmpty()) {
            appLogger.sendPageLogAddr(appLogger.pageLogAddr);
        }
        appLogger.sendDeviceId(!appLogger.deviceId.isEmpty() ? appLogger.deviceId : CustomTabsParams.getDeviceId(appLogger.context.getApplicationContext()));
        if (!appLogger.referrer.isEmpty()) {
            appLogger.sendReferrer(appLogger.referrer);
        }
        if (!appLogger.pendingUserId.isEmpty()) {
            appLogger.sendUserId(appLogger.pendingUserId);
        }
        appLogger.sendServerType(appLogger.serverType);
    }

    /**
     * Logs a type 1048592 record at the current time and returns a new DownloadTask, whose
     * startTime endTrace later subtracts from the clock. Exceptions are swallowed, so a trace
     * object is returned even when logging fails.
     */
    public static DownloadTask startTrace(String str) {
        try {
            String detail = "".replaceAll(",", "^").replaceAll("\n", "|");
            // Detail is capped at 1000 characters and the record reads "type,name,detail,value";
            // for example, name "a,b" gives "1048592,a^b,,0".
            String entry = String.format("%d,%s,%s,%d", Long.valueOf(1048592L), str.replaceAll(",", "^").replaceAll("\n", "|"), detail.substring(0, detail.length() <= 1000 ? detail.length() : 1000), Integer.valueOf(0));
            getInstance().logRaw(entry);
        } catch (Exception ignored) {
        }
        return new DownloadTask();
    }

    public static void sendHeartbeat(AppLogger appLogger) {
        try {
            if (appLogger.messenger != null) {
                // Sent whenever a messenger exists, without checking bound; a failed send is
                // ignored.
                appLogger.messenger.send(Message.obtain(null, 565100));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Renders each thread's name and then its frames, one per line; any exception stops the dump
     * and returns what was built so far.
     */
    public static String dumpAllThreads(AppLogger appLogger) {
        StringBuilder sb = new StringBuilder();
        try {
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
            for (Thread thread : allStackTraces.keySet()) {
                sb.append("Thread Name: " + thread.getName());
                sb.append("\n");
                for (StackTraceElement element : allStackTraces.get(thread)) {
                    sb.append(element.toString());
                    sb.append("\n\t");
                }
                sb.append("\n");
            }
            // The main thread, taken from the main Looper, is listed a second time after the full
            // dump.
            Thread mainThread = Looper.getMainLooper().getThread();
            sb.append("\n");
            sb.append("Thread Name: " + mainThread.getName());
            new ArrayList<>();
            for (StackTraceElement mainElement : mainThread.getStackTrace()) {
                sb.append(mainElement.toString());
                sb.append("\n\t");
            }
            sb.append("\n");
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /**
     * Does nothing until initialized is true. Otherwise it starts a ServerRequestTask in mode 1
     * that posts a form-style body (device, server type, token, app, OS version, model, version
     * code) to url plus "?post=setMaxyInfo". userId and jsonData are appended only when non-empty,
     * and any exception is swallowed, so a failure sends nothing.
     */
    public final void postMaxyInfo(Context context, String url, String appId, String userId, String serverType, String deviceId, String token, String jsonData) {
        try {
            if (!initialized) {
                return;
            }
            String postUrl = url + "?post=setMaxyInfo";
            String osVersion = Build.VERSION.RELEASE;
            String model = "";
            try {
                model = Build.MODEL;
            } catch (Exception ignored) {
            }
            String modelName = model != null && model != "" ? model : "Android";
            int versionCode = 0;
            try {
                ComponentName name = new ComponentName(context, context.getPackageName());
                // If the package lookup fails, the version code stays 0.
                versionCode = context.getPackageManager().getPackageInfo(name.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            String params = String.format("deviceId=%s&serverType=%s&token=%s&appId=%s&osVer=%s&osType=Android&model=%s&phoneNo=%s&maxyVer=%s&appVerCd=%d",
                    deviceId, serverType, token, appId, osVersion, modelName, "", "1.4.0.0904", Integer.valueOf(versionCode));
            if (!userId.isEmpty()) {
                params = params + "&userId=" + userId;
            }
            String body = !jsonData.isEmpty() ? params + "&jsonData=" + jsonData : params;
            new ServerRequestTask(this, context, postUrl, 1).start(new String[]{body});
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike the other senders, this one also skips an empty id.
     */
    public final void sendUserId(String str) {
        if (bound && !str.isEmpty()) {
            try {
                this.messenger.send(Message.obtain(null, 56516, str));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A record is dropped if logging is off and not forced, if finished is set, if the type filter
     * excludes its leading field, or if a keyword-checked type has an excluded keyword in its
     * third field. A time of 0 means now. Parse errors in the filter step are ignored and the
     * record goes on, so a string with no comma is still logged.
     */
    public final synchronized void writeLog(String str, long time) {
        if (!this.forceLogging && !loggingEnabled) {
            return;
        }
        if (finished) {
            return;
        }
        try {
            if (time == 0L) {
                time = new Date().getTime();
            }
            try {
                // The log type is the text before the first comma; for example, "131075,home,,42"
                // gives "131075".
                String logType = str.substring(0, str.indexOf(","));
                if (logTypes.size() > 0 && logTypes.get(logType) == null) {
                    return;
                }
                if (logType.equals("65538") || logType.equals("262148") || logType.equals("131076") || logType.equals("131077")
                        || logType.equals("524292") || logType.equals("1048579") || logType.equals("4194306")) {
                    for (String keyword : (ArrayList<String>) excludedKeywords) {
                        // The third field is the escaped detail; a record with fewer than three
                        // fields throws here, so the keyword check is skipped and the record is
                        // kept.
                        if (str.split(",")[2].indexOf(keyword) >= 0) {
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Completes the record as "type,name,detail,value,time".
            String entry = str + "," + time;
            // Because writeLog is synchronized, flushing and queueing from different threads
            // cannot interleave.
            if (bound && this.connected) {
                try {
                    // Queued entries and a pending deep link go out before the new entry
                    if (pendingLogs.size() > 0) {
                        for (String pending : (ArrayList<String>) pendingLogs) {
                            messenger.send(Message.obtain(null, 56511, pending));
                        }
                        // The queue is cleared only after every queued entry went out; if a send
                        // throws, the queue is kept and the new record is neither sent nor queued.
                        pendingLogs.clear();
                    }
                    if (!deepLink.isEmpty()) {
                        messenger.send(Message.obtain(null, 56511, deepLink));
                        // Cleared after sending, so each deep link goes out once.
                        deepLink = "";
                    }
                    messenger.send(Message.obtain(null, 56511, entry));
                } catch (RemoteException ignored) {
                }
            } else {
                // While not bound and connected, records wait here with their original timestamps.
                pendingLogs.add(entry);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires isActivated, which may clear loggingEnabled, and then initialized. It stores appId
     * (falling back to the package name) and deviceId (falling back to
     * CustomTabsParams.getDeviceId) in fields. It then starts a ServerRequestTask in mode 0
     * posting to url plus "?post=targetAppChk", passing the body and the server type as its
     * arguments.
     */
    public final void checkTargetApp(Activity activity, String url, String requestedAppId, String serverType, String requestedDeviceId) {
        try {
            if (!isActivated()) {
                if (debug) {
                    Log.d("MAXY", activity.getResources().getString(2131886442));
                }
                return;
            }
            if (!initialized) {
                return;
            }
            // Taken from a string resource only when neither an earlier call nor isActivated has
            // filled appName.
            if (appName.isEmpty()) {
                appName = activity.getResources().getString(2131886489);
            }
            String targetAppId = this.appId = requestedAppId.isEmpty() ? activity.getPackageName() : requestedAppId;
            String targetDeviceId = this.deviceId = requestedDeviceId.isEmpty() ? CustomTabsParams.getDeviceId(activity) : requestedDeviceId;
            String postUrl = url + "?post=targetAppChk";
            String osVersion = Build.VERSION.RELEASE;
            String model = "";
            try {
                model = Build.MODEL;
            } catch (Exception ignored) {
            }
            String modelName = model == null || model == "" ? "Android" : model;
            int versionCode = 0;
            try {
                ComponentName name = new ComponentName(activity, activity.getPackageName());
                versionCode = activity.getPackageManager().getPackageInfo(name.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            String[] params = {String.format("deviceId=%s&serverType=%s&appId=%s&osVer=%s&osType=Android&model=%s&maxyVer=%s&appVerCd=%d&bundleId=%s&country=%s",
                    targetDeviceId, serverType, targetAppId, osVersion, modelName, "1.4.0.0904", Integer.valueOf(versionCode), activity.getPackageName(),
                    new CustomTabsParams(activity).getCountry()), serverType};
            new ServerRequestTask(this, activity, postUrl, 0).start(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends even an empty id, unlike sendUserId.
     */
    public final void sendDeviceId(String str) {
        if (bound) {
            try {
                this.messenger.send(Message.obtain(null, 56514, str));
            } catch (Exception ignored) {
            }
        }
    }

    public final void sendReferrer(String str) {
        if (bound) {
            try {
                this.messenger.send(Message.obtain(null, 56515, str));
            } catch (Exception ignored) {
            }
        }
    }

    public final void sendServerType(String str) {
        if (bound) {
            try {
                this.messenger.send(Message.obtain(null, 56517, str));
            } catch (Exception ignored) {
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public Thread.UncaughtExceptionHandler getDefaultUncaughtExceptionHandler() {
        return defaultHandler;
    }

    public String getDid() {
        return deviceId;
    }

    public boolean getIsLogging() {
        return loggingEnabled;
    }

    public String getServerType() {
        return serverType;
    }

    public String getVipYn() {
        return vipYn;
    }

    public String getWebPerfCheckYn() {
        return webPerfCheckYn;
    }

    public String getl() {
        return licenseKey;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final void sendPageLogAddr(String str) {
        if (bound) {
            try {
                this.messenger.send(Message.obtain(null, 56513, str));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The value goes in the fourth field and time is passed on unchanged, so 0 means now.
     */
    public final void logEvent(long type, long value, long time, String name, String detail) {
        try {
            writeLog(String.format("%d,%s,%s,%d", Long.valueOf(type), name.replaceAll(",", "^").replaceAll("\n", "|"),
                    detail.replaceAll(",", "^").replaceAll("\n", "|"), Long.valueOf(value)), time);
        } catch (Exception ignored) {
        }
    }

    /** Logs that the page (screen) [name] has started. */
    public final void startPageLog(String name) {
        sendEvent(name, "", PAGE_START);
    }

    public final void logRaw(String str) {
        writeLog(str, 0L);
    }

    /**
     * The elapsed time, now minus trace.startTime, becomes the value of a type 131075 record
     * stamped with the same now; for example, startTime 1000 and now 1250 give value 250.
     */
    public final void endTrace(String name, DownloadTask trace) {
        try {
            Object[] args = new Object[4];
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - trace.startTime;
            args[0] = 131075L;
            args[1] = name.replaceAll(",", "^").replaceAll("\n", "|");
            args[2] = "".replaceAll(",", "^").replaceAll("\n", "|");
            args[3] = elapsed;
            writeLog(String.format("%d,%s,%s,%d", args), currentTimeMillis);
        } catch (Exception ignored) {
        }
    }

    /**
     * Records value 0 at the current time; the type decides how writeLog filters the record.
     */
    public final void sendEvent(String name, String detail, long type) {
        try {
            String entry = String.format("%d,%s,%s,%d", Long.valueOf(type), name.replaceAll(",", "^").replaceAll("\n", "|"),
                    detail.replaceAll(",", "^").replaceAll("\n", "|"), Long.valueOf(0L));
            synchronized (this) {
                writeLog(entry, 0L);
            }
        } catch (Exception ignored) {
        }
    }

    // The license decodes to "packageName" or "packageName|serverAddress"
    public final boolean isActivated() {
        try {
            // The license key is Base64-decoded with flag 2 (NO_WRAP), decrypted by AesCodec and
            // split on "|"; with two parts, the second fills an empty appName.
            String[] parts = new String(AesCodec.decrypt(Base64.decode(getl().getBytes(), 2))).split("\\|");
            if (parts.length == 2) {
                if (parts[0].equalsIgnoreCase(this.context.getPackageName())) {
                    if (this.appName.isEmpty()) {
                        this.appName = parts[1];
                    }
                    return true;
                }
            } else if (parts.length == 1 && parts[0].equalsIgnoreCase(this.context.getPackageName())) {
                return true;
            }
            // Any other number of parts, or a package mismatch (compared ignoring case), turns
            // logging off.
            this.loggingEnabled = false;
            return false;
        } catch (Exception ignored) {
            // A decode or decrypt failure, or a null context, also turns logging off.
            this.loggingEnabled = false;
            return false;
        }
    }

    public final void finish() {
        // Set before notifying the service, so records arriving from here on are dropped.
        this.finished = true;
        try {
            if (this.messenger != null) {
                this.messenger.send(Message.obtain(null, 565199));
            }
        } catch (Exception ignored) {
        }
    }

    public void setAutoSendPageStart(boolean autoSendPageStart) {
        this.autoSendPageStart = autoSendPageStart;
    }

    /**
     * Persists the flag as "mz" in the private "mpas" preferences with a synchronous commit; with
     * a null context only mzFlag changes.
     */
    public void setCompress(boolean compress) {
        this.mzFlag = compress;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("mpas", 0);
            synchronized (this) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("mz", compress);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setForceLogging(boolean forceLogging) {
        this.forceLogging = forceLogging;
    }

    /**
     * Builds a complete five-field type 8 record with the escaped link as detail and the current
     * time, held until writeLog next sends. A later intent with data replaces an unsent record;
     * one without data leaves it unchanged.
     */
    public void setIntent(Intent intent) {
        try {
            if (intent != null && intent.getData() != null) {
                deepLink = intent.getData().toString();
                deepLink = String.format("%d,%s,%s,%d,%d", Long.valueOf(8L), "DeepLink",
                        deepLink.replaceAll(",", "^").replaceAll("\n", "|"), Integer.valueOf(0),
                        Long.valueOf(new Date().getTime()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds each key to the allow-list, ignoring values and keeping earlier keys, so once any key
     * is set writeLog drops every type not listed.
     */
    public void setLogTypes(JSONObject object) {
        try {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                logTypes.put(key, Boolean.TRUE);
            }
        } catch (Exception ignored) {
        }
    }

    public void setLoginComplete(boolean complete) {
        loginComplete = complete;
    }

    /**
     * Fills appName from a string resource if empty, then calls postMaxyInfo with the stored
     * fields and an empty user id and JSON data.
     */
    public void setMaxyInfo(Context context) {
        try {
            if (appName.isEmpty()) {
                appName = context.getResources().getString(2131886489);
            }
            postMaxyInfo(context, appName, appId, "", serverType, deviceId, token, "");
        } catch (Exception ignored) {
        }
    }

    public void setPageLogAddr(String str) {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUI(boolean enabled) {
    }

    public void setVipYn(String vipYn) {
        this.vipYn = vipYn;
    }

    public void setWebPerfCheckYn(String webPerfCheckYn) {
        this.webPerfCheckYn = webPerfCheckYn;
    }

    public void setWebViewClientLog(boolean enabled) {
    }
}
