/*
 * Exposes the download service to bound clients over Binder and pushes download events back to
 * them. Incoming calls on the stub are forwarded unchanged to abstract hooks that a subclass
 * implements, so this class holds no download state itself. Outgoing events go to every registered
 * callback through one shared RemoteCallbackList, and each broadcast holds that list's monitor for
 * its whole begin/finish cycle. onBind hands the same stub to every client, so all clients share
 * one callback list and one set of hooks.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.DownloadClientBox;
import kr.ixtevio.lib.zoneplayer.service.download8.data.CertificateStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.interfaces.IDownloadService8;
import kr.ixtevio.lib.zoneplayer.service.download8.interfaces.IDownloadService8Callback;

public abstract class DownloadService8Bind extends DownloadService8Base {

    /**
     * Clients register here through the stub, and every broadcast method walks this list. All
     * access is synchronized on this object because RemoteCallbackList allows only one
     * beginBroadcast/finishBroadcast cycle at a time and throws if a second one starts before the
     * first finishes.
     */
    private final RemoteCallbackList<IDownloadService8Callback> mCallbacks = new RemoteCallbackList<>();
    /**
     * Stub methods may be entered from several binder threads at once, so each hook they call must
     * guard its own shared state; the stub itself locks nothing except the callback list.
     */
    protected final IDownloadService8.Stub mBinder = new IDownloadService8.Stub() {

        @Override public boolean registerCallback(IDownloadService8Callback cb) {
            DSLog.log("DownloadService8", "      >> service: registerCallback");
            synchronized (mCallbacks) {
                // register returns false when the same callback is already registered or the list
                // has been killed, and that result goes straight back to the client.
                return mCallbacks.register(cb);
            }
        }
        @Override public boolean unregisterCallback(IDownloadService8Callback cb) {
            DSLog.log("DownloadService8", "      >> service: unregisterCallback");
            synchronized (mCallbacks) {
                // Returns false for a callback that was never registered, so a repeated unregister
                // is harmless.
                return mCallbacks.unregister(cb);
            }
        }
        @Override public List<DownloadItem> loadDownloads(String siteId) {
            return onLoadDownloadsFromClient(siteId);
        }
        /**
         * 다운로드 리스트에 추가하고 다운로드를 시작한다.
         */
        @Override public boolean startDownload(DownloadItem item) {
            return onStartDownloadFromClient(item);
        }
        @Override public boolean stopDownload(DownloadItem item) {
            return onStopDownloadFromClient(item);
        }
        @Override public boolean cancelDownload(DownloadItem item) {
            return onCancelDownloadFromClient(item);
        }
        @Override public boolean cancelAll() {
            return onCancelAllFromClient();
        }
        @Override public boolean stopAll() {
            return onStopAllFromClient();
        }
        @Override public int getDownloadedSize() {
            return onGetDownloadedSizeFromClient();
        }
        @Override public List<DownloadItem> getDownloadedList() {
            return onGetDownloadedListFromClient();
        }
        /**
         * 현재 다운로드 중인 리스트의 수.
         */
        @Override public int getDownloadingSize() {
            return onGetDownloadingSizeFromClient();
        }
        @Override public List<DownloadItem> getDownloadingList() {
            return onGetDownloadingListFromClient();
        }
        @Override public int getDownloadAllSize(boolean isAll) {

            return getDownloadAllSizeFromClient(isAll);
        }

        @Override public List<DownloadItem> getDownloadAllList(boolean isAll) {
            return getDownloadAllListFromClient(isAll);
        }

        @Override public DownloadItem findDownloadItem(DownloadItem item) {
            return onFindDownloadItemFromClient(item);
        }
    };

    public void broadcastCertificateStatus(@NonNull DownloadItem item, @NonNull CertificateStatus certStatus, @NonNull String errorMessage) {
        DSLog.log("DownloadService8", "      << service: broadcastCertificateStatus. certStatus: "+certStatus.name()+", errorMessage: "+errorMessage);

        synchronized (mCallbacks) {
            // Registrations and unregistrations wait on the mCallbacks monitor, so the set of N
            // callbacks cannot change while this loop runs.
            final int N = mCallbacks.beginBroadcast();
            try {
                for (int i=0; i<N; i++) {

                    try {
                        // The status is sent as certStatus.getValue() rather than as the enum
                        // itself.
                        mCallbacks.getBroadcastItem(i).onChangeCertificateStatus(item, certStatus.getValue(), errorMessage);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
            } finally {
                // finishBroadcast runs in finally so that a runtime failure inside a callback
                // still closes the cycle; without it the next beginBroadcast would throw.
                mCallbacks.finishBroadcast();
            }
        }
    }

    /**
     * Status tests supplied by a subclass; the list and count hooks in DownloadService8Main use
     * them to pick items.
     */
    public abstract boolean isDownloadedItem(@NonNull DownloadItem item);
    public abstract boolean isDownloadingItem(@NonNull DownloadItem item);

    /**
     * Hooks that receive each client call from the stub; they get the client's arguments as-is,
     * and their return values go back to the client unchanged.
     */
    public abstract List<DownloadItem> onLoadDownloadsFromClient(String siteId);

    public abstract int getDownloadAllSizeFromClient(boolean isAll);

    public abstract List<DownloadItem> getDownloadAllListFromClient(boolean isAll);

    public abstract boolean onStartDownloadFromClient(@NonNull DownloadItem item);
    public abstract boolean onStopDownloadFromClient(@NonNull DownloadItem item);
    public abstract boolean onCancelDownloadFromClient(@NonNull DownloadItem item);
    public abstract boolean onCancelAllFromClient();
    public abstract boolean onStopAllFromClient();
    public abstract List<DownloadItem> onGetDownloadedListFromClient();
    public abstract int onGetDownloadedSizeFromClient();
    public abstract List<DownloadItem> onGetDownloadingListFromClient();
    public abstract int onGetDownloadingSizeFromClient();
    public abstract DownloadItem onFindDownloadItemFromClient(@NonNull DownloadItem item);

    public void broadcastStartDownload(@NonNull DownloadItem item) {
        DSLog.log("DownloadService8", "      << service: broadcastStartDownload");

        synchronized (mCallbacks) {
            final int N = mCallbacks.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onStartDownload(item);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
            } finally {
                mCallbacks.finishBroadcast();
            }
        }
    }
    /**
     * Unlike the other broadcasts, this one writes no log line. downBytes and maxBytes are
     * forwarded as given, with no check that downBytes stays within maxBytes.
     */
    public void broadcastOnChangeContentsProgress(@NonNull DownloadItem item, long downBytes, long maxBytes) {

        synchronized (mCallbacks) {
            final int N = mCallbacks.beginBroadcast();
            try {
                for (int i=0; i<N; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onChangeContentsProgress(item, downBytes, maxBytes);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
            } finally {
                mCallbacks.finishBroadcast();
            }
        }
    }
    public void broadcastOnFinishDownload(@NonNull DownloadItem item) {
        DSLog.log("DownloadService8", "      << service: onFinishDownload. status: "+item.getStatus().name()+", reason: "+item.getReason().name()+", errorMessage: "+item.getErrorMessage());

        // A cancelled download has its database record deletion attempted before clients are
        // notified. For example, status CANCEL with a database present calls deleteItem, while
        // status SUCCESS goes straight to the broadcast.
        if (item.getStatus() == DownloadStatus.CANCEL) {
            ContentsDatabaseImpl database = ContentsDatabaseImpl.getInstance(this);
            // If no database instance is available, the deletion is skipped and the broadcast
            // still goes out.
            if (database != null) {
                try {
                    DownloadClientBox.deleteItem(database, item.getDownloadData(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (mCallbacks) {
            final int N = mCallbacks.beginBroadcast();
            try {
                for (int i=0; i<N; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onFinishDownload(item);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
            } finally {
                mCallbacks.finishBroadcast();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        DSLog.log("DownloadService8", "      >> service: onBind");

        return mBinder;
    }
}
