package app.crashlog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The app's recent logcat, for the crash record (CrashHandler). */
public final class LogcatReader {
    private static final int MAX_LINES = 500;

    private LogcatReader() {
    }

    /** The last lines of "logcat -d -v time"; empty when logcat cannot be run. */
    public static String read() {
        StringBuilder sb = new StringBuilder();
        Process process = null;
        try {
            // -d dumps the log and exits instead of following it, so the read loop ends; -t keeps
            // only the last 500 lines.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "-t", String.valueOf(MAX_LINES)});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    sb.append(line).append('\n');
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (process != null) {
                // This is in finally so the logcat process never outlives a failed read.
                process.destroy();
            }
        }
        return sb.toString();
    }
}
