/*
 * Fetches and stores the ZoneDRM certificate for one download item and broadcasts its progress
 * before and after the request. The BEGIN broadcast runs first and can stop the work, and so can
 * the base worker's download. After that the certificate path is resolved into rd.filePath, a
 * device description is built, and ModDownloadCertificateWorker makes the request and writes the
 * file. Its result sets the final status, which is broadcast along with the item's error message.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download8.data.CertificateStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.util.Lib;

//ZoneDRM 인증서 다운로드 워커
public class ModCertificateWorker extends ModWorker {
    public ModCertificateWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item) {
        super(service, serviceWorker, item);
        TAG = "ModCertificateWorker";
    }

    @Override
    public boolean download() {

        if (!serviceWorker.broadcastCertificateStatus(CertificateStatus.BEGIN, "")) {
            return false;
        }

        if (!super.download()) {
            return false;
        }

        //인증서 저장 경로 파싱
        rd.filePath = ContentFileManager.getInstance(service.getContext()).parseCertificateFileName(rd.siteID, rd.userID, rd.courseID, rd.lectureID, rd.fileName, rd.videoQuality, true);

        //zonedrm 인증
        String appVersion = "android"; //ANDROID/OS버젼/패키지명/버젼/기기명

        String deviceInfo;

        try {

            // The format is android/<SDK level>/<package>/<versionCode>/<model>, e.g.
            // android/30/<package>/12/<model>. If the package lookup fails, only the plain value
            // android is sent.
            deviceInfo = "android/" + Build.VERSION.SDK_INT + "/" + service.getContext().getPackageName() + "/" + service.getContext().getPackageManager().getPackageInfo(service.getContext().getPackageName(), 0).versionCode + "/" + Lib.getModelName();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            deviceInfo = appVersion;
        }

        if (!serviceWorker.patchCalledInterrupted()) {
            return false;
        }

        ModDownloadCertificateWorker certificateWorker = new ModDownloadCertificateWorker(service, serviceWorker, item);

        // The empty string is the user password. The built device string goes in as the
        // application argument, so the android-player fallback in saveCertificate2 never applies
        // here.
        boolean saveCertificate = certificateWorker.saveCertificate2(rd.siteID, rd.userID, "", rd.userKey, rd.etcInfo, Lib.getDeviceUUID(service.getContext()), deviceInfo, rd.fileName, rd.filePath);

        CertificateStatus status = item.getCertificateStatus();

        // A status is filled in only when the certificate worker left none, so any status it
        // already set is kept and broadcast unchanged.
        if (status == null || status == CertificateStatus.NONE) {
            if (saveCertificate) {
                item.setCertificateStatus(CertificateStatus.SUCCESS);
            } else {
                item.setCertificateStatus(CertificateStatus.FAILED_ETC);
            }
        }

        serviceWorker.broadcastCertificateStatus(item.getCertificateStatus(), item.getErrorMessage());

        return saveCertificate;

    }

    @Override
    public void close() {

    }



}
