/*
 * Runs a site's download queue as a WorkManager job, with at most one download thread at a time.
 * doWork calls first() once to settle states left from earlier runs, then repeats: sleep 500 ms,
 * let step1 poll _workAndIsEmpty until the queue query is empty, and stop once no thread runs and
 * queueLive is empty. Each poll holds the DB10Lock class lock. It reacts to network changes,
 * collects a finished TaskDownloader's result, then passes the head of the queue to processData,
 * which routes each status to a T_* handler. The static currentDownloader is shared by every
 * instance, and TaskDownloader reports back through onRunningDownloader and onContentsProgress.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.work;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.Data;

import java.io.File;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.database10.DB10Lock;
import kr.ixtevio.lib.zoneplayer.service.database10.DatabaseManager10;
import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Manager;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Network;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Settings;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

import app.core.StringUtils;

public class TaskWorker extends Worker implements TaskWorkerInterface {
    public final static String TAG = "TaskWorker";
    /**
     * Static, so it outlives a single worker instance; first() interrupts a thread left by an
     * earlier worker. Null means no download thread; it is set only in T_ENQUEUED and cleared by
     * interruptThread or after a result is collected.
     */
    private static TaskDownloader currentDownloader = null;
    private TaskWorkerUtil workerUtil;
    /**
     * Starts at NONE, so the first real reading counts as a change; because enableNetwork runs
     * only on DISABLE to ENABLE, an initial NONE to ENABLE just records the state.
     */
    private Download10Network.State currentNetworkState = Download10Network.State.NONE;

    public TaskWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        workerUtil = new TaskWorkerUtil(getApplicationContext());
    }

    @Override
    public void onStopped() {
        // Only logs the worker id; nothing here interrupts the download thread or ends the doWork
        // loop.
        Log.e(TAG, ">>>>>>>>>>>>>>> TaskWorker::onStopped: " + getId());
    }

    /**
     * Used by first() when no row was re-enqueued. With no thread running, it takes the site's
     * active entry and, unless that entry is REQ_STOP or STOPED, marks it ENQUEUED and starts it
     * through T_ENQUEUED.
     */
    private void nextPauseData(Download10QueueTable queueTable) {
        if (currentDownloader == null) {
            Download10QueueData activeQueue = queueTable.getActiveQueue(Download10Settings.instance().getSiteId());
            if (activeQueue != null) {
                switch (activeQueue.status) {
                    case REQ_STOP:
                    case STOPED:
                        break;

                    case NONE:
                    case RUNNING:
                    case ENQUEUED:
                    case POPED:
                    case FAILED:
                    default:
                        workerUtil.setChangeStatus(queueTable, activeQueue, Download10Status.ENQUEUED);
                        // Re-read so T_ENQUEUED works on the row with its updated status; the old
                        // object still carries the previous status, which setChangeStatus would
                        // use as the expected value.
                        Download10QueueData queue = queueTable.get(activeQueue);
                        if (queue != null) {
                            T_ENQUEUED(queueTable, queue);
                        }
                        break;

                }
            }
        }

    }

    /**
     * Deletes the queue row first and gives up if that fails, leaving files and content records
     * alone. Otherwise it finds the downloaded-file record for the same site, user and file name
     * and removes the media file, the first subtitle file and that record. It then broadcasts
     * P_DELETED with the entry's old status.
     */
    private void deleteDownload(Download10QueueTable queueTable, Download10QueueData queue) {
        boolean delete = queueTable.delete(queue.siteId, queue.userId, queue.fileName, queue.status);
        if (!delete) {
            Log.e(TAG, "Not delete queue: " + queue.fileName);
            return;
        }

        ZoneDownloadData info = getDownloadedListFromLocal(getApplicationContext(), queue.siteId, queue.userId, queue.fileName);
        String deletePath = null;
        if (info != null) {
            deletePath = info.filePath;
        }

        // The file record's path wins; the queue row's localFile is used only when no record was
        // found.
        if (deletePath == null && StringUtils.isNotBlank(queue.localFile)) {
            deletePath = queue.localFile;
        }

        try {
            if (deletePath != null && StringUtils.isNotBlank(deletePath)) new File(deletePath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info != null) {
            if (info.arrayListSubtitles != null && !info.arrayListSubtitles.isEmpty()) {
                // Only the first subtitle entry is removed.
                SubtitlesData subData = info.arrayListSubtitles.get(0);
                if (StringUtils.isNotBlank(subData.subtitlesPath)) {
                    try {
                        new File(subData.subtitlesPath).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A count of zero or less is only logged; the P_DELETED broadcast below is still sent.
            if ((ContentsDatabaseImpl.getInstance(getApplicationContext()).deleteFileInfoDetail(info)) <= 0) {
                Log.e(TAG, "deleteFileInfoDetail error");
            }
        }

        workerUtil.sendChangeStatus(queue, Download10Status.P_DELETED, queue.status);
    }

    /**
     * When the running downloader matches this entry, it is interrupted and waited for before its
     * files and rows are removed.
     */
    private void T_REQ_DELETE(Download10QueueTable queueTable, Download10QueueData queue) {
        if (currentDownloader != null) {
            if (currentDownloader.equals(queue)) {
                interruptThread();
            }
        }

        deleteDownload(queueTable, queue);
    }

    /**
     * Stopping one entry stops the whole site queue. Every live entry that is active, failed or
     * holds a stop or pause request becomes STOPED, and entries holding a delete request are
     * deleted. PAUSED, STOPED and COMPLETE entries are left as they are.
     */
    private void T_REQ_STOP(Download10QueueTable queueTable, Download10QueueData queue) {
        Download10Status changeStatus = Download10Status.STOPED;

        if (currentDownloader != null) {
            if (currentDownloader.equals(queue)) {
                interruptThread();
            }
        }

        List<Download10QueueData> queueList = queueTable.queueLive2(Download10Settings.instance().getSiteId());
        for (Download10QueueData item : queueList) {

            switch (item.status) {
                case NONE:
                case RUNNING:
                case ENQUEUED:
                case POPED:
                case FAILED:
                    workerUtil.setChangeStatus(queueTable, item, changeStatus);
                    break;

                case REQ_STOP:
                    workerUtil.setChangeStatus(queueTable, item, changeStatus);
                    break;

                case REQ_PAUSE:
                    workerUtil.setChangeStatus(queueTable, item, changeStatus);
                    break;

                case REQ_DELETE:
                    T_REQ_DELETE(queueTable, item);
                    break;


                case COMPLETE:
                default:
                    break;

            }
        }
    }

    /**
     * Starts the given entry when no thread runs. Every other live entry that is active, stopped,
     * or holds a stop or pause request becomes PAUSED, and delete requests are carried out, so
     * only this entry stays in progress. If a thread already runs for another entry, this one is
     * parked as PAUSED; if it runs for this entry, the call only logs.
     */
    private void T_ENQUEUED(Download10QueueTable queueTable, Download10QueueData queue) {
        Download10Status changeStatus = Download10Status.PAUSED;

        if (currentDownloader == null) {
            List<Download10QueueData> queueList = queueTable.queueLive2(Download10Settings.instance().getSiteId());
            for (Download10QueueData item : queueList) {
                // Skipped so the entry being started is not paused along with the rest.
                if (queue.equals(item)) {
                    continue;
                }
                switch (item.status) {
                    case NONE:
                    case RUNNING:
                        workerUtil.setChangeStatus(queueTable, item, changeStatus);
                        break;

                    case ENQUEUED:
                    case POPED:
                        workerUtil.setChangeStatus(queueTable, item, changeStatus);
                        break;

                    case REQ_STOP:
                        workerUtil.setChangeStatus(queueTable, item, Download10Status.PAUSED);
                        break;

                    case REQ_PAUSE:
                        workerUtil.setChangeStatus(queueTable, item, changeStatus);
                        break;

                    case REQ_DELETE:
                        T_REQ_DELETE(queueTable, item);
                        break;

                    case STOPED:
                        workerUtil.setChangeStatus(queueTable, item, Download10Status.PAUSED);
                        break;


                    case PAUSED:
                    case FAILED:
                    case COMPLETE:
                    default:
                        break;
                }
            }

            // POPED marks "handed to a thread"; the thread later moves it to RUNNING through
            // onRunningDownloader, which accepts only POPED.
            workerUtil.setChangeStatus(queueTable, queue, Download10Status.POPED);
            // The worker passes itself as the callback, so the thread's status and progress
            // reports come back to this instance.
            currentDownloader = new TaskDownloader(this, queue);
            currentDownloader.start();

        } else {
            if (currentDownloader.equals(queue)) {
                Log.w(TAG, "already downloading: " + queue.fileName);

            } else {
                workerUtil.setChangeStatus(queueTable, queue, changeStatus);
            }
        }
    }

    /**
     * Same sweep as T_REQ_STOP, but the target is PAUSED, and FAILED entries are left untouched
     * rather than changed.
     */
    private void T_REQ_PAUSED(Download10QueueTable queueTable, Download10QueueData queue) {
        Download10Status changeStatus = Download10Status.PAUSED;

        if (currentDownloader != null) {
            if (currentDownloader.equals(queue)) {
                interruptThread();
            }
        }

        List<Download10QueueData> queueList = queueTable.queueLive2(Download10Settings.instance().getSiteId());
        for (Download10QueueData item : queueList) {

            switch (item.status) {
                case NONE:
                case RUNNING:
                case ENQUEUED:
                case POPED:
                    workerUtil.setChangeStatus(queueTable, item, changeStatus);
                    break;

                case REQ_STOP:
                    workerUtil.setChangeStatus(queueTable, item, changeStatus);
                    break;

                case REQ_PAUSE:
                    workerUtil.setChangeStatus(queueTable, item, changeStatus);
                    break;

                case REQ_DELETE:
                    T_REQ_DELETE(queueTable, item);
                    break;

                case STOPED:
                case PAUSED:
                case COMPLETE:
                case FAILED:
                default:
                    break;
            }
        }
    }

    /**
     * Interrupts the thread, then polls every 100 ms with no timeout until isWillBeFinish reports
     * true, and only then clears currentDownloader. Callers inside synchronized(DB10Lock.class)
     * keep holding that lock for the whole wait.
     */
    private void interruptThread() {
        if (currentDownloader != null) {
            currentDownloader.interrupt();

            // wait until the downloader thread reports it is about to finish
            while (true) {
                if (currentDownloader.isWillBeFinish()) {
                    currentDownloader = null;
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * The status argument may differ from queue.status: a collected result passes COMPLETE or
     * FAILED for a row that may still read RUNNING.
     */
    private void processData(Download10QueueTable queueTable, Download10QueueData queue, Download10Status status) {

        // While the network is not ENABLE (NONE or DISABLE), only stop and delete requests are
        // carried out; ENQUEUED and REQ_PAUSE entries wait for the network to return.
        if (currentNetworkState != Download10Network.State.ENABLE) {
            switch (status) {
                case REQ_STOP:
                    T_REQ_STOP(queueTable, queue);
                    break;
                case REQ_DELETE:
                    T_REQ_DELETE(queueTable, queue);
                    break;
            }
            return;
        }

        switch (status) {
            case REQ_STOP:
                T_REQ_STOP(queueTable, queue);
                break;
            case REQ_DELETE:
                T_REQ_DELETE(queueTable, queue);
                break;
            case ENQUEUED:
                T_ENQUEUED(queueTable, queue);
                break;
            case REQ_PAUSE:
                T_REQ_PAUSED(queueTable, queue);
                break;
            case COMPLETE:
            case FAILED:
                // The row is re-read first; if it is gone, setChangeStatus gets null and only
                // logs.
                workerUtil.setChangeStatus(queueTable, queueTable.get(queue), status);
                break;


            case NONE:
            case POPED:
            case RUNNING:
            case PAUSED:
            case STOPED:
            case P_DELETED:
            default:
                break;
        }
    }

    /**
     * On a DISABLE to ENABLE change, an active entry that is paused or awaiting a pause goes back
     * to ENQUEUED, so a later poll starts it again.
     */
    private void enableNetwork(Download10QueueTable queueTable) {
        Download10QueueData activeQueue = queueTable.getActiveQueue(Download10Settings.instance().getSiteId());
        if (activeQueue != null) {
            switch (activeQueue.status) {
                case REQ_PAUSE:
                case PAUSED:
                    workerUtil.setChangeStatus(queueTable, activeQueue, Download10Status.ENQUEUED);
                    break;

                case NONE:
                case POPED:
                case RUNNING:
                case ENQUEUED:
                default:
                    break;
            }
        }
    }

    /**
     * Interrupts the thread if it matches a live entry, then pauses active entries, settles stop
     * and pause requests, and deletes entries holding a delete request. It then sleeps 500 ms
     * while the caller still holds the lock. It returns whether the queue query is now empty,
     * which step1 uses as its exit test.
     */
    private boolean disableNetwork(Download10QueueTable queueTable) {
        Download10Status changeStatus = Download10Status.PAUSED;
        List<Download10QueueData> queueList = queueTable.queueLive2(Download10Settings.instance().getSiteId());
        for (Download10QueueData queue : queueList) {
            if (currentDownloader != null) {
                if (currentDownloader.equals(queue)) {
                    interruptThread();
                }
            }

            switch (queue.status) {
                case NONE:
                case POPED:
                case RUNNING:
                case ENQUEUED:
                    workerUtil.setChangeStatus(queueTable, queue, changeStatus);
                    break;
                case REQ_STOP:
                    workerUtil.setChangeStatus(queueTable, queue, Download10Status.STOPED);
                    break;

                case REQ_PAUSE:
                    workerUtil.setChangeStatus(queueTable, queue, changeStatus);
                    break;
                case REQ_DELETE:
                    T_REQ_DELETE(queueTable, queue);
                    break;

                case FAILED:
                case COMPLETE:
                default:
                    break;
            }
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }

        return queueTable.queue(Download10Settings.instance().getSiteId()).isEmpty();
    }

    /**
     * One polling pass, run entirely under the DB10Lock class lock so the queue table is not
     * changed by another locked caller in between.
     */
    private boolean _workAndIsEmpty() {
        Download10QueueTable queueTable = DatabaseManager10.getDownloadQueueTable(getApplicationContext());
        synchronized (DB10Lock.class) {
            Download10Network.State netState = Download10Manager.getNetworkState();
            // NONE readings are ignored and the last known state is kept, so only a real change
            // between ENABLE and DISABLE triggers action.
            if (netState != Download10Network.State.NONE && currentNetworkState != netState) {
                Download10Network.State old = currentNetworkState;
                currentNetworkState = netState;
                switch (currentNetworkState) {
                    case ENABLE:
                        if (old == Download10Network.State.DISABLE) {
                            Log.e(TAG, ">>>>>>>>>>>>>>> TaskWorker:: enableNetwork");
                            enableNetwork(queueTable);
                        }
                        break;

                    case DISABLE:
                        Log.e(TAG, ">>>>>>>>>>>>>>> TaskWorker:: disableNetwork");
                        // A DISABLE change ends this pass early, skipping result collection and
                        // dispatch.
                        return disableNetwork(queueTable);
                }
            }

            if (currentDownloader != null) {
                // A finished thread is turned into a status: error code OK gives COMPLETE and
                // anything else gives FAILED. That status is written to a fresh read of the row,
                // and failures also record the error and broadcast it. currentDownloader is
                // cleared even when no result was returned.
                if (currentDownloader.isWillBeFinish()) {
                    Download10Result result = currentDownloader.getThreadResult();
                    if (result != null) {
                        Download10Status status = (result.errorCode == Download10Code.OK) ? Download10Status.COMPLETE : Download10Status.FAILED;
                        Download10QueueData queue = result.getQueue();
                        Download10QueueData newQueue = queueTable.get(queue);
                        processData(queueTable, newQueue, status);

                        if (status == Download10Status.FAILED) {
                            workerUtil.sendFailed(queueTable, result);
                        }
                    }
                    currentDownloader = null;
                }
            }

            // Only the head of the queue query is dispatched per pass; later entries wait for
            // later passes.
            List<Download10QueueData> queueList = queueTable.queue(Download10Settings.instance().getSiteId());
            if (!queueList.isEmpty()) {
                Download10QueueData queue = queueList.get(0);
                processData(queueTable, queue, queue.status);
            }

            // Queried again because the dispatch above may have changed or deleted rows.
            return queueTable.queue(Download10Settings.instance().getSiteId()).isEmpty();
        }
    }

    /**
     * Scans the site's file records in order and takes the first whose non-blank file name and
     * user id match exactly. It then reloads that record's detail by fileID. It returns null when
     * the database instance is null, the list is empty, or nothing matches.
     */
    public static ZoneDownloadData getDownloadedListFromLocal(Context context, String siteId, String userId, String fileName) {
        ZoneDownloadData fileInfo = null;
        ContentsDatabaseImpl db = ContentsDatabaseImpl.getInstance(context);
        if (db != null) {
            List<ZoneDownloadData> fileInfoList = db.getFileInfoBySiteID(siteId);
            if (fileInfoList != null && !fileInfoList.isEmpty()) {
                for (ZoneDownloadData data : fileInfoList) {
                    if (StringUtils.isNotBlank(data.fileName)
                            && StringUtils.isNotBlank(data.userID)
                            && data.fileName.equals(fileName)
                            && data.userID.equals(userId)) {
                        fileInfo = data;
                        break;
                    }
                }
            }

            if (fileInfo != null) {
                fileInfo = db.getFileInfoDetail(fileInfo.fileID);
            }
        }
        return fileInfo;
    }

    /**
     * Settles leftover states before the polling loop. Pending requests become final states, and
     * among the NONE, POPED, RUNNING and ENQUEUED rows the first in list order becomes ENQUEUED
     * while later ones become PAUSED. For example, rows [RUNNING A, ENQUEUED B, REQ_STOP C] end as
     * A ENQUEUED, B PAUSED, C STOPED.
     */
    private void first() {
        if (currentDownloader != null) {
            Log.w(TAG, "Killed previous worker's threads.");
            interruptThread();
        }

        boolean isEnqueued = false;
        synchronized (DB10Lock.class) {
            Download10QueueTable queueTable = DatabaseManager10.getDownloadQueueTable(getApplicationContext());
            List<Download10QueueData> queueList = queueTable.queueFirst(Download10Settings.instance().getSiteId());
            for (Download10QueueData queue : queueList) {
                switch (queue.status) {
                    case REQ_STOP:
                        workerUtil.setChangeStatus(queueTable, queue, Download10Status.STOPED);
                        break;

                    case REQ_PAUSE:
                        workerUtil.setChangeStatus(queueTable, queue, Download10Status.PAUSED);
                        break;

                    case REQ_DELETE:
                        deleteDownload(queueTable, queue);
                        break;

                    case NONE:
                    case POPED:
                    case RUNNING:
                    case ENQUEUED:
                        if (!isEnqueued) {
                            workerUtil.setChangeStatus(queueTable, queue, Download10Status.ENQUEUED);
                            isEnqueued = true;

                        } else {
                            workerUtil.setChangeStatus(queueTable, queue, Download10Status.PAUSED);
                        }
                        break;

                    case FAILED:
                    case STOPED:
                    case COMPLETE:
                    default:
                        break;
                }
            }

            // With no resumable row found, nextPauseData may revive the site's active entry
            // instead.
            if (!isEnqueued) {
                nextPauseData(queueTable);
            }
        }
    }

    /**
     * Polls _workAndIsEmpty back to back, with only a yield and no sleep between passes, until the
     * queue query is empty; this includes the whole time a download is running.
     */
    private void step1() {
        while (true) {
            if (_workAndIsEmpty()) {
                break;
            }

            Thread.yield();
        }
    }

    /**
     * Blocks the WorkManager thread for as long as downloads remain.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "#################################################################");
        Log.e(TAG, ">>>>>>>>>>>>>>> TaskWorker:: doWork: " + getId());


        first();
        while (true) {


            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            step1();

            // queue() and queueLive() are separate queries. The worker ends only when no thread
            // runs and the live query is empty too; otherwise it sleeps 500 ms and polls again.
            synchronized (DB10Lock.class) {
                if (currentDownloader == null) {
                    Download10QueueTable queueTable = DatabaseManager10.getDownloadQueueTable(getApplicationContext());

                    if (queueTable.queueLive(Download10Settings.instance().getSiteId()).isEmpty()) {
                        break;
                    }
                }
            }
        }

        // Always reports success with empty output data.
        return new Result.Success(Data.EMPTY);
    }

    /**
     * Called with progress for a queue entry. Unlike onRunningDownloader, it takes no DB10Lock
     * before writing progress and broadcasting.
     */
    public void onContentsProgress(Download10QueueData queue, long current, long total, int percent) {
        Download10QueueTable queueTable = DatabaseManager10.getDownloadQueueTable(getApplicationContext());
        workerUtil.sendContentsProgress(queueTable, queue, current, total, percent);
    }

    /**
     * Under the lock, looks up the downloader's row by site, user and file name and moves it from
     * POPED to RUNNING. It returns false if the row is missing or has any other status, for
     * example after being paused or deleted in the meantime.
     */
    @Override
    public boolean onRunningDownloader(TaskDownloader downloader) {
        synchronized (DB10Lock.class) {
            Download10QueueData newQueue = downloader.getQueue();
            Download10QueueTable queueTable = DatabaseManager10.getDownloadQueueTable(getApplicationContext());
            Download10QueueData oldQueue = queueTable.get(newQueue.siteId, newQueue.userId, newQueue.fileName);
            if (oldQueue != null && oldQueue.status != null) {
                if (oldQueue.status == Download10Status.POPED) {
                    return workerUtil.setChangeStatus(queueTable, oldQueue, Download10Status.RUNNING);
                }
            }
            return false;
        }
    }
}
