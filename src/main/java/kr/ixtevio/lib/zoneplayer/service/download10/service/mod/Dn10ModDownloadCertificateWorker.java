/*
 * Requests a DRM certificate for one media id and either saves it to a file or turns the server's
 * reply into a result code. fork first runs the base class check, then calls
 * saveCertificateOrigin. That method sends the client, user, device and application details as
 * HTTP headers, reads the status and body, and picks a handler. A 200 status writes the body to a
 * certificate file. Any other status parses the body as a numeric code plus an optional message.
 * The HTTP client and the file writers are kept in fields so that close() can release them on a
 * separate thread.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.mod;

import app.text.LogFileNameFormatter;

import androidx.annotation.NonNull;

import pellabex.android.solah.sys.util.CatHttp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

import app.network.HttpRequest;

import app.core.StringUtils;

/**
 * 다운로드 인증 로직 스레드 관리 클래스
 */
public class Dn10ModDownloadCertificateWorker extends Download10Mod {

    public static final int BIZ_ERROR = -4000;              /* (-4000) 비즈니스 로직 처리 오류 */
    public static final int BIZ_ERROR_TEST = -1000;         /* (-1000) 테스트 */
    public static final int BIZ_ERROR_NO_MKDIR = -2000;     /* (-2000) Fatal 폴더 생성 실패 */
    public static final int BIZ_ERROR_NO_MKDIR_1 = -2010;   /* (-2010) Fatal 폴더 생성 실패(1) */
    public static final int BIZ_ERROR_NO_MKDIR_SecurityException = -2020; /* (-2020) Fatal 폴더 생성 실패(SecurityException) */
    public static final int BIZ_ERROR_NO_NETWORK = -3000;   /* (-3000) 네트워크 오류 */
    /**
     * This code and BIZ_ERROR_COMMON_FILE are matched against the first token of a non-200
     * response body in _saveCertificateCommonFile.
     */
    public static final int BIZ_ERROR_CUSTOM_ERROR = 3070;       /* (3070) 사용자정의 인증오류 */
    public static final int BIZ_ERROR_COMMON_FILE = 2007;        /* (2007) 요청 에러(공통파일) */
    public static final int BIZ_ERROR_NO_INPUT_DATA = 5002;      /* (5002) 필수 데이터가 존재하지 않음 */
    public static final int BIZ_ERROR_NO_RESPONSE_DATA = 5012;   /* (5012) 서버 응답값 없음 */
    public static final int BIZ_ERROR_NOT_SAVE_CERTIFICATION = 5006;  /* (5006) 인증서 저장실패 */
    /**
     * Only ZONEDRM_STATUS_CRYPTO_FILE is compared with the response status. Any other status, 400
     * included, goes to common-file parsing.
     */
    public static final int ZONEDRM_STATUS_COMMON_FILE = 400;                            /* 공통파일 서버 응답 코드 */
    public static final int ZONEDRM_STATUS_CRYPTO_FILE = 200;                            /* 인증서 파일 서버 응답 코드 */

    private static final String REQ_HEADER_CERT_TIME              = "Cert-Time";
    private static final String REQ_HEADER_CERT_SQ                = "Cert-Sq";
    private static final String REQ_HEADER_CLIENT_ID              = "Client-Id";
    private static final String REQ_HEADER_USER_ID                = "User-Id";
    private static final String REQ_HEADER_USER_PW                = "User-Pw";
    private static final String REQ_HEADER_USER_KEY               = "User-Key";
    private static final String REQ_HEADER_ETCINFO                = "Etcinfo";
    private static final String REQ_HEADER_DATE_NM                = "Date-Nm";
    private static final String REQ_HEADER_DEVICE_INFO            = "Device-Info";
    private static final String REQ_HEADER_APPLICATION            = "Application";
    private static final String REQ_HEADER_AUTH_VERSION           = "Auth-Version";

    /**
     * These are held in fields so that releaseResources can close them later. httpClient is set
     * once the request has run, and the writers are set while the certificate file is saved.
     */
    HttpURLConnection connection = null;
    FileWriter        fileWriter = null;
    BufferedWriter    bufferedWriter = null;
    HttpRequest httpClient = null;

    public Dn10ModDownloadCertificateWorker(@NonNull TaskDownloader worker) {
        super(worker);
    }

