/*
 * Produces a locally encoded copy of one lecture file. It issues a certificate through mDRM and
 * saves it under LibZoneDRM.SAVE_CERT_FOLDER, downloads the source into a .tmp file in the course
 * directory, then has mDRM encode that file to its final .mp3 or .mp4 name using the saved
 * certificate. fork() runs these steps in order and returns the first failing result.
 * makeCertificate() leaves certificationFOS open until close() releases it. Along the way it
 * writes rd.createTime and rd.filePath.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.main;

import androidx.annotation.NonNull;

import app.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.service.mod.Dn10ModRangedHttpToFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

public class Dn10MainBuildCertificationWorker extends Download10Mod {

    public Dn10MainBuildCertificationWorker(@NonNull TaskDownloader worker) {
        super(worker);
    }

    /**
     * The stream is closed on a new thread through closeCertificationStream, so close() returns
     * before certificationFOS is released.
     */
    @Override
    public void close() {
        /** 인증서 출력 스트림 정리 */
        thread(() -> closeCertificationStream(this)).start();
    }

    @Override
    public Download10Result fork() {
        Download10Result result = super.fork();
        if (isFail(result)) return result;

        ContentFileManager contentFileManager = ContentFileManager.getInstance(getContext());

        String tmpDirString = contentFileManager
            .getFullDirString(rd.siteID, rd.userID, rd.courseID) ;

        String encNameString = ContentFileManager.getInstance(getContext())
            .getFileNameString(rd.lectureID, rd.fileName, rd.videoQuality);

        // The download lands in "<name>.tmp", while the encoded output and the certificate file
        // both use "<name>.mp3" or "<name>.mp4". With encNameString "abc" and fileName "x.mp4",
        // that gives abc.tmp and abc.mp4.
        String encBaseNameString = encNameString + ".tmp";

        String encVideoNameString;
        // This matches ".mp3" anywhere in rd.fileName, not only at the end, and every other name
        // gets .mp4.
        if(rd.fileName.contains(".mp3")) {
           encVideoNameString = encNameString + ".mp3";
        }
        else {
           encVideoNameString = encNameString + ".mp4";
        }


        /** 인증서 발급 및 저장 */
        result = makeCertificate(tmpDirString, encVideoNameString);
        if (isFail(result)) return result;

        // This is seconds since the epoch by integer division, so 1,999 ms becomes 1. It is set
        // only once the certificate has been saved.
        rd.createTime = System.currentTimeMillis() / (long)1000;

        /** 파일 다운로드를 위한 저장 폴더 준비 */
        result = isStopped();
        if (isFail(result)) return result;

        File tmpDir = ContentFileManager.getInstance(getContext()).makeDirs(tmpDirString);
        File tmpVideoFile = ContentFileManager.getInstance(getContext()).makeFile(tmpDir, encBaseNameString, true);

        /** 영상파일 다운로드 */
        result = new Dn10ModRangedHttpToFileWorker(worker, rd.fileName, tmpVideoFile).fork();
        if (isFail(result)) return result;

        /** 영상파일 '인코딩' */
        result = isStopped();
        if (isFail(result)) return result;

        // The first path must equal the file makeCertificate wrote (its certificate directory plus
        // encVideoNameString). Encoding reads the .tmp download and writes the final name, and
        // only a return of 0 counts as success.
        int encRet = mDRM.encorderToFile(
            LibZoneDRM.SAVE_CERT_FOLDER + "/zcertificate" + tmpDirString + "/" + encVideoNameString
            , tmpDirString + "/" + encBaseNameString
            , tmpDirString + "/" + encVideoNameString
        );

        /** 임시 파일 삭제 */
        if (encRet == 0) {
            // The .tmp download is deleted on both branches, so it is never kept after this step.
            ContentFileManager.getInstance(getContext()).deleteFile(tmpVideoFile.getPath());
        }
        else {
            ContentFileManager.getInstance(getContext()).deleteFile(tmpVideoFile.getPath());
            return error(Download10Code.E_MAKE_CERTIFICATE, "인코딩 실패");
        }

        // filePath is set to the encoded name only when encoding succeeds.
        rd.filePath = tmpDirString + "/" + encVideoNameString;

        return ok();
    }

    /**
     * This issues a certificate bound to the final video path and saves it as a same-named file
     * under the certificate folder. A failing isStopped() result takes precedence over both the
     * blank-certificate error and the FATAL_NO_SAVE_CERTIFICATION save error.
     */
    public Download10Result makeCertificate(String tmpDirString, String videoFileNameString) {
        /** 인증서 발급 */
        String cert = mDRM.makeCertificate(rd.siteID, rd.userID,
            tmpDirString + "/" + videoFileNameString);

        Download10Result result = isStopped();
        if (isFail(result)) return result;

        if (StringUtils.isBlank(cert)) return error(Download10Code.E_MAKE_CERTIFICATE, "인증서 생성 실패");

        /** 인증서 저장 */
        String certDirString = LibZoneDRM.SAVE_CERT_FOLDER + "/zcertificate" + tmpDirString;
        File certDir = ContentFileManager.getInstance(getContext()).makeDirs(certDirString);

        try {
            File certFile = ContentFileManager.getInstance(getContext()).makeFile(certDir, videoFileNameString, true);

            // With append false, any earlier certificate file is overwritten. The stream is kept
            // in the field rather than closed here, so close() is what releases it.
            certificationFOS = new FileOutputStream(certFile, false);
            certificationFOS.write(cert.getBytes());
            certificationFOS.flush();

        }
        catch (Exception e) {
            e.printStackTrace();
            result = isStopped();
            if (isFail(result)) return result;

            return error(Download10Code.FATAL_NO_SAVE_CERTIFICATION, "인증서 저장 실패");

        }

        return ok();
    }
    FileOutputStream certificationFOS = null;
    public static void closeCertificationStream(Dn10MainBuildCertificationWorker task) {
        task.closeCertificationFile();
    }

    private void closeCertificationFile() {
        if (certificationFOS != null) {
            try { certificationFOS.close(); } catch (IOException ignored) {}
            certificationFOS = null;
        }
    }
}
