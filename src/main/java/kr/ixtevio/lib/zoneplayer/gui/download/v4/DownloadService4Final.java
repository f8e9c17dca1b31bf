/*
 * Downloads lecture content over HTTP into a file under a site/user/course subdirectory, and
 * reports file information and per-chunk progress to the request's listener. It also sends a
 * header-authenticated GET to resolve a content URL, fetches a thumbnail into a file, formats the
 * current hour and builds a download URL with query parameters. The download methods read and
 * update the shared `download.DOWNLOAD_REQ_DATA` fields (file size, status, result, file path).
 * Before and during streaming they consult `isDownloading()`, so a stop request ends the transfer
 * and yields the stop error instead of a success code.
 */
package kr.ixtevio.lib.zoneplayer.gui.download.v4;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.RemoteException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Calendar;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.interfaces.ActiveDownload;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.ThumbnailFileManager;

import app.core.StringUtils;

abstract public class DownloadService4Final extends DownloadService4Com {

    /**
     * Returns 0 only when the whole body was written and the byte count matches the reported
     * content length; every other path returns the value of a `patch...` helper. The request's
     * `fileName` is used here as the full URL, not appended to a base path.
     */
    private int getDirectContentsData(ActiveDownload download) {
        /**
         * 다운로드
         */
        HttpURLConnection con = null;
        URL url = null;

        // Stops before any network work if downloading was cancelled.
        if( isDownloading() == false ) {
            return patchRetFailDownloadError(download, 3, 2);
        }

        // One 1024-byte buffer matches both the read size and the output buffer size below.
        byte[] buffer = new byte[1024];

        /** HTTP 접속 */
        try {
            url = new URL(download.DOWNLOAD_REQ_DATA.fileName);
            con = (HttpURLConnection) url.openConnection();
        } catch (Exception e) {
            // Covers a malformed URL as well as a failure to open the connection.
            return patchDownloadException(download, 3, 1, "컨텐츠 주소 오류", e);
        }

        if (con == null) {
            return patchRetFailDownloadError(download, 3, 1, "네트워크 오류");
        }

        try {
            con.setConnectTimeout(DownloadService4Base.TIME_OUT_MILLI_SECONDS);
            con.setRequestMethod("GET");
        } catch (ProtocolException e) {
            return patchDownloadException(download, 3, 1, "네트워크 오류", e);
        }

        /** 파일 사이즈 구함 */
        long totalSize = getContentsLength(con);
        // Size, status and result are stored on the request before streaming, so they are recorded
        // even if the transfer later fails.
        download.DOWNLOAD_REQ_DATA.fileSize = totalSize;
        download.DOWNLOAD_REQ_DATA.downloadStatus = 3;
        download.DOWNLOAD_REQ_DATA.downloadResult = 4;
        try {
            // A failed listener call is only logged, so it never aborts the download; the last
            // three arguments are always passed as -1L.
            download.DOWNLOAD_LISTENER.onGetFileInformation(
                    download.DOWNLOAD_REQ_DATA.downloadID,
                    3,
                    4,
                    totalSize,
                    -1L, -1L, -1L);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        /** 스트리밍 */
        /* 콘텐츠 디렉토리 생성 */
        File contentDir = ContentFileManager.getInstance(this).makeSubDirectory(
                download.DOWNLOAD_REQ_DATA.siteID, download.DOWNLOAD_REQ_DATA.userID, download.DOWNLOAD_REQ_DATA.courseID);
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream outputStream = null;
        long doneSize = 0;
        boolean writeFailed = false;
        try {
            /* 파일 생성 */
            File targetFile = ContentFileManager.getInstance(this).makeFile(contentDir,
                    download.DOWNLOAD_REQ_DATA.lectureID,
                    ContentFileManager.getInstance(this).parseFileName(download.DOWNLOAD_REQ_DATA.fileName, false),
                    download.DOWNLOAD_REQ_DATA.videoQuality, true);
            // The target path is recorded before any bytes are written, so it is set even when
            // streaming fails.
            download.DOWNLOAD_REQ_DATA.filePath = targetFile.getPath();
            /* 스트리밍 */
            outputStream = new FileOutputStream(targetFile, false);
            bufferedInputStream = new BufferedInputStream(con.getInputStream());
            bufferedOutputStream = new BufferedOutputStream(outputStream, 1024);
            int byteCount = 0;
            // `isDownloading()` is checked after every read, so a chunk read after a stop request
            // is discarded and the loop ends.
            while ((byteCount = bufferedInputStream.read(buffer, 0, 1024)) != -1 && isDownloading()) {
                if( isDownloading() ) {
                    bufferedOutputStream.write(buffer, 0, byteCount);
                    doneSize += byteCount;

                    try {
                        // Progress is reported after each chunk, e.g. with totalSize 3000 the
                        // listener sees 1024, 2048, then 3000.
                        download.DOWNLOAD_LISTENER.onUpdateProgress(download.DOWNLOAD_REQ_DATA.downloadID, totalSize, doneSize);
                    } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
                } else {
                    // Clears the current thread's interrupt flag before leaving the loop.
                    Thread.interrupted();
                    break;
                }
            }

        } catch (IOException e) {
            // The helper's result is not returned here; control goes through `finally` and the
            // checks below decide the return value, where a short read normally fails the size
            // check.
            patchDownloadException(download, 3, 1, e);

        } catch (Exception e) {
            patchDownloadException(download, 3, 1, e);

        } finally {
            // Flushing pushes the last buffered bytes to disk; a failure here marks the file as
            // incomplete through `writeFailed`.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            }
            try {
                // Closing the `FileOutputStream` again is harmless after the buffered stream has
                // closed it, and it still runs when the buffered stream was never created.
                if( outputStream!=null )
                    outputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The checks run in this order, so a stop request is reported before a write failure or a
        // size mismatch.
        if( isDownloading()==false )
            return patchRetFailDownloadError(download, 3, 2);

        if( writeFailed )
            return patchRetFailDownloadError(download, 3, 1);

        /* 받은 크기가 컨텐츠 크기와 다르면 실패 */
        if( totalSize != doneSize) {
            // For example, totalSize 5000 with doneSize 4096 fails here even though no exception
            // was thrown.
            return patchRetFailDownloadError(download, 3, 1, "네트워크 오류");
        }

        return 0;
    }

    /**
     * Sends a GET with identifying headers to `path + fileName` and returns the connection's URL
     * when the response code is below 400, otherwise null. This URL can differ from the requested
     * one when redirects are followed.
     */
    private String getRealContentsURL(String path, ActiveDownload download) {
        /**
         * 다운로드
         */
        HttpURLConnection con = null;
        URL url = null;

        if( isDownloading() == false ) {
            // Reports the stop error and falls through to the final `return null`.
            patchDownloadError(download, 3, 2);
        } else {
            /** HTTP 접속 */
            try {
                url = new URL(path + download.DOWNLOAD_REQ_DATA.fileName);

                con = (HttpURLConnection) url.openConnection();

            } catch (Exception e) {
                e.printStackTrace();
                patchDownloadException(download, 3, 1, "컨텐츠 주소 오류", e);
                return null;
            }

            if (con == null) {
                patchDownloadError(download, 3, 1, "네트워크 오류");

            } else {
                try {
                    con.setConnectTimeout(DownloadService4Base.TIME_OUT_MILLI_SECONDS);
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Client-Id", download.DOWNLOAD_REQ_DATA.siteID);
                    con.setRequestProperty("User-Id", download.DOWNLOAD_REQ_DATA.userID);
                    // The password header is always sent as an empty string.
                    con.setRequestProperty("User-Pw", "");
                    con.setRequestProperty("Filename", download.DOWNLOAD_REQ_DATA.fileName);
                    con.setRequestProperty("User-Key", download.DOWNLOAD_REQ_DATA.userKey);
                    con.setRequestProperty("Etcinfo", download.DOWNLOAD_REQ_DATA.etcInfo);
                    con.setRequestProperty("Device-Info", Lib.getDeviceUUID(getApplicationContext()));
                    try {
                        // Header has the form `android/<sdk>/<package>/<versionCode>/<model>`; if
                        // the package lookup fails the header is skipped and the request still
                        // goes out.
                        con.setRequestProperty("Application", "android/" + Build.VERSION.SDK_INT + "/" + getPackageName() + "/"
                                + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "/" + Lib.getModelName());
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    con.setRequestProperty("Auth-Version", "1");

                } catch (ProtocolException e) {
                    patchDownloadException(download, 3, 1, "네트워크 오류", e);
                    return null;
                }

                // If reading the response fails, the code stays 0, which is below 400, so the URL
                // is still returned.
                int responseCode = 0;
                try {
                    responseCode = con.getResponseCode();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // For example, a 200 returns the URL string, while a 404 returns null.
                return responseCode < HttpURLConnection.HTTP_BAD_REQUEST ? con.getURL().toString() : null;
            }
        }

        return null;
    }

    @SuppressLint("DefaultLocale")
    public String getFormatDateTime() {
        // Builds a 10-digit `yyyyMMddHH` string with a 24-hour clock. `Calendar.MONTH` is
        // zero-based, so March (2) is printed as `03`.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);

        return String.format("%04d%02d%02d%02d", year, month+1, date, hour);
    }

    /**
     * Best-effort thumbnail download: every failure is only logged and the method returns without
     * a result or error report. It ignores `isDownloading()`.
     */
    public void getThumbnailFile(String path, ActiveDownload download) {
        /**
         * 다운로드
         */
        HttpURLConnection con = null;
        URL url = null;

        byte[] buffer = new byte[1024];

        /** HTTP 접속 */
        try {
            url = new URL(path + download.DOWNLOAD_REQ_DATA.fileName);

            con = (HttpURLConnection) url.openConnection();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if (con == null) {
            return;
        } else {
            try {
                con.setConnectTimeout(DownloadService4Base.TIME_OUT_MILLI_SECONDS);
                con.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
                return;
            }

            // Sets the timeout and method again, then adds the same identity headers that
            // `getRealContentsURL` sends.
            try {
                con.setConnectTimeout(DownloadService4Base.TIME_OUT_MILLI_SECONDS);
                con.setRequestMethod("GET");
                con.setRequestProperty("Client-Id", download.DOWNLOAD_REQ_DATA.siteID);
                con.setRequestProperty("User-Id", download.DOWNLOAD_REQ_DATA.userID);
                con.setRequestProperty("User-Pw", "");
                con.setRequestProperty("Filename", download.DOWNLOAD_REQ_DATA.fileName);
                con.setRequestProperty("User-Key", download.DOWNLOAD_REQ_DATA.userKey);
                con.setRequestProperty("Etcinfo", download.DOWNLOAD_REQ_DATA.etcInfo);
                con.setRequestProperty("Device-Info", Lib.getDeviceUUID(getApplicationContext()));
                try {
                    con.setRequestProperty("Application", "android/" + Build.VERSION.SDK_INT + "/" + getPackageName() + "/"
                            + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "/" + Lib.getModelName());
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                con.setRequestProperty("Auth-Version", "1");

            } catch (ProtocolException e) {
                e.printStackTrace();
                return;
            }

            // `getContentLength()` returns -1 when the server sends no length; no file is created
            // in that case.
            long thumbLength = con.getContentLength();
            if(thumbLength < 0)
                return;


            // The thumbnail file is keyed by site and by the connection's final URL.
            File thumbFile = ThumbnailFileManager.createThumbnailFile(getApplicationContext(), download.DOWNLOAD_REQ_DATA.siteID, con.getURL().toString());

            BufferedOutputStream bufferedOutputStream = null;
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream outputStream = null;
            try {
                /* 스트리밍 */
                outputStream = new FileOutputStream(thumbFile, false);

                bufferedInputStream = new BufferedInputStream(con.getInputStream());
                bufferedOutputStream = new BufferedOutputStream(outputStream, 1024);
                int byteCount = 0;
                // Reads to end of stream with no size check.
                while ((byteCount = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
                    bufferedOutputStream.write(buffer, 0, byteCount);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file is deleted when reading or writing fails.
                ThumbnailFileManager.deleteThumbnailFile(thumbFile);

            } finally {
                try {
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();

                    }

                    if( outputStream!=null )
                        outputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /** 다운로드 URL 뒤에 사이트, 사용자, 부가정보, 기기 ID 파라미터를 붙인다.
     * path 나 downInfo 가 비어 있으면 null.
     */
    public String makeDownURL(String path, String siteID, String userID, String downInfo) {
        if( StringUtils.isNotBlank(path) == false || StringUtils.isNotBlank(downInfo) == false ) {
            return null;
        }

        // Chooses `&` when the path already has a query string, e.g. `a/b?x=1` becomes
        // `a/b?x=1&site-id=...`, while `a/b` becomes `a/b?site-id=...`.
        String divider = StringUtils.contains(path, "?") ? "&" : "?";

        StringBuilder sb = new StringBuilder();
        // The values are appended exactly as given; only `path` and `downInfo` are checked for
        // blanks, so a null `siteID` or `userID` appears as the text "null".
        sb.append(path).append(divider)
                .append("site-id=").append(siteID).append("&user-id=").append(userID)
                .append("&ext-info=").append(downInfo).append("&device-id=").append(Lib.getDeviceUUID(getApplicationContext()));

        return sb.toString();
    }
}
