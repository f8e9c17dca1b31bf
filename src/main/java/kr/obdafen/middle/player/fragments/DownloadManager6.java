/*
 * Keeps a queue of download requests, shows one row per request, and runs them one at a time
 * through a bound download service. An incoming download intent is parsed off the main thread by
 * DataProcessingTask. New requests are stored in the database and their rows are added through the
 * handler. The service reports back through mCallback and each row's DownloadItemListener, which
 * update the shared request entries and post handler messages that redraw rows or advance to the
 * next unfinished item. The static lists mListDownloadReq and mListListener, and the child views
 * of mLayoutProgress, are kept index-aligned. The HostActivity constructor must run first because
 * it creates the static handler that almost every path posts to.
 */
package kr.obdafen.middle.player.fragments;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Browser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.intent.StoryIntent;

import app.core.StringUtils;
import app.notification.NotificationHelper;
import notice.SnackbarHelper;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import host.HostActivity;
import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.ZONEApplication;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataDefine;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserListener;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.gui.download.DownloadInterface;
import kr.ixtevio.lib.zoneplayer.gui.download.DownloadService4;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;
import kr.ixtevio.lib.zoneplayer.interfaces.ActiveDownload;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadItemListener;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadService;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadServiceCallback;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.CourseFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.DownloadManager6Intent;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.LectureFragmentIntent;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.WeakHandler;
import app.broadcast.BroadcastIntent;

/**
 * Implements the parser, dialog, broadcast and download listener interfaces, so one instance
 * receives parse results, dialog answers and cross-fragment broadcasts.
 */
public class DownloadManager6 extends SolahFragment implements BaseInterface, BaseDialogListener, IntentDataParserListener, IntentDataDefine, DownloadInterface {

	/**
	 * Holds the fragment itself so that code inside anonymous and inner classes can pass the
	 * fragment as the sender of LectureFragmentIntent, where a bare this would name the inner
	 * object.
	 */
	private DownloadManager6 THIS = this;
	private View mRootView = null;

	// 다운로드에 필요한 최소 여유 공간 (500MB)
	private static final long AVAIL_USABLE_SPACE = 1024 * 1024 * 500;
	
	/**
	 * Read from configuration in startNotification. releaseNotification returns early while it is
	 * false, so a notification is cancelled only when one was enabled.
	 */
	private boolean mUseDownloadNotification;

	/**
	 * Bundle keys for the data that onNotifyStatus attaches to MSG_NOTIFY_STATUS messages.
	 * handleMessage reads back only the two cert keys.
	 */
	private static final String KEY_CERT_CODE = "cert-code";
	private static final String KEY_CERT_MESSAGE = "cert-message";
	private static final String KEY_MSG_STATUS = "status";
	private static final String KEY_MSG_MESSAGE = "message";

	/**
	 * Message codes switched on in DownloadProgressHandler.handleMessage. Each value picks one
	 * branch, so the codes must stay distinct.
	 */
	private static final int MSG_UPDATE_PROGRESS = 1;
	private static final int MSG_NOTIFY_STATUS = 2;
	private static final int MSG_FILE_INFORMATION = 3;
	private static final int MSG_START_DOWNLOAD_PROGRESS = 4;
	private static final int MSG_END_NOTIFICATION = 5;
	private static final int MSG_RESUME_DOWNLOAD = 6;
	private static final int MSG_STOP_DOWNLOAD = 7;
	private static final int MSG_NEXT_DOWNLOAD = 8;
	private static final int MSG_ADD_ROW_VIEW = 9;
	private static final int MSG_RELEASE_SERVICE_GUARD = 10;
	private static final int MSG_RESET_INTENT_INCOMING = 11;

	/**
	 * Delays in milliseconds. Row redraws during a download are throttled to one per 500 ms. The
	 * stop/resume guard is released 1000 ms after the last tap. The incoming-intent flag is
	 * cleared after 400 ms.
	 */
	private static final int TIME_UPDATE_PROGRESS = 500;
	private static final int TIME_SERVICE_GUARD = 1000;
	private static final int TIME_RESET_INTENT_INCOMING = 400;

	private LayoutInflater mInflater;

	/**
	 * Created only while external SD storage is enabled in configuration, and set back to null
	 * when it is unregistered.
	 */
	private MediaMountReceiver mMediaMountReceiver;
	/**
	 * Static mount-error flag set by MediaMountReceiver. It is checked by the service callback, by
	 * dialogUnusableSpace and by statusItemView.
	 */
	private static boolean mMediaMountError = false;
	/**
	 * Result of registerCallback. Together with mService it decides whether startServiceBind or
	 * unbindService act.
	 */
	private static boolean mRegistered = false;

	/**
	 * Placeholder view shown whenever the list of download rows is empty.
	 */
	View tvNoContents;

	/**
	 * Set by blockNotification after a stop so that releaseNotification skips its cancel. Only
	 * startNotification clears it.
	 */
	private boolean mBlockNotification;
	/**
	 * Debounce flag for startDownloadProgress. It is cleared by MSG_RESET_INTENT_INCOMING.
	 */
	private boolean flagIntentIncoming;
	/**
	 * Set while a stop/resume tap is being handled. Further taps within TIME_SERVICE_GUARD only
	 * show a toast and extend the guard.
	 */
	private boolean mServiceGuard = false;

	/**
	 * Receives messages posted by the service callback, the row listeners and the fragment, and
	 * applies them to views and to the service on the handler's own thread. The fragment is
	 * obtained through getOwner on each message.
	 */
	public static class DownloadProgressHandler extends WeakHandler<DownloadManager6> {
		public DownloadProgressHandler(DownloadManager6 ref) {
			super(ref);
		}

		/**
		 * Returns true when no user limit is set (limit <= 0), even if the size is unknown. With a
		 * limit, an unknown size (<= 0) is refused. Otherwise the space left after the file must
		 * still be at least the limit. For example, 2,000 MB usable minus a 300 MB file leaves
		 * 1,700 MB, which passes a 1,500 MB limit; a 600 MB file leaves 1,400 MB and fails.
		 */
		public static boolean canDownloadByLimit(Context context, long fileSize) {
			ContentFileManager cfm = ContentFileManager.getInstance(context);
			long currentUsableSpace = cfm.getCurrentUsableSpace();
			long limitSpace = ConfigurationManager.getDownloadLimitBytes(context);
			if (limitSpace <= 0) return true;
			if (fileSize <= 0) return false;

			long remainingSpaceAfterDownload = currentUsableSpace - fileSize;

			if (remainingSpaceAfterDownload < limitSpace) return false;

			return true;
		}

		/**
		 * Two-tier space check used before any resume or next download. The fixed 500 MB floor is
		 * tested first, so 400 MB usable fails whatever the user limit is. The user limit is then
		 * tested through canDownloadByLimit. It returns false when the fragment or its activity is
		 * gone.
		 */
		private boolean isUsableSpaceWithLimit(long fileSize) {
			DownloadManager6 host = getOwner();
			if (host == null) return false;

			Context context = host.getSolahActivity();
			if (context == null) return false;

			Context applicationContext = context.getApplicationContext();
			if (applicationContext == null) return false;

			// 1. 최소 여유 공간 확인
			long currentUsableSpace = ContentFileManager.getInstance(applicationContext)
					.getCurrentUsableSpace();
			if (currentUsableSpace < AVAIL_USABLE_SPACE) {
				return false;
			}

			// 2. 사용자 제한 공간 판단
			return canDownloadByLimit(applicationContext, fileSize);
		}

        @Override
        public void handleMessage(Message msg) {
            // The owner is fetched once here. Only the end-notification branch tests it for null.
            DownloadManager6 host = getOwner();
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // Clearing mUpdateProgress reopens the throttle in onUpdateProgress, so the
                    // next progress event schedules another redraw. arg1 is the list index and obj
                    // is the row view.
                    mUpdateProgress = false;
                    updateProgressItemView(host, msg.arg1, (View) msg.obj);
                    break;
                case MSG_NOTIFY_STATUS:
                    // arg1 is the list index whose row is redrawn from the request's current
                    // downloadResult. The bundle then carries any certification message from the
                    // service.
                    setStatusView(host, msg.arg1, (View) msg.obj);

                    Bundle data = msg.getData();

                    int certCode = data.getInt(KEY_CERT_CODE);
                    String certMessage = data.getString(KEY_CERT_MESSAGE);

                    // 인증 코드 3070 수신 시 메시지를 스낵바로 표시
                    if (certCode == 3070
                            && StringUtils.isNotBlank(certMessage)
                            && host.getSolahActivity().getApplicationContext() != null) {
                        View view = host.getView();
                        Snackbar snackbar = SnackbarHelper.current;
                        // Only one snackbar is tracked at a time through
                        // SnackbarHelper.current. A visible one is dismissed and the reference
                        // cleared before the new one replaces it.
                        if (snackbar != null && snackbar.isShown()) {
                            SnackbarHelper.current.dismiss();
                            SnackbarHelper.current = null;
                        }
                        (SnackbarHelper.current = Snackbar.make(view, certMessage, 4000)).show();
                    }
                    break;
                case MSG_FILE_INFORMATION:
                    updateInfoItemView(host, msg.arg1, (View) msg.obj);
                    break;
                // Rows are appended in the order addDownloadItem posted them. This keeps child
                // order equal to list order, which removeDownloadItem relies on when it uses a
                // list index as a child index. arg1 is not read here.
                case MSG_ADD_ROW_VIEW:
                    if (getLayoutProgress() != null) {
                        getLayoutProgress().addView((View) msg.obj);
                    }
                    break;
                // Cancels the download notification, then broadcasts a pause status for the
                // request at arg1 when that index is valid. Messages sent with
                // sendEmptyMessageDelayed carry arg1 0, so those report the request at index 0.
                case MSG_END_NOTIFICATION:
					if (host != null) {
                        releaseNotificationOf(host);
                        if (getListDownloadReq() != null
								&& !getListDownloadReq().isEmpty()
								&& msg.arg1 < getListDownloadReq().size()) {
                            BroadcastIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", host);
                            intent.setStatus("pause",
                                    getListDownloadReq().get(msg.arg1).courseID,
                                    getListDownloadReq().get(msg.arg1).lectureID, 0);
                            intent.send();
                        }
                    }
                    break;
                case MSG_START_DOWNLOAD_PROGRESS:
                    startProgress(host);
                    break;
				// Does nothing when no service is bound. Otherwise the service stops its download,
				// the notification release is scheduled one second later, the service is unbound
				// and stopped, and blockNotification then makes releaseNotification skip its
				// cancel until startNotification clears the flag.
				case MSG_STOP_DOWNLOAD:
					if (getService() != null) {
						try {
							getService().stopDownload();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						getHandler().sendEmptyMessageDelayed(MSG_END_NOTIFICATION, 1000);
						unbind(host);

						blockNotification(host);
					}
					break;
				// arg1 is a list index. A failed space check shows the dialog and leaves
				// handleMessage at once. The request and its listener at the same index form the
				// new active download. startServiceBind acts only when no service is held, and the
				// actual resume then happens in onServiceConnected.
				case MSG_RESUME_DOWNLOAD:
                	if (!isUsableSpaceWithLimit(getListDownloadReq().get(msg.arg1).fileSize)) {
                        showUnusableSpaceDialog(host);
                        return;
                    }
                    mActiveDownload = new ActiveDownload(getListDownloadReq().get(msg.arg1), getListListener().get(msg.arg1));
                    startBind(host);
                    break;
                // Posted by the service callback with the index of the next unfinished request.
                // Start status goes out on both broadcast channels and the progress throttle is
                // reset. A bound service receives the new active download directly; otherwise
                // binding is started and onServiceConnected hands it over.
                case MSG_NEXT_DOWNLOAD:
					if (!isUsableSpaceWithLimit(getListDownloadReq().get(msg.arg1).fileSize)) {
                        showUnusableSpaceDialog(host);
                        return;
                    }
					mActiveDownload = new ActiveDownload(getListDownloadReq().get(msg.arg1), getListListener().get(msg.arg1));
					BroadcastIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", host);
					intent.setStatus("start", mActiveDownload.DOWNLOAD_REQ_DATA.courseID, mActiveDownload.DOWNLOAD_REQ_DATA.lectureID, 1);
					intent.send();

					BroadcastIntent intentUi = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", host);
					intentUi.setStatus("start", mActiveDownload.DOWNLOAD_REQ_DATA.courseID, mActiveDownload.DOWNLOAD_REQ_DATA.lectureID, 1);
					intentUi.send();
					mUpdateProgress = false;

                    if (getService() != null) {
                        try {
                            getService().setActiveDownload(mActiveDownload);
                            getService().resumeDownload();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        startBind(host);
                    }
                    break;
                case MSG_RELEASE_SERVICE_GUARD:
					setServiceGuard(host, false);
                    break;
				case MSG_RESET_INTENT_INCOMING:
					clearIntentIncoming(host);
					break;
            }//switch
        }

	}

