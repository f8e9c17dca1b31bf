package kr.ixtevio.lib.zoneplayer.service.download10.service.main;

import androidx.annotation.NonNull;

import java.io.File;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.service.mod.Dn10ModRangedHttpToFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

/**
 * Downloads a file as is into the course directory. It prepares the target File, records it in
 * rd.filePath, and hands the transfer to Dn10ModRangedHttpToFileWorker, whose result becomes this
 * worker's result.
 */
public class Dn10MainNormalFileWorker extends Download10Mod {

    public Dn10MainNormalFileWorker(@NonNull TaskDownloader worker) {
        super(worker);
    }

    @Override
    public void close() {

    }

    @Override
    public Download10Result fork() {
        Download10Result result = super.fork();
        if (isFail(result)) return result;

        // Seconds since the epoch, stamped before any file work, so it is set even if a later step
        // fails.
        rd.createTime = System.currentTimeMillis() / (long)1000;

        /** 저장 폴더와 파일 객체 생성 */
        File parentDir = ContentFileManager.getInstance(getContext()).makeSubDirectory(rd.siteID, rd.userID, rd.courseID);

        File targetFile = ContentFileManager.getInstance(getContext()).makeFile(parentDir, rd.lectureID,
                ContentFileManager.getInstance(getContext()).parseFileName(rd.fileName, false), rd.videoQuality, false);

        // A null File from makeFile stops the job with E_CREATE_FILE_OBJECT before anything is
        // downloaded.
        if (targetFile == null) return error(Download10Code.E_CREATE_FILE_OBJECT, "파일 객체 생성 오류");

        // rd.filePath is assigned before the download starts, so it already points at the target
        // when the transfer fails.
        rd.filePath = targetFile.getPath();

        /** 단순 다운로드용 */
        return new Dn10ModRangedHttpToFileWorker(this.worker, rd.fileName, targetFile).fork();
    }
}
