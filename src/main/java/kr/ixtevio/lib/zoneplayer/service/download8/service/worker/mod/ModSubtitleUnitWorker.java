/*
 * Downloads one subtitle file from subtitlesData.subtitlesURL into the course directory provided
 * by ContentFileManager. The file is named after the URL's last path segment and must resolve
 * inside that directory. Its path is stored back into subtitlesData.subtitlesPath before writing.
 * On a failure, closeConnection removes the entry at index from rd.arrayListSubtitles and returns
 * false. On success it returns true. An interruption returns false but leaves the entry in place.
 * The connection and output stream are closed 200 ms later by CloseResource.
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

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

public class ModSubtitleUnitWorker extends ModWorker {
	HttpURLConnection connection = null;
	FileOutputStream fos = null;
	private final Object safeLock = new Object();
	int index;
	SubtitlesData subtitlesData;

	public ModSubtitleUnitWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item, int index, SubtitlesData subtitlesData) {
		super(service, serviceWorker, item);
		this.index = index;
		this.subtitlesData = subtitlesData;
	}
	@Override
	public boolean download() {
		if (!super.download()) {return false;}

		return downloadSubtitle();
	}
	/**
	 * Returns true only for a negative index, so passing -1 means success or plain cleanup, and a
	 * real index means that entry failed and is removed.
	 */
	private boolean closeConnection(int index){
		if(index >= 0) {
			rd.arrayListSubtitles.remove(index);
		}
		(new Handler()).postDelayed(new CloseResource(), 200L);
		return (index < 0);
	}
	/**
	 * Runs on the Handler; it closes both resources under safeLock and nulls them, so repeated
	 * runs do nothing.
	 */
	public class CloseResource implements Runnable{
		@Override
		public void run() {
			synchronized (safeLock) {
				if (connection != null) {
					try { connection.disconnect(); } catch (Exception ignored) { }
					connection = null;
				}
				if (fos != null) {
					try { fos.close(); } catch (IOException ignored) { }
					fos = null;
				}
			}
		}
	}
	/**
	 * 자막파일 다운로드
	 */
	private boolean downloadSubtitle(){
		//네트워크 연결
		connection = null;
		fos = null;
		try {
			connection = (HttpURLConnection) new URL(subtitlesData.subtitlesURL).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
			return closeConnection(index);
		}
		if (connection == null){return closeConnection(index);}
		try {
			connection.setConnectTimeout(5000);
			int readTimeout = DownloadService8Settings.instance().getDownloadReadTimeoutMilliSeconds();
			if (readTimeout > 0) {
				connection.setReadTimeout(readTimeout);
			}
			connection.setRequestMethod("GET");

		} catch (ProtocolException pe) {
			pe.printStackTrace();
			return closeConnection(index);
		}
		if (!checkInterrupted()) {return false;}
		// Reading the length makes the connection connect; an unknown length of -1 counts as
		// failure.
		if (connection.getContentLength() < 0L) {return closeConnection(index);}
		if (!checkInterrupted()) {return false;}

		//파일다운로드
		ContentFileManager contentFileManager = ContentFileManager.getInstance(service.getContext());
		File directory = contentFileManager.makeSubDirectory(rd.siteID, rd.userID, rd.courseID);
		int bufferSize = 4096;
		byte data[] = new byte[bufferSize];
		int readBytes;
		try {
			// Example: a URL ending in /sub/ko.srt gives the file ko.srt inside the course
			// directory.
			File file = new File(directory, Uri.parse(subtitlesData.subtitlesURL).getLastPathSegment());
			if (!isInsideDirectory(directory, file)) {return closeConnection(index);}
			subtitlesData.subtitlesPath = file.getPath();
			// Opens with append set to false, so an existing file is overwritten.
			fos = new FileOutputStream(file, false);
			BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
			BufferedOutputStream bos = new BufferedOutputStream(fos, bufferSize);
			while (true) { //반복하면서 파일을 읽어와서 쓰고 또 읽어와서 씁니다.
				if (!checkInterrupted()) {return false;}
				readBytes = bis.read(data, 0, bufferSize);
				if (readBytes == -1 || readBytes == 0) {break;} //파일의 끝을 확인
				if (!checkInterrupted()) {return false;}
				bos.write(data, 0, readBytes);
			}
			// Flushes the buffered bytes to fos; fos itself is closed by CloseResource.
			bos.flush();
		} catch (Exception e2) {
			e2.printStackTrace();
			if (!checkInterrupted()) {return false;}
			return closeConnection(index);
		}
		return closeConnection(-1);
	}
	/**
	 * A separator is appended so that a base such as /a/subs does not accept /a/subs2/x. A null
	 * directory means the current working directory. Any IOException from canonicalization reaches
	 * the caller's catch and counts as a failure.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String basePath = (directory != null ? directory : new File("")).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	/**
	 * Returns false and schedules cleanup without removing the entry when the service worker
	 * reports a stop.
	 */
	public boolean checkInterrupted(){
		if (!serviceWorker.patchCalledInterrupted()) {
			closeConnection(-1);
			return false;
		}
		return true;
	}
	@Override
	public void close() {
		closeConnection(-1);
	}
}
