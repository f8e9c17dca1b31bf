/*
 * Finishes a download once the media file exists. It fetches subtitles and the course image,
 * writes the file record to the content database, reports the download URL when one is set, and
 * marks the item successful. After each fetch the service worker's interrupt check can stop the
 * job with false; past those checks it always returns true.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModCurseImageWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModDownUrlWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModSubtitlesWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModWorker;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

/**
 * 맨 끝단 작업 수행
 */
public class MainLastStepWorker extends ModWorker {

    public MainLastStepWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker worker, @NonNull DownloadItem item) {
        super(service, worker, item);
    }

    @Override
    public void close() {
        //THIS CLASS DOESN'T MAKE RESOURCE
        //SO, DOESN'T CALL ANYTHING
    }

    @Override
    public boolean download() {
        if (!super.download()) return false;

        //<editor-fold desc="자막 다운로드">
        //자막 파일 다운로드

        new ModSubtitlesWorker(service, serviceWorker, item).download();

        // The subtitle result is ignored and only the interrupt check decides whether to go on, so
        // missing subtitles don't fail the download.
        if (!serviceWorker.patchCalledInterrupted()) {
            return false; //만약 인터럽팅 요청이면, 여기서 탈출
        }

        //</editor-fold>

        //<editor-fold desc="이미지 다운로드">
        //이미지 다운로드

        new ModCurseImageWorker(service, serviceWorker, item).download();

        if (!serviceWorker.patchCalledInterrupted()) {
            return false; //만약 인터럽팅 요청이면, 여기서 탈출
        }

        //</editor-fold>

        //<editor-fold desc="DataBase 쓰기">
        ContentsDatabaseImpl mDataImplementor = ContentsDatabaseImpl.getInstance(service.getContext());

        // A negative index means no row has this file path yet, so one is added; otherwise the
        // existing row is updated and keeps its id.
        int fileID = mDataImplementor.getFileIndexByFilePath(rd.filePath);
        int result;
        if (fileID < 0) {
            // The value returned by the insert becomes the file id, so a failed insert leaves a
            // negative rd.fileID.
            result = mDataImplementor.addFileInfo(rd);
            rd.fileID = result;
            rd.lmsID = mDataImplementor.getLMSIDofCurrentFileID();
        } else {
            result = mDataImplementor.updateFileInfo(fileID, rd);
            rd.fileID = fileID;
            rd.lmsID = mDataImplementor.getLMSIDofCurrentFileID();
        }
        // A database failure only shows a toast; the item is still marked SUCCESS below.
        if(result < 0) {
            Lib.toaster(service.getContext(), "데이터베이스 저장에 실패하였습니다. 고객센터에 문의바랍니다.");
        }
        //</editor-fold>

        if (StringUtils.isNotBlank(rd.downURL)) {
            // Runs only for a non-blank downURL, and its outcome does not change the result.
            new ModDownUrlWorker(service, serviceWorker, item).sendDownUrl();
        }

        item.setStatus(DownloadStatus.SUCCESS);
        return true;
    }

}
