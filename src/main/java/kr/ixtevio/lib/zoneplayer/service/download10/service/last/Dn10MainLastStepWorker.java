/*
 * Final stage after the main branch: downloads subtitles and the course image, saves the file
 * record to the content database, and sends a completion callback when a download URL is set. Only
 * the stop checks between steps end it early. The subtitle, image and callback results are
 * discarded, and the method returns ok even when the database save fails.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.last;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

public class Dn10MainLastStepWorker extends Download10Mod {

    public Dn10MainLastStepWorker(@NonNull TaskDownloader worker){
        super(worker);
    }
    @Override
    public Download10Result fork() {
        Download10Result ret = super.fork();
        if (isFail(ret)) {
            return ret;
        }

        // 자막파일 처리
        new Dn10ModSubtitlesWorker(worker).fork();   // 결과를 버림
        ret = isStopped();
        if (isFail(ret)) {
            return ret;
        }

        // 이미지파일 처리
        new Dn10ModCurseImageWorker(worker).fork(); // 결과를 버림
        ret = isStopped();
        if (isFail(ret)) {
            return ret;
        }

        // Database 처리
        {
            ContentsDatabaseImpl mBase;
            mBase = ContentsDatabaseImpl.getInstance(getContext());

            // The record is matched by file path, so downloading the same path again updates that
            // row instead of adding a second one.
            int fileIndex = mBase.getFileIndexByFilePath(rd.filePath);
            int result;
            if (fileIndex < 0) {
                result = mBase.addFileInfo(rd);
                // After an insert, fileID is whatever addFileInfo returned, which is negative on
                // failure; after an update it is the index that was found.
                rd.fileID = result;
                rd.lmsID = mBase.getLMSIDofCurrentFileID();
            } else {
                result = mBase.updateFileInfo(fileIndex, rd);
                rd.fileID = fileIndex;
                rd.lmsID = mBase.getLMSIDofCurrentFileID();
            }

            if (result < 0) {
                Lib.toaster(getContext(), "데이터베이스 저장에 실패하였습니다. 고객센터에 문의바랍니다.");
            }
        }

        Dn10ModDownUrlWorker downUrlWorker;
        if(StringUtils.isNotBlank(rd.downURL)){
            downUrlWorker = new Dn10ModDownUrlWorker(worker);
            downUrlWorker.fork();  // 결과를 버림
        }

        return ok();
    }

    @Override
    public void close() {

    }

}
