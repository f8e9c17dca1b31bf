/*
 * Single entry point into the download service for app code. Start, stop and delete requests go
 * unchanged to the shared Download10Manager, queue and metadata queries go to the download-queue
 * table from DatabaseManager10, and finished downloads are read from ContentsDatabaseImpl. Each
 * list query runs on a new WorkThread and returns its result through a callback on that thread.
 * Registered event listeners are kept in a locked list, and one internal forwarding listener is
 * attached to the manager while the list is non-empty, so each manager event reaches every
 * registered listener.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;

import java.util.ArrayList;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.database10.DatabaseManager10;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Metadata;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10NotiCode;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

import app.core.StringUtils;

public class Download10Client {

    public static final String TAG = "Download10Client";

    private Download10Manager getManager() {
        return Download10Manager.instance();
    }
    private String getSiteId() { return Download10Settings.instance().getSiteId(); }

    /**
     * Guarded by its own monitor: every read and write, including the snapshot copy, happens
     * inside synchronized (listeners).
     */
    private final ArrayList<OnDownload10EventListener> listeners = new ArrayList<>();

    private List<OnDownload10EventListener> snapshotListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
    /**
     * The only listener this client hands to the manager. Each callback catches exceptions per
     * listener, so one failing listener does not stop delivery to the listeners after it.
     */
    private OnDownload10EventListener onEventListener = new OnDownload10EventListener() {
        @Override
        public void onError(Data failData, Download10Code errorCode, String errorMsg) {
            // Iterates over a copy taken under the listeners lock, so adding or removing a listener
            // on another thread while an event is being sent does not disturb the dispatch.
            for (OnDownload10EventListener listener : snapshotListeners()) {
                try {
                    listener.onError(failData, errorCode, errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onChangeStatus(Download10QueueData row, Download10Status prevStatus, Download10Status status, Download10Metadata metadata, Download10QueueData queue) {
            for (OnDownload10EventListener listener : snapshotListeners()) {
                try {
                    listener.onChangeStatus(row, prevStatus, status, metadata, queue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onProgress(Download10QueueData row, long current, long total, int percent, Download10QueueData queue) {
            for (OnDownload10EventListener listener : snapshotListeners()) {
                try {
                    listener.onProgress(row, current, total, percent, queue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // ------------------------------------------------
    // Thread
    // ------------------------------------------------

    public interface WorkRunnable {
        void run(WorkThread thread);
    }

    /**
     * Inner thread bound to this client. The callback fields have to be set before start(),
     * because the query methods read them on the new thread and call them directly.
     */
    public class WorkThread extends Thread {

        private final WorkRunnable runnable;

        public OnDownloadedListListener onDownloadedListListener;
        public OnQueueListListener onQueueListListener;

        public WorkThread(WorkRunnable runnable) {
            super();
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Passes itself to the runnable so the query can find the listener that was set on
            // this thread.
            runnable.run(this);
        }

        public WorkThread setOnDownloadedListListener(OnDownloadedListListener listener) {
            onDownloadedListListener = listener;
            return this;
        }
        public WorkThread setOnQueueListListener(OnQueueListListener listener) {
            onQueueListListener = listener;
            return this;
        }
    }

    /**
     * Each call creates a new, unstarted thread; threads are neither pooled nor tracked.
     */
    private WorkThread thread(WorkRunnable runnable) {
        return new WorkThread(runnable);
    }

    // ------------------------------------------------
    // OnDownloadedList
    // ------------------------------------------------

    public interface OnDownloadedListListener {
        void onDownloadedList(List<ZoneDownloadData> list);
    }

    /**
     * Runs on the work thread, so the callback is invoked there and not on the caller's thread; UI
     * code has to switch threads itself.
     */
    static void queryDownloadedList(Context context, String siteId, String[] userIds, Download10Client.WorkThread thread) {
        List<ZoneDownloadData> list = ContentsDatabaseImpl.getInstance(context).getFileInfoBySiteID(siteId, userIds);
        thread.onDownloadedListListener.onDownloadedList(list);
    }

    public void loadDownloadedList(Context context, String siteId, String[] userIds, Download10Client.OnDownloadedListListener onDownloadedListListener) {
        // The listener is set before start() so the new thread sees it; the method returns at
        // once, without waiting for the query.
        thread(thread -> queryDownloadedList(context, siteId, userIds, thread)).setOnDownloadedListListener(onDownloadedListListener).start();
    }

    /**
     * Runs synchronously on the calling thread. It returns the first record for the site whose
     * file name equals fileName exactly, or null when fileName is blank or no record matches.
     */
    public ZoneDownloadData getDownloadedData(Context context, String siteId, String fileName) {
        if (StringUtils.isNotBlank(fileName)) {
            for (ZoneDownloadData data : ContentsDatabaseImpl.getInstance(context).getFileInfoBySiteID(siteId)) {
                if (StringUtils.isNotBlank(data.fileName)) {
                    if (data.fileName.equals(fileName)) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    // ------------------------------------------------
    // OnQueueList
    // ------------------------------------------------

    public interface OnQueueListListener {
        void onQueueList(List<Download10QueueData> list);
    }

    /**
     * The site id comes from Download10Settings, not from the caller, so it filters together with
     * the given user ids.
     */
    static void queryQueue(Download10Client client, Context context, String[] userIds, Download10Client.WorkThread thread) {
        List<Download10QueueData> list = DatabaseManager10.getDownloadQueueTable(context).all(client.getSiteId(), userIds);
        thread.onQueueListListener.onQueueList(list);
    }

    public Download10Client loadQueue(Context context, String[] userIds, Download10Client.OnQueueListListener onQueueListListener) {
        thread(thread -> queryQueue(this, context, userIds, thread)).setOnQueueListListener(onQueueListListener).start();
        return this;
    }

    // ------------------------------------------------
    // Add Remove EventListener
    // ------------------------------------------------

    public Download10Client addEventListener(@NonNull OnDownload10EventListener l) {
        synchronized (listeners) {
            // Removing before adding keeps each listener in the list at most once and moves a
            // re-added one to the end, so it is called last.
            listeners.remove(l);
            listeners.add(l);
            // Size 1 after adding happens when the list was empty or held only this same listener;
            // in both cases the forwarding listener is handed to the manager.
            if (listeners.size() == 1) {
                getManager().addEventListener(onEventListener);
            }
        }
        return this;
    }

    public Download10Client removeEventListener(@NonNull OnDownload10EventListener l) {
        synchronized (listeners) {
            listeners.remove(l);
            // Detaches the forwarding listener once no listener is left, and also when l was never
            // added and the list was already empty.
            if (listeners.isEmpty()) {
                getManager().removeEventListener(onEventListener);
            }
        }
        return this;
    }

    // ------------------------------------------------
    // Start Stop Delete
    // ------------------------------------------------

    public void startDownload(@NonNull Data inputData) {
        // Passes inputData to the manager unchanged; the client adds no checks or queueing of its
        // own.
        getManager().startDownload(inputData);
    }

    public void stopDownload(@NonNull Data inputData) {
        getManager().stopDownload(inputData);
    }

    public void deleteDownload(@NonNull Data inputData) {
        getManager().deleteDownload(inputData);
    }

    // ------------------------------------------------
    // Table
    // ------------------------------------------------

    public Download10QueueData getActiveQueue(Context context) {
        // Scoped to the current site id from Download10Settings. It runs synchronously on the
        // calling thread, and on first use that includes opening the database.
        return DatabaseManager10.getDownloadQueueTable(context).getActiveQueue(Download10Settings.instance().getSiteId());
    }

    public void updateInvisibleOfComplete(Context context) {
        DatabaseManager10.getDownloadQueueTable(context).updateInvisibleOfComplete(Download10Settings.instance().getSiteId());
    }

    public void updateInvisibleOfFinished(Context context) {
        DatabaseManager10.getDownloadQueueTable(context).updateInvisibleOfFinished(Download10Settings.instance().getSiteId());
    }

    public boolean updateNotiCode(Context context, String userId, String fileId, Download10NotiCode notiCode) {
        return DatabaseManager10.getDownloadQueueTable(context).updateNotiCode(Download10Settings.instance().getSiteId(), userId, fileId, notiCode);
    }

    public Download10Metadata getMetadata(Context context, String userId, String fileId[]) {
        // Unlike the other table calls here, no site id is passed, so the lookup is by user and
        // file ids only.
        return DatabaseManager10.getDownloadQueueTable(context).getDownloadMetadata(userId, fileId);
    }
}
