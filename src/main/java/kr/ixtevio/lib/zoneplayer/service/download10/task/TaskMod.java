/*
 * Base for download queue tasks built from a manager and a request. It exposes the request's Data
 * and the manager's context, and runs a subclass's run() in the background through fork(). It
 * loads the queue row that matches the request's siteID, userID and fileName and passes it to a
 * status-change callback. It also reports errors through the manager and enqueues TaskWorker as
 * unique WorkManager work, so at most one such worker is pending or running at a time.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.task;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.UUID;
import java.util.concurrent.Executors;

import kr.ixtevio.lib.zoneplayer.service.database10.DatabaseManager10;
import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Manager;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Request;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskWorker;

import app.core.StringUtils;

public abstract class TaskMod {
    /**
     * Receives the row's Data, which is null when no row exists, together with the table, the row
     * itself and the status to move to.
     */
    public interface OnChangeStatusCallbackListener {
        boolean onChangeStatusCallback(
                @NonNull Data data
                , @NonNull Download10QueueTable table
                , Download10QueueData queue
                , @NonNull Download10Status status
        );
    }

    public interface WorkRunnable {
        void run(WorkThread thread);
    }

    /**
     * Sleeps for sleepTime milliseconds and then runs the runnable with itself as the argument. An
     * interrupted sleep is ignored and the runnable still runs.
     */
    public class WorkThread extends Thread {
        private final WorkRunnable runnable;
        private final int sleepTime;

        public WorkThread(WorkRunnable runnable, int sleepTime) {
            this.runnable = runnable;
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(sleepTime);
            } catch ( Exception ignored ) {
            }

            runnable.run(this);
        }
    }
    
    private final Download10Manager manager;
    private final Download10Request request;

    public TaskMod(@NonNull Download10Manager manager, @NonNull Download10Request request) {
        this.manager = manager;
        this.request = request;
    }

    public abstract void run();

    public Download10Manager getManager() {
        return manager;
    }

    public Data getData() {
        return request.data;
    }

    public String tag() {
        return "RequestMod";
    }

    public Context getContext() {
        return manager.getContext();
    }

    public Download10Request getRequest() {
        return request;
    }

    /**
     * Returns an empty string instead of a blank or missing uuid.
     */
    public String getUUID() {
        String uuid = request.data.getString("uuid");
        if ( !StringUtils.isNotBlank(uuid) )
            uuid = "";
        return uuid;
    }

    public boolean fork() {
        // Each call creates a new single-thread executor, runs run() on it, and returns true at
        // once without waiting.
        Executors.newSingleThreadExecutor().execute(
                () -> TaskMod.this.run());
        return true;
    }

    /**
     * Always returns false, so callers can return its result directly as a failure.
     */
    public boolean sendError3(Data data, Download10Code errorCode, String errorMessage) {
        Log.e(tag(), "errorCode: " + errorCode + ", errorMessage: " + errorMessage);
        getManager().sendError(data, errorCode, errorMessage);
        return false;
    }

    public boolean sendUpdateStatusError(Data data, Download10Status nextStatus, Download10Status prevStatus) {
        Log.e(tag(), "updateStatusError: nextStatus: " + nextStatus + ", prevStatus: " + prevStatus + ", fileName: " + data.getString("fileName"));
        return sendError3(data, Download10Code.E_DB_UPDATE_STATUS, "상태변경 실패");
    }

    public boolean sendDismatchStatusError(Data data, Download10Status nextStatus, Download10Status prevStatus) {
        Log.e(tag(), "dismatch status: nextStatus: " + nextStatus + ", prevStatus: " + prevStatus + ", fileName: " + data.getString("fileName"));
        return sendError3(data, Download10Code.E_DISMATCH_STATUS, "상태 오류");
    }

    /**
     * Looks up the row by the request's three keys. The callback receives null data and a null
     * queue when no row exists. The method returns false only when an existing row cannot be
     * converted, and it ignores the callback's result.
     */
    public boolean getQueueData(Data data, Download10Status nextStatus, OnChangeStatusCallbackListener callback) {
        String siteId = data.getString("siteID");
        String userId = data.getString("userID");
        String fileName = data.getString("fileName");

        Download10QueueTable table = DatabaseManager10.getDownloadQueueTable(getContext());
        Download10QueueData queue = table.get(siteId, userId, fileName);

        // The caller's data is dropped, so the callback sees only data derived from the stored
        // row.
        data = null;

        if ( queue != null ) {
            data = queue.toData();
            if ( data == null ) {
                Log.e(tag(), "queue.toData() is null");
                return false;
            }
        }

        callback.onChangeStatusCallback(data, table, queue, nextStatus);
        return true;
    }

    public WorkThread thread(WorkRunnable runnable, int sleepTime) {
        return new WorkThread(runnable, sleepTime);
    }

    public UUID callDownloadWorker() {
        return _callDownloadWorker(getContext());
    }

    /**
     * Enqueues TaskWorker with empty input data under the unique name of the manager's class. With
     * ExistingWorkPolicy.KEEP, pending or running work of that name is kept and this request is
     * dropped. The returned id is that of the newly built request in either case.
     */
    public static UUID _callDownloadWorker(Context context) {
        final Data.Builder inputData = new Data.Builder();
        final Data data = inputData.build();

        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TaskWorker.class)
                .setInputData(data)
                .addTag("DOWNLOAD10_TAG")
                .build();

        final String tag = Download10Manager.class.getSimpleName();
        WorkManager.getInstance(context).enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, request);

        return request.getId();
    }
}
