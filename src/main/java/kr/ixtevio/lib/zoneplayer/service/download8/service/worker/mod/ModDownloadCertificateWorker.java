/*
 * Requests a ZoneDRM certificate from a web API, then either writes it to a file or turns the
 * server's error reply into an item status. saveCertificate2 fills in the URL template and a
 * default application name. saveCertificateOrigin checks the inputs, sends identity headers and
 * reads the reply. An HTTP 200 reply goes to the file writer, and any other status is parsed as a
 * numeric error code. Every outcome ends in setSuccess, setFatal or patchTimeoutError, which set
 * the item's certificate status and schedule closeResourceResources 200 ms later to release the
 * request and the writers.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import android.os.Handler;

import androidx.annotation.NonNull;

import pellabex.android.solah.sys.util.CatHttp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.service.download8.data.CertificateStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.data.SysPauseStatus;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;

import app.network.HttpRequest;

import app.core.StringUtils;

public class ModDownloadCertificateWorker extends ModWorker {

    public static final int BIZ_ERROR = -4000;

    //테스트 에러코드
    public static final int BIZ_ERROR_TEST = -1000;

    //기기의 저장소에 디렉토리가 생성되지 않을때
    public static final int BIZ_ERROR_NO_MKDIR = -2000;

    public static final int BIZ_ERROR_NO_MKDIR_1 = -2010;

    //기기의 저장소에 디렉토리가 생성되지 않을때 - SecurityException
    public static final int BIZ_ERROR_NO_MKDIR_SecurityException = -2020;

    //응답이 없다
    public static final int BIZ_ERROR_NO_NETWORK = -3000;

    //인풋 데이터가 잘못되었을떄(null데이터)
    public static final int BIZ_ERROR_NO_INPUT_DATA = 5002;

    //응답데이터가 없을때
    public static final int BIZ_ERROR_NO_RESPONSE_DATA = 5012;

    //인증서 저장 실패
    public static final int BIZ_ERROR_NOT_SAVE_CERTIFICATION = 5006;

    //응답상태 코드가 200
    public static final int ZONEDRM_STATUS_CRYPTO_FILE = 200;

    //공통파일일때
    public static final int BIZ_ERROR_COMMON_FILE = 2007;
    /**
     * Set when the server answers 2007, meaning the content needs no DRM. The constructor resets
     * it to false.
     */
    private boolean bCommonFile;

    //응답상태 코드가 400 - 공통파일일때
    public static final int ZONEDRM_STATUS_COMMON_FILE = 400;
    /**
     * Set as soon as a 200 reply is being written out as a certificate file.
     */
    private boolean bCryptoFile;

    //커스텀 에러일때
    public static final int BIZ_ERROR_CUSTOM_ERROR = 3070;

    HttpURLConnection connection = null;
    FileWriter fileWriter = null;
    BufferedWriter bufferedWriter = null;
    /**
     * Holds the last request so that closeResourceResources can disconnect it.
     */
    HttpRequest httpClient = null;
    /**
     * Guards the release of the connection, request and writer fields.
     */
    Object safeLock = new Object();

    public ModDownloadCertificateWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item) {
        super(service, serviceWorker, item);

        TAG = "ModDownloadCertificateWorker";
        bCryptoFile = false;
        bCommonFile = false;

    }

    public boolean saveCertificate2(String globalSiteId, String userId, String userPwd, String userKey, String etcInfo, String deviceId, String application, String filename, String certificateFileName) {
        // saveCertificateOrigin replaces %s with the content file name.
        String apiUrl = "http://api.drm-service.example:80/service/certificate/%s";


        // ModCertificateWorker always passes a non-blank device string, so this default applies
        // only to other callers.
        if (StringUtils.isBlank(application)) {
            application = "android-player";
        }

        return saveCertificateOrigin(apiUrl, globalSiteId, userId, userPwd, userKey, etcInfo, deviceId, application, filename, LibZoneDRM.SAVE_CERT_FOLDER, certificateFileName);

    }

    public boolean saveCertificateOrigin(String apiUrl, String globalSiteId, String userId, String userPwd, String userKey, String etcInfo, String deviceId, String application, String filename, String certFolder, String certificateFileName) {

        // Inputs are checked in this order, and the first blank one fails fatally. A blank
        // globalSiteId is reported as clientId.
        if (StringUtils.isBlank(apiUrl)) {
            return setFatal(DownloadReason.ERROR_CERTIFICATE_NO_INPUT_DATA, "apiUrl is empty");
        }

        if (StringUtils.isBlank(filename)) {
            return setFatal(DownloadReason.ERROR_CERTIFICATE_NO_INPUT_DATA, "filename is empty");
        }

        if (StringUtils.isBlank(globalSiteId)) {
            return setFatal(DownloadReason.ERROR_CERTIFICATE_NO_INPUT_DATA, "clientId is empty");
        }

        if (StringUtils.isBlank(userId)) {
            return setFatal(DownloadReason.ERROR_CERTIFICATE_NO_INPUT_DATA, "userId is empty");
        }

        // For example, a template ending in certificate/%s with filename lec1.mp4 gives a URL
        // ending in certificate/lec1.mp4. The filename is inserted as is.
        final String API_URL = String.format(apiUrl, filename);

        // The listener is empty; the reply is read from the request object after execute returns.
        HttpRequest httpRequestClient = new HttpRequest(service.getContext(), API_URL, new CatHttp.OnEventListener() {
            @Override
            public void onResult(HttpRequest result) {
            }

        });

        // HEADER INFOMATION SETTING
        httpRequestClient.addHeader(REQ_HEADER_CLIENT_ID, globalSiteId); // 그룹사 ID
        httpRequestClient.addHeader(REQ_HEADER_USER_ID, userId); // SITE-USER ID
        httpRequestClient.addHeader(REQ_HEADER_USER_PW, userPwd); // SITE-USER PW
        httpRequestClient.addHeader(REQ_HEADER_USER_KEY, userKey); // SITE-USER KEY
        httpRequestClient.addHeader(REQ_HEADER_ETCINFO, etcInfo); // ETCINFO
        httpRequestClient.addHeader(REQ_HEADER_DEVICE_INFO, deviceId); // DEVICE INFO
        httpRequestClient.addHeader(REQ_HEADER_APPLICATION, application); // APPLICATION

        httpRequestClient.execute();

        // Kept in the field so that the delayed close can disconnect it.
        httpClient = httpRequestClient;

        int responseCode = httpRequestClient.getResponseCode();

        String responseContents = httpClient.getResponseContents();

        // Falls back to the raw bytes when the text is blank. Only when both are empty is the
        // reply treated as a timeout rather than a fatal error.
        if (StringUtils.isBlank(responseContents)) {
            byte[] responseBytes = httpClient.getResponseBytes();
            if (responseBytes != null && responseBytes.length > 0) {
                responseContents = new String(responseBytes);
            }

            if (StringUtils.isBlank(responseContents)) { //서버로 부터 응답이 없다는 뜻
                return patchTimeoutError("No response data");
            }
        }

        // An HTTP 200 reply carries the certificate text itself. Any other status is expected to
        // have a body that starts with a numeric error code.
        if (responseCode == ZONEDRM_STATUS_CRYPTO_FILE) {
            return _saveCertificateCryptoFile(certFolder, certificateFileName, responseContents);
        } else {
            return _saveCertificateCommonFile(responseContents);
        }
    }

    private boolean _saveCertificateCommonFile(String responseContents) {

        // The body is split at the first space into code and message, e.g. 3060 Unknown device
        // gives 3060 and Unknown device. A leading space leaves tokens[0] blank, which fails as a
        // timeout.
        String[] tokens = responseContents.split(" ", 2);

        int statusCode;
        String statusMessage = "";

        if (StringUtils.isBlank(tokens[0])) {
            return patchTimeoutError("No response error code data");
        } else {

            try {
                statusCode = Integer.parseInt(tokens[0]);
            } catch (Exception e) {

                e.printStackTrace();

                return patchTimeoutError("No response error code data" + "(1)");
            }

        }

        if (tokens.length > 1) {
            statusMessage = tokens[1];
        }

        // Code 2007 means success without DRM. Code 3070 is a customer error that uses the
        // server's message. Any other code fails with the code appended to the message.
        switch (statusCode) {
            case BIZ_ERROR_COMMON_FILE:
                bCommonFile = true;
                return setSuccess(CertificateStatus.SUCCESS_NEEDLESS_DRM);
            case BIZ_ERROR_CUSTOM_ERROR:

                if (StringUtils.isBlank(statusMessage)) {
                    statusMessage = "고객사의 인증오류";
                }

                item.setCertificateStatus(CertificateStatus.FAILED_CUSTOMER_ERROR);

                return setFatal(DownloadReason.ERROR_CERTIFICATE_CUSTOMER_ERROR, statusMessage);
            default:
            {

                int intStatusCode = statusCode;

                // A code of 0 is shown as -1, e.g. the reply 0 Bad gives the message Bad (-1).
                if (intStatusCode == 0) {
                    intStatusCode = -1;
                }

                if (StringUtils.isBlank(statusMessage)) {
                    statusMessage = "인증오류 (" + intStatusCode + ")";
                } else {
                    statusMessage += " (" + intStatusCode + ")";
                }

                switch (intStatusCode) {

                    // Code 3060 replaces the server's message with a fixed unregistered-device
                    // message that carries the code.
                    case 3060:
                        item.setCertificateStatus(CertificateStatus.FAILED_INVALID_DEVICE);
                        return setFatal(DownloadReason.ERROR_CERTIFICATE, "미인증 기기: (" + intStatusCode + ")");
                    default:
                        item.setCertificateStatus(CertificateStatus.FAILED_ETC);
                        return setFatal(DownloadReason.ERROR_CERTIFICATE, statusMessage);

                }

            }

        }


    }

    private boolean _saveCertificateCryptoFile(String certFolder, String certificateFileName, String responseContents) {

        bCryptoFile = true;

        // For example, certFolder /sdcard/drm and certificateFileName c1.dat give
        // /sdcard/drm/zcertificate/c1.dat. The parent directory is created when it is missing.
        String strFilename = certFolder + "/zcertificate/" + certificateFileName;

        File certFile = new File(strFilename);
        File parentDir = certFile.getParentFile();

        if (!parentDir.isDirectory()) {

            boolean created;

            try {
                created = parentDir.mkdirs();
            } catch (SecurityException e) {

                e.printStackTrace();

                return setFatal(DownloadReason.FATAL_SECURITY_EXCEPTION, "폴더생성실패(SecurityException)");
            } catch (Exception e) {

                e.printStackTrace();

                return setFatal(DownloadReason.FATAL_FAILED_MKDIR, "폴더생성실패(1)");
            }

            // This is reached only when the directory was missing, so false here means it could
            // not be made.
            if (!created) {
                return setFatal(DownloadReason.FATAL_FAILED_MKDIR, "폴더생성실패(2)");
            }
        }

        // Any old certificate is removed first. Errors from delete are ignored, and FileWriter
        // would overwrite the file anyway.
        if (certFile.isFile()) {
            try {
                certFile.delete();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            // The writers stay open in fields. BufferedWriter may hold the text until
            // closeResourceResources closes it, about 200 ms after setSuccess.
            fileWriter = new FileWriter(strFilename);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(responseContents);
        } catch (IOException e) {

            e.printStackTrace();

            return setFatal(DownloadReason.FATAL_NO_SAVE_CERTIFICATION, "인증서 저장 실패");
        }

        return setSuccess(CertificateStatus.SUCCESS);
    }

    /**
     * Delays the release by 200 ms on the calling thread's Looper, which new Handler() requires to
     * exist. Callers return before the release runs.
     */
    private void closeResource() {

        new Handler().postDelayed(this::closeResourceResources, 200);

    }

    private void closeResourceResources() {

        // bufferedWriter is closed before fileWriter so that its buffered text is flushed into the
        // file. Closing fileWriter afterwards has no further effect.
        synchronized (safeLock) {
            if (null != httpClient) {
                httpClient.disconnect();
                httpClient = null;
            }

            if (connection != null) {

                try {
                    connection.disconnect();
                } catch (Exception e) {

                    e.printStackTrace();

                }

                connection = null;
            }

            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                    bufferedWriter = null;
                }

            } catch (Exception e) {

                e.printStackTrace();

            }

            try {
                if (fileWriter != null) {
                    fileWriter.close();
                    fileWriter = null;
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }

    /**
     * Used when the server gave no usable reply. Unlike setFatal, it records a failure with a
     * timeout pause status instead of a fatal reason.
     */
    private boolean patchTimeoutError(String message) {
        item.setCertificateStatus(CertificateStatus.FAILED_ETC);
        item.setFailed(DownloadReason.SYS_PAUSE_TIMEOUT, message);
        item.setSysPauseStatus(SysPauseStatus.SOCKET_TIMEOUT);
        closeResource();
        return false;
    }

    /**
     * Always sets FAILED_ETC, replacing any more specific certificate status set just before the
     * call.
     */
    private boolean setFatal(DownloadReason reason, String message) {
        item.setCertificateStatus(CertificateStatus.FAILED_ETC);
        item.setFatal(reason, message);
        closeResource();
        return false;
    }

    /**
     * This is the only path that returns true. The status is SUCCESS for a saved file or
     * SUCCESS_NEEDLESS_DRM for a 2007 reply.
     */
    private boolean setSuccess(CertificateStatus status) {
        item.setCertificateStatus(status);
        closeResource();
        return true;
    }

    @Override
    public void close() {
        closeResource();
    }

    /**
     * Header names for the certificate request. saveCertificateOrigin sends seven of them, and
     * Device-Info carries the deviceId argument.
     */
    private static final String REQ_HEADER_CLIENT_ID = "Client-Id"; // 그룹사 ID
    private static final String REQ_HEADER_USER_ID = "User-Id"; // SITE-USER ID
    private static final String REQ_HEADER_USER_PW = "User-Pw"; // SITE-USER PW
    private static final String REQ_HEADER_CERT_TIME = "Cert-Time"; // 시간값(밀리세컨드)
    private static final String REQ_HEADER_CERT_SQ = "Cert-Sq"; // 인증서버과검색
    private static final String REQ_HEADER_DATE_NM = "Date-Nm"; // 해당년월일
    private static final String REQ_HEADER_AUTH_VERSION = "Auth-Version"; // 인증서버버젼
    private static final String REQ_HEADER_USER_KEY = "User-Key"; // 서비스키(CLIENTKEY)
    private static final String REQ_HEADER_DEVICE_INFO = "Device-Info"; // 디바이스정보
    private static final String REQ_HEADER_ETCINFO = "Etcinfo"; // 부가정보
    private static final String REQ_HEADER_APPLICATION = "Application"; // 응용프로그램구분
}
