/*
 * Downloads the image at rd.courseImageURL into the user's course directory and stores the saved
 * path in rd.courseImagePath. download() opens an HttpURLConnection, streams the body through a
 * 4096-byte buffer and checks the downloader's stop flag around each read. The connection and file
 * stream are fields so close() can release them from another thread. fork() ignores download()'s
 * outcome, so a missing or failed image never fails the pipeline.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.last;

import android.net.Uri;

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
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

import app.core.StringUtils;

public class Dn10ModCurseImageWorker  extends Download10Mod {
    URL url;
    HttpURLConnection connection = null;
    FileOutputStream fos = null;

    public Dn10ModCurseImageWorker(@NonNull TaskDownloader worker){
        super(worker);
    }

    /**
     * Closing runs on a new thread returned by thread(); it is started here, and releases the
     * connection and stream that download() may still hold.
     */
    @Override
    public void close() {
        thread(()->{
            if(connection != null){
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                connection = null;
            }

            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fos = null;
            }
        }).start();
    }

    /**
     * Returns true when there is no image URL or the copy reached end of stream. Returns false on
     * a setup error, a stop or an exception.
     */
    public boolean download(){
        if (StringUtils.isBlank(rd.courseImageURL)) {
            return true;
        }

        connection = null;
        fos = null;
        try {
            connection = (HttpURLConnection) new URL(rd.courseImageURL).openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (connection == null) {
            return false;
        }

        try {
            connection.setConnectTimeout(CONNECT_TIME_OUT_MILLI_SECONDS);
            int readTimeout = DownloadService8Settings.instance().getDownloadReadTimeoutMilliSeconds();
            if (readTimeout > 0) {
                connection.setReadTimeout(readTimeout);
            }
            connection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
            return false;
        }

        // A missing content-length header reads as -1 and an empty body as 0; both skip the
        // download.
        if (connection.getContentLength() <= 0) {
            return false;
        }

        ContentFileManager mContentFileManager = ContentFileManager.getInstance(getContext());
        File userDirectory = mContentFileManager.makeSubDirectory(rd.siteID, rd.userID, rd.courseID);

        byte[] bs = new byte[SIZE_BUFFER_TEMP];
        int length;
        try {
            // The name is the URL's last path segment, so .../img/a.png is saved as a.png.
            File courseImageFile = resolveInDirectory(userDirectory,
                                            Uri.parse(rd.courseImageURL).getLastPathSegment());
            // The path is recorded before any bytes are written, so it stays set even if the copy
            // fails.
            rd.courseImagePath = courseImageFile.getPath();
            // 무조건 새로 다운로드
            fos = new FileOutputStream(courseImageFile, false);
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            BufferedOutputStream bout = new BufferedOutputStream(fos, SIZE_BUFFER_TEMP);

            // The stop flag is checked both before and after each read, so a stop that arrives
            // between them skips the write.
            while (!isFail(isStopped())) {
                length = bis.read(bs, 0, 4096);

                if (length < 0) {
                    bout.flush();
                    return true;
                }
                if (length == 0) {
                    bout.flush();
                    return true;
                }
                if (isFail(isStopped())) {
                    return false;
                }
                bout.write(bs, 0, length);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            isFail(isStopped());
        }

        return false;
    }

    /**
     * Rejects names that resolve outside the directory. For "../x.png" the canonical path no
     * longer starts with the directory path plus a separator, so IOException is thrown. A null
     * name makes the File constructor throw; download() catches both.
     */
    private File resolveInDirectory(File directory, String name) throws IOException {
        File file = new File(directory, name);
        String base = (directory != null ? directory : new File("")).getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(base + File.separator)) {
            throw new IOException("invalid file name: " + name);
        }
        return file;
    }

    @Override
    public Download10Result fork() {
        Download10Result ret = super.fork();
        if (isFail(ret)) {
            return ret;
        }

        download();

        return ok();
    }
}
