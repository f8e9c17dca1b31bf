/*
 * Runs the download of one DownloadItem on its own HandlerThread. start() starts the thread and
 * posts runDownload, which marks the item as started and runs one of three main workers, chosen by
 * rd.isCert. MainLastStepWorker runs next, and the service is told when the worker finishes.
 * stop() records a StopType, closes the registered sub-workers and interrupts the thread.
 * patchCalledInterrupted and onFinishedWorker turn that StopType into a STOP or CANCEL status or a
 * system-pause status. Every callback into the service and both status rewrites take
 * safeInterruptLock, so a status change never runs in the middle of a broadcast.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.IMGApplicationNetworks;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.download8.data.CertificateStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.StopType;
import kr.ixtevio.lib.zoneplayer.service.download8.data.SysPauseStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.MainBuildCertificationWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.MainGetCertificationWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.MainLastStepWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.MainNormalFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModWorker;

public class DownloadService8Worker {
    public static final String TAG = "DownloadServiceWorker";
    private final WorkerServiceImpl service;
    private final ZoneDownloadReqData rd;
    private final HandlerThread handlerThread;
    /**
     * Held around each call into the service and around the status rewrites in
     * patchCalledInterrupted and onFinishedWorker. stop() does not take it.
     */
    private final Object safeInterruptLock = new Object();
    private DownloadItem item;
    /**
     * Guarded by its own monitor, which both addSubWorker and stop take. stop() closes every entry
     * and then empties the list.
     */
    private final ArrayList<ModWorker> subWorkerList = new ArrayList<>();
    /**
     * Makes start() run only once. Without it, a second call would start the HandlerThread again,
     * and Thread.start throws IllegalThreadStateException for a thread already started.
     */
    private boolean isStarted = false;
    /**
     * Stays NONE until stop() records a reason. It is read through the synchronized getStopType
     * because stop() writes it while holding the same monitor.
     */
    private StopType stopType = StopType.NONE;

    public synchronized StopType getStopType() {
        return stopType;
    }

    public DownloadItem getItem() {
        return item;
    }

    /**
     * Only creates the HandlerThread. Nothing runs until start().
     */
    public DownloadService8Worker(@NonNull WorkerServiceImpl service, @NonNull DownloadItem item) {
        this.service = service;
        this.item = item;
        this.rd = item.getDownloadReqData();
        this.handlerThread = new HandlerThread("DownloadWorker");
    }

    // ================================================================================= Background
    // Entry point run on the handler thread once the worker is started.
    public static void runWorker(DownloadService8Worker worker) {
        worker.runDownload();
    }

    /**
     * Broadcasts START first, so listeners see the item begin before any progress arrives. The
     * service is notified when the worker finishes, whatever the outcome.
     */
    private void runDownload() {
        DSLog.log(TAG, "        >> worker: Begin download");
        onStartDownload();

        try {
            background();
        } catch (Exception e) {
            // Only a thrown exception becomes an ERROR failure here. The boolean returned by
            // background() is not read, so after a false return the item keeps the status the step
            // worker left.
            item.setFailed(DownloadReason.ERROR, e.getMessage());
            DSLog.error(TAG, "        >> worker: background exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Called in finally, so the service hears that the worker finished even when a step
            // throws.
            onFinishedWorker();
            // quits after the sub-workers' closes, posted 200 ms later on this thread, have run
            new Handler(handlerThread.getLooper()).postDelayed(handlerThread::quitSafely, 300);
        }
        DSLog.log(TAG, "        >> worker: Finish download");
    }

    /**
     * Sub-workers registered here are closed by stop(). One added after a stop is not closed,
     * because stop() does not run again once the thread is interrupted.
     */
    public void addSubWorker(ModWorker w) {
        synchronized (subWorkerList) {
            subWorkerList.add(w);
        }
    }

    /**
     * Runs two steps in order, and the last step runs only if the first returns true. For example,
     * isCert 1 or 6 uses MainGetCertificationWorker, 2 or 7 uses MainBuildCertificationWorker, and
     * any other value, such as 0, uses MainNormalFileWorker.
     */
    public boolean background() {
        if (rd.isCert == 1 || rd.isCert == 6) {
            if (!new MainGetCertificationWorker(service, this, item).download()) {
                return false;
            }
        } else if (rd.isCert == 2 || rd.isCert == 7) {
            if (!new MainBuildCertificationWorker(service, this, item).download()) {
                return false;
            }
        } else {
            if (!new MainNormalFileWorker(service, this, item).download()) {
                return false;
            }
        }

        if (!new MainLastStepWorker(service, this, item).download()) {
            return false;
        }

        return true;
    }

    // ================================================================================= Background -> Service event

    public boolean broadcastCertificateStatus(CertificateStatus status, String errorMessage) {
        DSLog.log(TAG, "          >> worker: broadcast CertificateStatus: status=" + status + ", error: " + errorMessage);
        // An exception from the service is caught and logged here, so a failed broadcast ends as a
        // false return and not as an exception in the download step.
        synchronized (safeInterruptLock) {
            try {
                ((DownloadService8) service).broadcastCertificateStatus(item, status, errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                return DSLog.error(false, TAG, "        >> worker: CertificateStatus: status=" + status + ", error: " + errorMessage + ", exception: " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Returns false when the progress broadcast throws, so the caller can tell that the service
     * was not reached.
     */
    public boolean onContentsProgress(long current, long total) {
        synchronized (safeInterruptLock) {
            try {
                ((DownloadService8) service).broadcastOnChangeContentsProgress(item, current, total);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Settles the final state in three stages under the lock. First the recorded StopType is
     * applied, then the timeout or airplane overrides, and only then is the service notified.
     */
    public boolean onFinishedWorker() {
        DSLog.log(TAG, "          >> worker: broadcast onWorkerFinished: status: " + item.getStatus().name() + ", reanson: " + item.getReason().name() + ", error: " + item.getErrorMessage());
        synchronized (safeInterruptLock) {
            DownloadStatus prevStatus = item.getStatus();

            StopType stopType = getStopType();
            // STOP and CANCEL replace the status. AIRPLANE and NETWORK only set the sys-pause
            // status and leave the status as it was. NONE changes nothing.
            switch (stopType) {
                case STOP:
                    item.setStatus(DownloadStatus.STOP);
                    break;
                case CANCEL:
                    item.setStatus(DownloadStatus.CANCEL);
                    break;
                case AIRPLANE:
                    item.setSysPauseStatus(SysPauseStatus.AIRPLANE);
                    break;
                case NETWORK:
                    item.setSysPauseStatus(SysPauseStatus.NETWORK);
                    break;
            }
            // Logged only when the switch changed the status. A change to the sys-pause status
            // alone is not logged.
            if (prevStatus != item.getStatus()) {
                DSLog.error(TAG, "          >>>>> worker: change status: " + item.getStatus() + ", prevStatus: " + prevStatus + ", reason: " + item.getReason() + ", message: " + item.getErrorMessage());
            }

            // Checked after the switch, so the airplane failure is applied after any STOP or
            // CANCEL set above. Airplane mode is read at finish time, whatever stop reason was
            // recorded.
            if(isAirplaneMode()){
                item.setFailed(DownloadReason.SYS_PAUSE_AIRPLANE, "isAirplaneMode: true");
                item.setSysPauseStatus(SysPauseStatus.AIRPLANE);
            } else if (item.getStatus() == DownloadStatus.FAILED && item.getReason() == DownloadReason.ERROR_NOT_FOUND_FILE_SIZE) {
                item.setFailed(DownloadReason.SYS_PAUSE_TIMEOUT, "타임아웃");
                item.setSysPauseStatus(SysPauseStatus.SOCKET_TIMEOUT);
            }

            // The service is called while safeInterruptLock is still held.
            try {
                ((DownloadService8) service).onFinishedWorker(this);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the service has no application object.
     */
    public boolean isAirplaneMode(){
        IMGApplicationNetworks app = service.getIMGApplication();
        if(null!=app){
            return app.isAirplaneMode2();
        }
        return false;
    }

    public boolean onStartDownload() {
        DSLog.log(TAG, "          >> worker: broadcast onStartDownload");
        synchronized (safeInterruptLock) {
            try {
                // The status is set before the broadcast, so listeners read START from the item.
                item.setStatus(DownloadStatus.START);
                ((DownloadService8) service).broadcastStartDownload(item);
            } catch (Exception e) {
                e.printStackTrace();
                return DSLog.error(false, TAG, "        !! worker: failed broadcast onStartDownload: exception: " + e.getMessage());
            }
        }
        return true;
    }

    // ================================================================================= Handler Thread
    public boolean patchCalledInterrupted() {
        // Returns true when the thread has not been interrupted, meaning "keep going". Once stop()
        // has interrupted it, the same StopType mapping as onFinishedWorker is applied and the
        // method returns the result of DSLog.warn.
        synchronized (safeInterruptLock) {
            if (!handlerThread.isInterrupted()) {
                return true;
            }
            StopType stopType = getStopType();
            switch (stopType) {
                case STOP:
                    item.setStatus(DownloadStatus.STOP);
                    break;
                case CANCEL:
                    item.setStatus(DownloadStatus.CANCEL);
                    break;
                case AIRPLANE:
                    item.setSysPauseStatus(SysPauseStatus.AIRPLANE);
                    break;
                case NETWORK:
                    item.setSysPauseStatus(SysPauseStatus.NETWORK);
                    break;
            }
            return DSLog.warn(false, TAG, "Interrupted: StopType: " + stopType);
        }
    }

    /**
     * Synchronized with stop(), so the two never interleave on this object.
     */
    public synchronized void start() {
        if (isStarted) return;
        isStarted = true;

        handlerThread.start();
        // Posting makes the download run on the handler thread's looper and not on the caller's
        // thread.
        new Handler(handlerThread.getLooper()).post(() -> runWorker(this));
    }

    public synchronized void stop(@NonNull StopType stopType) {
        // Thread.isInterrupted does not clear the flag, so only the first stop() records its
        // StopType. Later calls return at this check.
        if (handlerThread.isInterrupted()) {
            DSLog.warn(TAG, "        >> worker: Stop worker (" + stopType.name() + "): Already interrupted worker.");
            return;
        }
        DSLog.log(TAG, "        >> worker: Stop worker (" + stopType.name() + "): Begin");
        // The StopType is stored before the sub-workers are closed and the thread is interrupted,
        // so whoever sees the interrupt reads the right reason.
        this.stopType = stopType;
        // sub worker
        synchronized (subWorkerList) {
            for (ModWorker subWorker : subWorkerList) {
                // Each close() is wrapped on its own, so one failing sub-worker does not stop the
                // others from being closed.
                try {
                    subWorker.close();
                } catch (Exception e) {
                    DSLog.error(TAG, "Stop worker (" + stopType.name() + "): exception: subWorker(" + subWorker.getClass().getName() + "): " + e.getMessage());
                    e.printStackTrace();
                }
            }
            subWorkerList.clear();
        }

        // Sets the flag that patchCalledInterrupted checks.
        handlerThread.interrupt();
        DSLog.log(TAG, "        >> worker: Stop worker (" + stopType.name() + "): Finish");
    }
}
