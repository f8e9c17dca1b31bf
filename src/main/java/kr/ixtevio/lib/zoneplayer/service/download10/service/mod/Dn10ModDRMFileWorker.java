package kr.ixtevio.lib.zoneplayer.service.download10.service.mod;

import androidx.annotation.NonNull;

import java.io.File;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

/**
 * Downloads rd.fileName from virtualUrl into the course directory. The file name is derived with
 * parseFileName(..., true). This class does not change rd.filePath, so that field keeps whatever
 * an earlier step set.
 */
public class Dn10ModDRMFileWorker extends Download10Mod {

    private String virtualUrl;

    public Dn10ModDRMFileWorker(@NonNull TaskDownloader worker, @NonNull String virtualUrl) {
        super(worker);

        this.virtualUrl = virtualUrl;
    }

    @Override
    public void close() {

    }

    @Override
    public Download10Result fork() {
        Download10Result result = super.fork();
        if (isFail(result)) return result;

        File parentDir = ContentFileManager.getInstance(getContext()).makeSubDirectory(rd.siteID, rd.userID, rd.courseID);

        File targetFile = ContentFileManager.getInstance(getContext()).makeFile(parentDir, rd.lectureID,
            ContentFileManager.getInstance(getContext()).parseFileName(rd.fileName, true), rd.videoQuality, false);

        // The URL is plain concatenation with no separator added. A virtualUrl "base/" and
        // fileName "v.mp4" give "base/v.mp4", so virtualUrl must already end with a slash.
        return new Dn10ModRangedHttpToFileWorker(this.worker, virtualUrl + rd.fileName, targetFile).fork();
    }

}
