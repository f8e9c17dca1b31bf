/*
 * Produces a DRM-protected media file for one download item. It asks the DRM library for a
 * certificate and writes it under the certificate folder, then downloads the content to a
 * temporary file and encodes that file into the final .mp3 or .mp4 using the saved certificate.
 * Certificate progress and failures are broadcast through the service worker, and between steps
 * the service worker's interrupt check decides whether to go on. The certificate stream stays open
 * after writing and is closed 200 ms later through a Handler.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download8.data.CertificateStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModRangedHttpToFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModWorker;

import app.core.StringUtils;

/**
 * 인증서 생성 전용.
 */
public class MainBuildCertificationWorker extends ModWorker {

    /**
     * Opened in makeCertificate and left open after the write; only
     * closeCertificationResourceLocked closes it and resets it to null, so a second scheduled
     * close does nothing.
     */
    FileOutputStream certificationFOS = null; //인증서 파일 출력 스트림. 주의: 항상 이 값에 대한 동기화가 필요하다.

    public MainBuildCertificationWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker worker, @NonNull DownloadItem item) {
        super(service, worker, item);
    }

    /**
     * 인증서의 resource를 200ms 후에 닫기 작업 수행
     */
    private boolean closeCertificationResource(boolean bResult) {
        // The no-argument Handler binds to the calling thread's Looper, so the delayed close runs
        // on that thread, which must have a Looper. bResult is returned unchanged so callers can
        // schedule the close and return in one step.
        final Handler handler = new Handler();
        handler.postDelayed(this::closeCertificationResourceLocked, 200);
        return bResult;
    }

    private final Object safeLock = new Object(); //certificationFOS의 접근용 Lock 객체

    private void closeCertificationResourceLocked() {
        synchronized (safeLock) {
            if (certificationFOS != null) {
                try {
                    certificationFOS.close();
                } catch (IOException ignore) {}
                // Clearing the field makes any later scheduled close skip this stream.
                certificationFOS = null; //null 처리
            }
        }
    }

    /**
     * Always yields false. If the broadcast fails it returns at once without scheduling a close;
     * otherwise the close is scheduled and false is passed through. A null message becomes an
     * empty string for both the item and the broadcast.
     */
    private boolean sendCertificateError(@NonNull CertificateStatus status, String errMsg) {
        if (errMsg == null) errMsg = "";
        item.setFailed(DownloadReason.ERROR_CERTIFICATE, errMsg);
        if (!serviceWorker.broadcastCertificateStatus(status, errMsg)) return false;
        return closeCertificationResource(false);
    }

    /**
     * Returns true only when the SUCCESS broadcast goes through, after scheduling the close.
     */
    private boolean sendCertificateSuccess() {
        if (!serviceWorker.broadcastCertificateStatus(CertificateStatus.SUCCESS, "")) return false;
        return closeCertificationResource(true);
    }

    @Override
    public void close() {
        closeCertificationResource(false);
    }

    @Override
    public boolean download() {
        if (!super.download()) return false;

        // The directory and the name prefix feed three paths: the .tmp download, the final media
        // file and the certificate file.
        String dnFileName = ContentFileManager.getInstance(service.getContext()).getFullDirString(rd.siteID, rd.userID, rd.courseID);
        String filePrefixName = ContentFileManager.getInstance(service.getContext()).getFileNameString(rd.lectureID, rd.fileName, rd.videoQuality);
        String filePrefixNameAndTmp = filePrefixName + ".tmp";
        String pathFileName;
        // Any name containing ".mp3" anywhere, e.g. "a.mp3", gives prefix + ".mp3"; every other
        // name gives prefix + ".mp4".
        if (rd.fileName.contains(".mp3")) {
            pathFileName = filePrefixName + ".mp3";
        } else {
            pathFileName = filePrefixName + ".mp4";
        }

        //make certificate
        if (!makeCertificate(dnFileName, pathFileName)) return false;

        // Whole seconds since the epoch, set only after the certificate step succeeded.
        rd.createTime = System.currentTimeMillis() / 1000;

        if (!patchInterrupted()) {
            return false;
        }

        File pathDir = ContentFileManager.getInstance(service.getContext()).makeDirs(dnFileName);
        File tmpFile = ContentFileManager.getInstance(service.getContext()).makeFile(pathDir, filePrefixNameAndTmp, true);

        // Fetches rd.fileName into the .tmp file; a failed fetch ends the job with false.
        if (!new ModRangedHttpToFileWorker(service, serviceWorker, item, rd.fileName, tmpFile).download()) {
            return false;
        }

        if (!patchInterrupted()) {
            return false;
        }
        // The first argument is the same path makeCertificate wrote the certificate to
        // (certificate folder + "/zcertificate" + directory + "/" + file name). The encoder reads
        // the .tmp file and writes the final file, and 0 means success.
        int encRet = mDRM.encorderToFile(
                LibZoneDRM.SAVE_CERT_FOLDER + "/zcertificate" + dnFileName + "/" + pathFileName,
                dnFileName + "/" + filePrefixNameAndTmp,
                dnFileName + "/" + pathFileName
        );
        // Set before the result check, so it holds the final path even when encoding fails.
        rd.filePath = dnFileName + "/" + pathFileName;
        //인코딩 결과와 상관없이 임시 파일은 삭제한다.
        ContentFileManager.getInstance(service.getContext()).deleteFile(tmpFile.getPath());
        if (encRet != 0) {
            item.setFailed(DownloadReason.ERROR_DONT_CREATE_FILE, "인코딩 실패");
            return false;
        }
        return true;
    }

    //인증서를 발급한다.
    public boolean makeCertificate(String dnFileName, String pathFileName) {
        // If the BEGIN broadcast fails, the step ends with false and no close is scheduled.
        if (!serviceWorker.broadcastCertificateStatus(CertificateStatus.BEGIN, "")) return false;

        //수행
        String certificate = mDRM.makeCertificate(rd.siteID, rd.userID, dnFileName + "/" + pathFileName);

        if (!patchInterrupted()) {
            return false; //중지
        }

        // A null, empty or whitespace-only certificate counts as a failure.
        if (!StringUtils.isNotBlank(certificate)) {
            //생성된 인증서가 없다면, 오류 처리
            if (!patchInterrupted()) {
                return false; //중지
            }
            return sendCertificateError(CertificateStatus.FAILED_MAKE_CERTIFICATE, "인증서 생성 실패");
        }


        // Mirrors the content directory under the certificate folder. The file takes the media
        // file's name, which is the path the encoder later reads.
        File pathDir = ContentFileManager.getInstance(service.getContext()).makeDirs(LibZoneDRM.SAVE_CERT_FOLDER + "/zcertificate" + dnFileName);
        try {
            File fileCert = ContentFileManager.getInstance(service.getContext()).makeFile(pathDir, pathFileName, true);
            // Not in append mode, so an older certificate at this path is overwritten. The stream
            // is closed later by the delayed close scheduled from the success or error sender.
            certificationFOS = new FileOutputStream(fileCert, false);
            byte[] text = certificate.getBytes();
            certificationFOS.write(text);
            certificationFOS.flush();
        } catch (Exception e) {
            e.printStackTrace();
            //인증서 저장 실패
            if (!patchInterrupted()) {
                return false; //중지
            }
            return sendCertificateError(CertificateStatus.FAILED_SAVE_CERTIFICATE, "인증서 저장 실패");
        }
        return sendCertificateSuccess();
    }

    /**
     * Returns true to continue. When the service worker's check returns false, it schedules the
     * stream close and returns false.
     */
    public boolean patchInterrupted() {
        if (!serviceWorker.patchCalledInterrupted()) {
            return closeCertificationResource(false);
        }
        return true;
    }
}
