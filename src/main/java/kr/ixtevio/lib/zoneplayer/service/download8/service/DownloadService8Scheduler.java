/*
 * Runs a periodic loop on its own HandlerThread that sleeps for the configured retry interval and
 * then calls onScheduler on the queue service. start creates and launches the thread only when
 * none exists. stop quits and interrupts the thread and clears the field, so a later start can
 * create a new one.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

public class DownloadService8Scheduler {

    public static final String TAG = "DownloadServiceWorker";

    /**
     * Floor for the loop's sleep, in milliseconds: a configured retry interval of 2000 becomes
     * 5000, while 30000 is kept.
     */
    public static final int MIN_SLEEP_TIME = 5 * 1000;

    private final Object safeInterruptLock = new Object();

    private final QueueServiceImpl service;

    private HandlerThread handlerThread = null;

    public DownloadService8Scheduler(@NonNull QueueServiceImpl service) {
        this.service = service;
    }

    public static void runBackgroundTask(@NonNull DownloadService8Scheduler obj) {
        obj.runScheduler();
    }

    private void runScheduler() {
        DSLog.log(TAG, "        >> scheduler: Begin");

        // An exception thrown from onScheduler ends the loop here. handlerThread stays set, so
        // start does nothing until stop has been called.
        try {
            background();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DSLog.log(TAG, "        >> scheduler: Finish");
    }

    public void background() {
        while (true) {

            // The interval is read on each pass, so a changed setting takes effect from the next
            // sleep.
            int sleepTime = DownloadService8Settings.instance().getRetrySleepMilliSeconds();
            if (sleepTime < MIN_SLEEP_TIME) {
                sleepTime = MIN_SLEEP_TIME;
            }

            try {
                Thread.sleep(sleepTime);

            } catch (InterruptedException e) {
                // An interrupt that arrives during onScheduler leaves the thread's interrupt flag
                // set, so the next sleep throws at once and the loop still ends here.
                break;
            }

            service.onScheduler();
        }
    }

    public synchronized void start() {
        synchronized (safeInterruptLock) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("Scheduler");
                handlerThread.start();

                Handler handler = new Handler(handlerThread.getLooper());
                // The loop runs on the handler thread's looper and occupies it for the scheduler's
                // whole life.
                handler.post(() -> runBackgroundTask(this));
            }
        }
    }

    public synchronized void stop() {
        synchronized (safeInterruptLock) {
            if (handlerThread != null) {
                // quit() only stops the looper, so the thread is also interrupted to end the
                // running loop.
                handlerThread.quit();
                handlerThread.interrupt();
                handlerThread = null;
            }
        }
    }
}
