package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.io.File;
import java.net.HttpURLConnection;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.data.SysPauseStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;

import app.core.StringUtils;

/**
 * 다운로드 작업을 위한 타입
 */
public abstract class ModWorker {
    /**
     * Buffer size in bytes for temporary reads: 1024 * 4 = 4096.
     */
    public static final int SIZE_BUFFER_TEMP = 1024 * 4;

    public String TAG = ModWorker.class.getSimpleName();

    /**
     * 서비스
     */
    protected final WorkerServiceImpl service;

    public final int CONNECT_TIME_OUT_MILLI_SECONDS = 5000;


    /** 항목 */
    protected final DownloadItem item;
    /** 전송 요청 */
    protected final ZoneDownloadReqData rd;

    /** 서비스 */
    protected final DownloadService8Worker serviceWorker;

    /** DRM*/
    protected final LibZoneDRM mDRM;

    protected final String HEADER_CLIENT_ID = "Client-Id";
    protected final String HEADER_USER_ID = "User-Id";
    protected final String HEADER_USER_PW = "User-Pw";
    protected final String HEADER_USER_KEY = "User-Key";
    protected final String HEADER_FILE_NAME = "Filename";
    protected final String HEADER_ETC_INFO = "Etcinfo";
    protected final String HEADER_DEVICE_INFO = "Device-Info";
    protected final String HEADER_APPLICATION = "Application";
    protected final String HEADER_AUTH_VERSION = "Auth-Version";


    /**
     * Registers this worker with serviceWorker as a sub-worker, so construction alone has that
     * side effect; the DRM object and request data are read once here.
     */
    public ModWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item) {
        this.service = service;
        this.serviceWorker = serviceWorker;
        this.mDRM = service.getLibZoneDRM();
        this.item = item;
        this.rd = item.getDownloadReqData();

        // Registration happens last, after every final field is assigned, so the registered worker
        // is fully set up.
        serviceWorker.addSubWorker(this);
    }

    /**
     * 다운로드 . 시작
     * @return 작업이 실제로 실행되었는지 여부
     */
    @CallSuper
    public boolean download() {
        // Returns false when patchCalledInterrupted reports false; subclasses calling super should
        // stop when this returns false.
        if (!serviceWorker.patchCalledInterrupted()) {
            return false;
        }
        return true;
    }

    /**
     * 지정된 파일에 필요한 만큼 공간이 확보되었는지
     * @param f 저장될 파일
     * @param contentsLength 파일 용량
     * @return 확보 여부
     */
    public boolean enableSpace(File f, long contentsLength) {
        // Requires free space strictly greater than the content length plus a 10 MiB reserve (1024
        // * 10 * 1024 = 10,485,760 bytes). A length of -1 from getContentsLength lowers the need
        // by one byte.
        return f.getFreeSpace() > (contentsLength + 1024 * 10L * 1024L /*최소 사용 가능 용량*/);
    }

    /**
     * 컨텐츠의 길이를 리턴한다.
     */
    public long getContentsLength(HttpURLConnection conn) {
        // -1 means the length is unknown: null connection, blank or missing header, or a value
        // that does not parse as a long.
        long size = -1;
        if(conn != null) {
            String contentsLength = conn.getHeaderField("content-length");
            if(StringUtils.isNotBlank(contentsLength)) {
                try {
                    size = Long.parseLong(contentsLength);
                } catch (NumberFormatException ignore) { }
            }
        }
        return size;
    }

    /**
     * 데이터 다운로드 타임 아웃 예외 처리
     * @param err 예외
     * @return 처리된 여부;  true 인 경우 처리 완료 후 이후 로직 실행; false 인 경우 더 이상 실행 불필요
     */
    public boolean patchTimeoutError(Exception err) {
        boolean nextMod = true;
        String msg = err.getMessage();
        // Matches any message containing "timeout" in any case; a null message is not treated as a
        // timeout and returns true.
        if (msg != null && msg.toLowerCase().contains("timeout")) {
            nextMod = false;
            item.setFailed(DownloadReason.SYS_PAUSE_TIMEOUT, "타임아웃");
            item.setSysPauseStatus(SysPauseStatus.SOCKET_TIMEOUT);
        }
        return nextMod;
    }

    /**
     * 데이터 다운로드 소켓 예외 처리
     * @param err 예외
     * @return 처리된 여부;  true 인 경우 처리 완료 후 이후 로직 실행; false 인 경우 더 이상 실행 불필요
     */
    public boolean setSocketException(Exception err) {
        // Every socket exception is recorded as a timeout pause, and the method always returns
        // false to stop further steps.
        item.setFailed(DownloadReason.SYS_PAUSE_TIMEOUT, err.getMessage());
        item.setSysPauseStatus(SysPauseStatus.SOCKET_TIMEOUT);
        return false;
    }

    /**
     * 사용된 정보 닫기
     */
    public abstract void close();
}
