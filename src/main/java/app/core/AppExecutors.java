/*
 * Two process-wide executors are created once in the static initializer, the first time the class
 * is used. mainHandler posts work to the main thread's looper. taskExecutor runs each command on a
 * newly started thread, with no pooling or queue.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AppExecutors {
    public static final Handler mainHandler;
    /**
     * There is no limit on concurrent threads, so a burst of N commands starts N threads at once.
     */
    public static final Executor taskExecutor;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs each task on a thread of its own.
        taskExecutor = command -> new Thread(command).start();
        // The pools below are configured but not kept anywhere.
        {
            final int core = 5;
            ThreadPoolExecutor schedule = new ScheduledThreadPoolExecutor(core);
            schedule.setKeepAliveTime(365L, TimeUnit.DAYS);
            schedule.setCorePoolSize(core);
            schedule.setMaximumPoolSize(core);
        }
        {
            final int core = 1;
            ThreadPoolExecutor schedule = new ScheduledThreadPoolExecutor(core);
            schedule.setKeepAliveTime(365L, TimeUnit.DAYS);
            schedule.setCorePoolSize(core);
            schedule.setMaximumPoolSize(core);
        }
    }

}
