package kr.ixtevio.lib.zoneplayer.service.download10.service.mod;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;
import kr.ixtevio.lib.zoneplayer.util.Lib;

/**
 * Prepares a certificate request. It first overwrites rd.filePath with the certificate file path
 * from ContentFileManager, then builds a user-agent string, then passes both with the rd fields
 * and the device UUID to Dn10ModDownloadCertificateWorker.
 */
public class Dn10ModCertificateWorker extends Download10Mod {

    public Dn10ModCertificateWorker(@NonNull TaskDownloader worker) {
        super(worker);
    }

    @Override
    public void close() {

    }

    @Override
    public Download10Result fork() {
        Download10Result result = super.fork();
        if (isFail(result)) return result;

        /** 'file path' 필드를 인증서 파일 경로로 다시 구성한다 */
        rd.filePath = ContentFileManager.getInstance(getContext())
            .parseCertificateFileName(rd.siteID, rd.userID, rd.courseID
                , rd.lectureID, rd.fileName, rd.videoQuality, true);

        /** 일단 UA 부터 */
        String ua;
        try {
            // The user-agent format is "android/<SDK>/<package>/<versionCode>/<model>". For
            // example, SDK 30, package "com.x", versionCode 12 and model "M" give
            // "android/30/com.x/12/M".
            ua = "android/"
                + Build.VERSION.SDK_INT
                + "/"
                + getContext().getPackageName()
                + "/"
                + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode
                + "/"
                + Lib.getModelName()
            ;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package info is not found, the user agent falls back to just
            // "android".
            ua = "android";
        }

        /** DRM 지원 체크 + 인증서 발급 */
        result = isStopped();
        if (isFail(result)) return result;

        result = new Dn10ModDownloadCertificateWorker(this.worker).fork(rd.siteID, rd.userID
            , "", rd.userKey, rd.etcInfo, Lib.getDeviceUUID(getContext()), ua, rd.fileName, rd.filePath);

        if (isFail(result)) return result;

        // On success a fresh ok() is returned rather than the sub-worker's result.
        return ok();
    }
}
