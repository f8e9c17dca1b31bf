/*
 * Builds a text report of an uncaught throwable and its direct cause, then adds a dump of all
 * threads and the LogcatReader output. The result is saved as one log record under key "c" in the
 * "mpas" preferences before the throwable is forwarded. Nothing is saved when the logger's
 * loggingEnabled is false or the report contains an excluded keyword.
 */
package app.crashlog;


import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

/**
 * Records an uncaught crash into shared preferences, then hands the throwable on to the handler
 * stored in the logger's defaultHandler field.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final AppLogger logger;

    public CrashHandler(AppLogger logger) {
        this.logger = logger;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        // With logging off, the throwable is forwarded at once and no report is built.
        if (!this.logger.loggingEnabled) {
            forwardToDefault(thread, th);
            return;
        }
        String report = "";
        try {
            report = th.getClass() + ": " + th.getLocalizedMessage() + "\n";
            for (StackTraceElement element : th.getStackTrace()) {
                report = report + "at " + element.toString() + "\n";
            }
            // Only the first cause is included; deeper causes are not walked.
            if (th.getCause() != null) {
                report = report + "Caused by: " + th.getCause() + "\n";
                for (StackTraceElement causeElement : th.getCause().getStackTrace()) {
                    report = report + "at " + causeElement.toString() + "\n";
                }
            }
        } catch (Exception ignored) {
        }
        // Crashes matching an excluded keyword are not recorded
        try {
            ArrayList arrayList = this.logger.excludedKeywords;
            for (int i = 0; i < arrayList.size(); i++) {
                if (report.indexOf((String) arrayList.get(i)) >= 0) {
                    forwardToDefault(thread, th);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        try {
            String withHeader = report + "\n==========AllThreadTrace\n";
            String withThreads = withHeader + AppLogger.dumpAllThreads(this.logger);
            String withLogcatHeader = withThreads + "\n==========Logcat\n";
            Context context = AppLogger.getInstance().context;
            String crashLog = withLogcatHeader + LogcatReader.read();
            if (this.logger.debug) {
                Log.e("MAXY", crashLog);
            }
            // Uses the logger's context; if it is null, the exception is caught, nothing is saved,
            // and the throwable is still forwarded.
            SharedPreferences sharedPreferences = this.logger.context.getSharedPreferences("mpas", 0);
            long time = new Date().getTime();
            synchronized (this) {
                SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                Long logType = 2097152L;
                if (crashLog.isEmpty()) {
                    crashLog = th.getMessage() == null ? "" : th.getMessage();
                }
                // Uses the same layout as writeLog records: type 2097152, empty name, escaped
                // text, value 0 and the time. Each crash replaces the previous value under "c".
                editorEdit.putString("c", String.format("%d,%s,%s,%d,%d", logType, "", crashLog.replaceAll(",", "^").replaceAll("\n", "|"), Integer.valueOf(0), Long.valueOf(time)));
                editorEdit.commit();
            }
            this.logger.crashed = true;
            // The crashed flag and this pause are skipped if any earlier step threw.
            Thread.sleep(3000L);
        } catch (Exception ignored) {
        }
        forwardToDefault(thread, th);
    }

    /**
     * With no default handler, the throwable goes no further.
     */
    private void forwardToDefault(Thread thread, Throwable th) {
        Thread.UncaughtExceptionHandler handler = this.logger.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(thread, th);
        }
    }
}
