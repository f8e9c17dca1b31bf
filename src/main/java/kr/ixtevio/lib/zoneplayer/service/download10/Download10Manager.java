/*
 * Coordinates background downloads as a process-wide singleton: start, stop and delete calls
 * become forked tasks, and their results are reported to registered listeners. Workers report back
 * through an app-local broadcast, and the receiver reloads the matching record from
 * Download10QueueTable before forwarding status, progress or an error to the listeners. When a
 * download completes, fails or is deleted, the manager decides whether to pause and retry it, stop
 * the next active item, or enqueue the next one, counting retries against the limit from
 * Download10Settings. Network and airplane-mode changes from the application go to
 * Download10Network. It calls back here to set the shared static network state and fork a
 * network-state task. Download10Settings.instance() must already be installed before broadcasts or
 * finished statuses arrive, since those paths call it directly.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.IMGApplicationNetworks;
import kr.ixtevio.lib.zoneplayer.service.database10.DatabaseManager10;
import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Metadata;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Request;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;
import kr.ixtevio.lib.zoneplayer.service.download10.task.TaskEnqueued;
import kr.ixtevio.lib.zoneplayer.service.download10.task.TaskNetworkState;
import kr.ixtevio.lib.zoneplayer.service.download10.task.TaskReqDelete;
import kr.ixtevio.lib.zoneplayer.service.download10.task.TaskReqStop;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

import app.core.StringUtils;

public class Download10Manager implements IMGApplicationNetworks.OnChangeNetworkListener {
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes. Download10Settings.enableSpace requires free space
     * above this plus the requested total.
     */
    public final static long MIN_FREE_SPACE_SIZE = 300 * 1024 * 1024; // 300MB
    public final static String TAG = "Download10Manager";
    public final static String DOWNLOAD10_TAG = "DOWNLOAD10_TAG";
    public final static String UNIQUE_WORK_NAME = "Download10Manager";
    private final Application application;

    private static Download10Manager instance;
    /**
     * Static, so it is shared by all callers; it stays NONE until the first enable or disable
     * callback.
     */
    private static Download10Network.State networkState = Download10Network.State.NONE;

    public static final String ACTION_DOWNLOAD_EVENTS = "ACTION_DOWNLOAD_EVENTS";
    public static final String ACTION_DOWNLOAD_TYPE = "ACTION_DOWNLOAD_TYPE";

    // TYPE
    public static final String ACTION_DOWNLOAD_STATUS1 = "ACTION_DOWNLOAD_STATUS";
    public static final String ACTION_DOWNLOAD_PROGRESS1 = "ACTION_DOWNLOAD_PROGRESS";
    public static final String ACTION_DOWNLOAD_ERROR1 = "ACTION_DOWNLOAD_ERROR";

    // PARAM
    public static final String EXTRA_SITE_ID = "EXTRA_SITE_ID";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_FILENAME = "EXTRA_FILENAME";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final String EXTRA_PREV_STATUS = "EXTRA_PREV_STATUS";
    public static final String EXTRA_CONTENTS = "EXTRA_CONTENTS";
    public static final String EXTRA_TOTAL = "EXTRA_TOTAL";
    public static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE";
    public static final String EXTRA_ERROR_MSG = "EXTRA_ERROR_MSG";
    public static final String EXTRA_CURRENT = "EXTRA_CURRENT";
    public static final String EXTRA_PERCENT = "EXTRA_PERCENT";

    /**
     * Dispatches on the ACTION_DOWNLOAD_TYPE extra and drops intents with another action or a
     * blank type. Each branch loads the queue record by site, user and file name, and logs and
     * returns when that record is missing.
     */
    private final BroadcastReceiver download10Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ACTION_DOWNLOAD_EVENTS.equals(action)) return;
            String method = intent.getStringExtra(ACTION_DOWNLOAD_TYPE);
            if (!StringUtils.isNotBlank(method)) return;

            if (method.equals(ACTION_DOWNLOAD_STATUS1)) {
                String receiveSiteId = intent.getStringExtra(EXTRA_SITE_ID);
                String receiveUserId = intent.getStringExtra(EXTRA_USER_ID);
                String receiveFileName = intent.getStringExtra(EXTRA_FILENAME);
                // A missing extra reads as 0 and fromValue decides what that means; a null result
                // for either code rejects the whole event below.
                int statusCode = intent.getIntExtra(EXTRA_STATUS, 0);
                int prevStatusCode = intent.getIntExtra(EXTRA_PREV_STATUS, 0);
                Download10Status status = Download10Status.fromValue(statusCode);
                Download10Status prevStatus = Download10Status.fromValue(prevStatusCode);
                if (StringUtils.isBlank(receiveSiteId) || StringUtils.isBlank(receiveUserId) || StringUtils.isBlank(receiveFileName) ||
                        status == null || prevStatus == null) {
                    Log.e(TAG, "Not found values. siteId: " + receiveSiteId + ", userId: " + receiveUserId + ", fileName: " + receiveFileName+ ", status: " + status + ", prevStatus: " + prevStatus);
                    return;
                }
                Download10QueueTable download10QueueTable = DatabaseManager10.getDownloadQueueTable(getContext());
                Download10QueueData data;
                // Deleted items are rebuilt from the serialized EXTRA_CONTENTS extra instead of
                // the table lookup used for other statuses, and the received status is stamped on
                // the parsed copy.
                if (status == Download10Status.P_DELETED) {
                    String contents = intent.getStringExtra(EXTRA_CONTENTS);
                    data = Download10QueueData.parse(contents);
                    if (data == null) {
                        Log.e(TAG, "Failed parse contents: " + contents);
                        return;
                    }
                    data.status = status;
                } else {
                    data = download10QueueTable.get(receiveSiteId, receiveUserId, receiveFileName);
                    if (data == null) {
                        Log.e(TAG, "Not found data. siteId: " + receiveSiteId + ", userId: " + receiveUserId + ", fileName: "+ receiveFileName);
                        return;
                    }
                }
                // The active queue item for the configured site is handed to listeners as
                // otherData, next to the changed record.
                Download10QueueData otherData = download10QueueTable.getActiveQueue(Download10Settings.instance().getSiteId());
                sendToOnChangeStatus(data, status, prevStatus, otherData);
            } else if (method.equals(ACTION_DOWNLOAD_PROGRESS1)) {
                String receiveSiteId = intent.getStringExtra(EXTRA_SITE_ID);
                String receiveUserId = intent.getStringExtra(EXTRA_USER_ID);
                String receiveFileName = intent.getStringExtra(EXTRA_FILENAME);
                long total = intent.getLongExtra(EXTRA_TOTAL, 0);
                long current = intent.getLongExtra(EXTRA_CURRENT, 0);
                int percent = intent.getIntExtra(EXTRA_PERCENT, 0);

                if (StringUtils.isBlank(receiveSiteId) || StringUtils.isBlank(receiveUserId) || StringUtils.isBlank(receiveFileName)) {
                    Log.e(TAG, "Not found values. siteId: " + receiveSiteId + ", userId: " + receiveUserId + ", fileName: " + receiveFileName);
                    return;
                }
                Download10QueueTable download10QueueTable = DatabaseManager10.getDownloadQueueTable(getContext());
                Download10QueueData data = download10QueueTable.get(receiveSiteId, receiveUserId, receiveFileName);
                if (data == null) {
                    Log.e(TAG, "Not found data. siteId: " + receiveSiteId + ", userId: " + receiveUserId + ", fileName: "+ receiveFileName);
                    return;
                }
                // These values are set only on the loaded copy; nothing here writes them back to
                // the table.
                data.currentBytes = current;
                data.totalBytes = total;
                data.percent = percent;
                Download10QueueData otherData = download10QueueTable.getActiveQueue(Download10Settings.instance().getSiteId());
                sendToOnProgress(data, current, total, percent, otherData);
            } else if (method.equals(ACTION_DOWNLOAD_ERROR1)) {
                String receiveSiteId = intent.getStringExtra(EXTRA_SITE_ID);
                String receiveUserId = intent.getStringExtra(EXTRA_USER_ID);
                String receiveFileName = intent.getStringExtra(EXTRA_FILENAME);
                // Unlike the other branches, this one does not check the identifying extras for
                // blanks before the lookup.
                int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                String message = intent.getStringExtra(EXTRA_ERROR_MSG);
                Download10Code download9Code = Download10Code.fromValue(code);

                Download10QueueTable download10QueueTable = DatabaseManager10.getDownloadQueueTable(getContext());
                Download10QueueData data = download10QueueTable.get(receiveSiteId, receiveUserId, receiveFileName);
                if (data == null) {
                    Log.e(TAG, "Not found data. siteId: " + receiveSiteId + ", userId: " + receiveUserId + ", fileName: "+ receiveFileName);
                    return;
                }

                sendError(data.toData(), download9Code, message);
            }
        }
    };

    private final Download10WorkInfoManager workInfoManager;
    private final Download10Network networkManager;

    private final List<OnDownload10EventListener> onEventListener = new ArrayList<>();

    private Download10Manager(Application application) {
        this.application = application;
        // Cancels any unique work left under this name before the receiver, network handler and
        // work-info manager are set up.
        WorkManager.getInstance(application).cancelUniqueWork(UNIQUE_WORK_NAME);

        // The receiver stays registered for the singleton's lifetime; nothing here unregisters it.
        startBroadcast();
        this.networkManager = new Download10Network(this);
        this.workInfoManager = new Download10WorkInfoManager(this);
        this.workInfoManager.start();

        // Network callbacks are subscribed only when the application is an IMGApplication;
        // otherwise the manager gets no connectivity changes.
        IMGApplication imgApplication = null;
        if (application instanceof IMGApplication) {
            imgApplication = (IMGApplication) application;
        }
        if (imgApplication != null) {
            imgApplication.addOnChangeNetworkListener2(this);
        }
    }

    private void startBroadcast() {
        IntentFilter intentFilter = new IntentFilter(ACTION_DOWNLOAD_EVENTS);
        Context context = this.application;
        BroadcastReceiver receiver = this.download10Receiver;
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        // core 1.6 has no ContextCompat.registerReceiver with flags: the platform enforces the flag
        // from API 33; below it, senders need the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, intentFilter, null, null, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    /**
     * Removing first keeps each listener in the list at most once, as judged by equals, so
     * registering again moves it to the end instead of doubling its calls. The nested lock in
     * removeEventListener is the same monitor and is reentrant.
     */
    public void addEventListener(@NonNull OnDownload10EventListener listener) {
        synchronized (onEventListener) {
            removeEventListener(listener);
            onEventListener.add(listener);
        }
    }

    public void removeEventListener(@NonNull OnDownload10EventListener listener) {
        synchronized (onEventListener) {
            onEventListener.remove(listener);
        }
    }

    /**
     * Creates the singleton on the first call; later calls ignore their argument and return the
     * existing manager.
     */
    public static Download10Manager instance(Application application) {
        if (instance == null) {
            instance = new Download10Manager(application);
        }
        return instance;
    }

    /**
     * Returns null until instance(Application) has run once.
     */
    public static Download10Manager instance() {
        return instance;
    }

    public Context getContext() {
        return this.application;
    }

    /**
     * Each request is wrapped with the status it asks for and handed to its task via fork, so the
     * call returns without waiting for the work.
     */
    public void startDownload(@NonNull Data data) {
        Download10Request request = new Download10Request(Download10Status.ENQUEUED, data);
        new TaskEnqueued(this, request).fork();
    }

    public void stopDownload(@NonNull Data data) {
        Download10Request request = new Download10Request(Download10Status.REQ_STOP, data);
        new TaskReqStop(this, request).fork();
    }

    public void deleteDownload(@NonNull Data data) {
        Download10Request request = new Download10Request(Download10Status.REQ_DELETE, data);
        new TaskReqDelete(this, request).fork();
    }

    /**
     * Listeners are called in registration order while the list lock is held, so a slow listener
     * holds up add and remove calls on other threads.
     */
    public void sendToOnProgress(@NonNull Download10QueueData data, long current, long total, int percent, Download10QueueData otherData) {
        synchronized (this.onEventListener) {
            for (int i = 0; i < this.onEventListener.size(); i++) {
                this.onEventListener.get(i).onProgress(data, current, total, percent, otherData);
            }
        }
    }
    /**
     * Terminal statuses go through the finish handling, which can retry or chain the next
     * download; every other status goes straight to listeners.
     */
    public void sendToOnChangeStatus(@NonNull Download10QueueData data, Download10Status status, Download10Status prevStatus, Download10QueueData otherData) {
        switch (status) {
            case COMPLETE:
            case FAILED:
            case P_DELETED:
                _sendToOnChangeStatusOfFinished(data, status, prevStatus, otherData);
                break;
            default:
                _sendRawToOnChangeUstatus(data, status, prevStatus, otherData);
                break;
        }
    }

    /**
     * Runs on the caller's thread and can sleep for about two seconds on the retry path.
     * nextDownload and errorStatus are set only for FAILED, so after COMPLETE or P_DELETED the
     * next item is started without retry bookkeeping.
     */
    private void _sendToOnChangeStatusOfFinished(@NonNull Download10QueueData data, Download10Status status, Download10Status prevStatus, Download10QueueData otherData) {
        Download10QueueTable download10QueueTable = DatabaseManager10.getDownloadQueueTable(this.application);
        boolean nextDownload = false;
        boolean errorStatus = false;

        if (status == Download10Status.FAILED) {
            // A stopped worker or a network timeout is treated as recoverable: the item is marked
            // PAUSED, listeners see the reloaded record, and the same download is enqueued again.
            // The early return skips the auto-next logic below.
            switch (data.errorCode) {
                case E_STOPED_WORKER:
                case E_NETWORK_TIMEOUT:
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }

                    download10QueueTable.updateEnqueueStatus(data.siteId, data.userId, data.fileName, Download10Status.PAUSED, status, false);

                    // Reads the record back so listeners get the status as stored after the
                    // update, not the FAILED copy passed in.
                    Download10QueueData update = download10QueueTable.get(data.siteId, data.userId, data.fileName);
                    _sendRawToOnChangeUstatus(update, update.status, prevStatus, otherData);

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startDownload(update.toData());

                    return;
                default:
                    // For any other error code, the settings choose between moving on to the next
                    // item and stopping it.
                    if (Download10Settings.instance().isNextDownload(this.application, data, status, prevStatus, otherData))
                        nextDownload = true;
                    else
                        errorStatus = true;
                    break;
            }
        }

        _sendRawToOnChangeUstatus(data, status, prevStatus, otherData);
        // After a delete, an active item in STOPED state is reported again with NONE as the
        // previous status.
        if (status == Download10Status.P_DELETED && otherData != null) {
            switch (otherData.status) {
                case STOPED:
                    _sendRawToOnChangeUstatus(otherData, otherData.status, Download10Status.NONE, otherData);
                break;
            }
        }

        /** auto next download */
        Download10QueueData next = download10QueueTable.getActiveQueue(Download10Settings.instance().getSiteId());
            // The active item is read again after the notifications above. On an error it is
            // stopped if it is a different record; otherwise it becomes the candidate for the next
            // download.
            if (errorStatus) {
                if (next != null && !next.equals(data)) {
                    stopDownload(next.toData());
                }
            } else {
                Data nextData = null;
                if (next != null && !next.equals(data)) {
                    boolean update = true;
                    // After a delete, the next item is resumed only when it is REQ_PAUSE or
                    // PAUSED; any other status leaves it alone.
                    if (status == Download10Status.P_DELETED) {
                        switch (next.status) {
                            case REQ_PAUSE:
                            case PAUSED:
                                break;
                            default:
                                update = false;
                                break;
                        }
                    }

                    if (update) {
                        nextData = next.toData();
                    }
                }

                if (nextData != null) {
                    if (nextDownload) {
                        int maxRetryCount = Download10Settings.instance().getMaxRetryCount();
                        // Example with the limit of 3: a retryCount of 2 is stored as 3 and the
                        // item starts. A retryCount of 3 is reset to 0 and stored as FAILED with
                        // E_LIMIT_RETRY_COUNT, then reported through sendToOnChangeStatus, which
                        // re-enters this finished-status path for that record.
                        if (next.retryCount >= maxRetryCount) {
                            download10QueueTable.updateRetryCount(next.siteId, next.userId, next.fileName, 0);
                            download10QueueTable.updateErrorStatus(next.siteId, next.userId, next.fileName, Download10Status.FAILED, Download10Code.E_LIMIT_RETRY_COUNT, "재시도 횟수 제한: " + maxRetryCount, next.status);
                            Download10QueueData download = download10QueueTable.get(next);
                            sendToOnChangeStatus(download, Download10Status.FAILED, Download10Status.RUNNING, null);
                            Log.e(TAG, "No restart: " + next.status + ", " + next.fileName + ", retryCount: " + next.retryCount);
                        } else {
                            download10QueueTable.updateRetryCount(next.siteId, next.userId, next.fileName, next.retryCount + 1);
                            Log.i(TAG, "complete or failed. nextDownload: " + next.status + ", " + next.fileName);
                        }
                    }
                    // nextData was captured before the retry updates above, so this enqueue uses
                    // that earlier snapshot in both branches.
                    startDownload(nextData);
                }
            }
    }

    /**
     * Loads the download metadata for the record's site and user once per call and passes the same
     * object to every listener.
     */
    private void _sendRawToOnChangeUstatus(@NonNull Download10QueueData data, Download10Status status, Download10Status prevStatus, Download10QueueData otherData) {
        Download10QueueTable download10QueueTable = DatabaseManager10.getDownloadQueueTable(this.application);
        Download10Metadata metadata = download10QueueTable.getDownloadMetadata(data.siteId, new String[]{data.userId});

        synchronized (this.onEventListener) {
            for (int i = 0; i < this.onEventListener.size(); i++) {
                this.onEventListener.get(i).onChangeStatus(data, status, prevStatus, metadata, otherData);
            }
        }
    }

    /**
     * Unlike status events, errors carry the record as WorkManager Data, with no otherData or
     * metadata.
     */
    public void sendError(Data data, Download10Code errorCode, String message) {
        synchronized (this.onEventListener) {
            for (int i = 0; i < this.onEventListener.size(); i++) {
                this.onEventListener.get(i).onError(data, errorCode, message);
            }
        }
    }

    /**
     * Sets the static state before forking, so getNetworkState already reflects the change while
     * the task is pending. The request carries empty Data because the change is not tied to one
     * download.
     */
    public void onChangeEnableStatus() {
        networkState = Download10Network.State.ENABLE;
        Download10Status status = Download10Status.P_ENABLE_DOWNLOAD;
        Data data = new Data.Builder().build();
        Download10Request request = new Download10Request(status, data);
        new TaskNetworkState(this, request).fork();
    }


    /**
     * Mirrors onChangeEnableStatus with the disable status.
     */
    public void onChangeDisableStatus(Download10Code msg) {
        networkState = Download10Network.State.DISABLE;
        Download10Status status = Download10Status.P_DISABLE_DOWNLOAD;
        Data data = new Data.Builder().build();
        Download10Request request = new Download10Request(status, data);
        new TaskNetworkState(this, request).fork();
    }

    /**
     * Both listener callbacks delegate to Download10Network. It re-checks connectivity and
     * airplane mode, then calls back into onChangeEnableStatus or onChangeDisableStatus.
     */
    @Override
    public void onChangeNetworkState(NetworkStateReceiver.NetworkState networkState) {
        this.networkManager.onChangeNetworkState(networkState);
    }

    @Override
    public void onChangeAirplaneMode(boolean airplaneMode) {
        this.networkManager.onChangeAirplaneMode(airplaneMode);
    }

    public static Download10Network.State getNetworkState() {
        return networkState;
    }

    /**
     * String-backed values whose lookup returns NONE for any unknown value, including null,
     * because equals is called on the enum's own string.
     */
    public enum Method {
        NONE("NONE"),
        STATUS("STATUS"),
        RUNNING("RUNNING"),
        PROGRESS("PROGRESS"),
        COMPLETE("COMPLETE"),
        FAILED("FAILED");

        private String value;
        Method(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static Method fromValue(String value) {
            for (Method enumValue : values()) {
                if (enumValue.value.equals(value)) {
                    return enumValue;
                }
            }
            return NONE;
        }
    }
}
