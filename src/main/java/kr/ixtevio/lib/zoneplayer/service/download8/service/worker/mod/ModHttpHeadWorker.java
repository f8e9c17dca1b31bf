/*
 * Asks the server for the size of the content at downUrl and checks that the parent directory of
 * downFile has room for it, without reading the body. download runs the base-class check, then
 * requestHeaders. requestHeaders opens a GET connection carrying identifying headers, connects,
 * and reads the length into contentLength. It then runs the space check. Every exit goes through
 * closeResource, which schedules the connection release and returns the result. When download
 * returns true, ModRangedHttpToFileWorker reads contentLength as the full file size. Interruption
 * is checked between steps, and a stop request ends the request with false.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.File;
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

public class ModHttpHeadWorker extends ModWorker {
	/**
	 * Set by requestHeaders and cleared to null under safeLock when the delayed release runs.
	 */
	HttpURLConnection connection = null;
	private Object safeLock = new Object();
	/**
	 * Stays 0 until requestHeaders reads the server's value; a negative value is reported as
	 * ERROR_NOT_FOUND_FILE_SIZE.
	 */
	long contentLength = 0L;
	String downUrl;
	File downFile;

	public ModHttpHeadWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item, @NonNull String downUrl, @NonNull File downFile) {
		super(service, serviceWorker, item);
		this.downUrl = downUrl;
		this.downFile = downFile;
	}

	// Called by the delayed task posted from closeResource
	public static void releaseResources(ModHttpHeadWorker worker) {
		worker.disconnectConnection();
	}

	/**
	 * Records the failure on the item, using an empty message for null, then schedules the
	 * release; always returns false so callers can return it directly.
	 */
	private boolean setError(@NonNull DownloadReason reason, String message){
		if (message == null) {
			message = "";
		}
		item.setFailed(reason, message);
		return closeResource(false);
	}
	/**
	 * Release runs 200 ms later on the Handler; the argument is passed back unchanged, so success
	 * and failure share one exit.
	 */
	private boolean closeResource(boolean success){
		(new Handler()).postDelayed(() -> releaseResources(this), 200L);
		return success;
	}
	@Override
	public void close(){
	}
	/**
	 * Setting connection to null under the lock makes a second release do nothing.
	 */
	private void disconnectConnection(){
		synchronized (safeLock) {
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				connection = null;
			}
		}
	}
	@Override
	public boolean download() {
		if (!super.download()) {return false;}
		if (downFile == null) {
			return setError(DownloadReason.ERROR_DONT_CREATE_FILE_OBJECT, "downFile is null.");
		}

		return requestHeaders();
	}

	/**
	 * Returns true to continue; when the service worker reports a stop, it schedules the release
	 * and returns false.
	 */
	public boolean patchInterrupted() {
		if (!serviceWorker.patchCalledInterrupted()) {
			return closeResource(false);
		}
		return true;
	}

	/**
	 * 서버에 연결하여 콘텐츠 크기를 가져오고 저장 공간을 확인
	 */
	public boolean requestHeaders(){
		if (!patchInterrupted()) {return false;}
		// Only spaces are escaped; every other character goes into the URL as given.
		String downUrlEncoded = downUrl.replaceAll(" ", "%20");

		try {
			connection = (HttpURLConnection) new URL(downUrlEncoded).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
			return setError(DownloadReason.ERROR_VIRTUAL_MEDIA_URL, "콘텐츠 주소 오류");
		}
		if (connection == null){return setError(DownloadReason.ERROR_NETWORK_CONNECTION, "네트워크 연결 오류");}
		try {
			connection.setConnectTimeout(5000);
			// A zero or negative setting leaves the connection's default read timeout.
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
				// The value has the form "android/<sdk>/<package>/<versionCode>/<model>"; if the
				// package lookup throws, the header is just "android".
				applicationInfo = "android" + "/" + Build.VERSION.SDK_INT + "/" +
						service.getContext().getPackageName() + "/" +
						service.getContext().getPackageManager().getPackageInfo(service.getContext().getPackageName(),0).versionCode + "/"+
						Lib.getModelName();
			} catch (Resources.NotFoundException | PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
			connection.setRequestProperty("Application",applicationInfo);
			connection.setRequestProperty("Auth-Version","1");

		} catch (ProtocolException pe) {
			pe.printStackTrace();
			return setError(DownloadReason.ERROR_NETWORK_SETTING, "네트워크 설정 오류");
		}
		if (!patchInterrupted()) {return false;}
		try {
			connection.connect();
		} catch (SocketException ex) {
			return setSocketException(ex);
		} catch (Exception e2) {
			// If patchTimeoutError allows going on, the length is still read from this connection.
			if (!patchTimeoutError(e2)) { return false;}
			if (!patchInterrupted()) {return false;}
		}
		// A negative length means the size is unknown and is an error; zero succeeds without a
		// space check.
		contentLength = getContentsLength(connection);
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
		return closeResource(true);
	}

}
