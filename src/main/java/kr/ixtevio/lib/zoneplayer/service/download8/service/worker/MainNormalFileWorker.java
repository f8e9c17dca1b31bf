package kr.ixtevio.lib.zoneplayer.service.download8.service.worker;

import androidx.annotation.NonNull;

import java.io.File;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModRangedHttpToFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModWorker;

/**
 * 일반 파일 처리를 위한 다운로드 워커 세트.
 *
 * {@link #download()} 함수를 통해 다운로드를 시작한다.
 * 다운로드를 하다가 에러가 떴을 대, 그 이유를 알 수 있다.
 */
public class MainNormalFileWorker extends ModWorker {

    /**
     * 다운로드 클래스를 생성한다.
     */
    public MainNormalFileWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker worker, @NonNull DownloadItem item) {
        super(service, worker, item);
    }

    @Override
    public void close() {
        //이 클래스에선 별도로 어느 작업도 수행하지 않고, 바로 닫힌다.
    }

    /**
     * 로컬 파일을 만들고, 콘텐츠 데이터를 받아 저장하는 함수.
     */
    private boolean getContentDataRandomAccessFile() {

        final File downDirPath = ContentFileManager.getInstance(service.getContext()).makeSubDirectory(rd.siteID, rd.userID, rd.courseID);
        // The file name is parsed from rd.fileName and combined with the lecture ID and video
        // quality, so each quality gets its own local file.
        final File localFile   = ContentFileManager.getInstance(service.getContext()).makeFile(downDirPath, rd.lectureID, ContentFileManager.getInstance(service.getContext()).parseFileName(rd.fileName, false), rd.videoQuality, false);
        // A null file means the path could not be made; the error reason is set and the download
        // never starts.
        if (localFile == null) {
            return setError(DownloadReason.ERROR_DONT_CREATE_FILE_OBJECT, "파일 객체 생성 오류");
        }

        // Set before the download, so rd.filePath points at the file even if the transfer fails
        // partway.
        rd.filePath = localFile.getPath();

        return new ModRangedHttpToFileWorker(service, serviceWorker, item, rd.fileName, localFile).download();
    }

    /**
     * 에러를 처리하기 위한 함수.
     *
     * @param reason 에러 이유를 적어서 넣는다.
     * @return 항상 false를 돌려준다.
     */
    private boolean setError(@NonNull DownloadReason reason, String errMsg) {
        // A null message is stored as an empty string.
        if (errMsg == null) errMsg = "";
        item.setFailed(reason, errMsg);
        return false;
    }

    @Override
    public boolean download() {
        if (!super.download()) return false;

        // Creation time is stored in seconds.
        rd.createTime = System.currentTimeMillis() / 1000;

        return getContentDataRandomAccessFile();
    }
}
