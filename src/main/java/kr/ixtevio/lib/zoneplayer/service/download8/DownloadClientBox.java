/*
 * Client-side wrapper that starts and binds to DownloadService8 and forwards download commands to
 * it over the IDownloadService8 binder interface. startService optionally starts the service with
 * a foreground action, then binds. When the connection arrives, the binder is stored and a
 * callback stub is registered, and service events are re-posted to the main thread for the
 * OnDownloadClientListener. Each method that calls the binder checks the binding first and returns
 * a fallback (false, null, 0 or an empty list) when unbound or on RemoteException. stopService
 * unregisters and unbinds before stopping the service. Static helpers read or delete a site's
 * downloaded files and their database rows without any binding.
 */
package kr.ixtevio.lib.zoneplayer.service.download8;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notification.NotificationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.data.CertificateStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.interfaces.IDownloadService8;
import kr.ixtevio.lib.zoneplayer.service.download8.interfaces.IDownloadService8Callback;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8;

import app.core.StringUtils;

/**
 * Instances are built only through create, because the constructor is private; one instance owns
 * one binding and one registered callback at a time.
 */
public class DownloadClientBox implements DownloadClient {
    private static final String TAG = "DownloadClient";

    private final Context context;
    private final OnDownloadClientListener onDownloadListener;
    /**
     * Recorded by startService so that stopService calls Context.stopService only when a
     * foreground start was requested; a bind-only client just unbinds.
     */
    private boolean isForegroundService;

    /**
     * Null until _onServiceConnected receives a non-null binder, and set back to null by
     * _onServiceDisconnected; isBind looks at nothing else.
     */
    private IDownloadService8 dsBinder;

    /**
     * interface methods
     */
    @Override
    public boolean available() {
        // A client can be bound but not available when registerCallback returned false or threw,
        // in which case commands still work but no start, progress, finish or certificate events
        // arrive.
        return _isRegisteredCallback && dsBinder != null;
    }

    @Override
    public boolean cancelAll() {
        DSLog.log(TAG, " >> client: cancelAll");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: cancelAll: no binding");
            return false;
        }

