/*
 * Handles a request to enqueue a download. It schedules the unique download worker, loads or
 * creates the item's queue row, and moves that row to ENQUEUED. If a different item is already
 * active for the configured site, the row goes to PAUSED instead, and an active item that is
 * stopping, stopped or paused is first moved to ENQUEUED. Each row change is reported through the
 * manager's sendToOnChangeStatus, and a successful change schedules the download worker again.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.task;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;

import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Manager;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Settings;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Request;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;
import kr.ixtevio.lib.zoneplayer.service.download10.parse.ParseDownloadItem;

import app.core.StringUtils;

public class TaskEnqueued extends TaskMod {
    public TaskEnqueued(@NonNull Download10Manager manager, @NonNull Download10Request request) {
        super(manager, request);
    }

    /**
     * Creates a queue row from the request data. It returns null, after logging, when siteID,
     * userID or fileName is blank, when the data cannot be turned into JSON, or when the insert
     * returns no row.
     */
    private Download10QueueData insertData(
            @NonNull Data data
            , @NonNull Download10QueueTable table
    ) {
        String siteId = data.getString("siteID");
        String userId = data.getString("userID");
        String fileName = data.getString("fileName");

        if ( StringUtils.isBlank(siteId) ||
                StringUtils.isBlank(userId) ||
                StringUtils.isBlank(fileName) )
        {
            Log.e(tag(), "필수 데이타 없음. siteId or userId or fileName is null");
            return null;
        }

        String json = ParseDownloadItem.dataToJson(data);
        if ( null == json ){
            Log.e(tag(), "데이타 json 변환 실패.");
            return null;
        }

        // The row is keyed by site, user and file name and also stores the whole request as JSON.
        Download10QueueData queue = table.insert2(siteId, userId, fileName, json);
        if ( queue == null ) {
            Log.e(tag(), "Not insert download queue.");
            return null;
        }

        return queue;
    }

    /**
     * Called from getQueueData. data is null when no row existed, so the insert reads the
     * request's own data through getData(), not the data parameter.
     */
    private boolean handleEnqueued(
            Data data
            , Download10QueueTable table
            , Download10QueueData queue
            , Download10Status status
    ) {
        if ( queue == null ) {
            queue = insertData(getData(), table);
            if( queue == null ) {
                return false;
            }

            // The key values below are read from the stored row once it exists.
            data = queue.toData();
        }

        final String siteId = data.getString("siteID");
        final String userId = data.getString("userID");
        final String fileName = data.getString("fileName");

        Download10QueueData activeQueue = table.getActiveQueue(Download10Settings.instance().getSiteId());
        // Another item already holds the active slot, so the requested item is moved to PAUSED
        // instead of the requested status.
        if ( activeQueue != null && !activeQueue.equals(queue) ) {
            status = Download10Status.PAUSED;

            switch ( activeQueue.status ) {
                case REQ_STOP:
                case STOPED:
                case REQ_PAUSE:
                case PAUSED:
                {
                    // The active item is moved to ENQUEUED, with its current status passed as the
                    // expected previous status. A false result aborts the whole request.
                    final boolean ok =
                    table.updateEnqueueStatus(
                            activeQueue.siteId
                            , activeQueue.userId
                            , activeQueue.fileName
                            , Download10Status.ENQUEUED
                            , activeQueue.status
                            , false
                    );

                    if ( !ok ) {
                        Log.e(tag(), "Not update queue item for request enqueued: " + getData().getString("fileName"));
                        return false;
                    }

                    Download10QueueData q = table.get(activeQueue.siteId, activeQueue.userId, activeQueue.fileName);
                    // The listener receives the re-read row, the new and old statuses, and the row
                    // as it was before the change.
                    getManager().sendToOnChangeStatus(q, Download10Status.ENQUEUED, activeQueue.status, activeQueue);
                }
                break;

                default:
                    break;
            }
        }

        final Download10Status prevStatus = queue.status;

        switch ( prevStatus ) {
            case STOPED:
            case NONE:
            case PAUSED:
            case FAILED:
            {
                // Only rows that are stopped, new, paused or failed may be enqueued. The last
                // argument is true only when the row had FAILED.
                final boolean ok =
                table.updateEnqueueStatus(
                        siteId
                        , userId
                        , fileName
                        , status
                        , prevStatus
                        , (prevStatus == Download10Status.FAILED)
                );

                if ( !ok ) {
                    Log.e(tag(), "Not update queue item for request enqueued(" + status + "): " + getData().getString("fileName"));
                    return false;
                }

                Download10QueueData q = table.get(siteId, userId, fileName);
                // The current active queue is read again after the update, so the notification
                // carries the state that results from it.
                getManager().sendToOnChangeStatus(q, status, prevStatus, table.getActiveQueue(Download10Settings.instance().getSiteId()));

                callDownloadWorker();
            }
            break;

            // Any other previous status is left unchanged and only logged. The method still
            // returns true, so getQueueData sees no failure.
            default: {
                Log.e(tag(), "dismatch. status: " + status + ", currentStatus: " + prevStatus + ", filename: " + getData().getString("fileName"));
            }
            return true;
        }

        return true;
    }

    @Override
    public void run() {
        // The worker is scheduled before the row is examined; with the KEEP policy, a repeated
        // call adds no second worker.
        callDownloadWorker();

        getQueueData(getData(), Download10Status.ENQUEUED
                , (data, table, queue, status) -> handleEnqueued(data, table, queue, status)
        );
    }

    @Override
    public String tag() {
        return "TaskEnqueued";
    }
}
