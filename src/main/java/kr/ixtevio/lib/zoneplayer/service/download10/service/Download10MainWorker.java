/*
 * Runs one download as a fixed sequence: the base stop check, then exactly one of three
 * preparation modules chosen by rd.isCert, then the last-step module. Any result that is not OK is
 * returned at once, so later steps run only after earlier ones succeed.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.last.Dn10MainLastStepWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.service.main.Dn10MainBuildCertificationWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.service.main.Dn10MainGetCertificationWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.service.main.Dn10MainNormalFileWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

/**
 * Work 초입부
 * - isCert 값에 따라 인증서 정보 획득 / 인증서 제조 / 일반 파일 처리
 * - 마지막 Work로 이동
 *
 */
public class Download10MainWorker extends Download10Mod {

    public Download10MainWorker(@NonNull TaskDownloader worker){
        super(worker);
    }

    @Override
    public Download10Result fork() {
        Download10Result ret = super.fork();
        if (isFail(ret)) {
            return ret;
        }

        // 1 and 6 fetch a certificate, 2 and 7 build one, and every other value, such as 0 or 3,
        // takes the plain-file path.
        switch (rd.isCert) {
            case 1:
            case 6:
                ret = new Dn10MainGetCertificationWorker(worker).fork();
                if (isFail(ret)) {
                    return ret;
                }
                break;

            case  2:
            case  7:
                ret = new Dn10MainBuildCertificationWorker(worker).fork();
                if (isFail(ret)) {
                    return ret;
                }
                break;

            default:
                ret = new Dn10MainNormalFileWorker(worker).fork();
                if (isFail(ret)) {
                    return ret;
                }
                break;
        }

        // Runs after whichever branch succeeded.
        ret = new Dn10MainLastStepWorker(worker).fork();
        if (isFail(ret)) {
            return ret;
        }
        return ret;
    }

    @Override
    public void close() {

    }
}