        try {
            return dsBinder.cancelAll();
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: cancelAll: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean cancelDownload(@NonNull DownloadItem item) {
        DSLog.log(TAG, " >> client: cancelDownload");
        if (!isBind()) {
            // The reason is written onto the caller's item so the caller can read why false came
            // back.
            item.setFatal(DownloadReason.NO_BIND, "No binding");
            DSLog.error(TAG, "  !! client: cancelDownload: no binding");
            return false;
        }

        // Unlike stopDownload, the service's own copy found here is what gets sent for
        // cancellation; failure reasons are still written to the caller's item.
        DownloadItem findItem = findDownloadItem(item);
        if (findItem == null) {
            // findDownloadItem also returns null on RemoteException, so a remote failure during
            // lookup is reported here as NOT_FOUND_DOWNLOAD_ITEM through setFailed rather than
            // setFatal.
            item.setFailed(DownloadReason.NOT_FOUND_DOWNLOAD_ITEM, "cancelDownload 대상을 찾지 못함");
            DSLog.error(TAG, "  !! client: cancelDownload: 대상을 찾지 못함");
            return false;
        }

        try {
            return dsBinder.cancelDownload(findItem);
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: cancelDownload: exception: " + e.getMessage());
            e.printStackTrace();
            item.setFatal(DownloadReason.ERROR, e.getMessage());
        }
        return false;
    }

    @Override
    public DownloadItem findDownloadItem(DownloadItem item) {
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: findDownloadItem: no binding");
            return null;
        }

        try {
            return dsBinder.findDownloadItem(item);
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: findDownloadItem: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public List<DownloadItem> getDownloadAllList(boolean isCloned) {
        DSLog.log(TAG, " ** client: getDownloadAllList");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: getDownloadAllList: no binding");
            return null;
        }

        try {
            return dsBinder.getDownloadAllList(isCloned);
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: getDownloadAllList: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getDownloadAllSize(boolean isCloned) {
        DSLog.log(TAG, " ** client: getDownloadAllSize");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: getDownloadAllSize: no binding");
            return 0;
        }

        try {
            return dsBinder.getDownloadAllSize(isCloned);
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: getDownloadAllSize: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public List<DownloadItem> getDownloadedList() {
        DSLog.log(TAG, " ** client: getDownloadedList");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: getDownloadedList: no binding");
            return null;
        }

        try {
            return dsBinder.getDownloadedList();
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: getDownloadedList: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getDownloadedSize() {
        DSLog.log(TAG, " ** client: getDownloadedSize");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: getDownloadedSize: no binding");
            return 0;
        }

        try {
            return dsBinder.getDownloadedSize();
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: getDownloadedSize: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public DownloadItem getDownloadingItem(int position) {
        List<DownloadItem> items = getDownloadingList();
        if (items != null) {
            // Locks the returned list while reading its size and element, so the range check and
            // get agree for any other code that locks the same list.
            synchronized (items) {
                int size = items.size();
                if (size > position && position >= 0) {
                    return items.get(position);
                }
            }
        }
        // no item
        return null;
    }

    @Override
    public List<DownloadItem> getDownloadingList() {
        DSLog.log(TAG, " ** client: getDownloadingList");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: getDownloadingList: no binding");
            return null;
        }

        try {
            return dsBinder.getDownloadingList();
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: getDownloadingList: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getDownloadingSize() {
        DSLog.log(TAG, " ** client: getDownloadingSize");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: getDownloadingSize: no binding");
            return 0;
        }

        try {
            return dsBinder.getDownloadingSize();
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: getDownloadingSize: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isBind() {
        // Only the binder is checked, not callback registration; see available for the stricter
        // test.
        return dsBinder != null;
    }

    @Override
    public boolean isRegisteredCallback() {
        return _isRegisteredCallback;
    }

    @Override
    public List<DownloadItem> loadDownloads(String siteId) {
        if (!isBind()) {
            DSLog.error(TAG, "loadDownloads: No binding");
            return new ArrayList<>();
        }

        try {
            return dsBinder.loadDownloads(siteId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean startDownload(@NonNull DownloadItem downloadItem) {
        DSLog.log(TAG, " >> client: startDownload");
        if (!isBind()) {
            downloadItem.setFatal(DownloadReason.NO_BIND, "No binding");
            DSLog.error(TAG, "  !! client: startDownload: no binding");
            return false;
        }

        // init runs only after the binding check, so an unbound call keeps the NO_BIND mark set
        // above; the caller's own object is then sent to the service.
        downloadItem.init();
        try {
            return dsBinder.startDownload(downloadItem);
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: startDownload: exception: " + e.getMessage());
            e.printStackTrace();
            downloadItem.setFatal(DownloadReason.ERROR, e.getMessage());
        }
        return false;
    }

    @Override
    public void startService(boolean startForegroundService) {
        DSLog.log(TAG, ">> client: start service");
        // The flag is stored before any start attempt, so it stays true even if starting the
        // service throws below.
        isForegroundService = startForegroundService;
        if (startForegroundService) {
            try {
                Intent serviceIntent = new Intent(context, DownloadService8.class);
                // From API 26 the intent goes through NotificationHelper.startForegroundIntent,
                // while older versions use plain startService; both carry the same action string
                // so the service sees the same request either way.
                if (Build.VERSION.SDK_INT >= 26) {
                    serviceIntent.setAction("ixtevio.zoneplayer.download8.START_FOREGROUND_SERVICE");
                    NotificationHelper.startForegroundIntent(context, serviceIntent);
                } else {
                    serviceIntent.setAction("ixtevio.zoneplayer.download8.START_FOREGROUND_SERVICE");
                    context.startService(serviceIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DSLog.log(TAG, "  >> client: start bind");
        try {
            Intent bindIntent = new Intent(context, DownloadService8.class);
            // BIND_AUTO_CREATE creates the service if it is not running, so binding works without
            // a foreground start. The binder arrives later in serviceConnection, and until then
            // every command takes its no-binding path.
            context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean stopAll() {
        DSLog.log(TAG, " >> client: stopAll");
        if (!isBind()) {
            DSLog.error(TAG, "  !! client: stopAll: no binding");
            return false;
        }

        try {
            return dsBinder.stopAll();
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: stopAll: exception: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean stopDownload(@NonNull DownloadItem downloadItem) {
        DSLog.log(TAG, " >> client: stopDownload");
        if (!isBind()) {
            downloadItem.setFatal(DownloadReason.NO_BIND, "No binding");
            DSLog.error(TAG, "  !! client: stopDownload: no binding");
            return false;
        }

        // This is only an existence check; the caller's item, not the found copy, is what
        // stopDownload sends.
        if (findDownloadItem(downloadItem) == null) {
            downloadItem.setFailed(DownloadReason.NOT_FOUND_DOWNLOAD_ITEM, "stopDownload 대상을 찾지 못함");
            DSLog.error(TAG, "  !! client: stopDownload: 대상을 찾지 못함");
            return false;
        }

        try {
            return dsBinder.stopDownload(downloadItem);
        } catch (RemoteException e) {
            DSLog.error(TAG, "  !! client: stopDownload: exception: " + e.getMessage());
            e.printStackTrace();
            downloadItem.setFatal(DownloadReason.ERROR, e.getMessage());
        }
        return false;
    }

    @Override
    public void stopService() {
        DSLog.log(TAG, "  >> client: stop bind");
        try {
            // Android does not call onServiceDisconnected for a voluntary unbind, so state is
            // cleared here by hand. Unregistering must happen while the binder is still live,
            // which is why this runs before unbindService. If unbindService then throws, the
            // client is already marked unbound.
            _onServiceDisconnected(null);
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DSLog.log(TAG, ">> client: stop service");
        try {
            // A client that only bound leaves the service running for other clients; only a
            // foreground start is stopped here.
            if (isForegroundService) {
                Intent serviceIntent = new Intent(context, DownloadService8.class);
                context.stopService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four download events arrive through mainHandler on the main looper. The connect and
     * disconnect calls come directly from serviceConnection, or from stopService on whatever
     * thread called it.
     */
    public interface OnDownloadClientListener {
        void onServiceDisconnected(DownloadClient client);

        void onServiceConnected(DownloadClient client);

        void onFinishDownload(DownloadItem item);

        void onStartDownload(DownloadItem item);

        void onChangeContentsProgress(DownloadItem item, long current, long total);

        void onChangeCertificateStatus(DownloadItem item, CertificateStatus status, String message);
    }

    /**
     * isEnableDelete is a veto checked before anything is touched; onFinishDeletedItem reports
     * only attempts that passed the veto.
     */
    public interface OnDeleteDownloadFileListener {

        boolean isEnableDelete(ZoneDownloadData item);

        void onFinishDeletedItem(ZoneDownloadData item, boolean isSuccess);
    }

    public static DownloadClient create(@NonNull Context context,
                                        @NonNull OnDownloadClientListener onDownloadListener) {
        return new DownloadClientBox(context, onDownloadListener);
    }

    /**
     * Each row stored for the site is handed to deleteItem and null rows are skipped. Per-item
     * results are ignored, so one failure does not stop the rest; the listener sees one callback
     * per attempted item.
     */
    public static void deleteAll(@NonNull Context context, @NonNull String siteId, @Nullable OnDeleteDownloadFileListener onDeleteDownloadFileListener) {
        ContentsDatabaseImpl db = ContentsDatabaseImpl.getInstance(context);
        for (ZoneDownloadData data : db.getFileInfoBySiteID(siteId)) {
            if (data == null)
                continue;

            deleteItem(db, data, onDeleteDownloadFileListener);
        }
    }

    /**
     * Order is veto, file removal, then database row removal. Null data or a veto returns false
     * without any listener callback. The boolean from File.delete is not read, so only an
     * exception during file removal stops the row deletion.
     */
    public static boolean deleteItem(@NonNull ContentsDatabaseImpl db,
                                     @NonNull ZoneDownloadData data,
                                     @Nullable OnDeleteDownloadFileListener onDeleteDownloadFileListener) {
        if (data == null)
            return false;

        if (onDeleteDownloadFileListener != null) {
            if (!onDeleteDownloadFileListener.isEnableDelete(data)) {
                return false;
            }
        }

        try {
            try {
                if (StringUtils.isNotBlank(data.filePath)) {
                    File file = new File(data.filePath);
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (onDeleteDownloadFileListener != null) {
                    onDeleteDownloadFileListener.onFinishDeletedItem(data, false);
                }
                return false;
            }

            // The returned count decides success: 1 proceeds to the success path, while 0 or less
            // reports failure and keeps false.
            int c = db.deleteFileInfoDetail(data);
            if (c <= 0) {
                if (onDeleteDownloadFileListener != null) {
                    onDeleteDownloadFileListener.onFinishDeletedItem(data, false);
                }
                return false;
            }

            // With no listener, success returns here. Otherwise control leaves the try block, and
            // the listener is certainly non-null at the final callback.
            if (onDeleteDownloadFileListener == null)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (onDeleteDownloadFileListener != null) {
                onDeleteDownloadFileListener.onFinishDeletedItem(data, false);
            }
            return false;
        }

        onDeleteDownloadFileListener.onFinishDeletedItem(data, true);
        return true;
    }

    /**
     * Written only by _onServiceConnected and _onServiceDisconnected; read by available and
     * isRegisteredCallback.
     */
    private boolean _isRegisteredCallback = false;
    /**
     * Binder calls arrive on binder threads, so each event posts a Runnable to mainHandler; the
     * listener then runs on the main thread in posting order. The lock on the stub only surrounds
     * the post.
     */
    private final IDownloadService8Callback downloadServiceCallback = new IDownloadService8Callback.Stub() {
        @Override
        public void onChangeCertificateStatus(DownloadItem downloadItem, int status, String message) {
            // The status crosses the binder as an int and is mapped back with
            // CertificateStatus.fromValue both for the log and for the listener.
            DSLog.log(TAG, " << client: onChangeCertificateStatus: certStatus: " + CertificateStatus.fromValue(status).name() + " error:" + message);
            synchronized (downloadServiceCallback) {
                mainHandler.post(() -> {
                    if (onDownloadListener != null) {
                        onDownloadListener.onChangeCertificateStatus(downloadItem, CertificateStatus.fromValue(status), message);
                    }
                });
            }
        }

        @Override
        public void onChangeContentsProgress(DownloadItem downloadItem, long now, long max) {
            synchronized (downloadServiceCallback) {
                mainHandler.post(() -> {
                    if (onDownloadListener != null) {
                        onDownloadListener.onChangeContentsProgress(downloadItem, now, max);
                    }
                });
            }
        }

        @Override
        public void onFinishDownload(DownloadItem downloadItem) {
            // The posted Runnable holds the same item object, so the listener sees its fields as
            // they are when the Runnable runs, not necessarily as logged here.
            DSLog.log(TAG, " << client: onFinishDownload: status: " + downloadItem.getStatus().name()
                    + ", reason: " + downloadItem.getReason().name() + ", error: " + downloadItem.getErrorMessage());
            synchronized (downloadServiceCallback) {
                mainHandler.post(() -> {
                    if (onDownloadListener != null) {
                        onDownloadListener.onFinishDownload(downloadItem);
                    }
                });
            }
        }

        @Override
        public void onStartDownload(DownloadItem downloadItem) {
            DSLog.log(TAG, " << client: onStartDownload: " + downloadItem.getStatus().name());
            synchronized (downloadServiceCallback) {
                mainHandler.post(() -> {
                    if (onDownloadListener != null) {
                        onDownloadListener.onStartDownload(downloadItem);
                    }
                });
            }
        }
    };
    /**
     * The same instance must be passed to both bindService and unbindService for Android to match
     * the binding.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            _onServiceConnected(componentName, iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            _onServiceDisconnected(componentName);
        }
    };

    private DownloadClientBox(@NonNull Context context,
                              @NonNull OnDownloadClientListener onDownloadListener) {
        this.context = context;
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * A null binder returns early without notifying the listener. Registration is reset to false
     * before the attempt, so a failed or throwing registerCallback leaves it false. The listener
     * is told of the connection either way and can check available.
     */
    private void _onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (iBinder == null) {
            DSLog.error(TAG, " << client: onServiceConnected: servie is null.");
            return;
        }

        // asInterface wraps the raw IBinder in a proxy for the remote interface.
        dsBinder = IDownloadService8.Stub.asInterface(iBinder);
        _isRegisteredCallback = false;

        try {
            _isRegisteredCallback = dsBinder.registerCallback(downloadServiceCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (!_isRegisteredCallback) {
            DSLog.error(TAG, " << client: onServiceConnected: failed registerDownloadServiceCallback");
        } else {
            DSLog.log(TAG, " << client: onServiceConnected: success registerDownloadServiceCallback");
        }

        if (onDownloadListener != null) {
            onDownloadListener.onServiceConnected(DownloadClientBox.this);
        }
    }

    /**
     * The null check makes repeat calls harmless, for example stopService after the system already
     * reported a disconnect, so the listener hears of each connection's end once. After a service
     * crash, unregisterCallback may throw, and that is caught so the state is still cleared.
     */
    private void _onServiceDisconnected(ComponentName componentName) {
        if (dsBinder != null) {
            try {
                dsBinder.unregisterCallback(downloadServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            _isRegisteredCallback = false;
            dsBinder = null;
            DSLog.log(TAG, " << client: disconnected");
            if (onDownloadListener != null) {
                onDownloadListener.onServiceDisconnected(this);
            }
        }
    }

    /**
     * Declared after the callback stub but used only inside its Runnables, which run after
     * construction, by which time this field is set.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the local database directly, so it works without binding; a null database instance
     * yields an empty list.
     */
    public static List<ZoneDownloadData> getDownloadedListFromLocal(Context context,
                                                                    String siteId) {
        ContentsDatabaseImpl db = ContentsDatabaseImpl.getInstance(context);
        if (db != null) {
            return db.getFileInfoBySiteID(siteId);
        }
        return new ArrayList<>();
    }
}
