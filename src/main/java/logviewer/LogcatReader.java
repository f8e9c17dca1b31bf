/*
 * Runnable with two roles chosen by kind. Kind 0 runs on a worker thread: it starts a logcat
 * process, reads its output line by line, and posts each line back to the activity's UI thread as
 * a new kind-1 reader. It destroys the process when reading ends. Any other kind runs on the UI
 * thread, appends its line to the overlay's list, notifies the adapter and scrolls to the end.
 */
package logviewer;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogcatReader implements Runnable {
    public final int kind; public final LogViewerOverlay owner; public final String filter;

    public LogcatReader(final LogViewerOverlay owner, final String filter, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                String command;
                if (filter != null && !filter.isEmpty()) {
                    // "*:S" silences every tag and "<filter>:V" lets that one tag through at all
                    // levels; filter "Player" gives "logcat -v time *:S Player:V". "-v time"
                    // prefixes each line with its time.
                    command = "logcat -v time *:S " + filter + ":V";
                }
                else {
                    command = "logcat -v time";
                }

                Process process = null;
                BufferedReader reader = null;
                try {
                    // exec splits the command on whitespace, so a filter that contains spaces
                    // becomes extra logcat arguments.
                    process = Runtime.getRuntime().exec(command);
                    reader =
                            new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    // The interrupt flag is checked before each readLine, and a null line means
                    // the process closed its output.
                    while (!Thread.currentThread().isInterrupted() && (line = reader.readLine()) != null) {
                        final Activity activity = owner.context;
                        // Lines read after the activity starts finishing are dropped; reading stops
                        // when the thread is interrupted, and the logcat process is then destroyed.
                        if (activity != null && !activity.isFinishing()) {
                            // Each line is wrapped in its own kind-1 task so the list and the
                            // adapter are only touched on the UI thread.
                            activity.runOnUiThread(new LogcatReader(owner, line, 1));
                        }
                    }
                }
                catch (final IOException exception) {
                    exception.printStackTrace();
                }
                finally {
                    if (process != null) {
                        // The process is destroyed before the reader is closed, so logcat ends
                        // even if the close fails.
                        process.destroy();
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        }
                        catch (final IOException ignored) {
                        }
                    }
                }
                break;
            }

            default: {
                // here the filter field holds one log line
                owner.logLines.add(filter);
                // The new item sits at the index just appended; with 10 lines after adding, item 9
                // is announced as inserted.
                owner.logAdapter.notifyItemRangeInserted(owner.logLines.size() - 1, 1);
                if (owner.recyclerView != null && owner.autoScroll) {
                    owner.recyclerView.scrollToPosition(owner.logLines.size() - 1);
                }
                break;
            }
        }
    }
}
