package kr.ixtevio.lib.zoneplayer.service.download8;

import java.util.List;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;

/**
 * Client side of DownloadService8 (DownloadClientBox.create gives one): binds the service and
 * starts, stops or cancels download items.
 */
public interface DownloadClient {

    /** Bound and the callback registered. */
    boolean available();

    /**
     * The All calls act on every item the service holds. The single-item calls act only on the
     * item passed in.
     */
    boolean cancelAll();

    boolean cancelDownload(DownloadItem item);

    DownloadItem findDownloadItem(DownloadItem item);

    List<DownloadItem> getDownloadAllList(boolean isCloned);

    int getDownloadAllSize(boolean isCloned);

    List<DownloadItem> getDownloadedList();

    int getDownloadedSize();

    DownloadItem getDownloadingItem(int position);

    List<DownloadItem> getDownloadingList();

    int getDownloadingSize();

    boolean isBind();

    boolean isRegisteredCallback();

    List<DownloadItem> loadDownloads(String siteId);

    boolean startDownload(DownloadItem downloadItem);

    void startService(boolean startForegroundService);

    boolean stopAll();

    boolean stopDownload(DownloadItem downloadItem);

    void stopService();
}
