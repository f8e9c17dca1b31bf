/*
 * Base Android download service that turns client commands into handler messages and runs them
 * later on the handler's thread. The binder methods post delayed or immediate messages, and
 * DownloadServiceHandler dispatches each one to an overridable task hook or to the delete and
 * callback methods. The download state, active download and callback list are static, so every
 * instance of this class and its subclasses shares them. sendDownloadCallback reports device and
 * app details to a callback URL on a new thread. The patch helpers write a status, result and
 * optional message into the active download's request data and return -1.
 */
package kr.ixtevio.lib.zoneplayer.gui.download.v4;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import kr.ixtevio.lib.zoneplayer.interfaces.ActiveDownload;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadItemListener;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadService;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadServiceCallback;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.OkHttpResponse;
import kr.ixtevio.lib.zoneplayer.util.WeakHandler;

import app.core.StringUtils;

public class DownloadService4Base extends Service {

	/**
	 * Bundle keys that MSG_DOWNLOAD_CALLBACK_SEND messages must carry; the handler reads each one
	 * and passes it to sendDownloadCallback, and a missing key arrives as null.
	 */
	protected static final String KEY_CALLBACK_URL = "key-callback-url";
	protected static final String KEY_CALLBACK_SITE_ID = "key-callback-site-id";
	protected static final String KEY_CALLBACK_USER_ID = "key-callback-user-id";
	protected static final String KEY_CALLBACK_EXT_INFO = "key-callback-ext-info";

	/**
	 * Message codes for mHandler; START and RESUME both end in resumeDownloadTask.
	 */
	protected static final int MSG_DOWNLOAD_START = 1;
	protected static final int MSG_DOWNLOAD_PAUSE = 2;
	protected static final int MSG_DOWNLOAD_RESUME = 3;
	protected static final int MSG_DOWNLOAD_CALLBACK_SEND = 4;
	protected static final int MSG_DOWNLOAD_STOP = 5;
	protected static final int MSG_DOWNLOAD_DELETE = 6;

	protected final int SIZE_BUFFER_TEMP = 1024;

	protected final String HEADER_CLIENT_ID = "Client-Id";
	protected final String HEADER_USER_ID = "User-Id";
	protected final String HEADER_USER_PW = "User-Pw";
	protected final String HEADER_USER_KEY = "User-Key";
	protected final String HEADER_FILE_NAME = "Filename";
	protected final String HEADER_ETC_INFO = "Etcinfo";
	protected final String HEADER_DEVICE_INFO = "Device-Info";
	protected final String HEADER_APPLICATION = "Application";
	protected final String HEADER_AUTH_VERSION = "Auth-Version";

	/**
	 * Values for mDownloadType; the field starts at 0, which matches none of them until a subclass
	 * sets it.
	 */
	public static final int DOWNLOAD_TYPE_ING = 1;
	public static final int DOWNLOAD_TYPE_PAUSE = 2;
	public static final int DOWNLOAD_TYPE_STOP = 3;
	public static final int DOWNLOAD_TYPE_NONE = 4;
	protected static int mDownloadType;

	protected static ActiveDownload mActiveDownload = null;

	/**
	 * Only the ING state counts as downloading, so a paused, stopped or unset state lets
	 * startDownload and resumeDownload queue a resume.
	 */
	public boolean isDownloading() {
		return mDownloadType == DOWNLOAD_TYPE_ING;
	}

	protected static int TIME_OUT_MILLI_SECONDS = 5000;

	/**
	 * Static, so callbacks registered through any instance share one list.
	 */
	protected static RemoteCallbackList<IDownloadServiceCallback> mCallbacks = new RemoteCallbackList<IDownloadServiceCallback>();