    /**
     *  Fork 작업 시작.
     */
    public Download10Result fork(final String siteId,
                         final String userId,
                         final String userPw,
                         final String userKey,
                         final String etcinfo,
                         final String deviceInfo,
                         final String application,
                         final String filename,
                         final String certFilename) {
        // If the base class check fails, its result is returned unchanged and no request is made.
        Download10Result result = super.fork();
        if(isFail(result)) {
            return result;
        }

        // The %s in the URL is filled with filename (passed on as mediaId), and siteId is sent as
        // Client-Id. A blank application becomes "android-player", and the save folder comes from
        // LibZoneDRM.SAVE_CERT_FOLDER.
        return saveCertificateOrigin("http://api.drm-service.example:80/service/certificate/%s",
                siteId,
                userId,
                userPw,
                userKey,
                etcinfo,
                deviceInfo,
                StringUtils.isBlank(application) ? "android-player" : application,
                filename,
                LibZoneDRM.SAVE_CERT_FOLDER,
                certFilename);
    }

    /**
     * Requires apiUrl, mediaId, clientId and userId to be non-blank, otherwise it returns
     * E_CERTIFICATE_NO_INPUT_DATA before any network call. userPw, userKey, etcinfo, deviceInfo
     * and application are sent as given without checks.
     */
    public Download10Result saveCertificateOrigin(
            final String apiUrl,
            final String clientId,
            final String userId,
            final String userPw,
            final String userKey,
            final String etcinfo,
            final String deviceInfo,
            final String application,
            final String mediaId,
            final String saveCertDir,
            final String certFilename) {

        String res = "";
        Download10Result result;

        if( StringUtils.isBlank(apiUrl) ) {
            return error(Download10Code.E_CERTIFICATE_NO_INPUT_DATA, "apiUrl is empty");
        }

        if( StringUtils.isBlank(mediaId) ) {
            return error(Download10Code.E_CERTIFICATE_NO_INPUT_DATA, "filename is empty");
        }

        if( StringUtils.isBlank(clientId) ) {
            return error(Download10Code.E_CERTIFICATE_NO_INPUT_DATA, "clientId is empty");
        }

        if( StringUtils.isBlank(userId) ) {
            return error(Download10Code.E_CERTIFICATE_NO_INPUT_DATA, "userId is empty");
        }

        // apiUrl is a format string, so a mediaId of "abc" turns ".../certificate/%s" into
        // ".../certificate/abc".
        String url = String.format(apiUrl, mediaId);
        HttpRequest phpClient;

        // The listener does nothing; the status and body are read straight from phpClient after
        // execute().
        phpClient = new HttpRequest(getContext(), url, new CatHttp.OnEventListener() {
            @Override
            public void onResult(HttpRequest client) {
            }
        });

        /* 공통 헤더 정보 세팅 */
        phpClient.addHeader(REQ_HEADER_CLIENT_ID, clientId);
        phpClient.addHeader(REQ_HEADER_USER_ID, userId);
        phpClient.addHeader(REQ_HEADER_USER_PW, userPw);
        phpClient.addHeader(REQ_HEADER_USER_KEY, userKey);
        phpClient.addHeader(REQ_HEADER_ETCINFO, etcinfo);
        phpClient.addHeader(REQ_HEADER_DEVICE_INFO, deviceInfo);
        phpClient.addHeader(REQ_HEADER_APPLICATION, application);
        phpClient.execute();

        // Stored in the field so that close() can disconnect it.
        httpClient = phpClient;

        int status = phpClient.getResponseCode();
        res = httpClient.getResponseContents(); // 응답 데이터 문자열 반환
        // A blank text body falls back to the raw bytes decoded as UTF-8. If that is still blank,
        // the method returns E_NETWORK_TIMEOUT even for status 200, so an empty certificate is
        // never written.
        if(StringUtils.isBlank(res)) {
            byte[] rawBytes = httpClient.getResponseBytes();
            if(rawBytes != null && rawBytes.length > 0 ) {
                res = new String(rawBytes, StandardCharsets.UTF_8);
            }
            if(StringUtils.isBlank(res)) {
                return error(Download10Code.E_NETWORK_TIMEOUT, "No response data");
            }
        }

        if(status == ZONEDRM_STATUS_CRYPTO_FILE) {
            result = _saveCertificateCryptoFile(saveCertDir, certFilename, res);
        } else {
            result = _saveCertificateCommonFile(res);
        }

        return result;
    }


