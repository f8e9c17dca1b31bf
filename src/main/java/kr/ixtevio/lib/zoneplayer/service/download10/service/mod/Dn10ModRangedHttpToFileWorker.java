/*
 * Downloads a URL into a local file over HTTP, resuming from the file's current length. fork()
 * opens the file for appending. For a non-empty file it first asks Dn10ModHttpHeadWorker for the
 * full length and returns success if the file already has that length. It then sends a GET with a
 * Range header that starts at the existing size, truncates the file if the server answers 200 with
 * the whole body, and copies the stream into the file while reporting progress to the worker. Stop
 * requests are polled between steps, and the file and connection live in fields so close() can
 * release them.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.mod;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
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

public class Dn10ModRangedHttpToFileWorker extends Download10Mod {
    /**
     * Bounds for the read buffer: the configured buffered-bytes value is clamped into 256..16384
     * before the buffer is allocated.
     */
    public static final int MIN_BUFFER_SIZE = 256;
    public static final int MAX_BUFFER_SIZE = 16 * 1024;
    /**
     * These handles are opened in fork() and cleared by releaseResources(), which close() runs on
     * a separate thread, so both methods read and write the same fields.
     */
    RandomAccessFile raDownFile = null;
    HttpURLConnection connection = null;
    BufferedInputStream bis = null;
    File downFile;
    String downUrl;
    /**
     * Expected full size of the file. It comes from the HEAD response when resuming, or from the
     * GET response length on a fresh start, and is compared with the written size at the end.
     */
    long totalLength = 0;

    public Dn10ModRangedHttpToFileWorker(
            @NonNull TaskDownloader worker,
            @NonNull String downUrl, @NonNull File downFile) {
        super(worker);

        this.downUrl = downUrl;
        this.downFile = downFile;
    }

    @Override
    public void close() {
        // The release runs inside the WorkRunnable passed to thread(); thread() only constructs a
        // WorkThread, so the returned thread is started here to carry out the release.
        thread(
                () -> {
                    releaseResources();
                }
        ).start();
    }

    /**
     * Disconnects the connection and closes the file, logging rather than propagating any
     * exception.
     */
    private void releaseResources() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the fields makes a repeated release skip work it has already done.
            connection = null;
        }

        if (raDownFile != null) {
            try {
                raDownFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            raDownFile = null;
        }
    }

    @Override
    public Download10Result fork() {
        // The base fork runs first, and any failure it reports ends this download before the file
        // is touched.
        Download10Result resultSK = super.fork();
        if ( this.isFail(resultSK) ) {
            return resultSK;
        }

        //--------------------------------------------------------------------------------
        // raDownFile 생성 및 파일사이즈 획득
        //--------------------------------------------------------------------------------
        if ( downFile == null ) {
            return error(Download10Code.E_CREATE_FILE_OBJECT, "downFile is null.");
        }

        long fileSize;
        if ( this.downFile == null ) {
            return error(Download10Code.E_CREATE_FILE_OBJECT, "파일 생성 실패 (1)");
        }

        try {
            // Mode "rw" creates the file if it is absent. Seeking to its current length makes
            // every later write append after the bytes already on disk.
            raDownFile = new RandomAccessFile(this.downFile, "rw");
            fileSize = raDownFile.length();
            raDownFile.seek(fileSize);
        } catch (IOException e) {
            e.printStackTrace();
            return error(Download10Code.E_CREATE_FILE_OBJECT, "파일 생성 실패 (2)");
        }

        //--------------------------------------------------------------------------------
        // head 요청
        //--------------------------------------------------------------------------------
        if ( fileSize > 0 ) {
            // The HEAD request happens only when part of the file already exists; a fresh download
            // goes straight to the GET.
            Dn10ModHttpHeadWorker dheader = new Dn10ModHttpHeadWorker(this.worker, downUrl, downFile);
            Download10Result headResult = dheader.fork();

            if ( this.isFail(headResult) ) {
                return headResult;
            }

            // For example, with 10000 bytes on disk and a HEAD length of 10000, the file is
            // already complete and nothing is requested. A HEAD length of 25000 instead stores
            // 25000 as totalLength and continues.
            if ( fileSize == (totalLength = dheader.contentLength) ){
                return ok();
            }
        }

        //--------------------------------------------------------------------------------
        // kill check.
        //--------------------------------------------------------------------------------
        Download10Result _r04 = this.isStopped();
        if ( this.isFail(_r04) ) {
            return _r04;
        }

        //--------------------------------------------------------------------------------
        // parse url
        //--------------------------------------------------------------------------------
        URL url = null;

        // Spaces are percent-encoded before parsing so that new URL() receives them as %20.
        String _url = downUrl.replaceAll(" ", "%20" );
        try {
            url = new URL( _url );
            connection = (HttpURLConnection) url.openConnection();


        } catch (Exception e) {
            e.printStackTrace();

            return error(Download10Code.E_VIRTUAL_MEDIA_URL, "콘텐츠 주소 오류");
        }

        //--------------------------------------------------------------------------------
        // 네트워크 접속
        //--------------------------------------------------------------------------------
        if ( connection == null ) {
            return error(Download10Code.E_NETWORK_CONNECTION, "네트워크 연결 오류");
        }

        try {
            // The connect timeout is a fixed 5 seconds; the read timeout comes from settings.
            connection.setConnectTimeout(5000);
            // "HttpURLConnection.setReadTimeout - 0 means no timeout" 문구 참조하여 0초 이상일 경우에만 setReadTimeout호출하도록.
            final int downloadReadTimeoutMilliSeconds = DownloadService8Settings.instance().getDownloadReadTimeoutMilliSeconds();
            if ( downloadReadTimeoutMilliSeconds > 0 )
                connection.setReadTimeout(downloadReadTimeoutMilliSeconds);
            connection.setRequestMethod("GET");
            // Identification headers are filled from rd, the request data held by the base class.
            connection.setRequestProperty("Client-Id", rd.siteID);
            connection.setRequestProperty("User-Id", rd.userID);
            connection.setRequestProperty("User-Pw", "");
            connection.setRequestProperty("Filename", rd.fileName);
            connection.setRequestProperty("User-Key", rd.userKey);
            connection.setRequestProperty("Etcinfo", rd.etcInfo);
            {
                connection.setRequestProperty( "Device-Info"
                        , Lib.getDeviceUUID(getContext()) );
                String applicationString = "android";
                // If reading the package info fails, the header falls back to the plain value
                // "android".
                try {
                    applicationString = "android" +
                            "/" + Build.VERSION.SDK_INT  +
                            "/" + getContext().getPackageName() +
                            "/" + getContext().getPackageManager().getPackageInfo( getContext().getPackageName(), 0 ).versionCode +
                            "/" + Lib.getModelName();
                } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                connection.setRequestProperty( "Application", applicationString );
                connection.setRequestProperty( "Auth-Version", "1" );
            }

            // With 4000 bytes on disk this sends "bytes=4000-", which asks for everything from
            // offset 4000 to the end. A fresh file sends "bytes=0-".
            connection.setRequestProperty("Range", "bytes=" + String.valueOf(fileSize) + "-");
        } catch (ProtocolException e1) {
            e1.printStackTrace();
            return error(Download10Code.E_NETWORK_SETTING, "네트워크 설정 오류");
        }

        //--------------------------------------------------------------------------------
        // kill check.
        //--------------------------------------------------------------------------------
        Download10Result _r07 = this.isStopped();
        if ( this.isFail(_r07) ) {
            return _r07;
        }

        try {
            // A connect failure ends the download only when patchTimeoutError reports a failure.
            // Otherwise the method carries on, and HttpURLConnection connects implicitly when the
            // response code or input stream is read.
            connection.connect();
        } catch (Exception e) {
            Download10Result _r08 = patchTimeoutError(e);
            if ( this.isFail(_r08) ) {
                return _r08;
            }

            //--------------------------------------------------------------------------------
            // kill check.
            //--------------------------------------------------------------------------------
            Download10Result _r09 = this.isStopped();
            if ( this.isFail(_r09) ) {
                return _r09;
            }
        }

        if ( fileSize > 0 ) {
            // This stays -1 if reading the status throws, so the file is left as it is.
            int responseCode = -1;
            try {
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A full-body answer to the ranged request replaces the partial file from the start.
            if ( responseCode == HttpURLConnection.HTTP_OK ) {
                try {
                    // The server ignored the range and is sending the whole body. For example,
                    // 4000 stale bytes are dropped, writing restarts at offset 0, and fileSize
                    // becomes 0 so totalLength is taken from this response.
                    raDownFile.setLength(0);
                    raDownFile.seek(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    return error(Download10Code.FATAL_NO_SAVE_FILE, "파일 저장 실패");
                }
                fileSize = 0;
            }
        }

        //--------------------------------------------------------------------------------
        // 파일 사이즈 획득
        //--------------------------------------------------------------------------------
        long contentsLength = getContentsLength(connection);
        // When resuming, contentsLength covers only the remaining range, so totalLength keeps the
        // HEAD value. Only a fresh or reset file takes the response length as the total.
        if ( fileSize == 0 ) {
            totalLength = contentsLength;
        }
        // Both size fields of the request data receive the full expected size, not the remaining
        // range.
        rd.totalSize = rd.fileSize = totalLength;

        // A negative length is treated as unknown and fails. A zero-length body counts as success
        // without reading.
        if ( contentsLength < 0 ) {
            return error(Download10Code.E_NOT_FOUND_FILE_SIZE, "파일 크기 오류");
        } else if ( contentsLength == 0 ) {
            return ok();
        }

        //--------------------------------------------------------------------------------
        // kill check.
        //--------------------------------------------------------------------------------
        Download10Result _r10 = this.isStopped();
        if ( this.isFail(_r10) ) {
            return _r10;
        }

        //--------------------------------------------------------------------------------
        // 공간 확인 콜백
        //--------------------------------------------------------------------------------
        if ( !Download10Settings.instance().enableSpace(downFile.getParentFile(), contentsLength, 0) ) {
            // Reached when enableSpace rejects the parent directory for the expected
            // contentsLength before any byte has been received.
            return error(Download10Code.FATAL_NOT_ENOUGH_SPACE, "저장 공간 부족");
        }

        //--------------------------------------------------------------------------------
        // setup
        //--------------------------------------------------------------------------------
        int bufferSize = DownloadService8Settings.instance().getBufferedBytes();
        // For example, a setting of 100 becomes 256 and 65536 becomes 16384.
        if ( bufferSize < MIN_BUFFER_SIZE )
            bufferSize = MIN_BUFFER_SIZE;
        else if ( bufferSize > MAX_BUFFER_SIZE )
            bufferSize = MAX_BUFFER_SIZE;
        final boolean isDebugMode = DownloadService8Settings.instance().isDebugMode();
        int sleepMilliSecondsForNextReadBytes = DownloadService8Settings.instance().getDebugSleepMilliSecondsForNextReadBytes();
        // The debug delay between reads is capped at 10 seconds.
        if ( sleepMilliSecondsForNextReadBytes > 10000 )
            sleepMilliSecondsForNextReadBytes = 10000;

        int readBytes = 0;
        // bytes received by this request only
        int receivedBytes = 0;
        // One buffer is reused for every read; each write uses only the count returned by read.
        byte[] buffer = new byte[bufferSize];

        //--------------------------------------------------------------------------------
        // 다운로드 시작
        //--------------------------------------------------------------------------------
        try {
            // A SocketException while opening the stream is reported as a timeout. Other failures
            // go through patchTimeoutError and then a stop check.
            bis = new BufferedInputStream(connection.getInputStream());
        } catch (SocketException e) {
            return error(Download10Code.E_NETWORK_TIMEOUT, "타임아웃");
        } catch (Exception e) {
            e.printStackTrace();
            Download10Result _r11 = patchTimeoutError(e);
            if ( this.isFail(_r11) ) {
                return _r11;
            }

            //--------------------------------------------------------------------------------
            // kill check.
            //--------------------------------------------------------------------------------
            Download10Result _r12 = this.isStopped();
            if ( this.isFail(_r12) ) {
                return _r12;
            }

            // An exception message containing ENOSPC means the device is out of space. Any other
            // failure is reported as a save failure.
            if ( e.getMessage() != null && e.getMessage().contains("ENOSPC") )
                return error(Download10Code.FATAL_NOT_ENOUGH_SPACE, "저장 공간 부족");
            else
                return error(Download10Code.FATAL_NO_SAVE_FILE, "파일 저장 실패");
        }

        try {
            // Each pass checks for a stop request and free space, reads a chunk, checks for a stop
            // request, writes the chunk, checks for a stop request again, and only then counts the
            // bytes and reports progress.
            while (true) {
                //--------------------------------------------------------------------------------
                // kill check.
                //--------------------------------------------------------------------------------
                Download10Result _r13 = this.isStopped();
                if ( this.isFail(_r13) ) {
                    return _r13;
                }

                //--------------------------------------------------------------------------------
                // 공간 확인 콜백
                //--------------------------------------------------------------------------------
                if ( !Download10Settings.instance().enableSpace(downFile.getParentFile(), contentsLength, receivedBytes) ) {
                    return error(Download10Code.FATAL_NOT_ENOUGH_SPACE, "저장 공간 부족");
                }

                //--------------------------------------------------------------------------------
                // 다음 데이터 읽기
                //--------------------------------------------------------------------------------
                readBytes = bis.read(buffer, 0, bufferSize);
                // A return of -1 is end of stream. A return of 0 also ends the loop.
                if ( readBytes == -1 || readBytes == 0 ) {
                    break;
                }

                //--------------------------------------------------------------------------------
                // kill check.
                //--------------------------------------------------------------------------------
                Download10Result _r14 = this.isStopped();
                if ( this.isFail(_r14) ) {
                    return _r14;
                }

                //--------------------------------------------------------------------------------
                // 파일 저장
                //--------------------------------------------------------------------------------
                raDownFile.write(buffer, 0, readBytes);

                //--------------------------------------------------------------------------------
                // kill check.
                //--------------------------------------------------------------------------------
                Download10Result _r15 = this.isStopped();
                if ( this.isFail(_r15) ) {
                    return _r15;
                }

                // fileSize tracks the whole file, including earlier bytes, while receivedBytes
                // counts only this response. For example, resuming at 4000 and reading 1024 gives
                // 5024 and 1024.
                fileSize += readBytes;
                receivedBytes += readBytes;

                // Progress is reported as bytes on disk against the full expected size.
                worker.onContentsProgress(fileSize, totalLength, rd.filePath);

                //--------------------------------------------------------------------------------
                // 다음 데이터 읽기 시작전 딜레이
                //--------------------------------------------------------------------------------
                if ( isDebugMode && sleepMilliSecondsForNextReadBytes > -1 ) {
                    // The delay applies only in debug mode. A value of 0 sleeps for zero
                    // milliseconds, and a negative value skips the delay. A stop check follows
                    // each sleep.
                    try {
                        Thread.sleep(sleepMilliSecondsForNextReadBytes);
                    } catch (Exception ignored) {
                    }

                    Download10Result _r16 = this.isStopped();
                    if ( this.isFail(_r16) ) {
                        return _r16;
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error during reading or writing is reported as a network timeout.
            return error(Download10Code.E_NETWORK_TIMEOUT, "타임아웃");
        } catch (Exception e) {
            e.printStackTrace();
            Download10Result _r17 = patchTimeoutError(e);
            if ( this.isFail(_r17) ) {
                return _r17;
            }

            //--------------------------------------------------------------------------------
            // kill check.
            //--------------------------------------------------------------------------------
            Download10Result _r18 = this.isStopped();
            if ( this.isFail(_r18) ) {
                return _r18;
            }

            // The same ENOSPC mapping as above applies to failures during the copy loop.
            if ( e.getMessage() != null && e.getMessage().contains("ENOSPC") )
                return error(Download10Code.FATAL_NOT_ENOUGH_SPACE, "저장 공간 부족");
            else
                return error(Download10Code.FATAL_NO_SAVE_FILE, "파일 저장 실패");
        }

        //--------------------------------------------------------------------------------
        // 파일사이즈 확인
        //--------------------------------------------------------------------------------
        if ( totalLength != fileSize ) {
            // For example, a HEAD total of 10000 with 4000 bytes resumed and 5000 received leaves
            // 9000 on disk, which fails this check.
            return error(Download10Code.E_DIFF_FILE_SIZE, "파일 저장 오류");
        }

        //--------------------------------------------------------------------------------
        // 다운로드 성공
        //--------------------------------------------------------------------------------
        return ok();
    }
}
