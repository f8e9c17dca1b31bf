/*
 * Checks a download before it starts. It opens a GET connection to the content URL with site,
 * user, file, device and application headers, reads the content length, and confirms that the
 * target file's folder has room for it. Each failure maps to its own Download10Code, and the stop
 * flag is checked before connecting and before the space check. The length is kept in
 * contentLength, and close() disconnects the shared connection on a background thread.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.mod;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;

import kr.ixtevio.lib.zoneplayer.service.download10.Download10Settings;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;
import kr.ixtevio.lib.zoneplayer.util.Lib;

/**
 * 다운로드 헤더 정보를 받아오기 위한 서비스 관리 객체
 */
public class Dn10ModHttpHeadWorker extends Download10Mod {

    /**
     * Shared with close(), which may disconnect it from another thread while fork() is connecting.
     */
    HttpURLConnection connection = null;

    String downUrl;
    File   downFile;
    /**
     * Stays 0 until fork() reads the length, and is then set even when that length is negative.
     */
    long   contentLength = 0;

    public Dn10ModHttpHeadWorker(@NonNull TaskDownloader worker, @NonNull String inputDownUrl, @NonNull File inputDownFile) {
        super(worker);
        downUrl  = inputDownUrl;
        downFile = inputDownFile;
    }

    private void disconnectConnection() {

        // Reads the field once, so the null check and the disconnect act on the same object.
        HttpURLConnection conn = connection;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void close() {
        thread(() -> disconnectConnection()).start();
    }

    @Override
    public Download10Result fork() {

        Download10Result result;
        Download10Result wresult;

        Download10Result supperResult = super.fork();
        if(isFail(supperResult)) {
            return supperResult;
        }

        if(downFile == null) {
            return error(Download10Code.E_CREATE_FILE_OBJECT, "downFile is null.");
        }

        // Only spaces are encoded, so "my file.mp4" becomes "my%20file.mp4"; other characters are
        // left as they are.
        String url = downUrl.replaceAll(" ", "%20");

        try {
            connection = (HttpURLConnection) (new URL(url)).openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            result = error(Download10Code.E_VIRTUAL_MEDIA_URL, "콘텐츠 주소 오류");
            return result;
        }

        if(connection == null) {
            result = error(Download10Code.E_NETWORK_CONNECTION, "네트워크 연결 오류");
            return result;
        }

        try {
            // The connect timeout is fixed at 5000 ms. The read timeout is set only when the
            // setting is positive, otherwise the connection default stays.
            connection.setConnectTimeout(5000);
            int downloadReadTimeout = DownloadService8Settings.instance().getDownloadReadTimeoutMilliSeconds();
            if(downloadReadTimeout > 0) {
                connection.setReadTimeout(downloadReadTimeout);
            }

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Client-Id", rd.siteID);              // 사이트ID
            connection.setRequestProperty("User-Id", rd.userID);                // 사용자ID
            // User-Pw is always sent empty by this request.
            connection.setRequestProperty("User-Pw", "");            // 사용자암호
            connection.setRequestProperty("Filename", rd.fileName);             // PKF 파일명
            connection.setRequestProperty("User-Key", rd.userKey);           // KEY
            connection.setRequestProperty("Etcinfo", rd.etcInfo);
            connection.setRequestProperty("Device-Info", Lib.getDeviceUUID(getContext())); // 기기정보
            String application = "android";
            try {
                // Builds "android/<sdk>/<package>/<versionCode>/<model>". If a lookup throws, the
                // assignment never happens and the value stays "android".
                application = "android/"                                                                            /* O/S 구분 */
                        +Build.VERSION.SDK_INT                                                              /* O/S 버전 */
                        +"/"+getContext().getPackageName()                                                      /* 패키지 명 */
                        +"/"+getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode  /* 버전코드 명 */
                        +"/"+Lib.getModelName(); /* 단말명 */
            } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            connection.setRequestProperty("Application", application); //응용프로그램
            connection.setRequestProperty("Auth-Version", "1"); //인증 버전
        } catch (ProtocolException e) {
            e.printStackTrace();
            result = error(Download10Code.E_NETWORK_SETTING, "네트워크 설정 오류");
            return result;
        }

        // A stopped task returns here before any network connection is opened.
        wresult = isStopped();
        if (isFail(wresult)) {
            return wresult;
        }

        // A SocketException maps to E_NETWORK_TIMEOUT. Other exceptions go through
        // patchTimeoutError, and if that does not report a failure, the stop flag is checked and
        // the length is read anyway.
        try {
            connection.connect();
        } catch (SocketException e) {
            result = error(Download10Code.E_NETWORK_TIMEOUT, "네트워크 소켓 오류");
            return result;
        } catch (Exception e) {
            result = patchTimeoutError(e);
            if (isFail(result)) {
                return result;
            }

            wresult = isStopped();
            if (isFail(wresult)) {
                return wresult;
            }
        }

        long tempContentLength = getContentsLength(connection);
        contentLength = tempContentLength;

        // A negative length is an error. A zero length returns ok straight away and skips the
        // space check.
        if( tempContentLength < 0 ) {
            result = error(Download10Code.E_NOT_FOUND_FILE_SIZE, "파일 크기 오류");
            return result;
        }
        if( tempContentLength == 0 ) {
            result = ok();
            return result;
        }
        // 저장 공간 확인
        wresult = isStopped();
        if (isFail(wresult)) {
            return wresult;
        }

        // Space is checked in the download file's parent folder against the full content length.
        if(!Download10Settings.instance().enableSpace(downFile.getParentFile(), tempContentLength, 0)) {
            result = error(Download10Code.FATAL_NOT_ENOUGH_SPACE, "저장 공간 부족");
            return result;
        }

        result = ok();
        return result;
    }
}
