/*
 * Writes queue-table changes for TaskWorker and announces each one as an "ACTION_DOWNLOAD_EVENTS"
 * broadcast carrying site id, user id and file name. ACTION_DOWNLOAD_TYPE tells progress, error
 * and status events apart. setChangeStatus is the route for status transitions: it updates the
 * row, re-reads it and broadcasts the change. sendContentsProgress and sendFailed likewise write
 * first and broadcast after.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

public class TaskWorkerUtil
{
    public final static String TAG = "TaskWorkerUtil";
    private final Context applicationContext;

    public TaskWorkerUtil(Context applicationContext)
    {
        this.applicationContext = applicationContext;
    }

    /**
     * Stores the byte counts and the entry's localFile with no status check, then broadcasts
     * total, current and percent as given.
     */
    public void sendContentsProgress(Download10QueueTable queueTable, Download10QueueData queue, long current, long total, int percent)
    {
        queueTable.updateProgress(queue.siteId, queue.userId, queue.fileName, current, total, queue.localFile);

        Intent intent = new Intent("ACTION_DOWNLOAD_EVENTS");
        intent.putExtra("ACTION_DOWNLOAD_TYPE", "ACTION_DOWNLOAD_PROGRESS");
        intent.putExtra("EXTRA_SITE_ID", queue.siteId);
        intent.putExtra("EXTRA_USER_ID", queue.userId);
        intent.putExtra("EXTRA_FILENAME", queue.fileName);
        intent.putExtra("EXTRA_TOTAL", total);
        intent.putExtra("EXTRA_CURRENT", current);
        intent.putExtra("EXTRA_PERCENT", percent);
        applicationContext.sendBroadcast(intent);
    }

    /**
     * For error code OK it does nothing. Otherwise it stores FAILED with the code and message,
     * passing the result queue's status as the previous status, and broadcasts the code's numeric
     * value with the message.
     */
    public void sendFailed(Download10QueueTable queueTable, Download10Result result)
    {
        Download10QueueData queue = result.getQueue();
        Download10Code errorCode = result.errorCode;
        String errorMsg = result.errorMsg;
        switch (errorCode)
        {
            case OK:
                break;

            default:
                queueTable.updateErrorStatus(queue.siteId, queue.userId, queue.fileName, Download10Status.FAILED, errorCode, errorMsg, queue.status);

                Intent intent = new Intent("ACTION_DOWNLOAD_EVENTS");
                intent.putExtra("ACTION_DOWNLOAD_TYPE", "ACTION_DOWNLOAD_ERROR");
                intent.putExtra("EXTRA_SITE_ID", queue.siteId);
                intent.putExtra("EXTRA_USER_ID", queue.userId);
                intent.putExtra("EXTRA_FILENAME", queue.fileName);
                intent.putExtra("EXTRA_ERROR_CODE", errorCode.getValue());
                intent.putExtra("EXTRA_ERROR_MSG", errorMsg);
                applicationContext.sendBroadcast(intent);
                break;
        }

        switch (result.errorCode)
        {
            case E_STOPED_WORKER:
            case E_NETWORK_TIMEOUT:
                break;
        }
    }

    /**
     * Both status arguments must be non-null, since getValue is called on each. The entry's
     * contents are sent only with P_DELETED, and an empty string otherwise, so receivers of a
     * delete event still get the removed entry's contents.
     */
    public void sendChangeStatus(Download10QueueData queue, Download10Status status, Download10Status prevStatus)
    {
        if(queue == null)
        {
            Log.e(TAG, "sendChangeStatus: data is null");
            return;
        }

        Intent intent = new Intent("ACTION_DOWNLOAD_EVENTS");
        intent.putExtra("ACTION_DOWNLOAD_TYPE", "ACTION_DOWNLOAD_STATUS");
        intent.putExtra("EXTRA_SITE_ID", queue.siteId);
        intent.putExtra("EXTRA_USER_ID", queue.userId);
        intent.putExtra("EXTRA_FILENAME", queue.fileName);
        intent.putExtra("EXTRA_STATUS", status.getValue());
        intent.putExtra("EXTRA_PREV_STATUS", prevStatus.getValue());
        intent.putExtra("EXTRA_CONTENTS", status == Download10Status.P_DELETED ? queue.contents : "");
        applicationContext.sendBroadcast(intent);
    }

    /**
     * A null entry returns false. A status equal to the entry's current one returns true with no
     * write or broadcast, so repeated calls are harmless. Otherwise the update passes the entry's
     * status as the expected previous value. For example, POPED to RUNNING calls updateStatus(...,
     * RUNNING, POPED) and on success broadcasts RUNNING with previous status POPED.
     */
    public boolean setChangeStatus(Download10QueueTable queueTable, Download10QueueData queue, Download10Status status)
    {
        if(queue == null)
        {
            Log.e(TAG, "Not update status queue. status: " + status + ", queue is null.");
            return false;
        }

        if (status != queue.status)
        {
            boolean isUpdated = queueTable.updateStatus(queue.siteId, queue.userId, queue.fileName, status, queue.status);
            // A failed update returns false and sends no broadcast.
            if (!isUpdated)
            {
                Log.e(TAG, "Not update status queue. status: " + Download10Status.RUNNING + ", item: " + queue.fileName);
                return false;
            }

            // The broadcast uses the freshly read row, but the previous status comes from the
            // passed object; if the row is gone, sendChangeStatus logs and skips.
            sendChangeStatus(queueTable.get(queue), status, queue.status);
        }
        return true;
    }
}
