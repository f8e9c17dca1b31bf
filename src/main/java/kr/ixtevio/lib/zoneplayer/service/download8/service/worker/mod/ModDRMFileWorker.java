/*
 * Downloads one DRM content file. It builds the target file from the course directory, lecture id,
 * parsed file name and video quality, then hands the copy to ModRangedHttpToFileWorker and returns
 * that worker's result.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import androidx.annotation.NonNull;

import java.io.File;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;

//DRM 파일 다운로드 워커
public class ModDRMFileWorker extends ModWorker {

    /**
     * Base address that rd.fileName is appended to, forming the source URL.
     */
    private String virtualUrl;

    public ModDRMFileWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item, @NonNull String virtualUrl) {
        super(service, serviceWorker, item);
        this.virtualUrl = virtualUrl;
    }

    @Override
    public boolean download() {

        if (!super.download()) {
            return false;
        }

        File parentDir = ContentFileManager.getInstance(service.getContext()).makeSubDirectory(rd.siteID, rd.userID, rd.courseID);

        File outputFile = ContentFileManager.getInstance(service.getContext()).makeFile(parentDir, rd.lectureID, ContentFileManager.getInstance(service.getContext()).parseFileName(rd.fileName, true), rd.videoQuality, false);

        // The source URL is plain concatenation, so virtualUrl must already end where fileName can
        // follow, e.g. a base ending in /media/ plus lec1.mp4.
        ModRangedHttpToFileWorker fileDownWorker = new ModRangedHttpToFileWorker(service, serviceWorker, item, virtualUrl + rd.fileName, outputFile);

        return fileDownWorker.download();

    }

    @Override
    public void close() {

    }

}
