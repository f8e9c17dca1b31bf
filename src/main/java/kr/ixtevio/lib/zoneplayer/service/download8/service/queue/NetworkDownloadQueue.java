/*
 * Resumes queued items that were paused for a network loss or airplane mode. An item with any
 * other pause status returns true, so it is dropped from the queue without being resumed.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.queue;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.service.QueueServiceImpl;

public class NetworkDownloadQueue extends DownloadQueue {
    public NetworkDownloadQueue(QueueServiceImpl service) {
        super(service);
    }

    @Override
    public boolean _retryDownloadsStep2(DownloadItem item) {
        switch (item.getSysPauseStatus()) {
            case NETWORK:
            case AIRPLANE:
                DSLog.log(tag(), "          >> service: resumeDownload, SyspauseStatus: " + item.getSysPauseStatus());
                // A false result from resumeDownload makes the base class put the item back in the
                // queue after the current pass.
                return service.resumeDownload(item);
            default:
                return true;
        }
    }
}