    /**
     * Parses a body of the form "<code> <message>" into a result. Only code 2007 gives a non-error
     * result.
     */
    private Download10Result _saveCertificateCommonFile(String res) {
        // The limit of 2 splits on the first space only, so "3070 bad user id" gives code 3070 and
        // message "bad user id".
        String[] splitData = res.split(" ", 2);
        int errorCode = 0; // 에러 코드
        String errorMsg = ""; // 에러 메시지

        // An empty body, or one that starts with a space, leaves the first token blank.
        if(StringUtils.isBlank(splitData[0])) {
            return error(Download10Code.E_NETWORK_TIMEOUT, "No response error code data");
        }
        try {
            // A non-numeric first token such as "abc" is reported as E_NETWORK_TIMEOUT rather than
            // as a certificate error.
            errorCode = Integer.parseInt(splitData[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return error(Download10Code.E_NETWORK_TIMEOUT, "No response error code data(1)");
        }
        if(splitData.length > 1) {
            errorMsg = splitData[1];
        }

        switch (errorCode) {
            // Code 0 is rewritten to -1 and falls through to default, so a body of "0" produces
            // the message "인증오류 (-1)".
            case 0x00:
                errorCode = -1;
                // Go through!!
            default: {
                // The code is appended to the message, so "expired" with code 3050 becomes
                // "expired (3050)".
                if (StringUtils.isBlank(errorMsg)) {
                    errorMsg = "인증오류 (" + errorCode + ")";
                }
                else {
                    errorMsg += " (" + errorCode + ")";
                }

                // Code 3060 gets its own device error, and its message ignores any text from the
                // server.
                if (errorCode == 3060) {
                    return error(Download10Code.E_CERTIFICATE_AUTH_DEVICE, "미인증 기기: (" + errorCode + ")");
                } else {
                    return error(Download10Code.E_CERTIFICATE, errorMsg);
                }
            }
            // Code 2007 is not an error: it returns a common-file result tied to the worker's
            // queue.
            case BIZ_ERROR_COMMON_FILE: {   // 공통파일 요청시 리턴
                return Download10Result.commonFile(worker.getQueue());
            }
            // Code 3070 keeps the server's message as it is, with no code appended.
            case BIZ_ERROR_CUSTOM_ERROR: {
                if(StringUtils.isBlank(errorMsg)) {
                    errorMsg = "고객사의 인증오류";
                }
                return error(Download10Code.E_CERTIFICATE_CUSTOMER_ERROR, errorMsg);
            }
        }
    }

    /**
     * The path is built by concatThree from dir, the "/zcertificate/" segment and filename. The
     * body text is then written there as the certificate.
     */
    private Download10Result _saveCertificateCryptoFile(String dir, String filename, String res) {
        String filePath = LogFileNameFormatter.concatThree(dir, "/zcertificate/", filename);
        File f = new File(filePath);
        File fParent;

        // 인증서 저장 경로 생성
        fParent = f.getParentFile();
        // Missing folders are created. A false return from mkdirs gives FATAL_FAILED_MKDIR, and a
        // SecurityException gives FATAL_SECURITY_EXCEPTION.
        if( !fParent.isDirectory() ) {
            try {
                if(!fParent.mkdirs()) {
                    return error(Download10Code.FATAL_FAILED_MKDIR, "폴더생성실패(2)");
                }
            } catch(SecurityException se) {
                se.printStackTrace();
                return error(Download10Code.FATAL_SECURITY_EXCEPTION, "폴더생성실패(SecurityException)");
            } catch(Exception e) {
                e.printStackTrace();
                return error(Download10Code.FATAL_FAILED_MKDIR, "폴더생성실패(1)");
            }
        }

        // 이미 파일이 있는경우 삭제
        if(f.isFile()) {
            // A failed delete is only logged. FileWriter below opens the path without append, so
            // any old content is replaced anyway.
            try {
                f.delete();
            } catch(SecurityException se) {
                se.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // FileWriter(String) uses the platform default charset. The writers are flushed but
            // not closed here; they stay in fields until releaseResources closes them.
            fileWriter = new FileWriter(filePath);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(res);
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return error(Download10Code.FATAL_NO_SAVE_CERTIFICATION, "인증서 저장 실패");
        }

        // A successful write returns a crypto-file result for the worker's queue.
        return Download10Result.cryptoFile(worker.getQueue());
    }

    @Override
    public void close() {
        // Release runs on a new thread, so close() returns without waiting for the disconnect or
        // for the writers to close.
        thread(() -> releaseResources()).start();
    }

    /**
     * Each resource is null-checked and then cleared, so a later call skips anything already
     * released. Every step except the httpClient disconnect has its own try, so one failing close
     * does not stop the others.
     */
    private void releaseResources() {

        if (httpClient != null) {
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
