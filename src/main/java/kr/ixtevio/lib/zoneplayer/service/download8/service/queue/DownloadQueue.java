/*
 * Holds download items waiting to be resumed and feeds them back into the service's workers.
 * retryDownloads calls _retryDownloadsStep1 over and over, and each pass polls one item. Passes
 * continue while the queue is not empty, the service can download and fewer than the maximum
 * number of workers are running. Each subclass decides per item in _retryDownloadsStep2. Items
 * whose step 2 returns false are set aside and offered again only after the loop, so one pass
 * cannot keep polling them. The queue is guarded by its own monitor, and the service's worker list
 * by that list's monitor.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.queue;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.QueueServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

public abstract class DownloadQueue {
    protected final QueueServiceImpl service;
    /**
     * The same list object the service holds, so its size counts the workers that are actually
     * running.
     */
    protected final ArrayList<DownloadService8Worker> workerList;
    /**
     * FIFO order. offer() rejects an item equal to one already queued.
     */
    protected final Queue<DownloadItem> myQueue = new LinkedList<>();

    public String tag() {
        return "DownloadQueue";
    }

    public DownloadQueue(QueueServiceImpl service) {
        this.service = service;
        workerList = service.getWorkerList(); // Lock protect
    }

    /**
     * Returns false to end the retry loop when the queue is empty, downloads are not allowed, or
     * the worker limit is reached. For example, with a maximum of 2 and 2 running workers, no item
     * is polled. A pass that polls an item returns true even when step 2 fails.
     */
    public boolean _retryDownloadsStep1(@NonNull ArrayList<DownloadItem> retryItemList) {
        final int maxWorkerCount = DownloadService8Settings.instance().getMaxDownloadWorkerCount();
        // Synchronizes on myQueue, as clear, offer and remove do, so all callers exclude each
        // other.
        synchronized (myQueue) {
            if (myQueue.isEmpty()) return false;
        }
        if (!service.canDownload()) {
            DSLog.log(tag(), "          >> service: retryDownload: canDownload is false.");
            return false;
        }

        synchronized (workerList) {
            if (workerList.size() >= maxWorkerCount) {
                DSLog.log(tag(), "          >> service: retryDownload: limit workers. max: " + maxWorkerCount);
                return false;
            }
        }

        // The empty check and the poll take the lock separately, so item can be null if another
        // thread drained the queue. The pass then returns true and the next pass sees the empty
        // queue.
        DownloadItem item;
        synchronized (myQueue) {
            item = myQueue.poll();
        }
        // Failed items are held aside and not offered at once, so the loop cannot poll the same
        // item again and again.
        if (item != null && !_retryDownloadsStep2(item)) {
            DSLog.warn(tag(), "          >> service: No available resumeDownload");
            retryItemList.add(item);
        }
        return true;
    }

    public void clear() {
        synchronized (myQueue) {
            myQueue.clear();
        }
    }

    public abstract boolean _retryDownloadsStep2(DownloadItem item);

    /**
     * Linear search by equals. It returns the queued instance, which may differ from the argument.
     * offer and remove call it while already holding myQueue, which the JVM allows because
     * monitors are reentrant.
     */
    public DownloadItem hasQueue(@NonNull DownloadItem item) {
        synchronized (myQueue) {
            Iterator<DownloadItem> iterator = myQueue.iterator();
            while (iterator.hasNext()) {
                DownloadItem mItem = iterator.next();
                if (mItem.equals(item)) {
                    return mItem;
                }
            }
        }
        return null;
    }

    public boolean offer(@NonNull DownloadItem item) {
        synchronized (myQueue) {
            if (null != hasQueue(item)) {
                return false;
            }
            return myQueue.offer(item);
        }
    }

    public void remove(@NonNull DownloadItem item) {
        synchronized (myQueue) {
            DownloadItem mItem = hasQueue(item);
            if (null != mItem) {
                myQueue.remove(mItem);
            }
        }
    }

    public void retryDownloads() {
        // With a maximum retry count of 0 or less, nothing is polled and queued items stay where
        // they are.
        if (DownloadService8Settings.instance().getMaxRetryCount(service.getContext()) <= 0) {
            return;
        }
        ArrayList<DownloadItem> retryItemList = new ArrayList<>();
        while (true) {
            if (!_retryDownloadsStep1(retryItemList)) {
                break;
            }
        }

        // Set-aside items go back at the tail in their polled order. This re-offer does not check
        // for duplicates the way offer() does.
        if (!retryItemList.isEmpty()) {
            synchronized (myQueue) {
                for (DownloadItem item : retryItemList) {
                    myQueue.offer(item);
                }
            }
        }

    }
}
