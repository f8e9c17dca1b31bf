/*
 * Holds the in-memory download list and the set of running workers, and answers the client calls
 * that DownloadService8Bind forwards. A start request must pass a worker-count limit, a
 * retry-queue check and a duplicate check; it then records a new worker and item before starting
 * the worker. Stop and cancel requests find the stored item, then its worker, and ask that worker
 * to stop with the matching StopType. Lists and counts come from scanning downloadItemList under
 * its own monitor, and loading from the contents database adds finished items to that same list.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.StopType;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

public abstract class DownloadService8Main extends DownloadService8Bind {

    @Override
    public void onCreate() {
        super.onCreate();

        // The DRM object is built once per service creation from the application context and is
        // returned by getLibZoneDRM; it is null until onCreate has run.
        mDRM = new LibZoneDRM(getApplicationContext());
    }

    /**
     * Because this lock is static, start requests on every instance of this class in the process
     * are serialized. This keeps the worker-count check and the worker registration together as
     * one step.
     */
    protected static final Object lockStartDownload = new Object();

    protected LibZoneDRM mDRM;

    @Override
    public LibZoneDRM getLibZoneDRM() {
        return mDRM;
    }

    /**
     * 전체 다운로드 리스트.
     */
    protected final ArrayList<DownloadItem> downloadItemList = new ArrayList<>();
    /**
     * 동시 다운로드 개수만큼 동작한다.
     */
    protected final ArrayList<DownloadService8Worker> workerList = new ArrayList<>();

    /**
     * Returns the instance held in downloadItemList that equals the argument, not the argument
     * itself, or null if there is none. The scan is linear over the whole list, including finished
     * and cancelled items.
     */
    public DownloadItem findDownloadItem(@NonNull DownloadItem item) {
        synchronized (downloadItemList) {
            for (DownloadItem _item : downloadItemList) {
                if (_item.equals(item)) {
                    return _item;
                }
            }
        }

        return null;
    }

    public abstract DownloadItem findDownloadQueue(@NonNull DownloadItem item);

    /**
     * A worker is matched by its item's equality with the given item, and the first match wins.
     */
    public DownloadService8Worker getWorker(@NonNull DownloadItem item) {
        synchronized (workerList) {
            for (DownloadService8Worker worker : workerList) {
                if (worker.getItem().equals(item)) {
                    return worker;
                }
            }
        }

        return null;
    }

    @Override
    public boolean isDownloadedItem(@NonNull DownloadItem item) {
        // Only SUCCESS counts as downloaded; every other status, including CANCEL, returns false.
        switch (item.getStatus()) {
            case SUCCESS:
                return true;
        }

        return false;
    }

    @Override
    public List<DownloadItem> getDownloadAllListFromClient(boolean isAll) {
        DSLog.log("DownloadService8", "      ** service: getDownloadAllList");
        List<DownloadItem> list = new ArrayList<>();

        synchronized (downloadItemList) {
            for (DownloadItem item : downloadItemList) {
                // CANCEL items are included only when isAll is true. For example, a list holding
                // START, SUCCESS and CANCEL items gives two entries for isAll false and three for
                // isAll true.
                switch (item.getStatus()) {
                    case CANCEL:
                        if (isAll) {
                            list.add(item);
                        }
                        break;
                    default:
                        list.add(item);
                        break;
                }
            }
        }

        return list;
    }

    @Override
    public int getDownloadAllSizeFromClient(boolean isAll) {
        DSLog.log("DownloadService8", "      ** service: getDownloadAllSize");
        int count = 0;

        synchronized (downloadItemList) {
            for (DownloadItem item : downloadItemList) {
                // This must count exactly what getDownloadAllListFromClient returns, so both
                // switch statements have to change together.
                switch (item.getStatus()) {
                    case CANCEL:
                        if (isAll) {
                            count++;
                        }
                        break;
                    default:
                        count++;
                        break;
                }
            }

            return count;
        }
    }

    @Override
    public boolean isDownloadingItem(@NonNull DownloadItem item) {
        // Only START counts as downloading, so items in any other status are left out of the
        // downloading list and count.
        switch (item.getStatus()) {
            case START:
                return true;
        }

        return false;
    }

    @NonNull
    public WorkerServiceImpl getWorkerService() {
        // Workers receive this service through the WorkerServiceImpl type rather than the full
        // service class.
        return this;
    }

    @Override
    public boolean onCancelAllFromClient() {
        DSLog.log("DownloadService8", "      >> service: cancelAll");
        synchronized (workerList) {
            // Stops every current worker under the workerList monitor and returns true even when
            // there are no workers. Items that have no worker are not touched.
            for (DownloadService8Worker worker : workerList) {
                worker.stop(StopType.CANCEL);
            }
        }

        return true;
    }

    @Override
    public boolean onCancelDownloadFromClient(@NonNull DownloadItem item) {
        DSLog.log("DownloadService8", "      >> service: cancelDownload");

        // The lookup goes through the stored item so that an equal copy sent by a client still
        // finds the running worker.
        DownloadItem _item = findDownloadItem(item);
        if (_item == null) {
            // The failure reason is recorded on the caller's argument, not on the stored item.
            item.setFailed(DownloadReason.NOT_FOUND_DOWNLOAD_ITEM, "cancelDownload Item을 찾지 못함");
            return false;
        }

        DownloadService8Worker worker = getWorker(_item);
        if (worker == null) {
            item.setFailed(DownloadReason.NOT_FOUND_DOWNLOAD_WORKER, "cancelDownload Worker를 찾지 못함");
            return false;
        } 

        worker.stop(StopType.CANCEL);

        return true;
    }

    @Override
    public boolean onStopAllFromClient() {
        DSLog.log("DownloadService8", "      >> service: stopAll");
        synchronized (workerList) {
            for (DownloadService8Worker worker : workerList) {
                worker.stop(StopType.STOP);
            }
        }

        return true;
    }

    @Override
    public List<DownloadItem> onGetDownloadedListFromClient() {
        DSLog.log("DownloadService8", "      ** service: getDownloadedList");
        List<DownloadItem> list = new ArrayList<>();

        synchronized (downloadItemList) {
            for (DownloadItem item : downloadItemList) {
                if (isDownloadedItem(item)) {
                    list.add(item);
                }
            }

            return list;
        }
    }

    @Override
    public int onGetDownloadedSizeFromClient() {
        DSLog.log("DownloadService8", "      ** service: getDownloadedSize");

        int count = 0;

        synchronized (downloadItemList) {
            for (DownloadItem item : downloadItemList) {
                if (isDownloadedItem(item)) {
                    count++;
                }
            }

            return count;
        }
    }

    @Override
    public List<DownloadItem> onGetDownloadingListFromClient() {
        DSLog.log("DownloadService8", "      ** service: getDownloadingList");
        List<DownloadItem> list = new ArrayList<>();

        synchronized (downloadItemList) {
            for (DownloadItem item : downloadItemList) {
                if (isDownloadingItem(item)) {
                    list.add(item);
                }
            }

            return list;
        }
    }

    @Override
    public int onGetDownloadingSizeFromClient() {
        DSLog.log("DownloadService8", "      ** service: getDownloadingSize");

        int count = 0;
        synchronized (downloadItemList) {
            for (DownloadItem item : downloadItemList) {
                if (isDownloadingItem(item)) {
                    count++;
                }
            }

            return count;
        }
    }

    @Override
    public DownloadItem onFindDownloadItemFromClient(@NonNull DownloadItem item) {
        return findDownloadItem(item);
    }

    @Override
    public List<DownloadItem> onLoadDownloadsFromClient(String siteId) {

        // 한번에 하나의 siteID의 파일만 가져올 수 있습니다.

        ContentsDatabaseImpl database = ContentsDatabaseImpl.getInstance(this);
        // With no database instance, nothing is added and the current downloaded list is returned
        // as it is.
        if (database != null) {
            for (ZoneDownloadData data : database.getFileInfoBySiteID(siteId)) {

                DownloadItem item = new DownloadItem(data);
                // Records read from the database are treated as finished downloads.
                item.setStatus(DownloadStatus.SUCCESS);
                synchronized (downloadItemList) {
                    // An equal item already in the list is kept, so a reload does not overwrite a
                    // running or cancelled entry with SUCCESS.
                    if (findDownloadItem(item) == null) {
                        downloadItemList.add(item);
                    }
                }
            }
        }

        // Returns every SUCCESS item in the list, not only those for siteId, so items loaded
        // earlier for other site IDs are included.
        return onGetDownloadedListFromClient();
    }

    @Override
    public boolean onStartDownloadFromClient(@NonNull DownloadItem item) {
        DSLog.warn("DownloadService8", "      >> service: startDownload");

        synchronized (lockStartDownload) {
            // 동시 다운로드 카운트 체크.
            int nSimultaneousDownloads = DownloadService8Settings.instance().getMaxDownloadWorkerCount();
            synchronized (workerList) {
                // The limit is checked before the retry-queue and duplicate checks, so when all
                // worker slots are full, even an item that is already downloading fails with
                // LIMIT_MAX_WORKER. For example, a limit of 2 with two workers rejects a third
                // start, and a limit of 0 or less rejects every start.
                if (workerList.size() >= nSimultaneousDownloads) {
                    String msg = "\ub3d9\uc2dc \ub2e4\uc6b4\ub85c\ub4dc \uac00\ub2a5 \uac2f\uc218 \ucd08\uacfc.";
                    DSLog.error("DownloadService8", "      !! service: startDownload: " + msg);

                    item.setFailed(DownloadReason.LIMIT_MAX_WORKER, msg);
                    return false;
                }
            }

            // 재시도 큐에 존재 하는 아이템이면 리턴.
            if (findDownloadQueue(item) != null) {
                // The same message text goes both to the log and to the item's failure.
                String msg = "\uc7ac\uc2dc\ub3c4 \ud050\uc5d0 \uc874\uc7ac \ud558\ub294 \ud30c\uc77c \uc785\ub2c8\ub2e4.";
                DSLog.error("DownloadService8", "      !! service: startDownload: " + msg);

                item.setFailed(DownloadReason.EXIST_RETRY_QUEUE, msg);
                return false;
            }

            // 다운로드 가능한 상태에서는, 이미 다운로드가 된 상태이면 기존 아이템을 삭제한다.
            DownloadItem _item = findDownloadItem(item);
            if (_item != null) {
                // The existing entry's status is read while holding that entry's monitor.
                synchronized (_item) {
                    switch (_item.getStatus()) {
                        case START: {
                            String msg = "\ub2e4\uc6b4\ub85c\ub4dc \uc9c4\ud589 \uc911\uc778 \ud30c\uc77c \uc785\ub2c8\ub2e4.";
                            DSLog.error("DownloadService8", "      !! service: startDownload: already downloading");

                            item.setFailed(DownloadReason.ALREADY_DOWNLOADING, msg);
                            return false;
                        }
                        default:
                            break;
                    }
                }

                // Any entry not in START, such as a finished or cancelled one, is dropped so that
                // the new request object takes its place in the list.
                synchronized (downloadItemList) {
                    downloadItemList.remove(_item);
                }
            }

            DSLog.log("DownloadService8", "      >> service: startDownloadWorker");

            // Retry counters start from zero for a start requested by a client.
            item.setMaxRetryCount(0);
            item.setCurRetryCount(0);

            DownloadService8Worker worker = new DownloadService8Worker(getWorkerService(), item);
            // The worker is listed before it starts so that getWorker, stop and cancel can reach
            // it, and so that the next start's worker-count check sees it.
            synchronized (workerList) {
                workerList.add(worker);
            }
            synchronized (downloadItemList) {
                downloadItemList.add(item);
            }

            // start is called while lockStartDownload is still held, so the next start request
            // waits until this worker has been launched.
            worker.start();

            return true;
        }
    }

    @Override
    public boolean onStopDownloadFromClient(@NonNull DownloadItem item) {
        DSLog.log("DownloadService8", "      >> service: stopDownload");

        // Like cancel, stop needs both a stored item and a worker for it. A known item with no
        // worker, such as one added by onLoadDownloadsFromClient, fails with
        // NOT_FOUND_DOWNLOAD_WORKER.
        DownloadItem _item = findDownloadItem(item);
        if (_item == null) {
            item.setFailed(DownloadReason.NOT_FOUND_DOWNLOAD_ITEM, "stopDownload Item을 찾지 못함");
            return false;
        }

        DownloadService8Worker worker = getWorker(_item);
        if (worker == null) {
            item.setFailed(DownloadReason.NOT_FOUND_DOWNLOAD_WORKER, "stopDownload Worker를 찾지 못함");
            return false;
        }

        worker.stop(StopType.STOP);

        return true;
    }
}