	/**
	 * Static so that releaseNotification can cancel a notification posted by any instance.
	 */
	private static NotificationManager mNotificationManager;
	private NetworkStateReceiver netStateReceiver;
	/**
	 * Checked before stopping or deleting all items. resetData clears it.
	 */
	private boolean mDownloadServiceRequest;
	/**
	 * Lets NetworkStateReceiver ignore the first broadcast after registration. CONNECTIVITY_ACTION
	 * is sticky, so one is delivered as soon as the receiver is registered.
	 */
	boolean isViewCreateNetworkState = false;
	
	/**
	 * Request currently handed to the service, or null when idle. valueChanged clears it on every
	 * result. Stop, resume and delete paths compare its downloadID with the tapped item to tell
	 * the running download from the others.
	 */
	public static ActiveDownload mActiveDownload;
	/**
	 * Binder proxy set in onServiceConnected and cleared on disconnect or unbind. It is static, so
	 * every instance shares one connection state.
	 */
	private static IDownloadService mService;
	private ContentsDatabaseImpl mDB;
	/**
	 * Set by onNewIntent. While it is non-null a batch is waiting to be parsed by
	 * DataProcessingTask, which clears it through clearIntent when done.
	 */
	private Intent mIntent; //다운로드 인텐트
	/**
	 * Assigned only by the HostActivity constructor. The no-arg constructor leaves whatever
	 * handler an earlier instance created.
	 */
	private static Handler handler;
	
	/**
	 * True while a progress redraw is already queued, so onUpdateProgress posts at most one
	 * MSG_UPDATE_PROGRESS at a time.
	 */
	public static boolean mUpdateProgress;
	
	/**
	 * Container whose child i is the row view for list entry i. It is static, so rows outlive a
	 * recreated view and restoreList rebuilds them.
	 */
	@SuppressLint("StaticFieldLeak")
	private static LinearLayout mLayoutProgress;
    /**
     * When false, valueChanged stops after the current item instead of queueing the next one. The
     * stop/resume broadcasts set it.
     */
    boolean isNextDownload = true;
    
	/**
	 * Parallel static lists: entry i in each, and child i of mLayoutProgress, describe the same
	 * request. Every add and remove must touch both lists at the same index.
	 */
	private static ArrayList<ZoneDownloadReqData> mListDownloadReq = new ArrayList<>();
	private static ArrayList<DownloadItemListener> mListListener = new ArrayList<>();
	
	/**
	 * Returns the already inflated root when the fragment re-attaches, so rows are not rebuilt.
	 * mDB is refreshed on every call. A first inflation calls initList, which restores rows when
	 * the fragment is added.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDB = ContentsDatabaseImpl.getInstance(getSolahActivity().getApplicationContext());
		if(mRootView != null) {
			return mRootView;
		}
		
		mInflater = inflater;
		mRootView = inflater.inflate(R.layout.solah_zp_lv_course_download, null);

		initList(mRootView);
		return mRootView;
	}
	
	/**
	 * Receivers are registered once the view exists; onDestroyView unregisters them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startMediaMountReceiver();
		startNetworkStateReceiver();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Persists the queue before the flags are reset and the receivers are dropped, so the stored
	 * order reflects the list at the moment the view goes away.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		saveLastDownloadReqStatus();
		resetData();
		stopMediaMountReceiver();
		stopNetworkStateReceiver();
	}

	// 다운로드 서비스 결과 콜백
	private IDownloadServiceCallback mCallback = new IDownloadServiceCallback.Stub() {
		// Service result for one download. Result 2 (pause) broadcasts and stops there. Result 1
		// broadcasts a status and then continues. Result 3 (complete) deletes the request and its
		// row. Any other result only steps past the item. The method then finds the next request
		// with downloadResult below 3 and posts MSG_NEXT_DOWNLOAD, or stops the service when none
		// remains.
		@Override
		public void valueChanged(int downloadID, int downloadResult) {
			// The IDs are captured before mActiveDownload is cleared so the broadcasts below can
			// still name the item.
			String courseID = null, lectureID = null;
			if(mActiveDownload != null){
				courseID = mActiveDownload.DOWNLOAD_REQ_DATA.courseID;
				lectureID = mActiveDownload.DOWNLOAD_REQ_DATA.lectureID;
			}
			mActiveDownload = null;

			// If the external card is no longer available, configuration and the file manager both
			// fall back to internal storage before the next item starts.
			boolean avail = ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).availExtSDCard();

			if(!avail) {
				ConfigurationManager.setUseExtSDCard(getSolahActivity().getApplicationContext(), false);
				ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).setUseExtSDCard(false);
			}

			// Returns before the next-item search, so a pause does not advance the queue.
			if(downloadResult == 2){//일시정지시
				Lib.log("paused download");
				if(courseID != null && lectureID != null) {
					new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", THIS).setStatus("pause", courseID, lectureID, 0).send();
					new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS).setStatus("pause", courseID, lectureID, 0).send();
				}
				return;

			} else if (downloadResult == 1) {

				new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", THIS).setStatus("complected", courseID, lectureID, -1).send();
			}
			
			// A mount error stops the service instead of moving on, since the storage target is
			// gone.
			if(isMediaMountError()) {
				getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
				return;
			}
			
			// The index is looked up before any removal. After a completed item is removed, the
			// same index already points at the following request. Other results increment it to
			// step past the finished one. For example, with [A, B, C] and A at 0: completion
			// removes A and 0 becomes B; a failure makes the index 1, which is also B.
			int index = indexOfDownloadId(DownloadManager6.this, downloadID);

			if(downloadResult == 3) {//다운로드 완료시 
				if(getDB(DownloadManager6.this).deleteDownloadReq(downloadID) > 0) {//다운로드 요청테이블 삭제	
					removeItem(DownloadManager6.this, index);
					
					new LectureFragmentIntent("ACTION_COMPLETE_DOWNLOAD_LECTURE", THIS).setZoneDownloadReqData(null).send();
					new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", THIS).setStatus("complected", courseID, lectureID, 0).send();

					LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
					intent.setStatus("complected", courseID, lectureID, 0);
					intent.put("totalCount", getListDownloadReq().size());
					intent.send();

					new CourseFragmentIntent("ACTION_COURSE_STATUS", THIS).setStatus("insert", courseID, lectureID, 0).send();
				}
			} else {
				index++;
			}
			
            // Past the end of the list there is nothing left, so the service is stopped; an
            // emptied list also shows the placeholder.
            if (index > getListDownloadReq().size() - 1) {//다음 다운로드가 없으면 종료
                getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
                if(getListDownloadReq().size() == 0) 
                	tvNoContents.setVisibility(View.VISIBLE);
                
                return;
            }

            // Picks the first request from the index onward whose downloadResult is below 3. Each
            // rejected entry sets -1, so the index ends at -1 when none qualify. For example,
            // results [3, 3, 2] searched from 0 give index 2.
            for (int idx = index; idx < getListDownloadReq().size(); idx++) {//다음 다운로드 확인
                if (getListDownloadReq().get(idx).downloadResult < 3) {
                    index = idx;
                    break;
                }
                
                index = -1;
            }

			// Pending resume messages are removed so a user resume cannot start a second download.
			// The next item starts one second later.
			if(index > -1 && isNextDownload) {
                Lib.log("next download index: " + index);
                getHandler().removeMessages(MSG_RESUME_DOWNLOAD);

                Message msg = getHandler().obtainMessage(MSG_NEXT_DOWNLOAD, index, -1);
                getHandler().sendMessageDelayed(msg, 1000);
			} else {
				getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD); 
			}
		}
	};

	private ServiceConnection mConnection = new ServiceConnection() {
		// Registers the fragment's callback and records the result in mRegistered. If a download
		// was queued before the binding finished, it is handed to the service and resumed here;
		// this is how MSG_RESUME_DOWNLOAD and a first MSG_NEXT_DOWNLOAD take effect.
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			if(service != null) {
				mService = IDownloadService.Stub.asInterface(service);
				
				if(mService != null) {
					try {
						mRegistered = mService.registerCallback(getCallback(DownloadManager6.this));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					
					if(mActiveDownload != null) {
						mUpdateProgress = false;
						try {
							mService.setActiveDownload(mActiveDownload);//active에 다운로드아이디 설정하고
							mService.resumeDownload();//다운로드 실행한다
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// Unregisters and clears the shared service state. If unregisterCallback throws, mService
		// and mRegistered keep their values.
		@Override
		public void onServiceDisconnected(ComponentName className) {
			if(mService != null) {
				try {
					mService.unregisterCallback(getCallback(DownloadManager6.this));
					mService = null;
					mRegistered = false;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Static accessor so the service connection can reach the callback of a given instance.
	 */
	public static IDownloadServiceCallback getCallback(DownloadManager6 downloadManager6) {
		return downloadManager6.mCallback;
	}

