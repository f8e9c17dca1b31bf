/*
 * Adds automatic pause and retry to the download service. When the network drops, or airplane mode
 * turns on, running workers are stopped with a system-pause reason. When a worker finishes in
 * system pause, its item goes to a network queue or to a timeout retry queue. Connectivity
 * recovery asks the network queue to retry its items, and onScheduler retries the retry queue.
 * resumeDownload restarts a paused item as a new worker and adjusts its retry counters. Client
 * stop and cancel requests first purge both queues.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.data.PauseType;
import kr.ixtevio.lib.zoneplayer.service.download8.data.StopType;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.service.queue.DownloadQueue;
import kr.ixtevio.lib.zoneplayer.service.download8.service.queue.NetworkDownloadQueue;
import kr.ixtevio.lib.zoneplayer.service.download8.service.queue.RetryDownloadQueue;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

public class DownloadService8  extends DownloadService8Main {
    /**
     * Holds items paused by airplane mode or lost connectivity. Connectivity recovery asks it to
     * retry them.
     */
    protected final DownloadQueue networkQueue = new NetworkDownloadQueue(this);
    /**
     * Holds items paused by SOCKET_TIMEOUT. In this class only onScheduler asks it to retry.
     */
    protected final DownloadQueue retryQueue = new RetryDownloadQueue(this);
    protected final DownloadService8Scheduler scheduler = new DownloadService8Scheduler(this);

    /*
     * Network 인해 pause된 DlownloadItem 처리
     */
    private void pauseDownloadAll(PauseType type) {
        // Callers that already hold workerList, such as onChangeNetworkState, can enter here
        // because Java monitors are reentrant.
        synchronized (workerList) {
            for (DownloadService8Worker worker : workerList) {
                DownloadItem item = worker.getItem();
                switch (type) {
                    case AIRPLANE: {
                        item.setReason(DownloadReason.SYS_PAUSE_AIRPLANE, "비행 모드로 중지됨");
                        worker.stop(StopType.AIRPLANE);
                        DSLog.log(TAG, "          >> service: pauseDownloadAll: " + item.getReason().name());
                        break;
                    }
                    case NETWORK: {
                        item.setReason(DownloadReason.SYS_PAUSE_NETWORK, "Network 문제로 중지됨.");
                        worker.stop(StopType.NETWORK);
                        DSLog.log(TAG, "          >> service: pauseDownloadAll: " + item.getReason().name());
                        break;
                    }
                    default: {
                        DSLog.error(TAG, "          >> service: pauseDownloadAll: Not found pause type.");
                        break;
                    }
                }
            }
            // The list is emptied for every pause type, even the unknown-type branch that stops
            // nothing. The stopped workers then no longer count toward the limit in
            // resumeDownload, and onFinishedWorker's later remove does nothing for them.
            workerList.clear();
        }
    }

    /**
     * Decides the fate of an item whose worker ended in system pause. It returns false when the
     * item went onto the retry queue, and true when its finish should be broadcast now. A retry
     * setting of zero or less queues nothing and returns true.
     */
    private boolean onFInishWorkerFromSysPause(DownloadItem item) {
        int maxRetryCount = DownloadService8Settings.instance().getMaxRetryCount(this);
        if (maxRetryCount > 0) {
            DSLog.warn(TAG, "      !! service: maxRetryCount>0: " + item.getSysPauseStatus());
            // Airplane and network pauses go to the network queue, yet return true, so the finish
            // is still broadcast while the item waits.
            switch (item.getSysPauseStatus()) {
                case NETWORK:
                case AIRPLANE: {
                    synchronized (networkQueue) {
                        networkQueue.offer(item);
                    }
                    break;
                }
                case SOCKET_TIMEOUT: {
                    synchronized (retryQueue) {
                        // An item already in the retry queue is left alone and reported as
                        // finished.
                        if (retryQueue.hasQueue(item) == null) {
                            // A zero on either counter marks a first timeout, so the item gets the
                            // configured limit and starts from zero. Example: the setting is 3,
                            // and each SOCKET_TIMEOUT resume adds one. Timeouts at counts 0, 1 and
                            // 2 requeue the item, and a timeout at count 3 fails it.
                            if ((item.getMaxRetryCount() == 0) || (item.getCurRetryCount() == 0)) {
                                DSLog.warn(TAG, "      !! service: retryDdownloadItemQueue: offer (0)");
                                item.setMaxRetryCount(maxRetryCount);
                                item.setCurRetryCount(0);
                                retryQueue.offer(item);
                                return false;
                            }
                            else {
                                if (item.getCurRetryCount() >= item.getMaxRetryCount()) {
                                    DSLog.warn(TAG, "      !! service: retryDdownloadItemQueue: ERROR_MAX_RETRY_COUNT (" + item.getCurRetryCount() + " >= " + item.getMaxRetryCount() + ")");
                                    // The failure keeps the last error message, and returning true
                                    // gets it broadcast.
                                    item.setFailed(DownloadReason.ERROR_MAX_RETRY_COUNT, item.getErrorMessage());
                                    return true;
                                }
                                DSLog.warn(TAG, "      !! service: retryDdownloadItemQueue: offer (else)");
                                retryQueue.offer(item);
                                return false;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 스케줄러 시작
        scheduler.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 스케줄러 종료
        scheduler.stop();
        // The queues are cleared after the scheduler stops. Running work is then stopped through
        // the client stop path, which clears them once more.
        networkQueue.clear();
        retryQueue.clear();

        onStopAllFromClient();
    }

    @Override
    public void onChangeAirplaneMode(boolean isAirplaneMode) {
        DSLog.warn(TAG, "      >> service: onChangedAirplaneMode (" + isAirplaneMode + ") [DownloadService8Base]");
        // Leaving airplane mode retries the network queue only when canDownload also passes.
        if (isAirplaneMode) {
            DSLog.log(TAG, "        >> service: onChangedAirplaneMode: " + isAirplaneMode);
            pauseDownloadAll(PauseType.AIRPLANE);
        }
        else if (canDownload()) {
            DSLog.log(TAG, "        >> service: onChangedAirplaneMode: networkQueue.retryDownload");
            networkQueue.retryDownloads();
        }
        else {
            DSLog.warn(TAG, "        >> service: onChangedAirplaneMode: no canDownload");
        }
    }

    @Override
    public void onChangeNetworkState(NetworkStateReceiver.NetworkState networkState) {
        boolean connected;
        // MOBILE counts as connected only when the data-download setting allows it, so with the
        // setting off a switch to mobile pauses every worker. Any state other than MOBILE or WIFI
        // counts as disconnected.
        switch (networkState) {
            case MOBILE:
                connected = DownloadService8Settings.instance().getEnableDataDownload(this);
                break;
            case WIFI:
                connected = true;
                break;
            default:
                connected = false;
        }

        synchronized (workerList) {
            if (connected) {
                if (canDownload()) {
                    DSLog.log(TAG, "        >> service: onChangedNetworkState: rnetworkQueue.etryDownload");
                    networkQueue.retryDownloads();
                }
                else {
                    DSLog.warn(TAG, "        >> service: onChangedNetworkState: no canDownload");
                }
            }
            else {
                DSLog.log(TAG, "        >> service: onChangedNetworkState: No Network");
                pauseDownloadAll(PauseType.NETWORK);
            }
        }
    }

    @Override
    public DownloadItem findDownloadQueue(DownloadItem other) {
        // The network queue is searched first, so an item found in both queues comes from it.
        DownloadItem item = networkQueue.hasQueue(other);
        if (item != null)
            return item;

        item = retryQueue.hasQueue(other);
        if (item != null)
            return item;

        return null;
    }

    @Override
    public ArrayList<DownloadService8Worker> getWorkerList() {
        // Returns the live list, not a copy. Code that walks it should hold its monitor, as this
        // class does.
        return workerList;
    }

    public void onFinishedWorker(@NonNull DownloadService8Worker worker) {
        DSLog.warn(TAG, "      << service: onWorkerFinished");
        DownloadItem item = worker.getItem();
        // The worker is removed before any queueing or broadcast, so it no longer counts toward
        // the worker limit when the item is resumed.
        synchronized (workerList) {
            workerList.remove(worker);
        }

        switch (item.getStatus()) {
            case SYS_PAUSE: {
                // onFInishWorkerFromSysPause runs for every SYS_PAUSE item, so queueing happens
                // whatever the setting. The broadcast is skipped only when the item was put on the
                // retry queue and isSendSysPauseWhenRetry is off. Every other status is broadcast
                // directly.
                if (!onFInishWorkerFromSysPause(item) &&
                        !DownloadService8Settings.instance().isSendSysPauseWhenRetry()) {
                    return;
                }
                break;
            }
        }
        broadcastOnFinishDownload(item);
    }

    // 스케줄러 작업 함수
    @Override
    public void onScheduler() {
        // The network queue is not retried here. Connectivity changes drive it instead.
        retryQueue.retryDownloads();
    }

    // 스케줄러 작업 후 처리
    @Override
    public void onFinishScheduler(DownloadItem item) {
        broadcastOnFinishDownload(item);
    }

    @Override
    public boolean onCancelAllFromClient() {
        // Purging both queues before the base cancel keeps a queued item from being restarted by a
        // later retry.
        networkQueue.clear();
        retryQueue.clear();
        return super.onCancelAllFromClient();
    }

    @Override
    public boolean onCancelDownloadFromClient(DownloadItem item) {
        networkQueue.remove(item);
        retryQueue.remove(item);
        return super.onCancelDownloadFromClient(item);
    }

    @Override
    public boolean onStopAllFromClient() {
        networkQueue.clear();
        retryQueue.clear();
        return super.onStopAllFromClient();
    }

    @Override
    public boolean onStopDownloadFromClient(DownloadItem item) {
        networkQueue.remove(item);
        retryQueue.remove(item);
        return super.onStopDownloadFromClient(item);
    }

    /**
     * SystemPause로 중지된 DownloadItem을 재시작한다.
     */
    @Override
    public boolean resumeDownload(DownloadItem item) {
        DSLog.warn(TAG, "            >> service: resumeDownload");

        // Holding lockStartDownload across the checks and the add stops two concurrent
        // resumeDownload calls from both passing the worker limit.
        synchronized (lockStartDownload) {
            if (!canDownload()) {
                DSLog.warn(TAG, "            >> service: resumeDownload: not canDownload");
                return false;
            }

            int maxDownloadWorkerCount = DownloadService8Settings.instance().getMaxDownloadWorkerCount();
            synchronized (workerList) {
                // Example: with a limit of 2 and two workers running, the resume is refused and
                // the item stays paused.
                if (workerList.size() >= maxDownloadWorkerCount) {
                    DSLog.warn(TAG, "            >> service: resumeDownload: limit workers. max: " + maxDownloadWorkerCount);
                    return false;
                }
            }

            // 큐에 있는 데이터는 리턴
            DownloadItem startedItem = findDownloadItem(item);
            if (startedItem != null) {
                synchronized (startedItem) {
                    switch (startedItem.getStatus()) {
                        case SUCCESS: {
                            DSLog.error(TAG, "            >> service: resumeDownload: already downloaded");
                            return false;
                        }
                        case START: {
                            DSLog.error(TAG, "            >> service: resumeDownload: already downloading");
                            return false;
                        }
                    }
                }

                // 다운로드된 아이템이 리스트에 남아있다
                synchronized (downloadItemList) {
                    downloadItemList.remove(startedItem);
                }
            }

            DSLog.warn(TAG, "            >> service: resumeDownload: send Worker");
            // Network and airplane resumes reset both counters, so a later timeout is treated as a
            // first one. A timeout resume adds one only when a limit is set, and that is the count
            // onFInishWorkerFromSysPause compares.
            switch (item.getSysPauseStatus()) {
                case AIRPLANE:
                case NETWORK: {
                    item.setCurRetryCount(0);
                    item.setMaxRetryCount(0);
                    break;
                }

                case SOCKET_TIMEOUT: {
                    int maxRetryCount = item.getMaxRetryCount();
                    if (maxRetryCount > 0) {
                        item.setCurRetryCount(item.getCurRetryCount() + 1);
                    }
                    break;
                }
            }
            // The worker is added to both lists before it starts, so it is counted and findable as
            // soon as it runs.
            DownloadService8Worker worker = new DownloadService8Worker(getWorkerService(), item);
            synchronized (workerList) {
                workerList.add(worker);
            }
            synchronized (downloadItemList) {
                downloadItemList.add(item);
            }
            worker.start();
            return true;
        }
    }
}
