/*
 * Fetches a certificate for the current item and then downloads its file, in that order. The first
 * failing step, or a failing isStopped() check between them, ends the method with that result.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.main;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.service.mod.Dn10ModCertificateWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.service.mod.Dn10ModDRMFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

public class Dn10MainGetCertificationWorker extends Download10Mod {

    public Dn10MainGetCertificationWorker(@NonNull TaskDownloader worker) {
        super(worker);
    }

    @Override
    public void close() {
    }

    @Override
    public Download10Result fork() {
        Download10Result result = super.fork();
        if (isFail(result)) return result;

        /** DRM 지원 체크 + 인증서... */
        result = new Dn10ModCertificateWorker(this.worker).fork();
        if (isFail(result)) return result;

        /** DRM 파일 다운로드 */
        result = isStopped();
        if (isFail(result)) return result;

        // The download result is returned unchanged, so its code becomes this worker's result.
        // Dn10ModDRMFileWorker appends rd.fileName directly to this fixed base address.
        return new Dn10ModDRMFileWorker(this.worker, "http://api.drm-service.example/service/certificate_dn/").fork();
    }
}