	/**
	 * Per-row listener handed to the service inside ActiveDownload. It holds the row view that
	 * updates are drawn on, plus the last size and percent it broadcast, so repeated progress
	 * events are not sent twice.
	 */
	public class DownloadItemListener implements IDownloadItemListener {
		private View view;
		private int position;

		private long lastTotal = 0;
		private int lastValue = 0;

		/**
		 * Stores a position that no method of this class reads afterwards.
		 */
		@SuppressWarnings("unused")
		public void setView(int position, View view) {
			this.position = position;
			this.view = view;
		}
		
		/**
		 * Rebinds the listener to a freshly inflated row, as addDownloadItem and
		 * DataProcessingTask do after rows are rebuilt.
		 */
		public void setView(View view) {
			this.view = view;
		}

		/**
		 * Ignored until a row view is attached. The status, result and message are copied into the
		 * shared request entry, and then a handler message carries the list index (arg1), the
		 * status (arg2) and the row, with the cert code and message in its bundle.
		 */
		@Override
		public void onNotifyStatus(int downloadID, int downloadStatus,

								   int downloadResult,
								   String downloadMsg,
								   int certCode,
								   String certMessage
								   ) {
			if(view == null)
				return;

			int index = indexOfDownloadId(DownloadManager6.this, downloadID);
			if(index > -1) {
				ZoneDownloadReqData downloadReqData = getListDownloadReq().get(index);
				downloadReqData.downloadStatus = downloadStatus;
				downloadReqData.downloadResult = downloadResult;
				downloadReqData.downloadMsg = downloadMsg;

				Message msg = getHandler().obtainMessage(MSG_NOTIFY_STATUS, index, downloadStatus, view);
				Bundle data = new Bundle();

				data.putInt(KEY_MSG_STATUS, downloadStatus);
				data.putString(KEY_MSG_MESSAGE, downloadMsg);
				data.putInt(KEY_CERT_CODE, certCode);
				data.putString(KEY_CERT_MESSAGE, certMessage);
				msg.setData(data);

				getHandler().sendMessage(msg);
			}
		}

		@Override
		public void onUpdateProgress(int downloadID, long filesize, long progressSize) {
			if(view == null)
				return;

			int index = indexOfDownloadId(DownloadManager6.this, downloadID);

			if(index > -1) {
				ZoneDownloadReqData downloadReqData = getListDownloadReq().get(index);
				downloadReqData.fileSize = filesize;
				downloadReqData.downloadSize = progressSize;

				if(filesize != 0) {
					int curProgress = Math.round(((float) progressSize / (float) filesize) * 100);

					if(lastTotal != filesize || curProgress != lastValue) {
						lastTotal = filesize;
						lastValue = curProgress;

						LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
						intent.setStatus("downloading", downloadReqData.courseID, downloadReqData.lectureID, 0);
						intent.put("total", filesize);
						intent.put("progress", progressSize);
						intent.send();
					}
				}

				if(!mUpdateProgress) {
					mUpdateProgress = true;
					
					Message msg = getHandler().obtainMessage(MSG_UPDATE_PROGRESS, index, -1, view);
					getHandler().sendMessageDelayed(msg, TIME_UPDATE_PROGRESS);
				}
			}
		}

		@Override
		public void onGetFileInformation(int downloadID, int downloadStatus, int downloadResult, long filesize, long infoFile, long lmsDownload, long lmsBitrate) {
			if(view == null)
				return;

			int index = indexOfDownloadId(DownloadManager6.this, downloadID);

			if(index > -1) {
				ZoneDownloadReqData downloadReqData = getListDownloadReq().get(index);

				downloadReqData.downloadStatus = downloadStatus;
				downloadReqData.downloadResult = downloadResult;

				if(filesize > 0)
					downloadReqData.fileSize = filesize;

				if(infoFile > 0)
					downloadReqData.createTime = infoFile;

				Message msg = getHandler().obtainMessage(MSG_FILE_INFORMATION, index, downloadStatus, view);
				getHandler().sendMessage(msg);
			}
		}

		/**
		 * Returns no binder object; the listener is not exposed through one here.
		 */
		@Override
		public IBinder asBinder() {
			return null;
		}

	}

