/*
 * Runs one log update off the main thread. doInBackground passes the stored text, extra and flag,
 * together with its first argument, to AppLogger.updateLog. It then asks LogAgent to finish once
 * AppLogger.failureCount is 6 or more.
 */
package app.logger;

import agent.LogAgent;

import android.util.Log;

import task.BackgroundTask;

public final class UpdateLogTask extends BackgroundTask {
    public final AppLogger logger;
    public final String logText;
    public final boolean logFlag;
    public final String logExtra;

    public UpdateLogTask(AppLogger logger, String logText, boolean logFlag, String logExtra) {
        super();
        this.logger = logger;
        this.logText = logText;
        this.logFlag = logFlag;
        this.logExtra = logExtra;
    }

    @Override
    public final void onPostExecute(Object result) {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The cast sits outside the try, so a params array that is not a String[] throws to the
        // caller. An empty array fails at values[0] inside the try, and the method returns null.
        String[] values = (String[]) params;
        try {
            AppLogger logger = this.logger;
            if (LogAgent.getInstance().debug) {
                StringBuilder message = new StringBuilder();
                message.append("update log:");
                message.append(this.logText);
                Log.d("MAXY_Logger", message.toString());
            }

            logger.updateLog(this.logText, values[0], this.logExtra, this.logFlag);
            if (AppLogger.failureCount >= 6) {
                LogAgent.getInstance().finish();
            }
        } catch (Exception e) {
        }

        return null;
    }
}
