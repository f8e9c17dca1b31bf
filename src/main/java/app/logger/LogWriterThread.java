/*
 * Runs one of several background loops for an AppLogger, and the tag given at construction picks
 * which one. Tags 0 and 1 send logs: on each pass they resend entries stored in two
 * SharedPreferences files when those entries are not already in flight, forward queued page logs,
 * and then send queued lines as a batch. Tag 2 drives logger.phoneStateMonitor every three
 * seconds, and tag 3 copies UsageReader.read() into logger.lastUsage every second. Any other tag
 * joins queued lines and hands them to writeLogs once a second. Every loop reads and writes fields
 * of the shared AppLogger and stops once logger.running is false, and tags 0 and 1 flush what is
 * left on the way out.
 */
package app.logger;

import agent.LogAgent;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.constraintlayout.motion.widget.D_2;

import device.TelephonyStateCallback;
import device.UsageReader;
import device.UsageSampler;

import java.util.Map;

import kr.co.lorsanix.mpas.service.MpsService;

public final class LogWriterThread extends Thread {
    /**
     * Chooses both the thread name and the loop that run executes, and it stays fixed for the life
     * of the thread.
     */
    public final int tag;
    public final AppLogger logger;

    public LogWriterThread(AppLogger logger, int tag) {
        // threadName is static because it runs inside the super call, before tag has been
        // assigned.
        super(threadName(tag));
        this.tag = tag;
        this.logger = logger;
    }

    /**
     * Maps the tag to a thread name. Tags 1 to 4 each get their own name, and every other value,
     * tag 0 included, falls through to "thread-mps-worker". For example, tag 0 and tag 7 share
     * that name even though run sends batches for tag 0 and writes logs for tag 7.
     */
    private static String threadName(int tag) {
        String name;
        if (tag == 1) {
            name = "thread-mpsf-worker";
        } else if (tag == 2) {
            name = "thread_mpsd-worker";
        } else if (tag == 3) {
            name = "thread_mpsc-worker";
        } else if (tag == 4) {
            name = "thread_mpsfm-worker";
        } else {
            name = "thread-mps-worker";
        }
        return name;
    }