	/**
	 * Parsing runs inside DataProcessingTask.doInBackground, so the toast is posted to the handler
	 * instead of being shown on the calling thread.
	 */
	@Override
	public void onParseFail(final int mErrorCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Lib.toaster(ZONEApplication.appContext, "파싱 오류 " + mErrorCode, 1);
			}
		});
	}

	/**
	 * Type 1 is shown as a response error and every other type as a parse error.
	 */
	@Override
	public void onParseMessage(final int mType, final String mErrorMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mType == 1){
					Lib.toaster(getSolahActivity().getApplicationContext(), "응답 오류: " + mErrorMsg, 1);
				}else{
					Lib.toaster(getSolahActivity().getApplicationContext(), "파싱 오류: " + mErrorMsg, 1);
				}
			}
		});
	}

	/**
	 * mPopupType is the dialog type given to CustomDialog.getInstance, mWhat is the value that
	 * dialog was created with, and the action branches run only when mWhich is 1. Depending on the
	 * type, mWhat is a download ID (14, 29, 33, 46) or a list index (27, 1113).
	 */
	@Override
	public void onDialog(final int mPopupType, final int mWhat, final int mWhich) {
		int index;
		ZoneDownloadReqData reqData;
		switch (mPopupType) {
		// Type 13 deletes every queued request and its partial files.
		case 13:
			if (mWhich == 1) {
				setRemoveAllDownload();
			}
			break;

		// Type 14 asks the service to cancel the download whose ID is mWhat.
		case 14://정지아이콘 클릭시
			if (mWhich == 1) {
				try {
					mService.cancelDownload(mWhat);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			break;

		// mWhat is a download ID and is turned into a list index. If the network is still down,
		// the no-network dialog opens again, so this repeats until there is a network or the user
		// declines. Start status is broadcast before the resume is posted one second later.
		case 33:
		case 46:
			if (mWhich != 1) {
				break;
			}

			index = getIndexByDownloadID(mWhat);
			reqData = getListDownloadReq().get(index);

			if(!Lib.isNetworkAvailable(getSolahActivity().getApplicationContext())) {
				dialogNoNetwork(mWhat);
				return;
			}

			new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", THIS)
					.setStatus("start", reqData.courseID, reqData.lectureID, 1)
					.send();

			new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS)
					.setStatus("start", reqData.courseID, reqData.lectureID, 1)
					.send();

			Message msg = getHandler().obtainMessage(MSG_RESUME_DOWNLOAD, index, -1);
			getHandler().sendMessageDelayed(msg, 1000);
			break;

		// Type 1112 opens settings whatever the answer was.
		case 1112://모바일네트워크 허용
			SettingsFragment.build(getSolahActivity()).open();
			break;

		// Type 1113 carries a list index and resumes from it.
		case 1113:
			if (mWhich == 1) {
				startResumeDownloadStartIndex(mWhat);
			}
			break;

		// mWhat is a list index. The running download is stopped first. The partial file is
		// deleted unless the item already completed, then the row and database entry are removed
		// and the deletion is broadcast.
		case 27://진행 중인 다운로드 삭제
			if (mWhich != 1) {
				break;
			}
			getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);

			ZoneDownloadReqData data = getListDownloadReq().get(mWhat);
			if (data.downloadResult != 3) {
				ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).deleteFile(data.filePath);
			}

			removeDownloadItem(mWhat);

			new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", this).setStatus("delete", data.courseID, data.lectureID, 0).send();
			new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", this).setStatus("delete", data.courseID, data.lectureID, 0).send();

			mActiveDownload = null;
			break;

		// Type 28 stops the service, then clears the whole queue.
		case 28:
			if (mWhich != 1) {
                break;
            }
			getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);

			setRemoveAllDownload();

			mActiveDownload = null;
			break;

		// mWhat is a download ID. If that item is the running download, a second confirmation
		// (type 27, by index) is shown instead of deleting. Otherwise the partial file and the row
		// are removed at once. The delete broadcasts are sent only when nothing is active.
		case 29://삭제
			if (mWhich != 1) {
				break;
			}

			index = getIndexByDownloadID(mWhat);
			reqData = getListDownloadReq().get(index);

			if(mActiveDownload != null) {
				if(((ZoneDownloadData) mActiveDownload.DOWNLOAD_REQ_DATA).downloadID == mWhat) {
					dialogConfirmDeleteDownload(index);
				} else {
					if(StringUtils.isNotBlank(reqData.filePath) && reqData.downloadResult != 3) {
						ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).deleteFile(reqData.filePath);
					}

					removeDownloadItem(index);
				}
			} else {
				if(StringUtils.isNotBlank(reqData.filePath) && reqData.downloadResult != 3) {
					ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).deleteFile(reqData.filePath);
				}

				removeDownloadItem(index);

				//로컬 다운로드가 삭제될 경우 broadcastIntent를 전송함
				new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", this)
						.setStatus("delete", reqData.courseID, reqData.lectureID, 0)
						.send();

				LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", this);
				intent.setStatus("delete", reqData.courseID, reqData.lectureID, 0);
				intent.send();
			}
			break;
		}
	}

	/**
	 * Takes the download intent from the new StoryIntent and, when it has one, rebuilds the rows
	 * from the shared lists or the database. It falls back to internal storage if the card is
	 * gone, then starts parsing; startDownloadProgress does nothing without an intent. Finally it
	 * opens CourseFragment or HomeFragment depending on the isBottom extra.
	 */
	@Override
	public void onNewIntent(StoryIntent storyIntent) {
		super.onNewIntent(storyIntent);
		DownloadManager6Intent intent = (DownloadManager6Intent) storyIntent;
		
		if((mIntent = intent.getDownloadUrlIntent()) != null) {
			restoreList();
		}

		boolean avail = ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).availExtSDCard();

		if(!avail) {
			ConfigurationManager.setUseExtSDCard(getSolahActivity().getApplicationContext(), false);
			ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).setUseExtSDCard(false);
		}
		startDownloadProgress();

		Intent rawIntent = intent.intent();
		if (rawIntent != null) {
			boolean isBottom = rawIntent.getBooleanExtra("isBottom", false);
			if (isBottom) {
				CourseFragment.build(getSolahActivity()).open();
			} else {
				HomeFragment.build(getSolahActivity()).open();
			}
		}
	}


	/**
	 * Acts only on ACTION_DOWNLOAD_UI_STATUS intents that carry an ACTION extra naming the
	 * sub-command.
	 */
	@Override
	public void onBroadcast(BroadcastIntent intent) {
		String cmd = intent != null ? intent.getAction() : null;
		if (cmd == null) return;

		if (cmd.equals("ACTION_DOWNLOAD_UI_STATUS")) {
			
			if(intent.intent() != null) {
				int downloadID;
				int index;
				String action = null;

				Intent rawIntent = intent.intent();
				if (rawIntent != null) {
					action = rawIntent.getStringExtra("ACTION");
				} else {
					return;
				}

				ZoneDownloadReqData reqData = null;

				switch (action) {
					// A single-item toggle: the isNextDownload extra defaults to false here, so
					// the queue does not continue unless the sender asks for it.
					case "stopResume":
						downloadID = rawIntent.getIntExtra("downloadID", -1);
						isNextDownload = rawIntent.getBooleanExtra("isNextDownload", false);

						if (downloadID > -1) {
							broadcastDownloadStopResume(downloadID);
						} else {
							break;
						}
						break;

					// The course-wide toggle defaults isNextDownload to true, so later items of
					// the queue keep going.
					case "stopResumeCourse":
						String siteID = rawIntent.getStringExtra("siteID");
						String courseID = rawIntent.getStringExtra("courseID");
						isNextDownload = rawIntent.getBooleanExtra("isNextDownload", true);
						broadcastDownloadStopResume(siteID, courseID);
						break;

					// Deletes by download ID without a confirmation dialog, in the same steps as
					// dialog type 27.
					case "deleteToDwonlaodManager6":
						downloadID = rawIntent.getIntExtra("downloadID", -1);
						index = getIndexByDownloadID(downloadID);
						reqData = getListDownloadReq().get(index);

						if (StringUtils.isNotBlank(reqData.filePath) && reqData.downloadResult != 3) {
							ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).deleteFile(reqData.filePath);
						}

						getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);

						removeDownloadItem(index);

						new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", this).setStatus("delete", reqData.courseID, reqData.lectureID, 0).send();
						new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", this).setStatus("delete", reqData.courseID, reqData.lectureID, 0).send();
						break;

					// Second half of the idle resume path: broadcastDownloadStopResume sends this
					// action, and it turns into resume dialog 46. The dialog is skipped when the
					// activity is gone or finishing.
					case "stopResumeDialog":

						downloadID = rawIntent.getIntExtra("downloadID", -1);

						boolean isDownload = rawIntent.getBooleanExtra("isDownload", false);
						if (getSolahActivity() != null && !getSolahActivity().isFinishing() && isDownload) {
							CustomDialog.getInstance(46, downloadID, "다운로드를 이어서 진행하시겠습니까?", this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
						}
						break;

					// Relays a dialog answer through a broadcast into onDialog, with state as the
					// dialog type, code as the download ID and result as the answer.
					case "onDialogResume":
						int code = rawIntent.getIntExtra("state", -1);
						int downloadId = rawIntent.getIntExtra("code", -1);
						int mWhich = rawIntent.getIntExtra("result", -1);
						onDialog(code, downloadId, mWhich);
						break;

					default:
							break;
				}
			}
		}//ACTION_DOWNLOAD_UI_STATUS
	}

	/**
	 * Clears the service-request and mount-error flags when the view is destroyed.
	 */
	private void resetData() {
		mDownloadServiceRequest = false;
		mMediaMountError = false;
	}

	/**
	 * Builds the navigation intent that opens this fragment.
	 */
	public static DownloadManager6Intent build(HostActivity host) {
		return new DownloadManager6Intent(host, DownloadManager6.class);
	}

	/**
	 * Registers for both status actions with the host and creates the handler. Because the handler
	 * is static, every static accessor uses the handler of the most recently constructed instance.
	 */
	public DownloadManager6(HostActivity host) {
		super(host);
		host.registerBroadcastListener("ACTION_DOWNLOAD_STATUS", this);
		host.registerBroadcastListener("ACTION_DOWNLOAD_UI_STATUS", this);
		handler = new DownloadProgressHandler(this);
	}

	/**
	 * Registers no broadcasts and creates no handler.
	 */
	public DownloadManager6() {// 기본 생성자
		super();
	}
	
	/**
	 * Checks only the fixed 500 MB floor, without the user limit.
	 */
	private boolean isUsableSpace() {
		ContentFileManager cfm = ContentFileManager.getInstance(getSolahActivity().getApplicationContext());
		long availableMemory = cfm.getCurrentUsableSpace();
		return availableMemory >= AVAIL_USABLE_SPACE;
	}

	/**
	 * True when the database holds at least one download request.
	 */
	private boolean existDownloadReq() {
		ArrayList<ZoneDownloadReqData> list = mDB.getDownloadReqInfo();
		if(list != null && list.size() > 0) return true;
		else	return false;		
	}
	
	/**
	 * Alternative entry point that sets up the database and inflater from the application context,
	 * then rebuilds rows and starts parsing any pending intent.
	 */
	public void startDownloadManager() {
		mDB = ContentsDatabaseImpl.getInstance(getSolahActivity().getApplicationContext());
		mInflater = (LayoutInflater) getSolahActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		startMediaMountReceiver();
		restoreList();
		startDownloadProgress();
	}

	/**
	 * Debounced: returns while no intent is pending or while the flag from a previous call is
	 * still set, and the flag clears after 400 ms. The task runs on the thread pool executor so it
	 * does not wait behind other AsyncTasks.
	 */
	private void startDownloadProgress() {
		if(mIntent == null || flagIntentIncoming) return;
		// 짧은 시간 안에 같은 인텐트로 중복 진입하는 것을 막는다
		flagIntentIncoming = true;
		handler.sendEmptyMessageDelayed(MSG_RESET_INTENT_INCOMING, TIME_RESET_INTENT_INCOMING);
		new DataProcessingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Binds the row container and placeholder from the new view and restores rows only when the
	 * fragment is already added.
	 */
	private void initList(View view) {
		mLayoutProgress = view.findViewById(R.id.ll_contents);
		tvNoContents = view.findViewById(R.id.tv_no_contents_abs);
		tvNoContents.setVisibility(View.GONE);
		if (isAdded()) restoreList();
	}


	/**
	 * Registers only when external SD storage is in use and no receiver exists yet. Media intents
	 * carry the volume as a file: URI, so the filter needs the file scheme to match them.
	 */
	private void startMediaMountReceiver() {
		Context context = getSolahActivity().getApplicationContext();
		if(context == null)
			return;
		
		if(!ConfigurationManager.getUseExtSDCard(context))
			return;
		
		if(mMediaMountReceiver != null)
			return;

		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		commandFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		commandFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		commandFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		commandFilter.addDataScheme("file");
		mMediaMountReceiver = new MediaMountReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.registerPrivateReceiver(context, mMediaMountReceiver, commandFilter);
        } else {
            context.registerReceiver(mMediaMountReceiver, commandFilter);
        }
	}

	/**
	 * Unregisters only while the external SD setting is on, under the same guard used for
	 * registration.
	 */
	private void stopMediaMountReceiver() {
		Context context = getSolahActivity().getApplicationContext();
		if(context == null)
			return;
		
		if(!ConfigurationManager.getUseExtSDCard(context))
			return;
		
		if(mMediaMountReceiver != null) {
			context.unregisterReceiver(mMediaMountReceiver);
			mMediaMountReceiver = null;
		}
	}

	/**
	 * Eject, unmount and removal set the mount-error flag, switch storage to internal and stop the
	 * running download; only eject also shows the mount error dialog. A mount clears the flag.
	 */
	public class MediaMountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			if(getSolahActivity().getApplicationContext() == null)
				return;

			if (action.compareTo(Intent.ACTION_MEDIA_SCANNER_FINISHED) == 0) {
				Lib.toaster(getSolahActivity().getApplicationContext(), "media-scan finished");
			}else if(action.compareTo(Intent.ACTION_MEDIA_EJECT) == 0) {
				mMediaMountError = true;
				showMediaMountErrorDialog(DownloadManager6.this);

				ConfigurationManager.setUseExtSDCard(getSolahActivity().getApplicationContext(), false);
				ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).setUseExtSDCard(false);
				getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
			} else if (action.compareTo(Intent.ACTION_MEDIA_MOUNTED) == 0) {
				Lib.toaster(getSolahActivity().getApplicationContext(), "media mounted");
				mMediaMountError = false;
			} else if (action.compareTo(Intent.ACTION_MEDIA_UNMOUNTED) == 0) {
				mMediaMountError = true;

				ConfigurationManager.setUseExtSDCard(getSolahActivity().getApplicationContext(), false);
				ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).setUseExtSDCard(false);

				Lib.toaster(getSolahActivity().getApplicationContext(), "media unmounted");
				getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
			} else if (action.compareTo(Intent.ACTION_MEDIA_REMOVED) == 0) {
				mMediaMountError = true;

				ConfigurationManager.setUseExtSDCard(getSolahActivity().getApplicationContext(), false);
				ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).setUseExtSDCard(false);

				Lib.toaster(getSolahActivity().getApplicationContext(), "media removed");
				getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
			}
		}
	}
	
	/**
	 * Static bridges so that receivers and listeners can open dialogs on a given instance.
	 */
	public static void showMediaMountErrorDialog(DownloadManager6 downloadManager) {
		downloadManager.dialogMediaMountError();
	}

	public static void showNetworkAlertDialog(DownloadManager6 downloadManager) {// 모바일 네트워크 연결시
		downloadManager.dialogNetworkAlert();
	}

	/**
	 * Resets the skip flag and registers only when mobile data is not allowed, since the receiver
	 * exists to warn about non-WiFi connections.
	 */
	private void startNetworkStateReceiver() {
		isViewCreateNetworkState = false;
		
		if(netStateReceiver != null)
			return;

		if(ConfigurationManager.getAllowDataNetwork(getSolahActivity().getApplicationContext()))
			return;
		
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.RSSI_CHANGED");
		netStateReceiver = new NetworkStateReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.registerContextReceiver(getSolahActivity(), netStateReceiver, filter);
        } else {
            getSolahActivity().registerReceiver(netStateReceiver, filter);
        }
		
	}
	
	/**
	 * Unregisters only when mobile data is not allowed, under the same guard used for
	 * registration.
	 */
	private void stopNetworkStateReceiver() {
		if(ConfigurationManager.getAllowDataNetwork(getSolahActivity().getApplicationContext()))
			return;
		
		if(netStateReceiver != null) {
			getSolahActivity().unregisterReceiver(netStateReceiver);
			netStateReceiver = null;
		}
	}
	
	/**
	 * Skips the first broadcast after registration. Later, only connectivity changes are examined,
	 * and wifi state and signal broadcasts fall through without action.
	 */
	public class NetworkStateReceiver extends BroadcastReceiver {
		@SuppressLint("MissingPermission")
		@Override
		public void onReceive(final Context context, final Intent intent) {

			// 등록 직후 처음 들어오는 브로드캐스트는 무시한다
			if(!isViewCreateNetworkState) {
				isViewCreateNetworkState = true;
				return;
			}
			
			if(intent == null || getSolahActivity().getApplicationContext() == null)
				return;

			// No active network shows a network-lost snackbar and stops. An unavailable network
			// shows the snackbar but continues. Any type other than WIFI opens the mobile-network
			// dialog (1112), whose answer opens settings.
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager conn = (ConnectivityManager)getSolahActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = conn != null ? conn.getActiveNetworkInfo() : null;

				if(networkInfo == null) {
					SnackbarHelper.make(R.string.zp_network_lost, 2000, getView());
					SnackbarHelper.current.show();
					return;
				}

				if(!networkInfo.isAvailable()) {
					SnackbarHelper.make(R.string.zp_network_lost, 2000, getView());
					SnackbarHelper.current.show();
				}

				if(networkInfo.getTypeName() != null && !networkInfo.getTypeName().equals("WIFI")) {
					showNetworkAlertDialog(DownloadManager6.this);
				}
			}
		}
	}

	/**
	 * Does nothing when download notifications are disabled. Otherwise it clears the block flag
	 * and builds an immutable pending intent that reopens the app through its own scheme. On
	 * Android O and later it creates the channel first, then posts notification 4098, the same id
	 * that releaseNotification cancels.
	 */
	private void startNotification() {
        mUseDownloadNotification = ConfigurationManager.getUseDownloadNotification(getSolahActivity().getApplicationContext());
        if(!mUseDownloadNotification) return;
		mBlockNotification = false;
		PendingIntent pendingIntent;
		mNotificationManager = (NotificationManager) getSolahActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent noIntent = makeDownloadProgressIntent();

		try {
            pendingIntent = PendingIntent.getActivity(getSolahActivity().getApplicationContext(), 0, noIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationHelper.noOp();
			String channelName = getString(R.string.zp_notification_channel_name);
			String channelDescription = getString(R.string.zp_notification_channel_description);
			NotificationChannel channel = NotificationHelper.createChannel(channelName, channelDescription);
			NotificationHelper.setLockscreenPublic(channel);
			mNotificationManager.createNotificationChannel(channel);
		}

		int id = 4098;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getSolahActivity().getApplicationContext(),getString(R.string.zp_notification_channel_name));
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

		style.setBigContentTitle(getString(R.string.zp_notification_downloading));
        style.bigText(getString(R.string.zp_notification_cancel));

        builder.setStyle(style);

		builder.setSmallIcon(R.drawable.zp_ic_downloading_alr);
		builder.setContentTitle(getString(R.string.zp_notification_downloading));
        builder.setContentText(getString(R.string.zp_notification_cancel));
		builder.setContentIntent(pendingIntent);
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);

		Notification notification = builder.build();
		mNotificationManager.notify(id, notification);
	}

	/**
	 * Starts the service as well as binding it, so it keeps running after unbind until
	 * stopService. Both steps run only when no service is held and no callback is registered.
	 */
	private void startServiceBind() {// 다운로드 서비스 시작 및 연결
		if(mService == null && !mRegistered) {
			getSolahActivity().getApplicationContext().startService(new Intent(getSolahActivity().getApplicationContext(), DownloadService4.class));
			getSolahActivity().getApplicationContext().bindService(new Intent(getSolahActivity().getApplicationContext(), DownloadService4.class), mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Acts only when a service is held and its callback is registered. It unbinds, stops the
	 * service and clears both fields, so the next startServiceBind binds afresh.
	 */
	private void unbindService() {
		if(mService != null && mRegistered) {
			getSolahActivity().getApplicationContext().unbindService(mConnection);
			getSolahActivity().getApplicationContext().stopService(new Intent(getSolahActivity().getApplicationContext(), DownloadService4.class));
			mService = null;
			mRegistered = false;
		}
	}

	/**
	 * Inflates and fills one row. The progress percent uses downloadSize over fileSize, and sizes
	 * are shown in units of 1,024,000 bytes, so 5,120,000 of 20,480,000 gives 25 % and "5.0 MB /
	 * 20.0 MB". Completed items (3) hide all controls. The action icon shows remove for the active
	 * download and download for the others. addedList is false when restoreList re-inflates
	 * entries that are already in the lists.
	 */
	@SuppressLint({"InflateParams", "SetTextI18n"})
	private synchronized void addDownloadItem(ZoneDownloadReqData reqData, DownloadItemListener listener, boolean addedList) {//다운로드 아이템을 추가한다.
		View view = mInflater.inflate(R.layout.solah_zp_lv_items_course_download, null);

		int index = 0;
		TextView tvCourseTitle = view.findViewById(R.id.tv_learning_view_course_title);
		TextView tvContentsTitle = view.findViewById(R.id.tv_learning_view_content_title);
		TextView tvMarkDate = view.findViewById(R.id.tv_progress_data);
		ImageView ivRemoveProgress = view.findViewById(R.id.iv_remove_progress);
		TextView tvSize = view.findViewById(R.id.tv_progress_size);
		TextView tvPercent = view.findViewById(R.id.tv_progress_percent);
		ProgressBar progressBar = view.findViewById(R.id.pb_progress_value);
		progressBar.setMax(100);
		CircleProgressbar circleProgressbar = view.findViewById(R.id.pb_progress_circle);
		circleProgressbar.setMaxProgress(100);
		
		tvCourseTitle.setText(reqData.courseName);
		tvContentsTitle.setText(reqData.lectureName);
		tvMarkDate.setText(reqData.publishedDate);
		ivRemoveProgress.setOnClickListener(new DownloadStopResumeListener(reqData.downloadID, ivRemoveProgress));
		view.setOnLongClickListener(new RemoveItemListener(reqData.downloadID));

		int status = reqData.downloadResult;
		switch (status) {
		case 1:
		case 2:
		case 4:
			double wPercent = 100 * ((double) reqData.downloadSize / reqData.fileSize);
			int wCurrent_position = (int) wPercent;

			if(reqData.fileSize > 0) {
				String wCurrent_size = getFormatRateDouble((double) reqData.downloadSize / (1000 * 1024));
				String wTotal_size = getFormatRateDouble((double) reqData.fileSize / (1000 * 1024));

				tvSize.setText(wCurrent_size + " MB / " + wTotal_size + " MB");
			}
			
			// Result 1 shows the service's message in place of a percentage.
			if(reqData.downloadResult == 1) {
				tvPercent.setText(reqData.downloadMsg);
			} else {
				tvPercent.setText(wCurrent_position + " %");
			}

			progressBar.setProgress(wCurrent_position);
			circleProgressbar.setProgress(wCurrent_position);
			break;
		case 3://다운로드 완료일때
			tvSize.setText(getFormatRateDouble((double) reqData.fileSize / (1000 * 1024)) + " MB");
			
			tvPercent.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			circleProgressbar.setVisibility(View.GONE);
			ivRemoveProgress.setVisibility(View.GONE);
			break;
		}

		// The icon tells the running row apart from the others, matched by downloadID.
		if (mActiveDownload != null) {
			if (((ZoneDownloadData) mActiveDownload.DOWNLOAD_REQ_DATA).downloadID == reqData.downloadID) {
				ivRemoveProgress.setImageResource(R.drawable.zp_btn_remove_progress_material);
			} else {
				ivRemoveProgress.setImageResource(R.drawable.zp_btn_download_progress_material);
			}
		} else {
			ivRemoveProgress.setImageResource(R.drawable.zp_btn_download_progress_material);
		}
		
		if(addedList) {
			mListDownloadReq.add(reqData);
			mListListener.add(listener);
		}

		// The row reaches the container only when MSG_ADD_ROW_VIEW is handled, so rows attach
		// later but in call order.
		listener.setView(view);
		Message msg = handler.obtainMessage(MSG_ADD_ROW_VIEW, index, 0, view);
		handler.sendMessage(msg);
	}

	/**
	 * Clears all rows, then rebuilds them from the shared lists when they survived a view
	 * recreation, without adding to them again. Only when the lists are empty does it load from
	 * the database. A missing listener is replaced by a new one that is not stored. The
	 * placeholder is shown only when no intent is pending, since a pending intent will add rows.
	 */
	private void restoreList() {//리스트 복원
		ArrayList<ZoneDownloadReqData> arrReq = mDB.getDownloadReqInfo();//db에서 다운로드 요청 목록을 읽는다

		if (mLayoutProgress != null) mLayoutProgress.removeAllViews();

		if(mListDownloadReq.size() > 0){
			
			
			for(int i = 0; i < mListDownloadReq.size(); i++) {
				addDownloadItem(mListDownloadReq.get(i), mListListener.size() > i ? mListListener.get(i) : new DownloadItemListener(), false);
			}
		} else {
			if(arrReq.size() > 0) {
				for(ZoneDownloadReqData reqData : arrReq) addDownloadItem(reqData, new DownloadItemListener(), true);
			} else {
				if(mIntent == null) tvNoContents.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Drops completed requests, then rewrites the request table from the list in order, using each
	 * list position as the stored index, so the database order matches the screen.
	 */
	private void saveLastDownloadReqStatus() {
		int i = 0;
		for (int i1 = 0; i1 < mListDownloadReq.size(); i1++) {
			if (mListDownloadReq.get(i1).downloadResult == 3) {
				removeDownloadItem(i1);
			}
		}
		mDB.deleteAllDownloadReq();
		for (; i < mListDownloadReq.size(); i++) {
			ZoneDownloadReqData data = mListDownloadReq.get(i);
			mDB.addDownloadReqInfo(data, data.downloadID, i, data.downloadTime);
		}
	}

	/**
	 * index is a list position, and -1 is ignored. Any earlier pending resume is removed so that
	 * only the latest request starts, 300 ms later.
	 */
	private void startResumeDownloadStartIndex(int index) {
		if(index > -1) {
			getHandler().removeMessages(MSG_RESUME_DOWNLOAD);
			
			Message msg = getHandler().obtainMessage(MSG_RESUME_DOWNLOAD, index, -1);
			getHandler().sendMessageDelayed(msg, 300);
		}
	}
	
	/**
	 * Refused while a service request is flagged. Partial files are deleted, completed files are
	 * kept, and the database, both lists and all rows are cleared together so that they stay
	 * aligned.
	 */
	private void setRemoveAllDownload() {
		if(mDownloadServiceRequest) {
			Lib.log("download-service request status");
			return;
		}
		
		for (ZoneDownloadReqData reqData : mListDownloadReq) {
			if(reqData.downloadResult != 3) {
				ContentFileManager.getInstance(getSolahActivity().getApplicationContext()).deleteFile(reqData.filePath);
			}
		}
		
		mDB.deleteAllDownloadReq();
		mListDownloadReq.clear();
		mListListener.clear();
		if (mLayoutProgress != null) mLayoutProgress.removeAllViews();
	}
	
	/**
	 * Each dialog helper shows a CustomDialog under the tag download-dialog. Its type number is
	 * the key onDialog switches on, and its second argument comes back as mWhat.
	 */
	private void dialogNoDownload() {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(23, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	/**
	 * No new items gives the duplicated message. totalCount equal to newCount gives the
	 * already-added message. Otherwise the arguments are (total minus new, total, new); for
	 * example, 5 total with 2 new gives 3, 5, 2.
	 */
	@SuppressLint("DefaultLocale")
	private void dialogDownloadCount(int totalCount, int newCount) {
		if(getSolahActivity() == null) return;
		String msg;
		if(newCount == 0)
			msg = getString(R.string.zp_alert_total_count_duplicated, Integer.toString(totalCount), Integer.toString(totalCount));
		else if(totalCount == newCount) msg = getSolahActivity().getApplicationContext().getString(R.string.zp_already_added);
		else msg = getString(R.string.zp_alert_total_count, Integer.toString(totalCount - newCount), Integer.toString(totalCount), Integer.toString(newCount));
		CustomDialog.getInstance(30, -1, msg, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	/**
	 * Schedules the notification release even when no dialog appears. The dialog is suppressed
	 * during a mount error, where the mount dialog is shown instead.
	 */
	private void dialogUnusableSpace() {
        handler.sendEmptyMessageDelayed(MSG_END_NOTIFICATION, 1000);
		if(getSolahActivity() == null) return;
		if(mMediaMountError) return;
		CustomDialog.getInstance(31, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	private void dialogExistActiveDownload() {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(32, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	/**
	 * Type 46 carries the download ID back to onDialog, which resumes that item.
	 */
	private void dialogIsResumeDownload(int downloadID) {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(46, downloadID, "다운로드를 이어서 진행하시겠습니까?", this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	private void dialogRemoveAllDownload() {
		Lib.toaster(getSolahActivity().getApplicationContext(), "remove all download");
	}
	
	private void dialogNotMatchingLocation(String targetLocation) {
		if(getSolahActivity() != null) CustomDialog.getInstance(35, 0, getString(R.string.zp_download_location_not_matching, targetLocation), this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	private void dialogConfirmDeleteAllDownload() {
		if(getSolahActivity() != null) CustomDialog.getInstance(28, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	/**
	 * Type 27 carries a list index, not an ID.
	 */
	private void dialogConfirmDeleteDownload(int index) {
		if(getSolahActivity() != null) CustomDialog.getInstance(27, index, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	/**
	 * Callers pass a download ID, which returns as mWhat for type 33 and is resolved with
	 * getIndexByDownloadID.
	 */
	private void dialogNoNetwork(int index) {
		if(getSolahActivity() != null)CustomDialog.getInstance(33, index, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	/**
	 * Type 29 is opened by a long press with a download ID.
	 */
	private void dialogConfirmDelete(int index) {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(29, index, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	private void dialogNoExtSDCard() {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(25, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}

	private void dialogMediaMountError() {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(34, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	private void dialogNetworkAlert() {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(1112, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}
	
	/**
	 * Type 1113 carries a list index that onDialog resumes from.
	 */
	private void dialogNetworkAlert2(int index) {
		if(getSolahActivity() == null) return;
		CustomDialog.getInstance(1113, index, this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
	}

	public static void removeItem(DownloadManager6 downloadManager6, int index) {// 아이템 삭제
		downloadManager6.removeDownloadItem(index);
	}

	@SuppressLint("InflateParams")
	private synchronized void removeDownloadItem(int index) {
		int downloadID = mListDownloadReq.get(index).downloadID;

		mListDownloadReq.remove(index);
		mListListener.remove(index);

		if (mLayoutProgress != null) {
			int count = mLayoutProgress.getChildCount();

			if(index < 0 || index >= count) return;

			View view = mLayoutProgress.getChildAt(index);
			if (view == null) return;

			mLayoutProgress.removeView(view);

			if (mLayoutProgress.getChildCount() < 1)
				tvNoContents.setVisibility(View.VISIBLE);
		}

		mDB.deleteDownloadReq(downloadID);
	}

	/**
	 * Static bridges used by the handler and by inner classes to call private instance methods.
	 */
	public static void startProgress(DownloadManager6 downloadManager6) {
		downloadManager6.startDownloadProgress();
	}

	public static void resumeFromIndex(DownloadManager6 downloadManager6, int index) {
		downloadManager6.startResumeDownloadStartIndex(index);
	}

	public static void startBind(DownloadManager6 host) {
		host.startServiceBind();
	}

	public static void setStatusView(DownloadManager6 host, int msgArgIndex, View item) {
		host.statusItemView(item, msgArgIndex);
	}

	public static void unbind(DownloadManager6 host) {
		host.unbindService();
	}

	/**
	 * Returns the static handler created by the most recent HostActivity constructor.
	 */
	public static Handler getHandler() {
		return handler;
	}

	private Intent makeDownloadProgressIntent() {
		HostActivity host = getSolahActivity();
		if (host == null) return null;

		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme(getString(R.string.player_scheme));
		uriBuilder.authority(getString(R.string.player_authority));
		uriBuilder.query("data=blank");

        String url = uriBuilder.build().toString();
        Intent intent = null;
		
        try {
			url = URLDecoder.decode(url, "UTF-8");
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, getSolahActivity().getApplicationContext().getPackageName());
			intent.setPackage(getSolahActivity().getApplicationContext().getPackageName());
		} catch (URISyntaxException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return intent;
	}
	
	
	/**
	 * Tap handler for a row's stop/resume icon. A tap during the guard window only re-arms the
	 * release and shows a toast. The first tap arms the guard for one second. A running item is
	 * stopped if it is the tapped one; otherwise the active-download dialog opens. When idle, the
	 * tap checks network, the mobile-data policy and the storage location before the resume
	 * dialog.
	 */
	public class DownloadStopResumeListener implements View.OnClickListener {// 정지 및 이어받기

		private ImageView viewStopResume;
		private int downloadID;

		public DownloadStopResumeListener(int downloadID, View view) {
			this.downloadID = downloadID; 
			this.viewStopResume = (ImageView) view;
		}

		@Override
		public void onClick(View v) {
            if(isServiceGuard(DownloadManager6.this)){
				getHandler().removeMessages(MSG_RELEASE_SERVICE_GUARD);
				getHandler().sendEmptyMessageDelayed(MSG_RELEASE_SERVICE_GUARD, TIME_SERVICE_GUARD);

                Lib.toaster(getSolahActivity().getApplicationContext(), R.string.zp_alert_service_gurad);
                return;
            }

            getHandler().sendEmptyMessageDelayed(MSG_RELEASE_SERVICE_GUARD, TIME_SERVICE_GUARD);
            setServiceGuard(DownloadManager6.this, true);

			int index = indexOfDownloadId(DownloadManager6.this, downloadID);

			// With an active download but no bound service, the tap does nothing beyond arming the
			// guard.
			if(mActiveDownload != null) {
				if(mService != null) {					
					if(((ZoneDownloadData) mActiveDownload.DOWNLOAD_REQ_DATA).downloadID == downloadID) {
						if(isDownloadServiceRequest(DownloadManager6.this)) {
							Lib.log("download-service request status");
							return;
						}
						
						getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
						viewStopResume.setImageResource(R.drawable.zp_btn_download_progress_material);
            		} else {
            			showExistActiveDialog(DownloadManager6.this);
            		}
				}
			} else {
				if(!Lib.isNetworkAvailable(getSolahActivity().getApplicationContext())) {
					showNoNetworkDialog(DownloadManager6.this, downloadID);
					return;
				}

				if(!ConfigurationManager.getAllowDataNetwork(getSolahActivity().getApplicationContext()) && !Lib.isWifi(getContext())) {
					showNetworkAlertDialog(DownloadManager6.this);
					return;
				}

				// downloadLocation is 2 for external and 1 for internal storage, as statusItemView
				// stamps it. An item stored on the other medium cannot be resumed until the
				// storage setting matches.
				if(ConfigurationManager.getUseExtSDCard(getSolahActivity().getApplicationContext())) {
					if(getListDownloadReq().get(index).downloadLocation == 1) {
						showNotMatchingLocationDialog(DownloadManager6.this, getString(R.string.zp_storage_device_memory));
						return;
					}
				} else {
					if(getListDownloadReq().get(index).downloadLocation == 2) {
						showNotMatchingLocationDialog(DownloadManager6.this, getString(R.string.zp_storage_external_memory));
						return;
					}
				}

				showResumeDialog(DownloadManager6.this, getListDownloadReq().get(index).downloadID);
			}
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void statusItemView(View view, int index) {
		if(getListDownloadReq().size() > index) {
			ZoneDownloadReqData reqData = getListDownloadReq().get(index);
			if (!mMediaMountError) {
				if (ConfigurationManager.getUseExtSDCard(getSolahActivity().getApplicationContext())) {
					reqData.downloadLocation = 2;
				} else {
					reqData.downloadLocation = 1;
				}
			}

            double wPercent;
            int wCurrent_position;
            String wTotal_size;
            String wCurrent_size;

            TextView tvSize = view.findViewById(R.id.tv_progress_size);
            TextView tvPercent = view.findViewById(R.id.tv_progress_percent);
            ProgressBar progressBar = view.findViewById(R.id.pb_progress_value);
            CircleProgressbar circleProgressbar = view.findViewById(R.id.pb_progress_circle);
            ImageView ivRemoveProgress = view.findViewById(R.id.iv_remove_progress);

            int status = reqData.downloadResult;

            switch (status) {
                case 1:
                    wPercent = 100 * ((double) reqData.downloadSize / reqData.fileSize);
                    wCurrent_position = (int) wPercent;

                    wCurrent_size = getFormatRateDouble(((double) reqData.downloadSize) / (1000 * 1024));
                    wTotal_size = getFormatRateDouble(((double) reqData.fileSize) / (1000 * 1024));

                    tvSize.setText(wCurrent_size + " MB / " + wTotal_size + " MB");

                    progressBar.setProgress(wCurrent_position);
                    circleProgressbar.setProgress(wCurrent_position);

                    ivRemoveProgress.setImageResource(R.drawable.zp_btn_download_progress_material);

                    tvPercent.setText(reqData.downloadMsg);
                    break;

			case 2:
				wPercent = 100 * ((double) reqData.downloadSize / reqData.fileSize);
				wCurrent_position = (int) wPercent;

				wCurrent_size = getFormatRateDouble(((double) reqData.downloadSize) / (1000 * 1024));
				wTotal_size = getFormatRateDouble(((double) reqData.fileSize) / (1000 * 1024));

				tvSize.setText(wCurrent_size + " MB / " + wTotal_size + " MB");

				progressBar.setProgress(wCurrent_position);
				circleProgressbar.setProgress(wCurrent_position);

				ivRemoveProgress.setImageResource(R.drawable.zp_btn_download_progress_material);

				tvPercent.setText(wCurrent_position + " %");
				break;

			case 3:
				tvSize.setText(getFormatRateDouble(((double) reqData.fileSize) / (1000 * 1024)) + " MB");

				tvPercent.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				circleProgressbar.setVisibility(View.GONE);
				ivRemoveProgress.setVisibility(View.GONE);

				new LectureFragmentIntent("ACTION_COMPLETE_DOWNLOAD_LECTURE", this).setZoneDownloadReqData(reqData).send();
				break;

			case 4:
				ivRemoveProgress.setImageResource(R.drawable.zp_btn_remove_progress_material);
				break;
			}
		}
	}

	/**
	 * Lighter redraw after file information arrives: only the icon, or the final size for
	 * completed items.
	 */
	private void infoItemView(View view, int index) {
		if(getListDownloadReq().size() > index) {
			ZoneDownloadReqData reqData = getListDownloadReq().get(index);
			ImageView ivRemoveProgress = view.findViewById(R.id.iv_remove_progress);
			TextView tvSize = view.findViewById(R.id.tv_progress_size);

			int status = reqData.downloadResult;
			switch (status) {
			case 1:
			case 2:
				ivRemoveProgress.setImageResource(R.drawable.zp_btn_download_progress_material);
				break;

			case 3:
				tvSize.setText(getFormatRateDouble(((double) reqData.fileSize) / (1000 * 1024)) + " MB");
				break;

			case 4:
				ivRemoveProgress.setImageResource(R.drawable.zp_btn_remove_progress_material);
				break;
			}
		}
	}

	@SuppressLint("SetTextI18n")
	private void progressItemView(View view, int index) {//다운로드 중인 아이템의 진행 상태를 갱신한다
		if(getListDownloadReq().size() > index) {
			ZoneDownloadReqData reqData = getListDownloadReq().get(index);
            
			int status = reqData.downloadResult;
			switch (status) {
			case 3:
			case 1:
				break;

			default:
				TextView tvSize = view.findViewById(R.id.tv_progress_size);
				TextView tvPercent = view.findViewById(R.id.tv_progress_percent);
				ProgressBar progressBar = view.findViewById(R.id.pb_progress_value);
				CircleProgressbar circleProgressbar = view.findViewById(R.id.pb_progress_circle);

				double pPercent = 100 * ((double) reqData.downloadSize / reqData.fileSize);
				int pCurrent_position = (int) pPercent;

				String pCurrent_size = getFormatRateDouble(((double) reqData.downloadSize) / (1000 * 1024))
						+ " MB / ";
				String pTotal_size = getFormatRateDouble(((double) reqData.fileSize) / (1000 * 1024)) + " MB";

				tvSize.setText(pCurrent_size + pTotal_size);

				progressBar.setProgress(pCurrent_position);
				circleProgressbar.setProgress(pCurrent_position);
				tvPercent.setText(pCurrent_position + " %");
				break;
			}
		}
	}

	@SuppressLint("DefaultLocale")
	private String getFormatDate(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		return String.format("%04d.%02d.%02d", year, month+1, day);
	}

	/**
	 * Locale.US keeps a dot as the decimal separator on every device; one decimal place, so 5.04
	 * prints as 5.0.
	 */
	private String getFormatRateDouble(double data) {
		return String.format(Locale.US, "%.1f", data);
	}

	public static boolean isMediaMountError() {
		return mMediaMountError;
	}

	/**
	 * Returns the list position of the first request with this ID, or -1 when none matches.
	 */
	private int getIndexByDownloadID(int downloadID) {
		int index = -1;

		for (int i = 0; i < getListDownloadReq().size(); i++) {
			if(downloadID == getListDownloadReq().get(i).downloadID) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Returns the position of the first request belonging to the course, or -1.
	 */
	private int getIndexByCourseID(String courseID) {
		int index = -1;

		for (int i = 0; i < getListDownloadReq().size(); i++) {
			if(getListDownloadReq().get(i).courseID.equals(courseID)) {
				index = i;
				break;
			}
		}

		return index;
	}
	
	public static int indexOfDownloadId(DownloadManager6 downloadManager6, int downloadID) {
		return downloadManager6.getIndexByDownloadID(downloadID);
	}

	/**
	 * The lists are static, so these accessors expose the same queue to every instance and to the
	 * handler.
	 */
	public static ArrayList<ZoneDownloadReqData> getListDownloadReq() {
		return mListDownloadReq;
	}

	public static ArrayList<DownloadItemListener> getListListener() {
		return mListListener;
	}

	public static LinearLayout getLayoutProgress() {
		return mLayoutProgress;
	}
    
	public static IDownloadService getService() {
		return mService;
	}

	public static void setRegistered(boolean bool) {
		mRegistered = bool;
	}

	public static void setService(IDownloadService idls) {
		mService = idls;
	}
    
	public static void setMediaMountError(boolean bool) {
		mMediaMountError = bool;
	}
    
    public static void releaseNotificationOf(DownloadManager6 host) {
        host.releaseNotification();
    }

	public static ArrayList initData(DownloadManager6 host) {
		return host.initData();
	}

	/**
	 * Parses the pending download intent with this fragment as the parser listener. It returns
	 * null when no intent is pending. Called from doInBackground, so the parse runs off the main
	 * thread.
	 */
	private ArrayList initData() {
		if(mIntent != null)
			return (ArrayList) IntentDataParser.instance(getSolahActivity().getApplicationContext(), mIntent, this).parseIntentData();
		else
			return null;
	}

	/**
	 * Adds the requests parsed from the pending intent. Items already in the database, or whose
	 * file already exists, only count as duplicates. Each new item gets the last stored index plus
	 * one as both its ID and its index: with 3 requests and last index 7, startIndex becomes 3 and
	 * the item gets 8. The full stored list is returned for onPostExecute.
	 */
	@SuppressLint("StaticFieldLeak")
	public class DataProcessingTask extends AsyncTask<Void, Void, ArrayList<ZoneDownloadReqData>> {
		private int startIndex = -1;
		private int duplicatedCount = 0;
		private int totalCount = 0;
		private ArrayList<ZoneDownloadReqData> listNewItem = new ArrayList<>();

		public DataProcessingTask() {

		}

		@Override
		public ArrayList<ZoneDownloadReqData> doInBackground(Void... voids) {
			ArrayList arr = initData(DownloadManager6.this);
			if(arr != null) {
				totalCount = arr.size();
				for(ZoneDownloadReqData data : (ArrayList<ZoneDownloadReqData>) arr){
					if(!mDB.existDownloadReqInfo(data) && !mDB.existFileByDownloadReq(data)) {
						int lastIndex = mDB.getLastIndexDownloadReq();
						if(startIndex < 0)
							startIndex = mDB.getDownloadReqInfoCount();

						int lastDownloadID = lastIndex;//마지막 요청ID 얻음
						mDB.addDownloadReqInfo(data, ++lastDownloadID, ++lastIndex, System.currentTimeMillis());
						listNewItem.add(data);
						new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", THIS).setStatus("start", data.courseID, data.lectureID, 0).send();
						new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS).setStatus("start", data.courseID, data.lectureID, 0).send();
					} else {
						duplicatedCount++;
					}
				}
			}

			return mDB.getDownloadReqInfo();
		}

		@Override
		public void onPostExecute(ArrayList<ZoneDownloadReqData> zoneDownloadReqData) {
			super.onPostExecute(zoneDownloadReqData);
		if(zoneDownloadReqData == null) {
				if(getLayoutProgress().getChildCount() > 0) {
					tvNoContents.setVisibility(View.GONE);
				} else {
					tvNoContents.setVisibility(View.VISIBLE);
				}
			return;
		}

			tvNoContents.setVisibility(View.GONE);

			for (ZoneDownloadReqData reqData : listNewItem) {
				DownloadItemListener listener = new DownloadItemListener();
				addItem(DownloadManager6.this, reqData, listener);
			}

			if (totalCount > 0) {

				if(Lib.isWifi(getContext()) || ConfigurationManager.getAllowDataNetwork(getContext())) {
					LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", getThis(DownloadManager6.this));
					intent.put("ACTION", "dialogDownloadCount");
					intent.put("totalCount", totalCount);
					intent.put("duplicatedCount", duplicatedCount);
					intent.send();
				}

				mActiveDownload = DownloadService4.getActiveDownload();
				if(mActiveDownload != null) {
					for(int i = 0; i < getListDownloadReq().size(); i++) {
						int downloadID = getListDownloadReq().get(i).downloadID;

						// Re-points the service's active listener at the freshly inflated row, so
						// progress lands on a visible view.
						if(((ZoneDownloadData) mActiveDownload.DOWNLOAD_REQ_DATA).downloadID == downloadID) {
							((DownloadItemListener) mActiveDownload.DOWNLOAD_LISTENER).setView(getListListener().get(i).view);
							mUpdateProgress = false;
							break;
						}
					}

					BroadcastIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", THIS);
					intent.setStatus("start", mActiveDownload.DOWNLOAD_REQ_DATA.courseID, mActiveDownload.DOWNLOAD_REQ_DATA.lectureID, 1);
					intent.send();

					BroadcastIntent intentUi = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
					intentUi.setStatus("start", mActiveDownload.DOWNLOAD_REQ_DATA.courseID, mActiveDownload.DOWNLOAD_REQ_DATA.lectureID, 1);
					intentUi.send();
				} else {// 서비스에 진행 중인 다운로드가 없을 때
					resumeFromIndex(DownloadManager6.this, startIndex);
				}

			}

			// Clearing the intent stops the same batch from being parsed again by a later
			// startDownloadProgress.
			clearIntent(DownloadManager6.this);
		}
	}

	public static void addItem(DownloadManager6 downloadManager6, ZoneDownloadReqData reqData, DownloadItemListener listener) {
		downloadManager6.addDownloadItem(reqData, listener, true);
	}

	public static DownloadManager6 getThis(DownloadManager6 host) {
		return host.THIS;
	}

	public static void updateInfoItemView(DownloadManager6 downloadManager6, int index, View view) {
		downloadManager6.infoItemView(view, index);
	}

	public static void updateProgressItemView(DownloadManager6 downloadManager6, int index, View view) {
		downloadManager6.progressItemView(view, index);
	}

	/**
	 * Passes a download ID, which dialog type 29 returns as mWhat.
	 */
	public static void confirmDelete(DownloadManager6 downloadManager6, int downloadID) {
		downloadManager6.dialogConfirmDelete(downloadID);
	}

	public static void showNoNetworkDialog(DownloadManager6 downloadManager6, int index) {
		downloadManager6.dialogNoNetwork(index);
	}

	public static ContentsDatabaseImpl getDB(DownloadManager6 downloadManager6) {
		return downloadManager6.mDB;
	}

	public static boolean isDownloadServiceRequest(DownloadManager6 downloadManager6) {
		return downloadManager6.mDownloadServiceRequest;
	}

	/**
	 * Skipped when notifications are disabled or blocked after a stop, and then the progress
	 * throttle is not reset either. Otherwise it cancels notification 4098 and clears
	 * mUpdateProgress.
	 */
	private void releaseNotification() {
        if(!mUseDownloadNotification) return;
		if(mBlockNotification) return;
		if(mNotificationManager != null)
			mNotificationManager.cancel(4098);

		mUpdateProgress = false;
	}

	public static void showExistActiveDialog(DownloadManager6 downloadManager6) {
		downloadManager6.dialogExistActiveDownload();
	}

	public static void showResumeDialog(DownloadManager6 downloadManager6, int downloadID) {
		downloadManager6.dialogIsResumeDownload(downloadID);
	}

	public static void showUnusableSpaceDialog(DownloadManager6 downloadManager6) {
		downloadManager6.dialogUnusableSpace();
	}
	
	public static void showNotMatchingLocationDialog(DownloadManager6 downloadManager6, String targetLocation) {
		downloadManager6.dialogNotMatchingLocation(targetLocation);
	}
	
	/**
	 * Makes releaseNotification return early until startNotification clears the flag.
	 */
	public static void blockNotification(DownloadManager6 downloadManager6) {
		downloadManager6.mBlockNotification = true;
	}
	
	public static boolean isServiceGuard(DownloadManager6 downloadManager6) {
		return downloadManager6.mServiceGuard;
	}

	public static void setServiceGuard(DownloadManager6 downloadManager6, boolean flag) {
		downloadManager6.mServiceGuard = flag;
	}

	public static void clearIntentIncoming(DownloadManager6 downloadManager6) {
		downloadManager6.flagIntentIncoming = false;
	}

	public static void clearIntent(DownloadManager6 downloadManager6) {
		downloadManager6.mIntent = null;
	}

	/**
	 * Broadcast-driven variant of the row tap. The release timer is always armed, but the guard is
	 * set only when the active item is being stopped. On the idle path it does not open a dialog
	 * directly; it broadcasts stopResumeDialog, which onBroadcast turns into resume dialog 46.
	 */
	public void broadcastDownloadStopResume(int downloadID) {//이어받기 요청
        if(mServiceGuard){
			getHandler().removeMessages(MSG_RELEASE_SERVICE_GUARD);
			getHandler().sendEmptyMessageDelayed(MSG_RELEASE_SERVICE_GUARD, TIME_SERVICE_GUARD);

            Lib.toaster(getSolahActivity().getApplicationContext(), R.string.zp_alert_service_gurad);
            return;
        }
        
        getHandler().sendEmptyMessageDelayed(MSG_RELEASE_SERVICE_GUARD, TIME_SERVICE_GUARD);

		int index = getIndexByDownloadID(downloadID);// index

		if(mActiveDownload != null) {
			if(mService != null) {
				if(((ZoneDownloadData) mActiveDownload.DOWNLOAD_REQ_DATA).downloadID == downloadID) {
					mServiceGuard = true;

					if(mDownloadServiceRequest) {
						Lib.log("download-service request status");
						return;
					}

					getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
				}  else {
					dialogExistActiveDownload();
				}
			}
		} else {
			if(!Lib.isNetworkAvailable(getSolahActivity().getApplicationContext())) {
				dialogNoNetwork(downloadID);
				return;
			}

			if(!ConfigurationManager.getAllowDataNetwork(getSolahActivity().getApplicationContext()) && !Lib.isWifi(getContext())) {
				dialogNetworkAlert();
				return;
			}

			if(ConfigurationManager.getUseExtSDCard(getSolahActivity().getApplicationContext())) {
				if(getListDownloadReq().get(index).downloadLocation == 1) {
					dialogNotMatchingLocation(getString(R.string.zp_storage_device_memory));
					return;
				}
			} else {
				if(getListDownloadReq().get(index).downloadLocation == 2) {
					dialogNotMatchingLocation(getString(R.string.zp_storage_external_memory));
					return;
				}
			}

			LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
			intent.put("ACTION", "stopResumeDialog");
			intent.put("downloadID", getListDownloadReq().get(index).downloadID);
			intent.put("isDownload", true);
			intent.send();
		}
	}


	/**
	 * Course-wide variant. It compares the active download's course and acts on the first queued
	 * request of that course. The checks are the same as in the single-item version.
	 */
	public void broadcastDownloadStopResume(String siteID, String courseID) {//이어받기 요청

		mDB.getDownloadReqInfo(siteID, courseID);
		if(mServiceGuard) {
			getHandler().removeMessages(MSG_RELEASE_SERVICE_GUARD);
			getHandler().sendEmptyMessageDelayed(MSG_RELEASE_SERVICE_GUARD, TIME_SERVICE_GUARD);
			Lib.toaster(getSolahActivity().getApplicationContext(), R.string.zp_alert_service_gurad);
			return;
		}

		getHandler().sendEmptyMessageDelayed(MSG_RELEASE_SERVICE_GUARD, TIME_SERVICE_GUARD);

		int index = getIndexByCourseID(courseID);// index

		if(mActiveDownload != null) {
			if(mService != null) {
				if(mActiveDownload.DOWNLOAD_REQ_DATA.courseID.equals(courseID)) {
					mServiceGuard = true;

					if(mDownloadServiceRequest) {
						Lib.log("download-service request status");
						return;
					}

					getHandler().sendEmptyMessage(MSG_STOP_DOWNLOAD);
				}  else {
					dialogExistActiveDownload();
				}
			}
		} else {
			if(!Lib.isNetworkAvailable(getSolahActivity().getApplicationContext())) {
				dialogNoNetwork(getListDownloadReq().get(index).downloadID);
				return;
			}

			if(!ConfigurationManager.getAllowDataNetwork(getSolahActivity().getApplicationContext()) && !Lib.isWifi(getContext())) {
				dialogNetworkAlert();
				return;
			}

			if(ConfigurationManager.getUseExtSDCard(getSolahActivity().getApplicationContext())) {
				if(getListDownloadReq().get(index).downloadLocation == 1) {
					dialogNotMatchingLocation(getString(R.string.zp_storage_device_memory));
					return;
				}
			} else {
				if(getListDownloadReq().get(index).downloadLocation == 2) {
					dialogNotMatchingLocation(getString(R.string.zp_storage_external_memory));
					return;
				}
			}

			LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
			intent.put("ACTION", "stopResumeDialog");
			intent.put("downloadID", getListDownloadReq().get(index).downloadID);
			intent.put("isDownload", true);
			intent.send();
		}
	}

	/**
	 * Long press opens delete confirmation 29 for the row's download ID. Returning true consumes
	 * the long press, so no click follows it.
	 */
	public class RemoveItemListener implements View.OnLongClickListener {
		private int downloadID;

		public RemoveItemListener(int downloadID) {
			this.downloadID = downloadID;
		}

		@Override
		public boolean onLongClick(View v) {// 길게 누르면 삭제 여부 확인창
			DownloadManager6.confirmDelete(DownloadManager6.this, downloadID);
			return true;
		}
	}

}
