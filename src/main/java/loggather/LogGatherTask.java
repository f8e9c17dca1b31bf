package loggather;

import android.util.Log;

import java.util.TimerTask;

/** Writes the lines the web pages queued in ServiceHelper to the log. */
public final class LogGatherTask extends TimerTask {
    @Override
    public void run() {
        // Drains until empty, including lines added while it runs. poll removes each line, so none
        // is logged twice.
        for (String line; (line = ServiceHelper.queue.poll()) != null; ) {
            Log.i("logGather", line);
        }
    }
}
