package kr.ixtevio.lib.zoneplayer.service.download8.service.worker;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModCertificateWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModDRMFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod.ModWorker;

/**
 * 인증서를 받아서, DRM 처리하는 서비스 워커.
 */
public class MainGetCertificationWorker extends ModWorker {

    public MainGetCertificationWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker worker, @NonNull DownloadItem item) {
        super(service, worker, item);
    }

    @Override
    public void close() {
        //GET CERTIFICATION DOESN'T MAKE RESOURCE
        //SO, DOESN'T CALL ANYTHING.
    }

    @Override
    public boolean download() {
        if (!super.download()) return false;

        // The certificate must be fully received before the DRM file step, because both calls run
        // one after the other on this thread.
        if (!new ModCertificateWorker(service, serviceWorker, item).download()) {
            return false; //인증서 받기가 실패하면, 바로 실패처리해버린다.
        }

        //sync call.
        //certificate must be finished first. and then go.

        if (!serviceWorker.patchCalledInterrupted()) return false;

        // This step runs only if the certificate step succeeded and no interrupt was requested.
        return new ModDRMFileWorker(service, serviceWorker, item,
                "http://api.drm-service.example/service/certificate_dn/")
                .download();
    }
}
