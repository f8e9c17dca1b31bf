/*
 * Downloads one subtitle file, given by its SubtitlesData and its index in rd.arrayListSubtitles,
 * into the user's course directory and records the saved path in subtitlesPath. downloadSubtitle()
 * opens a connection that follows redirects, copies the body in 4096-byte chunks and checks the
 * stop flag before and after each read. Every exit goes through closeConnection, which releases
 * the connection and stream on a new thread and, on failure, removes the entry at index from the
 * shared list. fork() ignores the outcome and returns ok.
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

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

public class Dn10ModSubtitleUnitWorker extends Download10Mod {
    /**
     * Position of subtitlesData in rd.arrayListSubtitles; it is what closeConnection removes on
     * failure.
     */
    SubtitlesData subtitlesData;
    int index;

    HttpURLConnection connection = null;
    FileOutputStream fos = null;

    public Dn10ModSubtitleUnitWorker(@NonNull TaskDownloader worker, int index, SubtitlesData subtitlesData){
        super(worker);
        this.index = index;
        this.subtitlesData = subtitlesData;
    }

    @Override
    public void close() {
        // Passing -1 releases resources without touching the subtitle list.
        closeConnection(-1);
    }

    // index가 0 이상이면 실패한 자막을 목록에서 빼고 false 반환
    private boolean closeConnection(int index) {
        if (index >= 0) {
            // Removal shifts later entries down by one, so index must still match the list at this
            // moment: with three entries, removing 0 moves the old entry 1 to position 0.
            rd.arrayListSubtitles.remove(index);
        }

        thread(()->{
            if(connection != null){
                try {
                    connection.disconnect();
                } catch (Exception ignore) {}
                connection = null;
            }

            if(fos != null){
                try {
                    fos.close();
                } catch (IOException ignore) {}
                fos = null;
            }
        }).start();

        // Each exit path returns this value directly as its own result.
        return index < 0;
    }

    private boolean downloadSubtitle() {
        connection = null;
        fos = null;
        try {
            connection = (HttpURLConnection) new URL(subtitlesData.subtitlesURL).openConnection();
            connection.setInstanceFollowRedirects(true);
        } catch (Exception e) {
            e.printStackTrace();
            return closeConnection(index);
        }

        if (connection == null){
            return closeConnection(index);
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
            return closeConnection(index);
        }

        if(isFail(isStopped())){
            return closeConnection(index);
        }

        // Unlike the course image, a zero length passes here; only a missing length, read as -1,
        // drops the subtitle.
        if (connection.getContentLength() < 0) {
            return closeConnection(index);
        }

        if(isFail(isStopped())){
            return closeConnection(index);
        }

        ContentFileManager mContentFileManager = ContentFileManager.getInstance(getContext());

        File userDirectory = mContentFileManager.makeSubDirectory(rd.siteID, rd.userID, rd.courseID);

        byte[] bs = new byte[SIZE_BUFFER_TEMP];
        int length;
        try {
            File subtitleFile = resolveInDirectory(userDirectory, Uri.parse(subtitlesData.subtitlesURL).getLastPathSegment());
            // Stored before the copy, so the path is set even on an entry that a later failure
            // removes.
            subtitlesData.subtitlesPath = subtitleFile.getPath();

            fos = new FileOutputStream(subtitleFile, false);

            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            BufferedOutputStream bout = new BufferedOutputStream(fos, SIZE_BUFFER_TEMP);

            while (true) {
                if(isFail(isStopped())){
                    return closeConnection(index);
                }

                length = bis.read(bs, 0, SIZE_BUFFER_TEMP);
                if (length == -1) {
                    break;
                }
                if (length == 0) {
                    break;
                }

                if(isFail(isStopped())){
                    return closeConnection(index);
                }

                bout.write(bs, 0, length); // 자막 데이터가 필요한 부분만 잘라서 쓴다.
            }

            bout.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if(isFail(isStopped())){
                return closeConnection(index);
            }
            return closeConnection(index);
        }

        // The whole body has been flushed to disk; -1 keeps the entry and returns true.
        return closeConnection(-1);
    }

    /**
     * The file must resolve strictly inside the directory, as with the course image; otherwise
     * IOException is thrown and the catch above drops the subtitle.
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

        downloadSubtitle();

        return ok();
    }
}