	protected final IDownloadService.Stub mBinder = new IDownloadService.Stub() {

		@Override
		public boolean registerCallback(IDownloadServiceCallback cb) {
			// The list is created at class load and never reassigned here, so these null branches
			// only guard against reassignment elsewhere.
			if (mCallbacks != null) {
				return mCallbacks.register(cb);
			} else {
				return false;
			}
		}

		@Override
		public boolean unregisterCallback(IDownloadServiceCallback cb) {
			if (mCallbacks != null) {
				return mCallbacks.unregister(cb);
			} else {
				return false;
			}
		}

		@Override
		public ActiveDownload getActiveDownload() {
			return mActiveDownload;
		}

		@Override
		public void setActiveDownload(ActiveDownload activeDownload) {
			mActiveDownload = activeDownload;
		}

		@Override
		public int startDownloadData(ZoneDownloadData downloadData, IDownloadItemListener listener) {
			return -1;
		}

		@Override
		@Deprecated
		public int getDownloadCount() {
			return -1;
		}

		@Override
		@Deprecated
		public long getDownloadTotalSize() {
			return -1;
		}

		@Override
		public boolean cancelAllDownload() {
			return true;
		}

		@Override
		@Deprecated
		public boolean cancelDownload(int index) {
			return false;
		}

		@Override
		public void startDownload() {
			// Removing the pending resume before posting again debounces calls: calls at 0, 50 and
			// 100 ms give one resumeDownloadTask at 300 ms. A call made while downloading queues
			// nothing.
			if (!isDownloading()) {
				mHandler.removeMessages(MSG_DOWNLOAD_RESUME);
				mHandler.sendEmptyMessageDelayed(MSG_DOWNLOAD_RESUME, 200L);
			}
		}

		@Override
		public void resumeDownload() {
			if (!isDownloading()) {
				mHandler.removeMessages(MSG_DOWNLOAD_RESUME);
				mHandler.sendEmptyMessageDelayed(MSG_DOWNLOAD_RESUME, 200L);
			}
		}

		@Override
		public void stopDownload() {
			// Sent with no delay and not deduplicated, so each call runs stopDownloadTask once.
			mHandler.sendEmptyMessage(MSG_DOWNLOAD_STOP);
		}

		@Override
		public int getLastDownloadType() {
			return mDownloadType;
		}

		@Override
		public void startDownloadReqData(ZoneDownloadReqData downloadReqData, IDownloadItemListener listener) {

		}

		@Override
		public void deleteDownloadReqFile(ZoneDownloadReqData downloadReqData) {
			if (downloadReqData != null) {
				// Only the last delete request for the same data within 200 ms survives; pending
				// requests for other data are kept.
				mHandler.removeMessages(MSG_DOWNLOAD_DELETE, downloadReqData);
				final Message msg = new Message();
				msg.what = MSG_DOWNLOAD_DELETE;
				msg.obj = downloadReqData;
				mHandler.sendMessageDelayed(msg, 200L);
			}
		}
	};

	@Override
	@Nullable
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void pauseDownloadTask() {
	}

	public void stopDownloadTask() {
	}

	public void resumeDownloadTask() {
	}

	/**
	 * Built during construction, so it and mToastHandler attach to the looper of the thread that
	 * creates the service.
	 */
	protected final Handler mHandler = new DownloadServiceHandler(this);

	/**
	 * Holds the service through WeakHandler; when getOwner returns null, the message is dropped
	 * without any action.
	 */
	public static class DownloadServiceHandler extends WeakHandler<DownloadService4Base> {

		public DownloadServiceHandler(DownloadService4Base service) {
			super(service);
		}

		@Override
		public void handleMessage(Message msg) {
			final DownloadService4Base service = getOwner();
			if (service == null) {
				return;
			}
			switch (msg.what) {
			case MSG_DOWNLOAD_START:

				service.resumeDownloadTask();

				break;

			case MSG_DOWNLOAD_PAUSE:

				service.pauseDownloadTask();

				break;

			case MSG_DOWNLOAD_RESUME:

				service.resumeDownloadTask();

				break;

			case MSG_DOWNLOAD_CALLBACK_SEND:

				service.sendDownloadCallback(
						msg.getData().getString(KEY_CALLBACK_URL),
						msg.getData().getString(KEY_CALLBACK_SITE_ID),
						msg.getData().getString(KEY_CALLBACK_USER_ID),
						msg.getData().getString(KEY_CALLBACK_EXT_INFO));

				break;

			case MSG_DOWNLOAD_STOP:

				service.stopDownloadTask();

				break;
			case MSG_DOWNLOAD_DELETE:

				// Skips a delete message posted with no data, since realDeleteDownloadFile takes
				// the request object as given.
				if (msg.obj != null) {
					service.realDeleteDownloadFile((ZoneDownloadReqData)msg.obj);
				}

				break;
			}
		}
	}

	/**
	 * Synchronized, so deletes run one at a time on this instance even if called from outside the
	 * handler.
	 */
	public synchronized void realDeleteDownloadFile(ZoneDownloadReqData downloadData) {

	}

