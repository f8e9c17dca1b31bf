/*
 * Downloads the course cover image named by rd.courseImageURL into the course's sub-directory and
 * records the file path in rd.courseImagePath. The connection and file stream live in fields so
 * that closeConnection can release them later. closeConnection posts closeConnectionResources to
 * run 200 ms afterwards under safeLock, and most exits return through it. A blank URL counts as
 * success with nothing fetched. An open, protocol, length, path or write failure returns false.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

import app.core.StringUtils;

// 강좌 커버 이미지 저장
public class ModCurseImageWorker extends ModWorker {
    /**
     * These are fields rather than locals so the delayed closeConnectionResources can release
     * them. Both are reset to null at the start of each download.
     */
    HttpURLConnection connection = null;
    FileOutputStream fos = null;
    URL url;
    private final Object safeLock = new Object();
    public ModCurseImageWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item) {
        super(service, serviceWorker, item);
    }

    @Override
    public boolean download() {

        if (!super.download()) {
            return false;
        }

        if (StringUtils.isBlank(rd.courseImageURL)) {
            // Having no image to fetch is treated as success, not failure.
            return true;
        }

        connection = null;
        fos = null;

        try {
            connection = (HttpURLConnection) new URL(rd.courseImageURL).openConnection();

        } catch (Exception e) {

            e.printStackTrace();

            return closeConnection(false);
        }

        if (connection == null) {

            return closeConnection(false);
        }

        try {
            // The connect timeout is fixed at 5 s. The read timeout is set only when the setting
            // is positive; otherwise the connection's default stays.
            connection.setConnectTimeout(5 * 1000);

            int downloadReadTimeoutMilliSeconds = DownloadService8Settings.instance().getDownloadReadTimeoutMilliSeconds();
            if (downloadReadTimeoutMilliSeconds > 0) {
                connection.setReadTimeout(downloadReadTimeoutMilliSeconds);
            }

            connection.setRequestMethod("GET");

        } catch (ProtocolException e) {

            e.printStackTrace();

            return closeConnection(false);
        }

        // Reading the length opens the connection. An unknown length (-1) fails the same way as an
        // empty body.
        if (connection.getContentLength() <= 0) {

            return closeConnection(false);
        }

        File parentDir = ContentFileManager.getInstance(service.getContext()).makeSubDirectory(rd.siteID, rd.userID, rd.courseID);

        byte[] dataBuffer = new byte[4096];

        try {
            Uri uri = Uri.parse(rd.courseImageURL);

            // The file name is the URL's last path segment, e.g. a URL ending in covers/c12.jpg
            // gives c12.jpg under parentDir.
            File outputFile = new File(parentDir, uri.getLastPathSegment());

            if (!isInsideDirectory(parentDir, outputFile)) {
                return closeConnection(false);
            }

            // The path is recorded before any bytes are written, so it stays set even if the copy
            // fails later.
            rd.courseImagePath = outputFile.getPath();

            fos = new FileOutputStream(outputFile, false);

            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());

            BufferedOutputStream outStream = new BufferedOutputStream(fos, 4096);

            // Interruption is checked before each read and again before each write, and a stop
            // returns false straight away.
            while (true) {

                if (!serviceWorker.patchCalledInterrupted()) {
                    return false;
                }

                int bufLength = bis.read(dataBuffer, 0, 4096);

                // A negative count means end of stream. A zero count also ends the copy.
                if (bufLength < 0) {
                    break;
                } else if (bufLength == 0) {
                    break;
                } else {

                    if (!serviceWorker.patchCalledInterrupted()) {
                        return false;
                    }

                    outStream.write(dataBuffer, 0, bufLength);

                }
            } //end of while

            // 버퍼에 남은 데이터를 파일에 기록
            outStream.flush();

        } catch (Exception e) {
            e.printStackTrace();

            if (!serviceWorker.patchCalledInterrupted()) {
                return false;
            }

            return closeConnection(false);
        }

        return closeConnection(true);
    }

    /**
     * Canonical paths are compared, so .. segments and symlinks are resolved first. The added
     * trailing separator stops a sibling from matching, e.g. base /data/course1/ does not prefix
     * /data/course12/x. A null dir falls back to the current working directory.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns the given value at once and delays the release by 200 ms. new Handler() binds to the
     * calling thread's Looper, so the calling thread must have one.
     */
    private boolean closeConnection(boolean returnValue) {

        new Handler().postDelayed(this::closeConnectionResources, 200);

        return returnValue;
    }

    private void closeConnectionResources() {

        // Each field is nulled after it is closed, so repeated calls do nothing more.
        synchronized (safeLock) {
            if (connection != null) {

                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                connection = null;
            }

            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                fos = null;
            }
        }
    }

    /**
     * Only schedules the delayed release; the false return is discarded.
     */
    @Override
    public void close() {
        closeConnection(false);
    }
}