    @Override
    public final void run() {
        // Each thread runs exactly one case. Tags 0 and 1 return after a final flush, while tag 2,
        // tag 3 and the default case loop until running turns false.
        switch (this.tag) {
            case 0: {
                AppLogger logger = this.logger;
                try {
                    // batch and count are declared outside the loop. If take throws partway
                    // through filling a full batch, the caught exception leaves the lines already
                    // taken in batch, and the next pass resumes filling from count.
                    String batch = "";
                    int count = 0;
                    while (logger.running) {
                        // A paused, inactive, or restricted-and-blocked logger skips the whole
                        // pass, including the 1 ms sleep at its end, and the condition is checked
                        // again at once.
                        if (logger.paused || !logger.active || logger.restricted && logger.blocked) {
                            continue;
                        }
                        try {
                            if (logger.pageLogEnabled) {
                                try {
                                    // The SharedPreferences handle is cached in a static AppLogger
                                    // field on first use, so every worker shares it. Mode 0 is
                                    // private mode.
                                    if (AppLogger.pagePrefs == null) {
                                        AppLogger.pagePrefs = logger.context.getSharedPreferences("maxy_back_page", 0);
                                    }
                                    Map<String, ?> all = AppLogger.pagePrefs.getAll();
                                    for (String key : all.keySet()) {
                                        // Only keys that have no entry in inFlightPageLogs are
                                        // passed to resendStored, together with their stored
                                        // string.
                                        if (logger.inFlightPageLogs.get(key) == null) {
                                            // A null "up" value skips the key. An empty value is
                                            // turned into null before the call, so resendStored
                                            // receives either a non-empty value or null.
                                            String value = logger.getStoredValue("up");
                                            if (value != null) {
                                                String stored = (String) all.get(key);
                                                if (value.isEmpty()) {
                                                    value = null;
                                                }
                                                logger.resendStored(stored, value, key);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // Page logs are sent one per sendLogs call and are not batched.
                                // Null or empty entries are dropped after being taken, and the
                                // same "up" rules apply as above.
                                if (logger.pageQueue.size() > 0) {
                                    while (logger.pageQueue.size() > 0) {
                                        String pageLog = (String) logger.pageQueue.take();
                                        if (pageLog != null && !pageLog.isEmpty()) {
                                            String value = logger.getStoredValue("up");
                                            if (value != null) {
                                                if (value.isEmpty()) {
                                                    value = null;
                                                }
                                                logger.sendLogs(pageLog, value);
                                            }
                                        }
                                    }
                                }
                            }
                            try {
                                // Backup entries are resent only while the logger is not
                                // restricted. Their second argument is an empty string rather than
                                // null, which differs from the page path.
                                if (!logger.restricted) {
                                    if (AppLogger.backupPrefs == null) {
                                        AppLogger.backupPrefs = logger.context.getSharedPreferences("maxy_back", 0);
                                    }
                                    Map<String, ?> all = AppLogger.backupPrefs.getAll();
                                    for (String key : all.keySet()) {
                                        if (logger.inFlightBackupLogs.get(key) == null) {
                                            logger.resendStored((String) all.get(key), "", key);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Once the queue holds at least batchSize lines, exactly batchSize of
                            // them are taken, each followed by a newline. With batchSize 3 and
                            // five queued lines a, b, c, d, e, this sends "a\nb\nc\n" and leaves d
                            // and e for a later pass.
                            if (logger.logQueue.size() >= logger.batchSize) {
                                for (; count < logger.batchSize; count++) {
                                    batch = batch + (String) logger.logQueue.take() + "\n";
                                }
                                if (LogAgent.getInstance().debug) {
                                    Log.d("MAXY_Logger_MEM", batch);
                                }
                                logger.sendLogs(batch, "");
                                batch = "";
                                count = 0;
                            } else if (logger.flushRequested) {
                                logger.flushRequested = false;
                                while (logger.logQueue.size() > 0) {
                                    try {
                                        batch = batch + (String) logger.logQueue.take() + "\n";
                                    } catch (Exception e) {
                                    }
                                }
                                if (!batch.isEmpty()) {
                                    if (LogAgent.getInstance().debug) {
                                        Log.d("MAXY_Logger_MEM", batch);
                                    }
                                    logger.sendLogs(batch, "");
                                    batch = "";
                                    count = 0;
                                }
                            }
                            // An interrupt makes this sleep throw, and the catch below swallows
                            // it, so interrupting the thread does not end the loop.
                            Thread.sleep(1L);
                        } catch (Exception e) {
                        }
                    }
                    // After running turns false, whatever is left in the queue is appended to any
                    // partial batch and sent in one call. This final send happens even when batch
                    // is empty.
                    while (logger.logQueue.size() > 0) {
                        try {
                            batch = batch + (String) logger.logQueue.take() + "\n";
                        } catch (Exception e) {
                        }
                    }
                    if (LogAgent.getInstance().debug) {
                        Log.d("MAXY_Logger_MEM", batch);
                    }
                    logger.sendLogs(batch, "");
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                AppLogger logger = this.logger;
                try {
                    // ticks counts the 100 ms sleeps since the last send and drives the time-based
                    // flush below.
                    int ticks = 0;
                    while (logger.running) {
                        // Unlike tag 0, this loop calls onPaused on every pass for as long as the
                        // logger is paused.
                        if (logger.paused) {
                            logger.onPaused();
                            continue;
                        }
                        if (!logger.active || logger.restricted && logger.blocked) {
                            continue;
                        }
                        try {
                            if (logger.pageLogEnabled) {
                                try {
                                    if (AppLogger.pagePrefs == null) {
                                        AppLogger.pagePrefs = logger.context.getSharedPreferences("maxy_back_page", 0);
                                    }
                                    Map<String, ?> all = AppLogger.pagePrefs.getAll();
                                    for (String key : all.keySet()) {
                                        if (logger.inFlightPageLogs.get(key) == null) {
                                            String value = logger.getStoredValue("up");
                                            if (value != null) {
                                                String stored = (String) all.get(key);
                                                if (value.isEmpty()) {
                                                    value = null;
                                                }
                                                logger.resendStored(stored, value, key);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                if (logger.pageQueue.size() > 0) {
                                    while (logger.pageQueue.size() > 0) {
                                        String pageLog = (String) logger.pageQueue.take();
                                        if (pageLog != null && !pageLog.isEmpty()) {
                                            String value = logger.getStoredValue("up");
                                            if (value != null) {
                                                if (value.isEmpty()) {
                                                    value = null;
                                                }
                                                logger.sendLogs(pageLog, value);
                                            }
                                        }
                                    }
                                }
                            }
                            try {
                                if (!logger.restricted) {
                                    if (AppLogger.backupPrefs == null) {
                                        AppLogger.backupPrefs = logger.context.getSharedPreferences("maxy_back", 0);
                                    }
                                    Map<String, ?> all = AppLogger.backupPrefs.getAll();
                                    for (String key : all.keySet()) {
                                        if (logger.inFlightBackupLogs.get(key) == null) {
                                            logger.resendStored((String) all.get(key), "", key);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // The batch size check here reads pendingCount rather than the queue
                            // size, and drainQueue builds the text. Both a full batch and a flush
                            // request send it and reset ticks.
                            if (logger.pendingCount < logger.batchSize) {
                                if (logger.flushRequested) {
                                    logger.flushRequested = false;
                                    logger.sendLogs(AppLogger.drainQueue(logger), "");
                                    ticks = 0;
                                }
                            } else {
                                logger.sendLogs(AppLogger.drainQueue(logger), "");
                                ticks = 0;
                            }
                            Thread.sleep(100L);
                            ++ticks;
                            // ticks are 100 ms apart, so ticks / 10 is the elapsed seconds
                            if (logger.flushIntervalSeconds <= ticks / 10) {
                                // Example: with flushIntervalSeconds set to 5, integer division
                                // keeps ticks / 10 at 4 or below until ticks reaches 50, which is
                                // about five seconds after the last send. A value of 0 or less
                                // makes the check pass on every tick.
                                logger.sendLogs(AppLogger.drainQueue(logger), "");
                                ticks = 0;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Final drain once running is false. Whatever drainQueue returns is sent, even
                    // if it is empty.
                    logger.sendLogs(AppLogger.drainQueue(logger), "");
                } catch (Exception e) {
                }
                return;
            }
            case 2:
                while (true) {
                    AppLogger logger = this.logger;
                    if (!logger.running) {
                        return;
                    }
                    try {
                        // A pass runs every three seconds while running is true. Any exception is
                        // swallowed and the loop carries on.
                        logger.phoneStateMonitor.f();
                        Thread.sleep(3000L);
                        // unregisterTelephonyCallback exists from API 31. On those versions, after
                        // each wait the object in the monitor's e field is unregistered from the
                        // "phone" system service and the field is set to null, so later passes
                        // skip it unless it is set again.
                        if (Build.VERSION.SDK_INT >= 31) {
                            D_2 monitor = logger.phoneStateMonitor;
                            if (monitor.e != null) {
                                ((TelephonyManager) ((MpsService) monitor.a).getSystemService("phone"))
                                        .unregisterTelephonyCallback((TelephonyStateCallback) monitor.e);
                                monitor.e = null;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            case 3:
                while (true) {
                    AppLogger logger = this.logger;
                    if (!logger.running) {
                        return;
                    }
                    try {
                        UsageSampler sampler = logger.usageSampler;
                        try {
                            // If UsageReader.read throws, lastValue keeps its previous content,
                            // and that content is still copied to logger.lastUsage below. The
                            // sample repeats every second.
                            sampler.lastValue = "" + UsageReader.read();
                        } catch (Exception e) {
                        }
                        logger.lastUsage = (String) sampler.lastValue;
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }
                }
            default:
                while (true) {
                    AppLogger logger = this.logger;
                    if (!logger.running) {
                        return;
                    }
                    try {
                        // Lines are joined with a newline only between them, so the text has no
                        // trailing newline, unlike the tag 0 batches. writeLogs is called every
                        // second, even with an empty string.
                        StringBuilder builder = new StringBuilder();
                        while (logger.logQueue.size() > 0) {
                            try {
                                String line = (String) logger.logQueue.take();
                                if (builder.length() > 0) {
                                    builder.append("\n");
                                }
                                builder.append(line);
                            } catch (Exception e) {
                            }
                        }
                        logger.writeLogs(builder.toString());
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }
                }
        }
    }
}
