package kr.ixtevio.lib.zoneplayer.service.download8.service;

import android.content.Context;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;

/**
 * What the download queues and the scheduler need from their service (DownloadService8Base
 * implements it).
 */
public interface QueueServiceImpl {

    /** The running workers; callers lock on the list. */
    ArrayList<DownloadService8Worker> getWorkerList();

    boolean canDownload();

    Context getContext();

    /** Starts the item again; false when it could not be started. */
    boolean resumeDownload(DownloadItem item);

    /** One scheduler round: retries what the retry queue holds. */
    void onScheduler();

    /** The item ran out of retries. */
    void onFinishScheduler(DownloadItem item);
}