	// 다운로드 콜백을 보내는 함수.
	public void sendDownloadCallback(final String downloadCallbackUrl,
			final String siteID, final String userID, final String extInfo) {
		// Runs off the calling thread because the HTTP request blocks; each call starts its own
		// thread and nothing waits for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("site-id", siteID);
				params.put("user-id", userID);
				try {
					// Only ext-info is URL-encoded here, and a blank value becomes an empty
					// string. If encoding throws, the key is never added.
					params.put("ext-info", URLEncoder.encode(StringUtils.isNotBlank(extInfo) ? extInfo : "", "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Device and app fields come from Lib and are added whatever the inputs, so the
				// request always carries them.
				params.put("device-id", Lib.getDeviceUUID(getApplicationContext()));
				params.put("device-model", Lib.getModelName());
				params.put("device-os", "Android");
				params.put("os-version", Lib.getOsName());
				params.put("app-version", Lib.getAppVersionName(getApplicationContext()));
				OkHttpResponse response = null;
				try {
					// If the client setup throws either security exception, response stays null
					// and the callback ends with no log.
					response = HttpUtil.with().get2(downloadCallbackUrl, null, params, null);
				} catch (NoSuchAlgorithmException | KeyManagementException e) {
					e.printStackTrace();
				}

				// The body decides only which line is logged; neither outcome is returned or
				// retried.
				if (response != null && response.getHttpResponseBody() != null) {
					String resultMsg = new String(response.getHttpResponseBody());
					if (StringUtils.isNotBlank(resultMsg)) {
						Lib.log("download ok");
					} else {
						Lib.log("download");
					}
				}
			}
		}).start();
	}

	/**
	 * Posting through this handler lets toast be called from worker threads such as the callback
	 * thread.
	 */
	protected Handler mToastHandler = new Handler();
	protected Toast mToast;

	public void toast(final String msg) {
		mToastHandler.post(new Runnable() {
			@Override
			public void run() {
				// Cancelling the previous toast first means rapid calls replace the shown message
				// rather than queueing behind it.
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
				mToast = Toast.makeText(
						DownloadService4Base.this.getApplicationContext(), msg,
						Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	public void patchDownloadError(ActiveDownload activeDownload,
			int downloadStatus, int downloadResult) {
		// activeDownload and its DOWNLOAD_REQ_DATA must be non-null, or this throws a
		// NullPointerException. This overload leaves downloadMsg unchanged.
		ZoneDownloadReqData reqdata = activeDownload.DOWNLOAD_REQ_DATA;
		reqdata.downloadStatus = downloadStatus;
		reqdata.downloadResult = downloadResult;
	}
	/**
	 * Same as the three-argument form, but it also overwrites downloadMsg, null included.
	 */
	public void patchDownloadError(ActiveDownload activeDownload,
			int downloadStatus, int downloadResult, String downloadMsg) {
		ZoneDownloadReqData reqdata = activeDownload.DOWNLOAD_REQ_DATA;
		reqdata.downloadStatus = downloadStatus;
		reqdata.downloadResult = downloadResult;
		reqdata.downloadMsg = downloadMsg;
	}

	/**
	 * Prints the stack trace, records the error and returns -1, so a catch block can write return
	 * patchDownloadException(...).
	 */
	public int patchDownloadException(ActiveDownload activeDownload,
									  int downloadStatus, int downloadResult, Exception e) {
		e.printStackTrace();
		patchDownloadError(activeDownload, downloadStatus, downloadResult);
		return -1;
	}
	/**
	 * Same as the four-argument form, and it also records downloadMsg.
	 */
	public int patchDownloadException(ActiveDownload activeDownload,
									  int downloadStatus, int downloadResult, String downloadMsg, Exception e) {
		e.printStackTrace();
		patchDownloadError(activeDownload, downloadStatus, downloadResult, downloadMsg);
		return -1;
	}

	/**
	 * For failures with no exception: it records the error and returns -1 for direct return.
	 */
	public int patchRetFailDownloadError(ActiveDownload activeDownload,
			int downloadStatus, int downloadResult) {
		patchDownloadError(activeDownload, downloadStatus, downloadResult);
		return -1;
	}

	/**
	 * Same as the three-argument form, plus downloadMsg, and it also returns -1.
	 */
	public int patchRetFailDownloadError(ActiveDownload activeDownload,
										 int downloadStatus, int downloadResult, String downloadMsg) {
		patchDownloadError(activeDownload, downloadStatus, downloadResult, downloadMsg);
		return -1;
	}
}
