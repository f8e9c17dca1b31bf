/*
 * Resumes queued items that were paused for the network, airplane mode or a socket timeout, as
 * long as the item's retry count is under its limit. Once the limit is reached, the item is handed
 * to onFinishScheduler instead.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.queue;

import android.util.Log;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.service.QueueServiceImpl;

public class RetryDownloadQueue extends DownloadQueue {

    public RetryDownloadQueue(QueueServiceImpl service) {
        super(service);
    }

    @Override
    public boolean _retryDownloadsStep2(DownloadItem item) {
        Log.w("RETRY", " >>>>>>>>>>>>>> cur: " + item.getCurRetryCount() + ", max: " + item.getMaxRetryCount());
        // At the limit, for example 3 of 3, the item is finished and not resumed. Returning true
        // keeps it from being queued again.
        if (item.getCurRetryCount() >= item.getMaxRetryCount()) {
            service.onFinishScheduler(item);
            return true;
        }

        switch (item.getSysPauseStatus()) {
            case NETWORK:
            case AIRPLANE:
            case SOCKET_TIMEOUT:
                DSLog.log(tag(), "          >> service: resumeDownload, SyspauseStatus: " + item.getSysPauseStatus());
                return service.resumeDownload(item);
            // Any other pause status is left alone. Returning true means the item has already been
            // polled off and is not added back.
            default:
                return true;
        }
    }
}
