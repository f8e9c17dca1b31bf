/*
 * Downloads downUrl into downFile and resumes from whatever the file already holds. If the file is
 * not empty, a ModHttpHeadWorker first fetches the full size; when that size equals the file
 * length, the method finishes without downloading. Otherwise a GET request with a Range header
 * starting at the current length is sent. If the server answers 200, the file is truncated and the
 * copy starts over. The body is copied in buffer-sized chunks, and each chunk is reported to
 * serviceWorker as progress. The result fails if the final byte count differs from totalLength.
 * Resources are released 200 ms after each exit by a Handler task.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadReason;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public class ModRangedHttpToFileWorker extends ModWorker {
	/**
	 * The configured buffer size is clamped into the range set by this constant and
	 * MAX_BUFFER_SIZE.
	 */
	public static final int MIN_BUFFER_SIZE = 256;
	public static final int MAX_BUFFER_SIZE = 16384;
	RandomAccessFile raDownFile = null;
	HttpURLConnection connection = null;
	BufferedInputStream bis = null;
	/**
	 * Full file size. It comes from the head worker when resuming and from this response's length
	 * when starting at zero; it is copied into rd.totalSize and rd.fileSize.
	 */
	long totalLength = 0L;
	private Object safeLock = new Object();
	String downUrl;
	File downFile;

	public ModRangedHttpToFileWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item, @NonNull String downUrl, @NonNull File downFile) {
		super(service, serviceWorker, item);
		this.downUrl = downUrl;
		this.downFile = downFile;
	}

	// Called by the delayed task posted from closeResource
	public static void releaseResources(ModRangedHttpToFileWorker worker) {
		worker.disconnectAndClose();
	}

	private boolean setError(@NonNull DownloadReason reason, String message){
		if (message == null) {
			message = "";
		}
		item.setFailed(reason, message);
		return closeResource(false);
	}
	/**
	 * Posts the release of the connection and file 200 ms later and returns success unchanged.
	 */
	private boolean closeResource(boolean success){
		(new Handler()).postDelayed(() -> releaseResources(this), 200L);
		return success;
	}
	@Override
	public void close() {
		closeResource(false);
	}
	/**
	 * Both resources are nulled under safeLock, so a repeated release does nothing.
	 */
	private void disconnectAndClose(){
		synchronized (safeLock) {
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				connection = null;
			}
			if (raDownFile != null) {
				try {
					raDownFile.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				raDownFile = null;
			}
		}
	}
	@Override
	public boolean download() {
		if (!super.download()) {return false;}
		if (downFile == null) {
			return setError(DownloadReason.ERROR_DONT_CREATE_FILE_OBJECT, "downFile is null.");
		}

		return rangedHttpToFile();
	}

	/**
	 * Returns true to continue; on a stop request, it schedules the release and returns false.
	 */
	public boolean patchInterrupted() {
		if (!serviceWorker.patchCalledInterrupted()) {
			return closeResource(false);
		}
		return true;
	}

	/**
	 * 파일 다운로드 및 저장 - 이미 다운로드된 부분은 다시 다운로드하지 않음
	 */
	public boolean rangedHttpToFile(){
		if (!patchInterrupted()) {return false;}
		if (downFile == null) {
			return setError(DownloadReason.ERROR_DONT_CREATE_FILE_OBJECT, "파일 생성 실패 (1)");
		}
		long currentStartCount = 0L;
		try {
			// Mode "rw" creates the file if it is missing; seeking to its length makes later
			// writes append.
			raDownFile = new RandomAccessFile(downFile, "rw");
			//현재 파일의 크기를 알아야하기 때문에 파일의 마지막으로 이동
			currentStartCount = raDownFile.length();
			raDownFile.seek(currentStartCount);
		} catch (IOException ex) {
			ex.printStackTrace();
			return setError(DownloadReason.ERROR_DONT_CREATE_FILE, "파일 생성 실패 (2)");
		}

		// Example: with 1000 bytes on disk and a head size of 5000, the request asks for
		// bytes=1000-; with a head size of 1000, the method returns true and makes no request.
		if (currentStartCount > 0){
			// 이미 다운로드된 파일크기가 존재하면 서버와 연결하여 원본 크기를 가져온다
			ModHttpHeadWorker otherWorker = new ModHttpHeadWorker(service, serviceWorker, item, downUrl, downFile);
			// The head worker has already recorded any failure on the item, so false is passed
			// straight up.
			if (!otherWorker.download()) {return false;}
			totalLength = otherWorker.contentLength;
			if (currentStartCount == totalLength){
				//만약에 다운로드된 파일크기와 원본 크기가 같다면 다시 다운로드하지 않고 다음 단계로 진행
				return closeResource(true);
			}
		}
		String downUrlEncoded = downUrl.replaceAll(" ", "%20");
		if (!patchInterrupted()) {return false;}
		try {
			connection = (HttpURLConnection) new URL(downUrlEncoded).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
			return setError(DownloadReason.ERROR_VIRTUAL_MEDIA_URL, "콘텐츠 주소 오류");
		}
		if (connection == null){return setError(DownloadReason.ERROR_NETWORK_CONNECTION, "네트워크 연결 오류");}
		try {
			connection.setConnectTimeout(5000);
			int readTimeout = DownloadService8Settings.instance().getDownloadReadTimeoutMilliSeconds();
			if (readTimeout > 0) {
				connection.setReadTimeout(readTimeout);
			}
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Client-Id", rd.siteID);
			connection.setRequestProperty("User-Id", rd.userID);
			connection.setRequestProperty("User-Pw","");
			connection.setRequestProperty("Filename",rd.fileName);
			connection.setRequestProperty("User-Key",rd.userKey);
			connection.setRequestProperty("Etcinfo",rd.etcInfo);
			connection.setRequestProperty("Device-Info",Lib.getDeviceUUID(service.getContext()));
			String applicationInfo = "android";
			try {
				applicationInfo = "android" + "/" + Build.VERSION.SDK_INT + "/" +
						service.getContext().getPackageName() + "/" +
						service.getContext().getPackageManager().getPackageInfo(service.getContext().getPackageName(),0).versionCode + "/"+
						Lib.getModelName();
			} catch (Resources.NotFoundException | PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
			connection.setRequestProperty("Application",applicationInfo);
			connection.setRequestProperty("Auth-Version","1");

			// For a new file this is "bytes=0-", which asks for the whole body.
			connection.setRequestProperty("Range", "bytes=" + String.valueOf(currentStartCount) + "-");
		} catch (ProtocolException pe) {
			pe.printStackTrace();
			return setError(DownloadReason.ERROR_NETWORK_SETTING, "네트워크 설정 오류");
		}
		if (!patchInterrupted()) {return false;}
		try {
			connection.connect();
		} catch (Exception e) {
			if (!patchTimeoutError(e)) { return false;}
			if (!patchInterrupted()) {return false;}
		}

		try {
			// A 206 reply keeps the append position; the check applies only when resuming.
			if (currentStartCount > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The server sent the whole file instead of the requested range, so start over from 0.
				raDownFile.setLength(0L);
				raDownFile.seek(0L);
				currentStartCount = 0L;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return setError(DownloadReason.ERROR_NETWORK_CONNECTION, "네트워크 연결 오류");
		}
		// When resuming, this is the remaining length, e.g. 4000 when starting at 1000 of 5000;
		// totalLength stays 5000.
		final long contentLength = getContentsLength(connection);
		if (currentStartCount == 0) {totalLength = contentLength;}
		// The sizes are stored before the length is validated, so a negative total can reach rd.
		rd.totalSize = rd.fileSize = totalLength;
		if (contentLength < 0) {
			return setError(DownloadReason.ERROR_NOT_FOUND_FILE_SIZE, "파일 크기 오류");
		}
		if (contentLength == 0L) {
			return closeResource(true);
		}
		if (!patchInterrupted()) {return false;}
		//다운로드 파일의 부모 디렉토리 공간 계산하기
		if (!enableSpace(downFile.getParentFile(), contentLength)) {
			return setError(DownloadReason.ERROR_NOT_ENOUGH_SPACE, "저장 공간 부족");
		}
		// Example: a setting of 100 becomes 256, and 65536 becomes 16384.
		int bufferSize = DownloadService8Settings.instance().getBufferedBytes();
		if (bufferSize < MIN_BUFFER_SIZE) {
			bufferSize = MIN_BUFFER_SIZE;
		} else {
			if (bufferSize > MAX_BUFFER_SIZE) {
				bufferSize = MAX_BUFFER_SIZE;
			}
		}
		final boolean bUseDebugSleep = DownloadService8Settings.instance().isDebugMode();
		// The sleep is capped at 10 seconds; a negative value disables it even in debug mode.
		int debugSleepMilliSeconds = DownloadService8Settings.instance().getDebugSleepMilliSecondsForNextReadBytes();
		if (debugSleepMilliSeconds > 10000) { debugSleepMilliSeconds = 10000; }
		final byte data[] = new byte[bufferSize];
		int readBytes = 0;
		try {
			bis = new BufferedInputStream(connection.getInputStream());
			while (true) {
				if (!patchInterrupted()) {return false;}
				readBytes = bis.read(data, 0, bufferSize);
				// A read of 0 is treated the same as end of stream.
				if (readBytes == -1 || readBytes == 0) {break;}
				if (!patchInterrupted()) {return false;}
				raDownFile.write(data, 0, readBytes);
				if (!patchInterrupted()) {return false;}
				currentStartCount += readBytes;
				// A false reply from the progress callback stops the copy without recording a
				// failure or scheduling a release here.
				if (!serviceWorker.onContentsProgress(currentStartCount, totalLength)) {
					return false;
				}
				if (bUseDebugSleep && debugSleepMilliSeconds > -1) { //디버깅 기능 동작
					try { Thread.sleep(debugSleepMilliSeconds); } catch (Exception ignored) { }
					if (!patchInterrupted()) {return false;}
				}
			}
			// Example: total 5000 and the stream ends after 4800 bytes, giving
			// ERROR_DIFF_FILE_SIZE.
			if (totalLength != currentStartCount) { //다운받은 파일의 크기가 전체 크기와 같은지 여부 계산
				return setError(DownloadReason.ERROR_DIFF_FILE_SIZE, "파일 저장 오류");
			}
			//다운받기 성공!
		} catch (SocketException ex) {
			return setSocketException(ex);
		} catch (Exception e) {
			e.printStackTrace();
			if (!patchTimeoutError(e)) { return false;}
			if (!patchInterrupted()) {return false;}
			// An error message containing ENOSPC is mapped to the out-of-space reason; any other
			// error becomes a generic failure.
			if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
				return setError(DownloadReason.ERROR_NOT_ENOUGH_SPACE, "저장 공간 부족");
			}
			return setError(DownloadReason.ERROR, "파일 저장 실패");
		}
		return closeResource(true);
	}

}
