package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;

import app.core.StringUtils;

import dialog.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.biz.UserCallbackService;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.MrlData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserImpl;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.AlertPlayMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.IndexWebMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.LectureWebMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.RepeatMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.UpdateTimeViewMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.UserAuthMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.UserDRMMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.UserLMSMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.UserStudyMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.audio.AudioMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.bookmark.BookmarkMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.bookmark.BookmarkWebMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.btn.BtnHelpMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.btn.BtnPipMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.btn.BtnQualityInMoreMenu;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.btn.BtnSkipSettingInMoreMenu;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.btn.BtnWifiOrLocalModeMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.subtitle.SubtitleMod;
import kr.ixtevio.lib.zoneplayer.gui.widgets.watermark.WatermarkWidget;
import kr.ixtevio.lib.zoneplayer.interfaces.IndexSelectListener;
import kr.ixtevio.lib.zoneplayer.interfaces.SingleChoiceDialogListener;
import kr.ixtevio.lib.zoneplayer.interfaces.SubtitlesLangSelectListener;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import kr.ixtevio.lib.zoneplayer.service.handler.DogPlayerHandler;
import kr.ixtevio.lib.zoneplayer.service.handler.HandlerType;
import kr.ixtevio.lib.zoneplayer.service.player.PlayerErrorType;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceType;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.DialogEndReachedType;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;
import kr.ixtevio.lib.zoneplayer.service.state.lms.LmsMode;
import kr.ixtevio.lib.zoneplayer.subtitles.MediaTimeProvider;
import kr.ixtevio.lib.zoneplayer.subtitles.MultiSmiTrack;
import kr.ixtevio.lib.zoneplayer.subtitles.SmiData;
import kr.ixtevio.lib.zoneplayer.subtitles.SubtitlesFileManager;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.MediaTimeTrack;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesCue;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.WeakHandler;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;
import kr.ixtevio.lib.zoneplayer.widget.PlayerDialog;
import kr.ixtevio.lib.zoneplayer.widget.RangeSeekBar;
import kr.ixtevio.lib.zoneplayer.widget.SingleChoiceDialog;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Yesterday2Activity extends Ui2Activity {
	/**
	 * Generated once when the class loads, so every instance shares the same id, and
	 * View.generateViewId keeps it distinct from other ids generated the same way.
	 */
	public static final int WEB_VIEW_ID = View.generateViewId();

	/**
	 * 기능동작 체크 변수
	 */
	protected boolean isViewScale;
	protected boolean isViewCaptureAlert;
	/**
	 * True while the subtitle text is meant to be visible. scheduleSubtitleListener sets it from
	 * the saved preference and mClosedCaptionListener flips it.
	 */
	protected boolean isViewClosedCaption;

	/**
	 * Gesture kind chosen for the current drag in mOnTouch. All three are cleared on ACTION_DOWN
	 * and at most one is set per drag. When none is set, ACTION_UP is treated as a tap that
	 * toggles the overlay.
	 */
	protected boolean mChangePosition;
	protected boolean mChangeBrightness;
	protected boolean mChangeVolume;
	/**
	 * Whether the overlay controls are on screen. showOverlay and hideOverlay only animate when
	 * this flag says they need to, so it must be kept in step with the views.
	 */
	protected boolean mShowing;
	/**
	 * True between the start and the end of a seek bar drag.
	 */
	protected boolean mDragging;
	/**
	 * Lock mode. While set, touches only toggle the lock icon and background, the header and
	 * controls stay hidden, and back presses are ignored.
	 */
	protected boolean mLocked;

	/**
	 * 슬라이드 동작 제어 좌표값
	 */
	protected float mTouchX;
	/**
	 * Touch origin saved on ACTION_DOWN. In zoom mode it holds the finger position relative to the
	 * surface's current position, so doPanTouch can keep the grabbed point under the finger.
	 */
	protected float mTouchY;
	/**
	 * Two-finger distances. doResizeScale compares each new distance with the previous one to
	 * decide between zooming in and zooming out.
	 */
	protected float newDist;
	protected float oldDist;
	/**
	 * Base display size computed by changeSurfaceSize. changeSurfaceScale multiplies it by
	 * resizeScale, and initSurfaceScale clears it to zero.
	 */
	protected double resizeWidth;
	protected double resizeHeight;
	/**
	 * Pinch zoom factor. 1.0 means no zoom, and it is held between SCALE_MIN and SCALE_MAX.
	 */
	protected float resizeScale;
	/**
	 * Set as soon as two pointers are down and cleared by the next ACTION_UP, which is then
	 * swallowed so the end of a pinch is not taken as a tap or a seek.
	 */
	protected boolean isMultiTouch;
	/**
	 * Last toast shown, kept so toast() can cancel it before showing the next one.
	 */
	protected Toast mToast;
	/**
	 * 시스템 UI 감추기 관련
	 */
	protected View mBackgroundLayout;
	
	protected int mUiVisibility = -1;

	/**
	 * 기능 provider
	 */
	protected PlayerMediaTimeProvider mMediaTimeProvider = new PlayerMediaTimeProvider();
	/**
	 * Two subtitle pipelines exist side by side: mMediaTimeProvider with mSmiTrack, and
	 * mediaTimeProvider2 with mediaTimeTrack. ConfigurationManager.getSubtitlesTrack picks the
	 * second pair when true. The same check is repeated in SubtitlesInitTask, the
	 * SCHEDULE_SUBTITLE tick and the language listener, so they all drive the same track.
	 */
	protected MultiSmiTrack mSmiTrack = new MultiSmiTrack();
	protected PlayerMediaTimeProvider2 mediaTimeProvider2 = new PlayerMediaTimeProvider2();
	protected MediaTimeTrack mediaTimeTrack = new MediaTimeTrack();
	/**
	 * 자막 파일 처리
	 */
	protected SubtitlesFileManager mSubtitlesFileMgr = new SubtitlesFileManager(this);
	
	protected PlayerDialog dialog;
	
	/**
	 * Verbose log under a fixed tag, with a fixed prefix in front of every message.
	 */
	@Override
	public void log(String message) {
		Log.v(">>>>>>", "[Base2Activity] " + message);
	}
	
	/**
	 * Lets anonymous listeners and runnables pass the activity where a plain `this` would refer to
	 * the inner object.
	 */
	protected final Yesterday2Activity THIS = this;
	/**
	 * The finish flag is raised first, so isWillBeFinish already reports true to anything that
	 * runs during the LMS stop, the study-time report and finish(). LMS is stopped in CLOSE mode,
	 * and the study time is sent with the flag true before the activity ends.
	 */
	public void finishActivity() {
		_isWillBeFinish = true;
		
		userLMSMod.stop(LmsMode.CLOSE);
		userStudyMod.sendRateStudyTimeListenerTask(true, getZonePlayerData());
		finish();
	}

	/**
	 * Switches playback to another lecture described by a URL. Progress of the current lecture is
	 * saved and its timers stopped first, which reads player2's position, so player2 must be set.
	 * Parsing runs on a new single-thread executor created for each call, and the result is
	 * applied on the main looper through the handler.
	 */
	public void goLectureUrl(String url) {
		stopAllTimerScheduler(LmsMode.CLOSE);
		Log.d("goLectureUrl", "Starting goLectureUrl method.");

		IntentDataParserImpl parser = IntentDataParser.instance(getApplicationContext());
		Executor executor = Executors.newSingleThreadExecutor();
		Handler handler = new Handler(getMainLooper());

		// 요청 내용은 별도 스레드에서 파싱하고, 결과 처리는 메인 스레드에서 수행
		executor.execute(() -> {
			Log.d("goLectureUrl", "Parsing request contents.");
			ZonePlayerData data = parser.parseRequestContents(null, url);

			handler.post(() -> {
				Log.d("goLectureUrl", "Finished parsing request contents.");
				if (data != null) {
					ZoneDownloadData vo = cb.getFileInfoDetail(data.courseID, data.lectureID);
					if (vo.filePath != null) {
						data.arrayListMrl.get(data.videoQualityIndex).url = "http://localhost:" + IMGApplication.mZoneHttpDPort + vo.filePath;
					}

					// A required version newer than the app only raises the update dialog. The new
					// data is not applied and the current lecture stays loaded.
					if (StringUtils.isNotBlank(data.reqVersion) && Lib.isLowerReqVersion(getApplicationContext(), data.reqVersion)) {
						dialogUpdateAlert();
					} else {
						setZonePlayerData(data);
						// Bookmarks of the previous lecture are reset and its subtitle tick
						// cancelled before any new playback starts.
						bookmarkWebMod.reset();
						cancelScheduleSubtitle();

						// Playback only starts here when the activity was launched with
						// ACTION_VIEW. In every other case the new data is stored but
						// preparePlayBack is not called. The continue-time dialog is suppressed by
						// passing true.
						if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
							MrlData mrlData = data.arrayListMrl.get(data.videoQualityIndex);
							Log.d("goLectureUrl", "Preparing playback.");
							preparePlayBack(mrlData.url, PlayerSettings.instance().getPlayerSourceTitle(THIS, data, TitleType.NORMAL), data.playCurTime, true);
						}
					}
				} else {
					Log.e("goLectureUrl", "Data parsing resulted in null.");
				}
			});
		});
	}
	
	/**
	 * 기능 제어 버튼
	 */
	protected ImageView mFinish;
	protected View mMore;
	protected View mFastForward;
	protected View mFastRewind;
	protected ImageView mPlayPause;
	protected ImageView mRotationLock;
	protected ImageView mLock;
	protected ImageView mRatio;
	protected ImageView mRateUp;
	protected ImageView mRateDown;
	protected TextView mRateText;
	protected TextView mTvRotation;
	protected TextView tvDecoderOption;
	
	protected BtnHelpMod btnHelpMod;
	protected BtnPipMod btnPipMod;
	protected BtnWifiOrLocalModeMod btnModeMod;
	protected BtnQualityInMoreMenu btnQualityInMoreMenu;
	protected BtnSkipSettingInMoreMenu btnSkipSettingInMoreMenu;		
	/**
	 * More-menu popup, filled with the custom more layout in initView and dropped below mMore by
	 * toggleShowMoreMenu.
	 */
	protected PopupWindow mPwMoreMenu;
	/**
	 * Popup that holds the subtitle language list. It is shown centred by the subtitle menu
	 * listeners.
	 */
	protected PopupWindow mPwSubtitles;

	/**
	 * Previous and next source buttons. initView hides them. onChangeStatusSetSource shows them at
	 * once when nextVisibleTime is zero or less, and startSkipNextViewTimer shows them after that
	 * many seconds otherwise.
	 */
	protected View mSkipPervSource;
	protected View mSkipNextSource;
	
	protected RepeatMod repeatMod;
	
	/**
	 * SEEK 동작 제어 관련
	 */
	protected BaseSeekBar mSeekBar;
	protected StrokeTextView mTitleTextView;
	protected TextView mDecoderTextView;
	
	/**
	 * 애니메이션 (브라이트니스, 볼륨, 프로그레스)
	 */
	protected Dialog mVolumeDialog;
	/**
	 * Volume, brightness and seek feedback dialogs are built lazily on first use by
	 * showVolumeDialog, showBrightnessDialog and showProgressDialog. Their inner views below stay
	 * null until that first gesture.
	 */
	protected Dialog mBrightnessDialog;
	protected Dialog mProgressDialog;
	protected ImageView mDialogVolumeImageView;
	protected ProgressBar mDialogVolumeProgressBar;
	protected TextView mDialogVolumeTextView;
	protected ImageView mDialogIcon;
	protected TextView mDialogCurrentTime;

	protected TextView mDialogSeekTime;
	protected ImageView mDialogBrightnessImageView;
	protected ProgressBar mDialogBrightnessProgressBar;
	protected TextView mDialogBrightnessTextView;
	
	protected ProgressBar mLoading;
	/**
	 * Short status text. Each showInfo call re-arms a FADE_OUT_INFO message that hides it again.
	 */
	protected TextView mInfo;
	/**
	 * Loaded by initAnimation, which onCreate calls after initView, so these are still null while
	 * initView runs.
	 */
	protected Animation mFadeIn;
	protected Animation mFadeOut;
	protected Animation mLeftEnter;

	/**
	 * 줌인 줌아웃 슬라이드
	 */
	final float SCALE_MIN = 0.5f;
	/**
	 * Pinch zoom limits: 0.5 and 2.0, shown to the user as 50% and 200%.
	 */
	final float SCALE_MAX = 2.0f;
	protected View mZoom;
	protected ImageView mZoomReset;
	protected StrokeTextView mZoomText;

	/**
	 * More menu 자막
	 */
	protected SubtitleMod subtitleMod;
	/**
	 * More menu 음성
	 */
	protected AudioMod audioMod;

	/**
	 * 플레이어 관련 변수
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * Display metrics refreshed in each onResume. Their density sets the size of each pinch zoom
	 * step.
	 */
	protected DisplayMetrics mScreen;
	/**
	 * Screen size in pixels, refreshed in onResume and onConfigurationChanged. The gesture maths
	 * uses it: seek distance per pixel, volume and brightness per pixel, and the system UI bands.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;
	/**
	 * Window brightness from 0 to 1 chosen by the brightness gesture. onPause saves it and
	 * onResume reads it back.
	 */
	protected float playerBrightness;

	/**
	 * 하드웨어 설정 처리용
	 */
	protected AudioManager mAudioManager;
	/**
	 * Created lazily once and then reused, so abandonAudioFocus receives the same listener that
	 * requestAudioFocus registered.
	 */
	protected AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
	/**
	 * Music stream volume captured by getHardwareSettings and written back by
	 * restoreHardwareSettings. Both only act when the restore preference is on.
	 */
	protected int restoreVolume;
	/**
	 * 북마크 사용목적( 좌우 스크롤)
	 */
	protected View mOverlayControllerLeft;
	protected View mOverlayControllerRight;
	protected View mOverlayController;
	protected BookmarkMod bookmarkMod;
	protected BookmarkWebMod bookmarkWebMod;
	
	protected IndexWebMod indexWebMod;
	protected LectureWebMod lectureWebMod;
	/**
	 * Data
	 */
	protected ContentsDatabaseImpl cb;

	/**
	 * Resets per-playback state: the repeat mod, the finish flag, the study time (when a player
	 * exists) and the saved pause progress, which drops to 0. It runs on replay from the start and
	 * during destroy.
	 */
	public void initVariables() {
		repeatMod.initVariables();
		_isWillBeFinish = false;
		if (player2 != null) {
			player2.getStudyMod().setStudyTime(0);
		}
		ConfigurationManager.setPauseProgress(getApplicationContext(), 0);
	}
	
	protected View mOverlayProgress;
	protected RelativeLayout mRootLayout;
	protected FrameLayout surfaceFrame;
	protected SurfaceView surfaceView;
	protected SurfaceHolder surfaceHolder;
	protected WatermarkWidget watermarkWidget;
		
	/**
	 * Extra views registered through addCustomControlView. They fade in and out together with the
	 * overlay and are hidden by lockScreen.
	 */
	protected ArrayList<View> customControlViews = new ArrayList<View>();
	
	public synchronized void addCustomControlView(View v) {
		customControlViews.add(v);
	}
	
	protected UpdateTimeViewMod updateTimeViewMod;
	
	/**
	 * The "info-url" query parameter of the launching intent's data URI, read in initData. It
	 * stays null when the intent has no data.
	 */
	protected String infoURL;

	private boolean _isWillBeFinish = false;
	
	/**
	 * @return Information Url
	 */
	public String getInfoUrl() {
		return infoURL;
	}
	
	/**
	 * @return custom background view
	 */
	public RelativeLayout getRootLayout() {
		return mRootLayout;
	}

	public BaseSeekBar getSeekBar() {
		return mSeekBar;
	}

	public BookmarkWebMod getBookmarkWebMod() {
		return bookmarkWebMod;
	}

	public SubtitleMod getSubtitleMod() {
		return subtitleMod;
	}

	public UserStudyMod getUserStudyMod() {
		return userStudyMod;
	}
	
	/**
	 * 	하드웨어 설정 백업
	 */
	public void getHardwareSettings() {
		// The volume is only captured when the restore preference is on. Otherwise restoreVolume
		// stays 0, and restoreHardwareSettings checks the same preference, so it never applies
		// that 0.
		if (ConfigurationManager.getRestoreHardwareSettings(getApplicationContext()) == true) {
			restoreVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
	}
	/**
	 * 하드웨어 설정 복원
	 */
	private void restoreHardwareSettings() {
		if (ConfigurationManager.getRestoreHardwareSettings(getApplicationContext()) == true) {
			// mAudioManager is nulled at the end of completeDestroyApp, so this guard covers calls
			// made after teardown.
			if(mAudioManager != null)
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, restoreVolume, 0);
		}
	}
	
	protected ZonePlayerData tempData;
	protected ZonePlayerData data;

	public UserDRMMod getUserDRMMod() {
		return userDrmMod;
	}	
	protected UserDRMMod userDrmMod;
	protected UserLMSMod userLMSMod;
	protected UserStudyMod userStudyMod;
	protected AlertPlayMod alertPlayMod;

	protected UserAuthMod userAuthMod;
	
	/**
	 * Returns the current data, or null before the first setZonePlayerData call.
	 */
	public synchronized ZonePlayerData getZonePlayerData() {
		return data;
	}

	/**
	 *	플레이어 데이터 설정
     * @param data 플레이어 데이터
	 */
	public void setZonePlayerData(ZonePlayerData data) {
		// The data is stored before the version check, so it replaces the old data even when the
		// update dialog is shown.
		this.data = data;

		if(StringUtils.isNotBlank(data.reqVersion)) {
			if(Lib.isLowerReqVersion(getApplicationContext(), data.reqVersion)){
				dialogUpdateAlert();
				return;
			}
		}
	}

	/**
	 * Shows the previous and next buttons nextVisibleTime seconds after a source is set. For
	 * example, 5 schedules the reveal 5000 ms later. The Timer runs on its own thread, so the view
	 * changes are posted to the UI thread and skipped once the activity is finishing. Each button
	 * appears only when a source exists in that direction.
	 */
	private void startSkipNextViewTimer() {
		if (data.nextVisibleTime > 0) {
			Timer msgTimer = new Timer();
			msgTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								if (StringUtils.isNotBlank(data.prevData) || StringUtils.isNotBlank(data.requestPrevURL)) {
									mSkipPervSource.setVisibility(View.VISIBLE);
								}
								if (StringUtils.isNotBlank(data.nextData) || StringUtils.isNotBlank(data.requestNextURL) || StringUtils.isNotBlank(data.cbRequestNextUrlData)) {
									mSkipNextSource.setVisibility(View.VISIBLE);
								}
							}
						}
					});
				}
			}, data.nextVisibleTime * 1000);
		}
	}
	
	/**
	 * Records whether playback was running when focus was lost, so that regaining focus resumes
	 * only a playback that focus loss had paused.
	 */
	private boolean isPlayingAtChangeAudioFocus = false;
	
	/**
	 * With acquire true, asks for permanent focus on the music stream; with false, gives it up
	 * using the same listener. A loss pauses and remembers the playing state, and a gain resumes
	 * only when that state was true, then clears it. Other focus codes, such as ducking, fall
	 * through the switch with no action.
	 */
	public void changeAudioFocus(boolean acquire) {
		if (mAudioFocusListener == null) {
			mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					switch (focusChange) {
					case AudioManager.AUDIOFOCUS_GAIN:
					case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
						// resume playback
						if (player2 != null && isPlayingAtChangeAudioFocus) {
							player2.play();
						}
						isPlayingAtChangeAudioFocus = false;
						break;

					case AudioManager.AUDIOFOCUS_LOSS:
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
						// 포커스를 잃으면 재생 중이던 상태를 기억하고 일시정지
						if (player2 != null) {
							isPlayingAtChangeAudioFocus = player2.isPlaying();
							if (isPlayingAtChangeAudioFocus)
								player2.pause();
						}
						break;
					}
				}
			};
		}

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager != null) {
			if (acquire) {
				audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			} else {
				audioManager.abandonAudioFocus(mAudioFocusListener);
			}
		}
	}

	/**
	 * The dialog held in solahDialogOfNetwork is dismissed before a new one replaces it. Each
	 * button and the dismiss event get their own DialogDispatcher code (10, 11 and 12 here), which
	 * is how the dispatcher tells them apart.
	 */
	public synchronized void dialogAirplainMode() {
		if(solahDialogOfNetwork != null) {
			solahDialogOfNetwork.dismiss();
		}

		solahDialogOfNetwork = PlayerSolahDialog.create(this)
			.setMessage(getString(R.string.no_play_airplanemode))
			.setPositiveButton(getString(R.string.retry), new DialogDispatcher(this, 10))
			.setNegativeButton(getString(R.string.finish), new DialogDispatcher(this, 11))
			.setOnDismissListener(new DialogDispatcher(this, 12))
			.build()
			.show()
		;
	}

	/**
	 * Mobile network warning: play, finish and dismiss use codes 0, 1 and 2. Nothing is shown once
	 * the activity is finishing.
	 */
	public synchronized void dialogNetworkWarning(){
		if (isFinishing()){
			return;
		}

		if (solahDialogOfNetwork != null) {
			solahDialogOfNetwork.dismiss();
		}

		solahDialogOfNetwork = PlayerSolahDialog.create(this)
			.setMessage(getString(R.string.dialog_message_network_warning))
			.setPositiveButton(getString(R.string.play), new DialogDispatcher(this, 0))
			.setNegativeButton(getString(R.string.finish), new DialogDispatcher(this, 1))
			.setOnDismissListener(new DialogDispatcher(this, 2))
			.build()
			.show()
		;
	}

	public synchronized void dialogNetworkIsNotEnabled() {
		if (isFinishing()){
			return;
		}

		if (solahDialogOfNetwork != null) {
			solahDialogOfNetwork.dismiss();
		}

		String support_msg = getString(R.string.dialog_message_network_is_not_enabled);
		// When isActivityResume() reports false, the same message is also given as a toast,
		// alongside the dialog.
		if (!isActivityResume()) {
			toast(support_msg);
		}

		solahDialogOfNetwork = PlayerSolahDialog.create(this)
			.setMessage(support_msg)
			.setPositiveButton(getString(R.string.retry), new DialogDispatcher(this, 13))
			.setNegativeButton(getString(R.string.close), new DialogDispatcher(this, 14))
			.setOnDismissListener(new DialogDispatcher(this, 15))
			.build()
			.show()
		;
	}


	/**
	 * The one slot shared by the airplane mode, network warning, network-off and retry dialogs.
	 * Each of them dismisses whatever the slot holds before storing its own dialog.
	 */
	protected DialogBuilder solahDialogOfNetwork = null;
	
	/**
	 * Only drops the reference and does not dismiss anything. The dismiss handlers call it while
	 * the dialog is already closing.
	 */
	public synchronized void closeDialogOfNetwork() {
		if (solahDialogOfNetwork != null) {
			solahDialogOfNetwork = null;
		}
	}

	// DialogDispatcher's targets: each network, retry and end dialog button or dismiss
	public static void closeNetworkDialogOnWarning(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	public static void closeNetworkDialogOnEndLecture(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	public static void closeNetworkDialogOnPostExecuteData(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	public static void closeNetworkDialogOnPostExecuteError(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	public static void closeNetworkDialogOnEndReached(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	public static void closeNetworkDialogOnRetry(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	public static void closeNetworkDialogOnAirplaneMode(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	public static void closeNetworkDialogOnNotEnabled(Yesterday2Activity activity, DialogBuilder dialog) { activity.closeDialogOfNetwork(); }
	/**
	 * The warning variant restarts in a way that skips the mobile network check. The other restart
	 * targets run a plain PlayerStarter.
	 */
	public static void restartPlayerStarterOfNetworkWarringOnWarning(Yesterday2Activity activity, DialogBuilder dialog) { activity.restartPlayerStarterOfNetworkWarring(); }
	public static void restartPlayerStarterOnRetry(Yesterday2Activity activity, DialogBuilder dialog) { activity.restartPlayerStarter(); }
	public static void restartPlayerStarterOnAirplaneMode(Yesterday2Activity activity, DialogBuilder dialog) { activity.restartPlayerStarter(); }
	public static void restartPlayerStarterOnNotEnabled(Yesterday2Activity activity, DialogBuilder dialog) { activity.restartPlayerStarter(); }
	public static void finishActivityOnWarning(Yesterday2Activity activity, DialogBuilder dialog) { activity.finishActivity(); }
	public static void finishActivityOnRetry(Yesterday2Activity activity, DialogBuilder dialog) { activity.finishActivity(); }
	public static void finishActivityOnAirplaneMode(Yesterday2Activity activity, DialogBuilder dialog) { activity.finishActivity(); }
	public static void finishActivityOnNotEnabled(Yesterday2Activity activity, DialogBuilder dialog) { activity.finishActivity(); }

	/**
	 * Starts a fresh PlayerStarter on this activity. The cast throws ClassCastException unless the
	 * subclass is a Dog2Activity.
	 */
	public synchronized void restartPlayerStarter() {
		new PlayerStarter((Dog2Activity) this).start();
	}

	/**
	 * Lets player2 use the network and tells the new starter not to check for a mobile network, so
	 * the run goes ahead after the warning rather than stopping at it again.
	 */
	public synchronized void restartPlayerStarterOfNetworkWarring() {
        if(player2!=null) {
            player2.allowNetworkState();
        }
		new PlayerStarter((Dog2Activity) this).setNotCheckMobileNetwork().start();
	}

	/**
	 * The first source error restarts silently after one second. dialogRetrySourceCount is private
	 * and only increased here, so every later error during this activity's lifetime gets the retry
	 * dialog with codes 7, 8 and 9.
	 */
	public synchronized void dialogRetrySource(PlayerErrorType type, int status) {
		if (solahDialogOfNetwork != null) {
			solahDialogOfNetwork.dismiss();
		}

		// 첫 번째 오류는 다이얼로그 없이 1초 후 재시작을 시도
		if (dialogRetrySourceCount == 0) {
			// new Handler() binds to the calling thread's looper, so this needs a thread with a
			// Looper. The runnable then hops to the UI thread before restarting.
			new Handler().postDelayed(() -> runOnUiThread(new Runnable() {
				@Override
				public void run() {
					restartPlayerStarter();
				}
			}), 1000);		
			dialogRetrySourceCount++;
			return;	
		}
		

		String message = null;

		// Picks the message. HTTP status 416 gets the status formatted into the text.
		// TOP_BIT_NOT_ZERO has its own text. Any other case, for example HTTP_STATUS with 404,
		// leaves message null, and the unknown-error text is used.
		if (type == PlayerErrorType.HTTP_STATUS) {
			switch (status) {
			case 416:
				message = String.format(getString(R.string.retry_source_http_status), status);
				break;
			}
		} else if (type == PlayerErrorType.TOP_BIT_NOT_ZERO) {
			message = getString(R.string.retry_source_top_bit_not_zero);
		}

		if (StringUtils.isBlank(message)) {
			message = getString(R.string.retry_source_unknown);
		}

		solahDialogOfNetwork = PlayerSolahDialog.create(this)
			.setMessage(message)
			.setPositiveButton(getString(R.string.retry), new DialogDispatcher(this, 7))
			.setNegativeButton(getString(R.string.finish), new DialogDispatcher(this, 8))
			.setOnDismissListener(new DialogDispatcher(this, 9))
			.build()
			.show()
		;
	}
	
	/**
	 * 다음 소스 요청 데이터를 콜백 서비스로 전송
	 */
	public class ReqNextURLData extends Thread {		
		/**
		 * Activity passed to the callback service. The JSON itself reads the outer activity's
		 * current data when run() executes.
		 */
		private Base2Activity activity;
		public ReqNextURLData(Base2Activity activity){		
			this.activity = activity;
		}
		
		/**
		 * Runs on its own thread. If cbRequestNextUrlData is null, JSONObject.put removes the key,
		 * so the body sent is "{}".
		 */
		@Override
		public void run() {			
			JSONObject json = new JSONObject();
			try {
				json.put("cb-request-next-url-data", data.cbRequestNextUrlData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UserCallbackService.sendActionCbNextSource(activity, json.toString());
		}		
	}

	/**
	 * Used when the only next source is the callback request data. Each call starts a new thread.
	 */
	private void reqNextURLData() {
		ReqNextURLData reqNextURLData = new ReqNextURLData(this);
		reqNextURLData.start();
	}
	
	/**
	 * Succeeds only when the JSON has "code" equal to "1". {"code":"1"} gives true, and so does
	 * {"code":1}, because getString turns the number into "1". A missing code, any other value,
	 * blank input or invalid JSON gives false.
	 */
	private boolean parseLMSResponse(String lmsData) {
		if (StringUtils.isNotBlank(lmsData)) {
			try {
				JSONObject jsonObj = new JSONObject(lmsData);
				String result = null;
				if(jsonObj.has("code")) {
					result = jsonObj.getString("code");
				}
				if(StringUtils.equals(result, "1") == false) {
					return false;
				}
				return true;
			} catch (JSONException e) {				
				return false;
			}
		}
		return false;
	}
	

	/**
	 * A trimmed body of "0" means the user failed authentication: a toast is posted to the UI
	 * thread, and the activity is finished from the calling thread. Null or any other body does
	 * nothing.
	 */
	private void parseAuthPlainResponse(String authData) {
		if (authData != null) {
			if(authData.trim().equals("0")) {
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						toast(getResources().getString(R.string.toast_fail_auth_user));
					}
				});				
				finishActivity();				
			}
		}
	}
	
	/**
	 * The code defaults to "1" (accepted), and the message defaults to the auth-failure string.
	 * Only code "0" ends playback, showing the server message when present. For example
	 * {"code":"0","message":"x"} toasts "x" and finishes. A JSON error is only logged.
	 */
	private void parseAuthResponse(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				String authCode = "1";
				String authMsg = getResources().getString(R.string.toast_fail_auth_user);
				if(jsonObj.has("code")) {
					authCode = jsonObj.getString("code");
				}				
				if(jsonObj.has("message")) {
					authMsg = jsonObj.getString("message");
				}
				if(StringUtils.equals(authCode, "0")) {
					final String message = authMsg;					
					runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							toast(message);
						}
					});				
					finishActivity();
				}				
			} catch (JSONException e) {	
				Lib.log("auth response json fail: "+jsonObj.toString());
			}
			
		}
	}

	/**
	 * Uri.encode keeps the listed URL characters, including '%', so existing escapes are not
	 * encoded twice. Everything else is percent-encoded as UTF-8; a space becomes "%20".
	 */
	private String parseEncodedURL(String url) {
		return Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
	}

	/**
	 * Applies the pinch zoom to the base size from changeSurfaceSize. For example, 1920x1080 at
	 * scale 1.5 lays the surface out at 2880x1620. The buffer stays at the video's own pixel size,
	 * so only the on-screen size changes. The frame is set to MATCH_PARENT so it keeps filling the
	 * screen. With the base size still at 0 the surface is laid out at 0x0.
	 */
	public void changeSurfaceScale() {
		double vw = resizeWidth;
		double vh = resizeHeight;
		double dw = vw * resizeScale;
		double dh = vh * resizeScale;

		SurfaceView sv = this.surfaceView;
		SurfaceHolder sh = sv.getHolder();
		View sf = surfaceFrame;

		sh.setFixedSize(player2.getVideoWidth(), player2.getVideoHeight());
		ViewGroup.LayoutParams lp = sv.getLayoutParams();
		lp.width = (int) Math.ceil(dw);
		lp.height = (int) Math.ceil(dh);
		sv.setLayoutParams(lp);


		lp = sf.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		sf.setLayoutParams(lp);
		sv.invalidate();
		sf.invalidate();
	}

	/**
	 * Current aspect mode, one of the SURFACE_* values from 0 to 6. mRatioListener cycles through
	 * them.
	 */
	private int mCurrentSize = 0;
	private static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_FIT_HORIZONTAL = 1;
	private static final int SURFACE_FIT_VERTICAL = 2;
	private static final int SURFACE_FILL = 3;
	private static final int SURFACE_16_9 = 4;
	private static final int SURFACE_4_3 = 5;
	private static final int SURFACE_ORIGINAL = 6;

	/**
	 * Fits the video into the window according to mCurrentSize and stores the result as the base
	 * size for pinch zoom. It returns early when either the window or the video has a zero
	 * dimension.
	 */
	public void changeSurfaceSize() {

		int sw = getWindow().getDecorView().getWidth();
		int sh = getWindow().getDecorView().getHeight();

		log("sw: "+sw+", sh: "+sh);

		double dw = sw, dh = sh;
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The decor view can report its size before it follows a rotation. The two sides are
		// swapped so the longer side matches the orientation; for example a portrait window
		// reported as 1920x1080 is treated as 1080x1920.
		if ((sw > sh && isPortrait) || (sw < sh && !isPortrait)) {
			dw = sh;
			dh = sw;
		}

		// A zero area means layout has not happened yet. Returning here avoids dividing by zero in
		// the aspect ratio.
		if (dw * dh == 0) {
			Lib.log("Invalid surface size");
			return;
		}

		// get real video size
		int rw = player2.getVideoWidth();
		int rh = player2.getVideoHeight();
		if (rw * rh == 0) {
			Lib.log("Invalid surface size");
			return;
		}
		// compute the aspect ratio
		double ar;
		// Window aspect ratio. In best fit with a 1920x1080 window (1.78) and a 640x480 video
		// (1.33), the window is wider, so dw = 1080 × 1.33 = 1440, giving 1440x1080 with side
		// bars. A 2.35 video would instead give dh = 1920 / 2.35 ≈ 817.
		double dar = (double) dw / (double) dh;

		switch (mCurrentSize) {
		case SURFACE_BEST_FIT:
			if(dar < (double) rw / (double) rh) {
				// use SURFACE_FIT_HORIZONTAL
				dh = dw / ((double) rw / (double) rh);
			}else{
				// use SURFACE_FIT_VERTICAL
				dw = dh * ((double) rw / (double) rh);
			}
			break;
		case SURFACE_FIT_HORIZONTAL:
			dh = dw / ((double) rw / (double) rh);
			break;
		case SURFACE_FIT_VERTICAL:
			dw = dh * ((double) rw / (double) rh);
			break;
		// Fill keeps the whole window size and stretches the picture.
		case SURFACE_FILL:
			break;
		case SURFACE_16_9:
			ar = 16.0 / 9.0;
			if (dar < ar) {
				dh = dw / ar;
			} else {
				dw = dh * ar;
			}
			break;
		case SURFACE_4_3:
			ar = 4.0 / 3.0;
			if (dar < ar) {
				dh = dw / ar;
			} else {
				dw = dh * ar;
			}
			break;
		case SURFACE_ORIGINAL:
			// Original uses the video's pixel size, which can be larger than the window.
			dh = rh;
			dw = rw;
			break;
		}
		resizeWidth = dw;
		resizeHeight = dh;

		SurfaceView sv = surfaceView;
		SurfaceHolder sh1 = surfaceHolder;
		View sf = surfaceFrame;

		// force surface buffer size
		sh1.setFixedSize(player2.getVideoWidth(), player2.getVideoHeight());

		ViewGroup.LayoutParams lp = sv.getLayoutParams();
		lp.width = (int) Math.ceil(dw);
		lp.height = (int) Math.ceil(dh);
		sv.setLayoutParams(lp);

		// 워터마크는 화면 크기를 넘지 않도록 제한
		watermarkWidget.setSize(dw > sw ? sw : dw, dh > sh ? sh : dh);

		lp = sf.getLayoutParams();
		// WRAP_CONTENT lets the frame take the surface's computed size, unlike MATCH_PARENT in
		// changeSurfaceScale.
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		sf.setLayoutParams(lp);

		sv.invalidate();
		sf.invalidate();
	}	
	  
	/**
	 * Builds the end-of-playback dialog. Close is always present; replay-from-start is added when
	 * isReplayFirst is set; play-next is added only for HAS_NEXT_SOURCE. The builder is passed
	 * through getEndReachedDialogMessage and reassigned, so the settings object may return a
	 * different builder. The dismiss event uses code 6.
	 */
	public void realDialogEndReached(DialogEndReachedType endReachedType) {
		mPlayCompleteDialog = PlayerSolahDialog.create(this)
			.setPositiveButton(PlayerSettings.instance().getResourceStringOfDialogEndReachedAtCloseBtn(getContext()), new DialogBuilder.OnClickListener() {
				@Override
				public void onClick(DialogBuilder dialog) {
				// finishActivity runs whether or not player2 exists; only the pause is guarded.
				if(player2 != null)
					player2.pause();
					finishActivity();
			}
		}).setOnDismissListener(new DialogDispatcher(this, 6));

		if (PlayerSettings.instance().isReplayFirst()) {
			mPlayCompleteDialog.setNegativeButton(PlayerSettings.instance().getResourceStringOfDialogEndReachedAtReplayFirstBtn(getContext()), new DialogBuilder.OnClickListener() {
				@Override
				public void onClick(DialogBuilder dialog) {
					// The replay is posted to playerHandler: it resets the seek bar, starts
					// playback, and then onAgainWatchingAtFirst prepares the same quality again
					// from position 0.
					playerHandler.post(new Runnable() {
						@Override
						public void run() {
							mSeekBar.setProgress(0);
							if(player2 != null)
								player2.play();
							onAgainWatchingAtFirst();
						}
					});
				}
			});
		}

		mPlayCompleteDialog = PlayerSettings.instance().getEndReachedDialogMessage((Dog2Activity) this, data, mPlayCompleteDialog);

		if (endReachedType == DialogEndReachedType.HAS_NEXT_SOURCE) {
			mPlayCompleteDialog.setNeutralButton(PlayerSettings.instance().getResourceStringOfDialogEndReachedAtPlayNextBtn(getContext()), new DialogBuilder.OnClickListener() {
				@Override
				public void onClick(DialogBuilder dialog) {
					// nextData or requestNextURL go through PlayerStarter NEXT, with the player's
					// finished flag cleared first. Otherwise callback next data is sent through
					// reqNextURLData. When neither exists the button does nothing.
					if (StringUtils.isNotBlank(data.nextData) || StringUtils.isNotBlank(data.requestNextURL)) {
						player2.setFinished(false);
						new PlayerStarter(getActivity(), PlayerStarter.NextPreviousType.NEXT).start();
					} else {
						if (StringUtils.isNotBlank(data.cbRequestNextUrlData)) {
							reqNextURLData();
						}
					}
				}
			});
		}
		mPlayCompleteDialog.build().show();
	}
	
	
	protected DialogBuilder mPlayCompleteDialog;
	/**
	 * Non-null means an end dialog has been built and not yet reset. resetPlayCompleteDialog
	 * dismisses it and clears the field.
	 */
	public synchronized boolean isPlayCompleteDialog() {
		return mPlayCompleteDialog != null;
	}
	
	public synchronized void resetPlayCompleteDialog() {
		if(mPlayCompleteDialog != null) {
			mPlayCompleteDialog.dismiss();
			mPlayCompleteDialog = null;
		}
	}

	/**
	 * The message "end" means there is no more lecture. Any other message is a data error, handled
	 * by network state and by the isPlayCompleteAgain setting. The message must not be null,
	 * because equals is called on it.
	 */
	public void onPostExecuteErorr(String message) {
		if (message.equals("end")) {
			DialogBuilder dialog = PlayerSolahDialog.create(this);
			if (PlayerSettings.instance().isPlayCompleteAgain()) {
				dialog.setMessage(getString(R.string.dialog_message_end_lecture));
				dialog.setPositiveButton(getString(R.string.close), new DialogBuilder.OnClickListener() {
					@Override
					public void onClick(DialogBuilder dialog) {
						finishActivity();
					}
				});
			} else {
				dialog.setMessage(getString(R.string.dialog_message_end_lecture));
				dialog.setNeutralButton(getString(R.string.replay), new DialogBuilder.OnClickListener() {
					@Override
					public void onClick(DialogBuilder dialog) {
						playerHandler.post(new Runnable() {
							@Override
							public void run() {
								mSeekBar.setProgress(0);
								if(player2 != null) {
									player2.play();
								}
							}
						});

						// Here onAgainWatchingAtFirst runs directly in the click handler, not
						// inside the posted runnable as in realDialogEndReached.
						onAgainWatchingAtFirst();
					}
				});
				dialog.setPositiveButton(getString(R.string.play_close), new DialogBuilder.OnClickListener() {
					@Override
					public void onClick(DialogBuilder dialog) {
						finishActivity();
					}
				});
			}

			dialog.setOnDismissListener(new DialogDispatcher(this, 3));
			dialog.show();
		} else {
			final DialogBuilder dialog;

			// With no network, an OK button dismisses the dialog and stops the spinner. If the
			// network is up and isPlayCompleteAgain is set, a finishing error dialog with flag -1
			// is used. Otherwise a data error dialog with OK is shown.
			if (!Lib.isNetworkAvailable(getApplicationContext())) {
				dialog = PlayerSolahDialog.create(this)
					.setMessage(getString(R.string.dialog_message_network_is_not_enabled))
					.setNeutralButton(getString(R.string.ok), new DialogBuilder.OnClickListener() {
						@Override
						public void onClick(DialogBuilder dialog) {
							dialog.dismiss();
							stopLoadingAnimation();
						}
					})
				;
				dialog.setOnDismissListener(new DialogDispatcher(this, 4));
				dialog.show();
			} else if(PlayerSettings.instance().isPlayCompleteAgain()) {
				dialogError(-1, getString(R.string.dialog_message_data_info_error));
			} else {
				dialog = PlayerSolahDialog.create(this)
					.setMessage(getString(R.string.dialog_message_data_error))
					.setPositiveButton(getString(R.string.ok), new DialogBuilder.OnClickListener() {
						@Override
						public void onClick(DialogBuilder dialog) {
							dialog.dismiss();

							stopLoadingAnimation();
							player2.isFinished();
						}
					})
				;
				dialog.setOnDismissListener(new DialogDispatcher(this, 5));
				dialog.show();
			}
		}
	}

	/**
	 * Pauses, drops any earlier end dialog, and then decides. A next source exists when nextData
	 * is set and not "end", or callback data is set, or requestNextURL is set. With auto-next on,
	 * the next source starts, the type stays NONE, and no dialog appears. For example, nextData
	 * "end" with the other two blank gives NO_NEXT_SOURCE.
	 */
	public synchronized void dialogEndReached() {
		if (isFinishing())
			return;

		if(player2 !=null) {
			player2.pause();
		}

		resetPlayCompleteDialog();

		DialogEndReachedType endReachedType = DialogEndReachedType.NONE;
		if ((StringUtils.isNotBlank(data.nextData) && (!data.nextData.equals("end")))
				|| StringUtils.isNotBlank(data.cbRequestNextUrlData) || StringUtils.isNotBlank(data.requestNextURL)) {
			if(PlayerSettings.instance().getAutoNextMediaSourceWithoutDialog()) {
				new PlayerStarter(getActivity(), PlayerStarter.NextPreviousType.NEXT).start();
			} else {
				endReachedType = DialogEndReachedType.HAS_NEXT_SOURCE;
			}
		} else {
			endReachedType = DialogEndReachedType.NO_NEXT_SOURCE;
		}

		if(endReachedType == DialogEndReachedType.NONE) {
			return;
		}

		realDialogEndReached(endReachedType);
	}
	
	/**
	 * Posts the preroll image of the current data, read when the runnable runs, not from the
	 * argument. The calling thread is then blocked for prerollTime seconds: "3" sleeps 3000 ms, a
	 * value that is not a number sleeps 400 ms, and a blank value does not sleep.
	 */
	public void patchPreroll(ZonePlayerData data) {
		playerHandler.post(new Runnable() {
			@Override
			public void run() {
				ZonePlayerData zData = getZonePlayerData();
				if (zData != null) {
					showPreroll(zData.prerollUrl);
				}
			}
		});

		if (StringUtils.isNotBlank(data.prerollTime)) {
			long prerollTime = 400;
			try {
				prerollTime = Integer.parseInt(data.prerollTime) * 1000;
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			try {
				Thread.sleep(prerollTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The button and controller visibility is posted to the handler. The study time and max-time
	 * setup below run on the calling thread and use the data field directly. progressTimeExit wins
	 * over progressTime: "120" and "300" enable a max time of "300". When both are blank the max
	 * time is disabled.
	 */
	public void onChangeStatusSetSource() {
		playerHandler.post(new Runnable() {
			@Override
			public void run() {
				ZonePlayerData data = getZonePlayerData();
				if (data == null) {
					return;
				}

				// Each button is hidden first and shown only when nextVisibleTime is zero or less.
				// A positive delay is left to startSkipNextViewTimer, which is called at the end
				// of this method.
				mSkipPervSource.setVisibility(View.INVISIBLE);
				if ((StringUtils.isNotBlank(data.prevData) || StringUtils.isNotBlank(data.requestPrevURL)) && data.nextVisibleTime <= 0) {
                    mSkipPervSource.setVisibility(View.VISIBLE);
                }

				mSkipNextSource.setVisibility(View.INVISIBLE);
				if ((StringUtils.isNotBlank(data.nextData) || StringUtils.isNotBlank(data.requestNextURL) || StringUtils.isNotBlank(data.cbRequestNextUrlData)) && data.nextVisibleTime <= 0) {
					mSkipNextSource.setVisibility(View.VISIBLE);
                }

                // Without bookmarks the left controller is hidden. showOverlay and hideOverlay
                // also skip it in that case.
                if (!isUseBookmark(data)) {
                    mOverlayControllerLeft.setVisibility(View.INVISIBLE);
                }

				btnQualityInMoreMenu.setText(PlayerSettings.instance().getPlayerSourceTitle(THIS, data, TitleType.NORMAL));

				// 배속 기능을 사용하지 않는 경우 우측 컨트롤러 숨김
				if(isEnableSpeedPlayer() == false) {
					mOverlayControllerRight.startAnimation(mFadeOut);
					mOverlayControllerRight.setVisibility(View.INVISIBLE);
				} else {
					mOverlayControllerRight.startAnimation(mFadeIn);
					mOverlayControllerRight.setVisibility(View.VISIBLE);
				}
			}
		});

		player2.getStudyMod().setStudyTime(data.studyTime);

		if (StringUtils.isNotBlank(data.progressTime) || StringUtils.isNotBlank(data.progressTimeExit)) {
			String time = null;
			if(StringUtils.isNotBlank(data.progressTimeExit)) {
				time = data.progressTimeExit;
			} else {
				time = data.progressTime;
			}
			player2.getStudyMod().enableMaxTime(time);
		} else {
			player2.getStudyMod().disableMaxTime();
		}

		startSkipNextViewTimer();

	}
	/**
	 * Answered in onDialog under DIALOG_FINISH_YES_NO, where choice 1 pauses and finishes.
	 */
	public synchronized void dialogFinishDialog() {
		if (isFinishing()){
			return;
		}

		new PlayerDialog(
			PlayerDialog.STATE.DIALOG_FINISH_YES_NO, this
		).show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
	}
	
	/**
	 * Answered in onDialog, where choice 1 opens the system overlay permission screen.
	 */
	public void dialogOverlayPermission() {
		if (isFinishing()){
			return;
		}

		new PlayerDialog(
			PlayerDialog.STATE.DIALOG_OVERLAY_PERMISSION, this
		).show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
	}

	/**
	 * Answered in onDialog, where choice 1 opens the store page and any other choice cancels the
	 * last LMS report and finishes.
	 */
	public void dialogUpdateAlert() {
		if (isFinishing()){
			return;
		}

		new PlayerDialog(
			PlayerDialog.STATE.DIALOG_UPDATE_YES_NO, this
		).show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
	}

	@TargetApi(23)
	private void showOverlayPermissionWindow() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, 9999);
	}
	
	/**
	 * Dialog type 1 lists data.arrayListMrl with the current quality selected. The choice arrives
	 * in videoQualityListener.
	 */
	public void dialogVideoQualitySetting() {
		if (isFinishing()){
			return;
		}

		SingleChoiceDialog.getInstance(
			1,
			data.videoQualityIndex,
			data.arrayListMrl,
			videoQualityListener
		).show(getSupportFragmentManager(), "SINGLE_CHOICE_DIALOG");
	}

	/**
	 * Dialog type 0 lists the decoder modes with the saved mode selected. The choice goes to the
	 * subclass through selectedDecoderMode.
	 */
	private void dialogDecoderSetting() {
		if (isFinishing()){
			return;
		}

		SingleChoiceDialog.getInstance(
			0,
			ConfigurationManager.getDecoderMode(getApplicationContext()),
			mDecoderSettingListener
		).show(getSupportFragmentManager(), "SINGLE_CHOICE_DIALOG");
	}

	private final SingleChoiceDialogListener mDecoderSettingListener = new SingleChoiceDialogListener() {
		@Override
		public void onDialog(int dialogType, int selectedIndex) {
			selectedDecoderMode(selectedIndex);
		}
	};

	/**
	 * Saves the chosen quality to preferences and to data, updates the menu label, stores the
	 * position in seconds and stops the player. The CHANGE_VIDEO_QUALITY message then reopens the
	 * new URL at that position: 125,400 ms is stored as 125 and resumes at 125,000 ms.
	 */
	private final SingleChoiceDialogListener videoQualityListener = new SingleChoiceDialogListener() {
		@Override
		public void onDialog(int dialogType, int selectedIndex) {
			if (data != null) {
				ConfigurationManager.setVideoQualityIndex(IMGApplication.context, selectedIndex);
				data.videoQualityIndex = selectedIndex;
				btnQualityInMoreMenu.setText(PlayerSettings.instance().getPlayerSourceTitle(THIS, data, TitleType.NORMAL));
			}

			ConfigurationManager.setPauseProgress(getApplicationContext(), player2.currentTime()/1000);
			player2.stop(true);

			playerHandler.sendEmptyMessage(HandlerType.CHANGE_VIDEO_QUALITY);
		}
	};
	
	
	/**
	 * Registered on the surface holder in initView. Surface creation and destruction go to the
	 * subclass hooks; a size change is only logged.
	 */
	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			log("surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			log("surfaceCreated");
			onSurfaceCreated(holder);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			log("surfaceDestroyed");
			onSurfaceDestroyed(holder);
		}
	};

	public abstract void onSurfaceCreated(SurfaceHolder holder);
	public abstract void onSurfaceDestroyed(SurfaceHolder holder);

	/**
	 * When subtitles exist they are pinned to the bottom while the controls are hidden;
	 * showOverlay removes that rule again. In lock mode the header and controls are already hidden
	 * by lockScreen, so only the background and the lock icon fade here. The more menu is closed
	 * as well.
	 */
	public void hideOverlay() {
		if (subtitleMod.getExistSubtitles()) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)(subtitleMod.getStrokeTextView().getLayoutParams());
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			subtitleMod.getStrokeTextView().setLayoutParams(param);
		}

		if (mShowing) {
			if (mLocked == false) {
				showHeaderWithoutLock(mFadeOut, View.INVISIBLE);

				btnPipMod.hide();
				btnModeMod.hide();

				if (this.data != null) {
					if (isUseBookmark(this.data)) {
						mOverlayControllerLeft.startAnimation(mFadeOut);
						mOverlayControllerLeft.setVisibility(View.INVISIBLE);
					}
				}

				if (isEnableSpeedPlayer()) {
					mOverlayControllerRight.startAnimation(mFadeOut);
					mOverlayControllerRight.setVisibility(View.INVISIBLE);
				}

				mOverlayController.startAnimation(mFadeOut);
				mOverlayController.setVisibility(View.INVISIBLE);

				mOverlayProgress.startAnimation(mFadeOut);
				mOverlayProgress.setVisibility(View.INVISIBLE);

				if (isViewScale) {
					mZoom.startAnimation(mFadeOut);
					mZoom.setVisibility(View.INVISIBLE);
				}

				for (View view : customControlViews) {
					view.startAnimation(mFadeOut);
					view.setVisibility(View.INVISIBLE);
				}
			}

			mBackgroundLayout.startAnimation(mFadeOut);
			mBackgroundLayout.setVisibility(View.GONE);


			mLock.startAnimation(mFadeOut);
			mLock.setVisibility(View.INVISIBLE);

			mShowing = false;
			if(mPwMoreMenu != null && mPwMoreMenu.isShowing()) {
				mPwMoreMenu.dismiss();
			}
		}
	}

	/**
	 * The header buttons and repeat control share one animation and visibility. The lock button is
	 * not included, so it stays reachable while locked.
	 */
	public void showHeaderWithoutLock(Animation animation, int visibility) {
		mFinish.startAnimation(animation);
		mFinish.setVisibility(visibility);

		mTitleTextView.startAnimation(animation);
		mTitleTextView.setVisibility(visibility);

		mMore.startAnimation(animation);
		mMore.setVisibility(visibility);

		mRatio.startAnimation(animation);
		mRatio.setVisibility(visibility);

		mRotationLock.startAnimation(animation);
		mRotationLock.setVisibility(visibility);

		repeatMod.startAnimation(animation);
		repeatMod.setVisibility(visibility);
	}

	public void toggleShowMoreMenu() {
		if (mPwMoreMenu != null) {
			if(mPwMoreMenu.isShowing()) {
				mPwMoreMenu.dismiss();
			} else {
				mPwMoreMenu.showAsDropDown(mMore);
			}
		}
	}

	public void startLoadingAnimation() {
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
	}

	public void stopLoadingAnimation() {
		if (mLoading != null) {
			mLoading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The caller clears mLocked first, so showOverlay takes the unlocked branch. mShowing is
	 * forced to false so it shows every control, even if the lock icon was still visible.
	 */
	public void unlockScreen() {
		showInfo(R.string.unlocked, 1000);
		mLock.setImageResource(R.drawable.vector_lock_open);
		mShowing = false;
		showOverlay();
	}

	public synchronized boolean isLockedScreen() {
		return mLocked;
	}

	public synchronized boolean isShowingControl() {
		return mShowing;
	}

	private void showZoomMode() {
		if (isViewScale == false) {
			mZoom.startAnimation(mLeftEnter);
			mZoom.setVisibility(View.VISIBLE);
		}
	}

	private void hideZoomMode() {
		if (isViewScale == true) {
			mZoom.startAnimation(mFadeOut);
			mZoom.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The caller sets mLocked first. When the overlay is showing, the header and controls fade out
	 * here, and hideOverlay then only removes the background and lock icon and clears mShowing.
	 * When it is not showing, hideOverlay does nothing. Exceptions from the view calls are
	 * swallowed.
	 */
	public void lockScreen() {
		try {
			mLock.setImageResource(R.drawable.vector_lock_close);
		}catch (Exception e){

		}
		showInfo(R.string.locked, 1000);
		if (mShowing == true) {
			showHeaderWithoutLock(mFadeOut, View.INVISIBLE);
			try {
				mLock.startAnimation(mFadeOut);
				mLock.setVisibility(View.INVISIBLE);

				if (isUseBookmark(this.data) == true) {
					mOverlayControllerLeft.startAnimation(mFadeOut);
					mOverlayControllerLeft.setVisibility(View.INVISIBLE);
				}
				if (isEnableSpeedPlayer()) {
					mOverlayControllerRight.startAnimation(mFadeOut);
					mOverlayControllerRight.setVisibility(View.INVISIBLE);
				}
				mOverlayController.startAnimation(mFadeOut);
				mOverlayController.setVisibility(View.INVISIBLE);

				mOverlayProgress.startAnimation(mFadeOut);
				mOverlayProgress.setVisibility(View.INVISIBLE);

				btnPipMod.hide();
				btnModeMod.hide();

				for (View view : customControlViews) {
					view.startAnimation(mFadeOut);
					view.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {

			}
		}
		hideOverlay();
	}

	@TargetApi(16)
	private void dimStatusBarEx(boolean dim) {
		if (dim) {
			hideSystemUI();
		} else {
			showSystemUI();
		}
	}

	/**
	 * Sticky immersive mode: the status and navigation bars stay hidden, and a swipe shows them
	 * only for a moment. The layout flags keep the content from shifting when they appear.
	 */
	private void hideSystemUI() {
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		;

		getWindow().getDecorView().setSystemUiVisibility(flags);
	}
	/**
	 * Keeps the stable fullscreen layout flags but drops the hide flags, so the bars come back
	 * without the content moving.
	 */
	private void showSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		);
	}

	/**
	 * Any pending FADE_OUT_INFO is removed before a new one is scheduled, so the newest text gets
	 * its full display time instead of being cut short by an older fade.
	 */
	public void showInfo(int textId, int displayTime) {
        mInfo.setVisibility(View.VISIBLE);
        mInfo.setText(textId);
        playerHandler.removeMessages(HandlerType.FADE_OUT_INFO);
        playerHandler.sendEmptyMessageDelayed(HandlerType.FADE_OUT_INFO, displayTime);
	}

	public void showOverlay() {
		showOverlay(8000);
	}

	/**
	 * Shows the controls when hidden; when already visible it only restarts the fade timer. A
	 * timeout of 0 schedules no fade and leaves any pending fade in place. OVERLAY_INFINITE
	 * (3,600,000 ms, one hour) keeps the controls up while dragging or while the menu is open.
	 */
	public void showOverlay(int timeout) {
		if (mShowing == false) {
			mShowing = true;
			if (mLocked == false) {
				showHeaderWithoutLock(mFadeIn, View.VISIBLE);

				btnPipMod.show();
				btnModeMod.show();

				if(isUseBookmark(this.data)) {
					mOverlayControllerLeft.startAnimation(mFadeIn);
					mOverlayControllerLeft.setVisibility(View.VISIBLE);
				}

				if (isEnableSpeedPlayer()) {
					mOverlayControllerRight.startAnimation(mFadeIn);
					mOverlayControllerRight.setVisibility(View.VISIBLE);
				}

				mOverlayController.startAnimation(mFadeIn);
				mOverlayController.setVisibility(View.VISIBLE);

				mOverlayProgress.startAnimation(mFadeIn);
				mOverlayProgress.setVisibility(View.VISIBLE);

				if (isViewScale) {
					mZoom.startAnimation(mFadeIn);
					mZoom.setVisibility(View.VISIBLE);
				}
				if (subtitleMod.getExistSubtitles()) {
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)(subtitleMod.getStrokeTextView().getLayoutParams());
					// A rule value of 0 removes ALIGN_PARENT_BOTTOM, so the subtitles move back
					// from the bottom edge while the controls are shown.
					param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					subtitleMod.getStrokeTextView().setLayoutParams(param);
				}

				for (View view : customControlViews) {
					view.startAnimation(mFadeIn);
					view.setVisibility(View.VISIBLE);
				}
			}
			mBackgroundLayout.startAnimation(mFadeIn);
			mBackgroundLayout.setVisibility(View.VISIBLE);

			mLock.startAnimation(mFadeIn);
			mLock.setVisibility(View.VISIBLE);
		}
		Message message = playerHandler.obtainMessage(HandlerType.FADE_OUT);
		if (timeout != 0) {
			playerHandler.removeMessages(HandlerType.FADE_OUT);
			playerHandler.sendMessageDelayed(message, timeout);
		}
	}

	@Override
	public void onParseMessage(int whatStatus, String message) {
		PlayerSettings.instance().onParseMessage(whatStatus, message, this);
	}

	@Override
	public void onParseFail(int whatStatus) {
	}

	/**
	 * After the superclass call, the fast forward and rewind buttons are removed on the UI thread.
	 */
	@Override
	public void setRealOnlinePlay() {
		super.setRealOnlinePlay();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mFastForward != null) {
					mFastForward.setVisibility(View.GONE);
				}
				if(mFastRewind != null) {
					mFastRewind.setVisibility(View.GONE);
				}
			}
		});
	}

	public abstract boolean isCalledPause();

    /**
     * Choice 1 means yes. For the continue dialog, -1 restarts from 0, 1 seeks to the continue
     * time, and anything else finishes. The error states listed below finish on any choice. Every
     * other state, including DIALOG_ERROR_FINISH from dialogError, finishes only on choice 1,
     * after cancelling the last LMS report.
     */
    @Override
    public void onDialog(PlayerDialog.STATE state, int flag, int choice) {
		if (state == PlayerDialog.STATE.DIALOG_FINISH_YES_NO) {
			if (choice == 1) {
				player2.pause();
				finishActivity();
			}
        } else if (state == PlayerDialog.STATE.DIALOG_CONTINUE_YES_NO) {
            if (choice == -1) {
            	if(player2 != null) {
					player2.seekTo(0);
					alertPlayMod.start();
				}
            } else if (choice == 1) {
            	if(player2 != null) {
					player2.seekTo(player2.getContinueTime());
					alertPlayMod.start();
				}
            } else {
                finishActivity();
            }
        } else if(state == PlayerDialog.STATE.DIALOG_UPDATE_YES_NO) {
    		if (choice == 1) {
    			updateStore();
			} else {
				userLMSMod.cancelLastLMS();
				finishActivity();
				alertPlayMod.resetTimer();
			}
        } else if(state == PlayerDialog.STATE.DIALOG_DATA_INFO_ERROR) {
			finishActivity();
		} else if(state == PlayerDialog.STATE.DIALOG_NETWORK_FAIL) {
			finishActivity();
		} else if(state == PlayerDialog.STATE.DIALOG_MIRACAST_DETECT) {
			finishActivity();
		} else if(state == PlayerDialog.STATE.DIALOG_DETECT_CAPTURE){
			finishActivity();
		} else if(state == PlayerDialog.STATE.DIALOG_DRM_ERROR){
			finishActivity();
		} else if(state == PlayerDialog.STATE.DIALOG_USE_TIME_LIMIT){
			finishActivity();
		} else if(state == PlayerDialog.STATE.DIALOG_OVERLAY_PERMISSION){
			if(choice == 1) {
				showOverlayPermissionWindow();
			}
		} else {
			if(choice == 1) {
				userLMSMod.cancelLastLMS();
				finishActivity();
			}
		}
    }
	
	
	/**
	 * Uses DIALOG_ERROR_FINISH, which onDialog handles in its final branch, so the activity only
	 * ends when the choice is 1.
	 */
	public void dialogError(int flag, String msg) {
		if (isFinishing()){
			return;
		}

		new PlayerDialog(
			PlayerDialog.STATE.DIALOG_ERROR_FINISH, flag, msg, this
		).show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
	}
	
	private void dialogError(int flag) {
		if (isFinishing()){
			return;
		}

		new PlayerDialog(
			PlayerDialog.STATE.DIALOG_ERROR_FINISH, flag, this
		).show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
	}
	
	/**
	 * Finishes first and then opens the store page built from the store URL prefix plus this
	 * package name.
	 */
	private void updateStore() {
		finishActivity();
		Uri uri = Uri.parse(getResources().getString(R.string.url_play_store) + getPackageName());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private int dialogRetrySourceCount = 0;
	
	
	public Animation getAnimationFadeIn() {
		return mFadeIn;
	}
	
	public Animation getAnimationFadeOut() {
		return mFadeOut;
	}
	
	/**
	 * HandlerMessage
	 */
	public DogPlayerHandler playerHandler = new DogPlayerHandler(new DogPlayerHandler.DogPlayerHandlerListener() {
		@Override
		public void handleMessage(HandlerType whatStatus, Message msg, WeakHandler mHandler) {
			switch (whatStatus) {
				case SURFACE_SIZE:
					changeSurfaceSize();
					break;
				case PREPARED_ERROR:
					dialogError(100, "콘텐츠 URL 혹은 네트워크 상태를 확인해 주세요.");
					break;
				case FADE_OUT:
					hideOverlay();
					break;
				case FADE_OUT_INFO:
					fadeOutInfo();
					break;
				case INIT_LIST:
					// Sent by setPreparedUi one second after preparation. The web bookmark list is
					// filled only when that mod is enabled.
					bookmarkMod.initList(data, data.arrayListBookmark, data.arrayListIndex);
					if(PlayerSettings.instance().isBookmarkWebMod()){
						bookmarkWebMod.initList(data, data.arrayListBookmark);
					}
					break;
				case SCHEDULE_SUBTITLE:
					// 자막을 현재 재생 시간에 맞춰 갱신하고 500ms 후 다시 예약
					if(player2 != null){
						if(ConfigurationManager.getSubtitlesTrack(Yesterday2Activity.this)) {
							mediaTimeTrack.onTimedEvent(data.subtitlesIndex, player2.currentTime());
						}else {
							mSmiTrack.onTimedEvent(data.subtitlesIndex, player2.currentTime());
						}
						// The tick re-posts itself every 500 ms for as long as player2 exists.
						// cancelScheduleSubtitle stops the chain, and scheduleSubtitleListener
						// restarts it.
						playerHandler.sendEmptyMessageDelayed(HandlerType.SCHEDULE_SUBTITLE, 500);
					}
					break;
				case CHANGE_VIDEO_QUALITY:
					setContentsByVideoQuality(data.arrayListMrl.get(data.videoQualityIndex));
					break;
				default:
					break;
			}
		}
    });

	/**
	 * The resume position comes from the pause progress saved in seconds; preparePlayBack turns it
	 * into milliseconds. false leaves the continue dialog to data.continueAlert.
	 */
	private void setContentsByVideoQuality(MrlData item) {
		preparePlayBack(item.url, item.title, Long.toString(ConfigurationManager.getPauseProgress(getApplicationContext())), false);
	}
	
	/**
	 * Runs on the shared thread pool executor, so it does not wait behind other AsyncTasks in the
	 * serial queue.
	 */
	private void setSubtitlesBundles2() {
		SubtitlesInitTask task = new SubtitlesInitTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@SuppressLint("StaticFieldLeak")
	public class SubtitlesInitTask extends AsyncTask<Void, Void, Void> {
		private SubtitlesInitTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					subtitleMod.setSubtitleText("");
				}
			});
		}

		@Override
		public Void doInBackground(Void... params) {
			// Only kept entries receive an ID, numbered from 0 in list order. In download play, an
			// entry with a local path is kept as is and the others are fetched; online, only
			// entries with a URL are fetched. For example, three URLs where the second download
			// fails give IDs 0 and 1 to the first and third.
			ArrayList<SubtitlesData> tempList = new ArrayList<SubtitlesData>();
			int index = 0;
			if(isDownloadPlay()) {
				for(SubtitlesData item : data.arrayListSubtitles) {
					if (StringUtils.isNotBlank(item.subtitlesPath)) {
						item.subtitlesID = index++;
						tempList.add(item);
						continue;
					}
					index = subtitlesCheck(index, tempList, item);
				}
			} else {
				for(SubtitlesData item : data.arrayListSubtitles) {
					if (StringUtils.isNotBlank(item.subtitlesURL)) {
						index = subtitlesCheck(index, tempList, item);
					}
				}
			}
			// The list is refilled in place, so other holders of the same list object see the
			// filtered entries.
			data.arrayListSubtitles.clear();
			data.arrayListSubtitles.addAll(tempList);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute already runs on the UI thread, so the runOnUiThread blocks below run
			// at once.
			if(data.arrayListSubtitles != null && data.arrayListSubtitles.size() > 0) {
				if(ConfigurationManager.getSubtitlesTrack(getApplicationContext())) {
					mediaTimeTrack.setTimeProvider(mediaTimeProvider2, data.arrayListSubtitles);
				}else {
					mSmiTrack.setTimeProvider(mMediaTimeProvider, data.arrayListSubtitles);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						subtitleMod.setTvSubtitlesTitle(data);
						subtitleMod.getSubtitlesAboveView().setVisibility(View.VISIBLE);
						subtitleMod.getLayoutSubtitles().setVisibility(View.VISIBLE);
					}
				});
			}else{
				subtitleMod.setExistSubtitles(false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						subtitleMod.getSubtitlesAboveView().setVisibility(View.GONE);
						subtitleMod.getLayoutSubtitles().setVisibility(View.GONE);
					}
				});
			}
		}
	}

	/**
	 * Downloads one subtitle URL into a cache file. A result of 0 from getSubtitlesFile counts as
	 * success: the entry gets the next ID and the local path and is added. It returns the index to
	 * use for the next kept entry, unchanged when the cache file cannot be created or the download
	 * fails.
	 */
	private int subtitlesCheck(int index, ArrayList<SubtitlesData> tempList, SubtitlesData item) {
		File subtitlesFile = mSubtitlesFileMgr.createCacheFile(getApplicationContext(), item.subtitlesURL);
		if(subtitlesFile == null) {
			return index;
		}
		if (mSubtitlesFileMgr.getSubtitlesFile(item.subtitlesURL, subtitlesFile) == 0) {
			item.subtitlesID = index++;
			item.subtitlesPath = subtitlesFile.getAbsolutePath();
			tempList.add(item);
		}
		return index;
	}


	/**
	 * Callbacks used by mSmiTrack. getCurrentTimeUs returns 0 and notifyAt does nothing, because
	 * the SCHEDULE_SUBTITLE tick pushes the player time into the track instead.
	 */
	public class PlayerMediaTimeProvider implements MediaTimeProvider {
		private PlayerMediaTimeProvider() {
		}

		@Override
		public void scheduleUpdate(MediaTimeProvider.OnMediaTimeListener listener, String row_site_num, String time, String site_num) {
			// The initialize overload is chosen by whether a time string was given.
			if(StringUtils.isNotBlank(time) != true) {
				listener.initialize(row_site_num, site_num);
			} else {
				listener.initialize(row_site_num, time, site_num);
			}
		}

		@Override
		public void onPrepared(int resultCode) {
			if (resultCode == 0) {
				subtitleMod.setExistSubtitles(true);
			}
		}

		@Override
		public void onPrepared(int resultCode, final ArrayList<SubtitlesData> arrayList) {
			// On success, marks subtitles as present, fills the language list with the subtitle
			// titles on the UI thread, re-applies a saved non-zero selection, and starts the tick.
			if (resultCode == 0) {
				subtitleMod.setExistSubtitles(true);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ArrayList<String> subtitlesList = new ArrayList<>();
						ArrayList<SubtitlesData> arrayListSubtitles = arrayList;
						for(int i = 0, size = arrayListSubtitles.size(); i < size; i++) {
							subtitlesList.add(arrayListSubtitles.get(i).subtitlesTitle);
						}
						subtitleMod.getSubtitlesAdapter().setSubtitlesList(subtitlesList);
						int index = data.subtitlesIndex;
						if (index > 0) {
							mSmiTrack.refreshSubtitles(index);
						}
					}
				});
				
				scheduleSubtitleListener();
			}
		}

		@Override
		public void onData(SmiData smiData) {
			subtitleMod.setSubtitleText(smiData.getText());
		}

		@Override
		public void scheduleUpdate(MediaTimeProvider.OnMediaTimeListener listener, ArrayList<SubtitlesData> arrayListSubtitles) {
			if(listener != null) {
				listener.initialize(arrayListSubtitles);
			}
		}

        @Override
        public void cancelNotifications(MediaTimeProvider.OnMediaTimeListener listener) {

        }

        @Override
		public long getCurrentTimeUs(boolean inCalibratedTime, boolean inRealTime) {
			return 0;
		}

		@Override
		public void notifyAt(long timeUs, MediaTimeProvider.OnMediaTimeListener listener) {

		}
	}

	/**
	 * Callbacks used by mediaTimeTrack. onPrepared receives language names instead of
	 * SubtitlesData and re-applies a non-zero saved index through refreshSubtitlesReserved.
	 */
	public class PlayerMediaTimeProvider2 implements kr.ixtevio.lib.zoneplayer.subtitles2.model.MediaTimeProvider {
		private PlayerMediaTimeProvider2() {
		}

		@Override
		public void scheduleUpdate(kr.ixtevio.lib.zoneplayer.subtitles2.model.MediaTimeProvider.OnMediaTimeListener listener, ArrayList<SubtitlesData> arrayListSubtitles) {
			if(listener != null) {
				listener.initialize(getApplicationContext(), arrayListSubtitles);
			}
		}

		@Override
		public void onData(SubtitlesCue smiData) {
			String text = smiData.getText();
			subtitleMod.setSubtitleText(text);
		}

		@Override
		public void cancelNotifications(kr.ixtevio.lib.zoneplayer.subtitles2.model.MediaTimeProvider.OnMediaTimeListener listener) {
			if(listener != null) {
				listener.onStop();
			}
		}

		@Override
		public void onPrepared(int resultCode, final ArrayList<String> lang_list) {
			if (resultCode == 0) {
				subtitleMod.setExistSubtitles(true);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ArrayList<String> subtitlesList = new ArrayList<>();
						subtitlesList.addAll(lang_list);
						subtitleMod.getSubtitlesAdapter().setSubtitlesList(subtitlesList);

						int index = data.subtitlesIndex;
						if (index > 0) {
							mediaTimeTrack.refreshSubtitlesReserved(index);
						}
					}
				});
				
				scheduleSubtitleListener();
			}
		}
	}

	/**
	 * Pending ticks are only removed when subtitles exist. Without subtitles the handler queue is
	 * not touched.
	 */
	private void cancelScheduleSubtitle() {
		if (subtitleMod.getExistSubtitles()) {
			playerHandler.removeMessages(HandlerType.SCHEDULE_SUBTITLE);
		}
	}	
	
	/**
	 * Volume or brightness taken when the gesture kind is chosen. Later moves add their change to
	 * this starting value.
	 */
	protected int mGestureDownVolume;
	protected float mGestureDownBrightness;
	/**
	 * THRESHOLD is the 80 px a finger must move before a gesture kind is chosen. SYSTEM_UI is the
	 * 40 px band at the top and bottom where a drag never starts a gesture.
	 */
	private static final int THRESHOLD = 80;
	private static final int OVERLAY_INFINITE = 3600000;
	private static final int SYSTEM_UI = 40;

	/**
	 * Attached to layout_player and several overlay views in initView. Only layout_player events
	 * are handled; events from the others are consumed without action. Every event is consumed.
	 */
	private View.OnTouchListener mOnTouch = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(R.id.layout_player != v.getId()) return true;

			// In lock mode a release only toggles the overlay; seeking, volume, brightness and
			// zoom are all ignored.
			if (mLocked) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mShowing == false) {
						showOverlay(8000);
					} else {
						hideOverlay();
					}
				}
				return true;
			}
			if (event.getPointerCount() == 2) {
				isMultiTouch = true;
			}
			float touchX = event.getX();
			float touchY = event.getY();
			// Offset of the finger from the ACTION_DOWN point. On ACTION_UP it is the full drag
			// distance used for the seek.
			float x = touchX - mTouchX;
			float y = touchY - mTouchY;
			float absOffset_x = Math.abs(x);
			float absOffset_y = Math.abs(y);

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dismissBrightnessDialog();
					dismissVolumeDialog();
					dismissProgressDialog();
					mTouchX = touchX;
					mTouchY = touchY;
					mChangePosition = false;
					mChangeVolume = false;
					mChangeBrightness = false;
					// When zoomed, the origin is stored relative to the surface's position, so
					// panning moves the surface by the finger's movement and not by its absolute
					// position.
					if (isViewScale) {
						mTouchX = touchX - surfaceView.getX();
						mTouchY = touchY - surfaceView.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
					if(isMultiTouch){
						isMultiTouch = false;
					} else {
						// Any single-finger release closes the bookmark, index and lecture web
						// panels.
						bookmarkWebMod.close();
						indexWebMod.close();
						lectureWebMod.close();
						if(mChangePosition == false && mChangeVolume == false && mChangeBrightness == false) {
							if (mShowing == false) {
								showOverlay(8000);
							} else {
								hideOverlay();
							}
						}
						// Releasing a horizontal drag commits the seek; during the move it was
						// only previewed.
						if (mChangePosition && !isViewScale) {
							doSeekTouch(x, true);
						}
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if(isMultiTouch){
						// 둘 이상의 pointer가 있을 경우 동작함.
						showZoomMode();
						doResizeScale(event);
					}else{
						if(isViewScale){
							doPanTouch(event);							
						}else{
							// The gesture kind is chosen once the finger has moved more than 80 px
							// on either axis. At least 80 px horizontally means seek; otherwise
							// the left half of the screen means brightness and the right half
							// means volume. For example, a touch at (300, 500) on a 1920-wide
							// screen moved to (310, 400) has dx 10 and dy 100, and x 300 is below
							// 960, so it becomes brightness.
							if (mChangePosition == false && mChangeVolume == false && mChangeBrightness == false
									&& (absOffset_x > THRESHOLD || absOffset_y > THRESHOLD)) {
								// 상하단 시스템 UI 영역에서 시작한 터치는 제외
								if (absOffset_x >= THRESHOLD) {// SEEK 영역
									if (mTouchY > SYSTEM_UI && mTouchY < mScreenHeight - SYSTEM_UI) {
										mChangePosition = true;
									}
								} else if (mTouchX < mScreenWidth * 0.5f) {// 화면 사용자 터치 영역 (좌측-밝기, 우측-사운드)
									if (mTouchY > SYSTEM_UI && mTouchY < mScreenHeight - SYSTEM_UI) {
										mChangeBrightness = true;
										// A negative window brightness means the window follows
										// the system setting, so the system value (0–255) is read
										// instead. Otherwise the window's 0–1 value is scaled to
										// 0–255.
										float screenBrightness = getWindow().getAttributes().screenBrightness;
										if (screenBrightness < 0) {
											try {
												mGestureDownBrightness = Settings.System.getInt(
													getContentResolver(), Settings.System.SCREEN_BRIGHTNESS
												);
											} catch (Settings.SettingNotFoundException e) {
												e.printStackTrace();
											}
										} else {
											mGestureDownBrightness = screenBrightness * 255;
										}
									}
								} else {
									if (mTouchY > SYSTEM_UI && mTouchY < mScreenHeight - SYSTEM_UI) {
										mChangeVolume = true;
										mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
									}
								}
							}

							if (mChangePosition) {
								// SEEK UI
								doSeekTouch(x, false);
							} else if (mChangeVolume) {
								// VOLUME UI
								float percentY = -y;
								int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
								// Dragging upward is positive, and the 1.5 factor means two thirds
								// of the screen height covers the full range. With max 15, start
								// 5, height 1080 and a drag up of 360: 15 × 360 × 1.5 / 1080 =
								// 7.5, truncated to 7, plus 5 gives volume 12, and the shown
								// percent is 50 + 500 / 15 (= 33) = 83.
								int volume = (int) (maxVolume * percentY * 1.5 / (double) (mScreenHeight)) + mGestureDownVolume;
								if (volume > maxVolume) {
									volume = maxVolume;
								} else if (volume < 0) {
									volume = 0;
								}
								int show_persent = (int) (percentY * 1.5 * 100 / (double) (mScreenHeight) + mGestureDownVolume * 100 / maxVolume);
								if (show_persent > 100) {
									show_persent = 100;
								} else if (show_persent < 0) {
									show_persent = 0;
								}
								showVolumeDialog(show_persent, 100);
								mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
							} else if (mChangeBrightness && !PlayerSettings.instance().getUseBrightness()) {
								// BRIGHTNESS UI
								float percentY = -y;
								// Same scale for brightness. A 360 px drag up on a 1080 px screen
								// gives dest 127; from a start of 100 the window gets (127 + 100)
								// / 255 ≈ 0.89 and the dialog shows 89%. The lower limit is 0.01,
								// so the screen never goes fully black.
								int dest = (int) (percentY * 255 * 1.5 / (double) (mScreenHeight));
								WindowManager.LayoutParams lp = getWindow()
									.getAttributes();
								float tempBrightness = (dest + mGestureDownBrightness) / 255;
								if (tempBrightness >= 1) {
									lp.screenBrightness = 1;
									playerBrightness = 1;
								} else if (tempBrightness <= 0) {
									lp.screenBrightness = 0.01f;
									playerBrightness = 0.01f;
								} else {
									lp.screenBrightness = tempBrightness;
									playerBrightness = tempBrightness;
								}
								int show_persent = (int) ((percentY * 1.5 * 100 / (double) (mScreenHeight)) + (mGestureDownBrightness * 100.0f / 255.0f));
								if (show_persent > 100) {
									show_persent = 100;
								} else if (show_persent < 0) {
									show_persent = 0;
								}
								showBrightnessDialog(show_persent, 100);
								getWindow().setAttributes(lp);
							}
						}
					}
					break;
			}
			
			return true;
		}
	};

	/**
	 * The surface is placed at the raw finger position minus the stored offset. setX and setY
	 * change its translation, which initSurfaceScale sets back to 0.
	 */
	private void doPanTouch(MotionEvent event) {
		float x = event.getRawX() - mTouchX;
		float y = event.getRawY() - mTouchY;
		SurfaceView sv = surfaceView;
		SurfaceHolder sh = sv.getHolder();
		sh.setFixedSize(player2.getVideoWidth(), player2.getVideoHeight());
		sv.setX(x);
		sv.setY(y);
		sv.invalidate();
		
	}

	@SuppressLint("SetTextI18n")
	private void doResizeScale(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			double x = Math.pow(event.getX(0) - event.getX(1), 2);
			double y = Math.pow(event.getY(0) - event.getY(1), 2);

			newDist = (float) Math.sqrt(x + y);
			if (newDist > 0 && oldDist > 0) {
				if (newDist > oldDist) {
					// zoom in
					if (resizeScale < SCALE_MAX) {
						resizeScale += 0.08f / mScreen.density;
						resizeScale = Lib.formatFloat(resizeScale);
						if (resizeScale > SCALE_MAX) {
							showInfo("200%", 1000);
							mZoomText.setText("200%");
						} else {
							changeSurfaceScale();
							showInfo(((int) (resizeScale * 100)) + "%", 1000);
							mZoomText.setText(((int) (resizeScale * 100)) + "%");
						}
						isViewScale = true;
					}
				} else {
					// zoom out
					if (resizeScale > SCALE_MIN) {
						resizeScale -= 0.08f / mScreen.density;
						resizeScale = Lib.formatFloat(resizeScale);
						if (resizeScale < SCALE_MIN) {
							showInfo("50%", 1000);
							mZoomText.setText("50%");
						} else {
							changeSurfaceScale();
							showInfo(((int) (resizeScale * 100)) + "%", 1000);
							mZoomText.setText(((int) (resizeScale * 100)) + "%");
						}
						isViewScale = true;
					}
				}
			}
			// Updated on every two-finger move. initSurfaceScale sets it to 0, so the first move
			// after a reset only records a distance and does not zoom.
			oldDist = newDist;
		}
	}
	
	/**
	 * Blank text is ignored. Otherwise it works like the resource version: the fade is re-armed
	 * for the given time.
	 */
	private void showInfo(String message, int display) {
		if (StringUtils.isBlank(message)) {
			return;
		}
		mInfo.setVisibility(View.VISIBLE);
		mInfo.setText(message);
		playerHandler.removeMessages(HandlerType.FADE_OUT_INFO);
		playerHandler.sendEmptyMessageDelayed(HandlerType.FADE_OUT_INFO, display);
	}

	/**
	 * Schedules no fade, so the text stays while the seek bar is dragged. hideInfo on release
	 * hides it.
	 */
	private void showInfo(String message) {
		mInfo.setVisibility(View.VISIBLE);
		mInfo.setText(message);
		playerHandler.removeMessages(HandlerType.FADE_OUT_INFO);
	}

	/**
	 * Sends FADE_OUT_INFO, which also closes the volume, brightness and seek dialogs.
	 */
	private void hideInfo(int delay) {
		playerHandler.sendEmptyMessageDelayed(HandlerType.FADE_OUT_INFO, delay);
	}

	private void hideInfo() {
		hideInfo(0);
	}

	private void fadeOutInfo() {
		if (mInfo.getVisibility() == View.VISIBLE) {
			mInfo.startAnimation(mFadeOut);
			mInfo.setVisibility(View.INVISIBLE);
		}

		dismissBrightnessDialog();
		dismissVolumeDialog();
		dismissProgressDialog();
	}

	/**
	 * A drag across the full screen width moves 80 s. On a 1920 px screen, +960 px from 30,000 ms
	 * gives 70,000 ms, limited to between 0 and the duration. When confirm is set and a study max
	 * time is active, a target beyond it seeks to the max time and shows a toast. A duration of 0
	 * is treated as unseekable and only shows a message.
	 */
	private void doSeekTouch(float floatDelta, boolean confirm) {
		// 화면 너비만큼 드래그하면 80초 이동
		final long maxSeekOffer = 80000;

		long length = player2.duration();
		long time = player2.currentTime();

		long newposition = (long) (maxSeekOffer * floatDelta / mScreenWidth + time);
		if (newposition > length) {
			newposition = length;
		} else if (newposition < 0) {
			newposition = 0;
		}
		if(confirm && length > 0 ) {
			if(player2 != null && player2.getStudyMod().isUseMaxTime()) {
				if(newposition > player2.getStudyMod().getMaxTime()) {
					player2.seekTo(player2.getStudyMod().getMaxTime());
					toast(getResources().getString(R.string.toast_cannot_over_max_time));
				} else {
					player2.seekTo(newposition);
				}
			} else {
				player2.seekTo(newposition);
			}
		}
		if (length > 0) {
			String target = Lib.millisToStringWithoutHour(newposition);
			// The offset shown is the target minus the current time; non-negative values get a "+"
			// in front.
			long diff = newposition - time;
			String forward = diff >= 0 ? "+" : "";
			forward += Lib.millisToStringWithoutHour(diff);
			showProgressDialog(floatDelta, target, forward, 100);
		} else {
			showInfo(R.string.un_seek_able_stream, 1000);
		}
	}

	/**
	 * Only acts when the brightness gesture is enabled, which is when getUseBrightness is false.
	 */
	private void dismissBrightnessDialog() {
		if (!PlayerSettings.instance().getUseBrightness()) {
			if (mBrightnessDialog != null) {
				try {
					mBrightnessDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

	private void dismissVolumeDialog() {
		try {
			if(mVolumeDialog != null) {
				mVolumeDialog.dismiss();		
			}
		} catch (Exception e) {

		}		
	}
	
	@SuppressLint({"InflateParams", "SetTextI18n"})
	public void showVolumeDialog(int volumeProgress, int disappearTime) {
		if (mVolumeDialog == null) {
			View localView = LayoutInflater.from(this)
					.inflate(R.layout.dialog_volume, null);
			mDialogVolumeImageView = (ImageView) localView
					.findViewById(R.id.volume_image_tip);
			mDialogVolumeTextView = (TextView) localView
					.findViewById(R.id.tv_volume);
			mDialogVolumeProgressBar = (ProgressBar) localView
					.findViewById(R.id.volume_progressbar);
			
			mVolumeDialog = createDialogWithView(localView);
			
		}
		if (!mVolumeDialog.isShowing()) {
			mVolumeDialog.show();
		}
		if (volumeProgress <= 0) {
			mDialogVolumeImageView
					.setBackgroundResource(R.drawable.ic_volume_off_white);
		} else {
			mDialogVolumeImageView
					.setBackgroundResource(R.drawable.ic_volume_up_white);
		}
		if (volumeProgress > 100) {
			volumeProgress = 100;
		} else if (volumeProgress < 0) {
			volumeProgress = 0;
		}
		mDialogVolumeTextView.setText(volumeProgress + "%");
		mDialogVolumeProgressBar.setProgress(volumeProgress);
		playerHandler.removeMessages(HandlerType.FADE_OUT_INFO);
		playerHandler.sendEmptyMessageDelayed(HandlerType.FADE_OUT_INFO, disappearTime);
	}

	@SuppressLint({"InflateParams", "SetTextI18n"})
	public void showBrightnessDialog(int brightnessProgress, int disappearTime) {
		if (!PlayerSettings.instance().getUseBrightness()) {
			if (mBrightnessDialog == null) {
				View localView = LayoutInflater.from(this)
						.inflate(R.layout.dialog_brightness, null);
				mDialogBrightnessImageView = (ImageView) localView
						.findViewById(R.id.brightness_image_tip);
				mDialogBrightnessTextView = (TextView) localView
						.findViewById(R.id.tv_brightness);
				mDialogBrightnessProgressBar = (ProgressBar) localView
						.findViewById(R.id.brightness_progressbar);

				mBrightnessDialog = createDialogWithView(localView);

			}
			if (!mBrightnessDialog.isShowing()) {
				mBrightnessDialog.show();
			}

			if (brightnessProgress > 100) {
				brightnessProgress = 100;
			} else if (brightnessProgress < 0) {
				brightnessProgress = 0;
			}
			mDialogBrightnessImageView.setBackgroundResource(R.drawable.ic_wb_sunny_white);
			mDialogBrightnessTextView.setText(brightnessProgress + "%");
			mDialogBrightnessProgressBar.setProgress(brightnessProgress);
			playerHandler.removeMessages(HandlerType.FADE_OUT_INFO);
			playerHandler.sendEmptyMessageDelayed(HandlerType.FADE_OUT_INFO, disappearTime);

			ConfigurationManager.setPlayerBrightness(getApplicationContext(), brightnessProgress / 100.0f);
		}
	}

	@SuppressLint({"InflateParams", "SetTextI18n"})
	private void showProgressDialog(float delta, String currentTime, String forwardTime, int disappearTime) {
		if (mProgressDialog == null) {
			View localView = LayoutInflater.from(this)
					.inflate(R.layout.dialog_progress, null);
			mDialogCurrentTime = (TextView) localView
					.findViewById(R.id.tv_current);
			mDialogSeekTime = (TextView) localView
					.findViewById(R.id.tv_seek);
			mDialogIcon = (ImageView) localView
					.findViewById(R.id.duration_image_tip);
			mProgressDialog = createDialogWithView(localView);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

		mDialogSeekTime.setText(forwardTime);
		mDialogCurrentTime.setText(currentTime);
		if (delta > 0) {
			mDialogIcon.setImageResource(R.drawable.ic_fast_forward);
		} else {
			mDialogIcon.setImageResource(R.drawable.ic_fast_rewind);
		}
		
		playerHandler.removeMessages(HandlerType.FADE_OUT_INFO);
		playerHandler.sendEmptyMessageDelayed(HandlerType.FADE_OUT_INFO, disappearTime);
	}

	private void dismissProgressDialog() {
		try {
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();		
			}
		} catch (Exception e) {

		}
		
	}

	/**
	 * The window is not focusable, not touchable and not touch modal, so touches go through to the
	 * player and a gesture goes on while the feedback dialog is visible. It is centred at
	 * wrap-content size.
	 */
	public Dialog createDialogWithView(View localView) {
		Dialog dialog = new Dialog(this, R.style.dialog_control);
		dialog.setContentView(localView);
		Window window = dialog.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.CENTER;		
		window.setAttributes(layoutParams);
		return dialog;
	}

	@SuppressLint("SourceLockedOrientationActivity")
	private void setRotation(int layout) {
		switch (layout) {
			case 0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				break;
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
		}
	}

	/**
	 * From 0 or 2 the next value is 1, and from any other value it is 2, so after the first press
	 * the button alternates between landscape and portrait. The choice is saved before it is
	 * applied.
	 */
	public void onRotate(View view) {
		int rotation = ConfigurationManager.getRotation(getApplicationContext());
		int next;
		if (rotation != 0) {
			next = 2;
			if (rotation == 2) {
				next = 1;
			}
		} else {
			next = 1;
		}
		ConfigurationManager.setRotation(getApplicationContext(), next);
		setRotation(next);
	}

	public void onRotateLock(View view) {
	}

	/**
	 * Each rate button changes speed by one step through player2 and restarts the overlay timeout.
	 */
	public void onRateDown(View view) {
		player2.setPlaybackSpeedDelta(false);
		showOverlay();
	}

	public void onRateUp(View view) {
		player2.setPlaybackSpeedDelta(true);
		showOverlay();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!isViewScale) {
			initSurfaceScale();
		}
		playerHandler.sendEmptyMessage(HandlerType.SURFACE_SIZE);
		if(mPwMoreMenu != null && mPwMoreMenu.isShowing()) {
			mPwMoreMenu.dismiss();
		}
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Saves the position in whole seconds (125,400 ms becomes 125) and the latest info, stops the
	 * auth, DRM, LMS and study mods, and cancels the subtitle tick. player2 must be set.
	 */
	public void stopAllTimerScheduler(LmsMode lmsMode) {
		long totalTime = player2.duration();
		long currentTime = player2.currentTime();
		ConfigurationManager.setPauseProgress(getApplicationContext(), (currentTime / 1000));
		saveLatestInfo(totalTime, currentTime);

		userAuthMod.stop(data);
		userDrmMod.stop();
		userLMSMod.stop(lmsMode);
		userStudyMod.stop();

		cancelScheduleSubtitle();
	}

	/**
	 * Does nothing without data or without a fileID. rate is the truncated percent of current over
	 * total: 45,000 of 180,000 gives 25. A total of 0 makes the float quotient infinite or NaN,
	 * and the int cast then gives Integer.MAX_VALUE or 0. The fourth value is stored only while a
	 * study max time is in use; otherwise null is stored.
	 */
	public void saveLMSInfoToLocalDB(long totalTime, long currentTime, long totalTimeTo, long currentTimeTo) {
		if (data == null) {
			return;
		}

		if (ZonePlayerData.isNotBlank(data.fileID) != false) {
			int rate = (int) ((((float) currentTime) / totalTime) * 100);
			if(player2 != null && player2.getStudyMod().isUseMaxTime()) {
				cb.saveStudyProgress(data.fileID + "", Long.toString(currentTime), Long.toString(totalTimeTo), Long.toString(currentTimeTo), rate);
			} else {
				cb.saveStudyProgress(data.fileID + "", Long.toString(currentTime), Long.toString(totalTimeTo), null, rate);
			}
		}
	}
	
	/**
	 * Joins the non-blank bookmark start times with commas, for example "10,75,300". Null entries
	 * and blank times are skipped, and the result is "" when there is no data.
	 */
	public String makeBookmarkList() {
		StringBuilder builder = new StringBuilder();
		if(data == null){
			return "";
		}
		for(BookmarkData bData : data.arrayListBookmark) {
			if(bData != null) {
				if(StringUtils.isNotBlank(bData.startTime)){
					if(builder.length() > 0){
						builder.append(",");
					}
					try {
						builder.append(bData.startTime);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * Same joining as makeBookmarkList, over the index entries.
	 */
	public String makeIndexList() {
		StringBuilder builder = new StringBuilder();
		if(data == null){
			return "";
		}
		for(IndexData bData : data.arrayListIndex) {
			if(bData != null) {
				if(StringUtils.isNotBlank(bData.startTime)){
					if(builder.length() > 0){
						builder.append(",");
					}
					try {
						builder.append(bData.startTime);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return builder.toString();
	}
	
	@SuppressLint({"InvalidWakeLockTag", "WakelockTimeout"})
	@Override
	public void onResume() {
		super.onResume();
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		mScreen = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mScreen);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

		if (pm != null) {
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "zone-player");
			wakeLock.acquire();
		}

		if(!PlayerSettings.instance().getUseBrightness() ) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			playerBrightness = layoutParams.screenBrightness;
			playerBrightness = ConfigurationManager.getPlayerBrightness(getApplicationContext(), playerBrightness);
			layoutParams.screenBrightness = playerBrightness;
		}
	}
	
	/**
	 * Shows or hides the subtitle text according to the saved preference, then starts the tick at
	 * once. Any pending tick is removed first, so repeated calls do not start two chains.
	 */
	public void scheduleSubtitleListener() {
		if (subtitleMod.getExistSubtitles()) {
			// preference에 저장된 자막 사용여부
			boolean isUseSubtitles = ConfigurationManager.getUseSubtitles(getApplicationContext());
            if(isUseSubtitles){
                isViewClosedCaption = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subtitleMod.setVisibleSubtitleTextView(View.VISIBLE);
                    }
                });
			}else{
                isViewClosedCaption = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subtitleMod.setVisibleSubtitleTextView(View.GONE);
                    }
                });
			}

			playerHandler.removeMessages(HandlerType.SCHEDULE_SUBTITLE);
			playerHandler.sendEmptyMessageDelayed(HandlerType.SCHEDULE_SUBTITLE, 0);
		}
	}

	/**
	 * Replay from the start: drops the end dialog, shows the spinner, resets study and pause
	 * state, and opens the current quality's URL at "0" without forcing the continue dialog off.
	 */
	public synchronized void onAgainWatchingAtFirst() {
		resetPlayCompleteDialog();

		startLoadingAnimation();

		initVariables();

		preparePlayBack(data.arrayListMrl.get(data.videoQualityIndex).url, PlayerSettings.instance().getPlayerSourceTitle(this, data, TitleType.NORMAL), "0", false);
	}

	/**
	 * Runs once a source is prepared. In order: take audio focus, hide the spinner, show the
	 * controls for 8 s, set the title, show the cover image only for MP3 sources with an image
	 * URL, queue the bookmark lists after one second, start the study, LMS, DRM and optional auth
	 * mods, run the subclass hook, start the alert timer, and prepare the audio mod.
	 */
	public void setPreparedUi() {
        changeAudioFocus(true);
        stopLoadingAnimation();        
        showOverlay(8000);
        mTitleTextView.setText(player2 != null ? player2.getTitle() : "");
		if (ivImage != null) {
			if ((data.imageURL != null) && player2 != null && player2.getSourceType() == SourceType.MP3) {
				showPreroll(data.imageURL);
			} else {
				hidePreroll();
			}
		}
		if(this.data != null) {
			if(player2 != null) {
				player2.duration();
			}
			if (data.arrayListBookmark != null) {
				playerHandler.sendMessageDelayed(playerHandler.obtainMessage(HandlerType.INIT_LIST), 1000);
			}
		}
		if (this.data != null) {
			userStudyMod.start(data);
			userLMSMod.start(data);
			userDrmMod.start(data);
			if(PlayerSettings.instance().isUserAuthMod()) {
				userAuthMod.start(data);
			}
			alertPlayMod.addAlertPlayItem(data);
		}

        onPreparedOfPlayerHandler();

        alertPlayMod.start();

        audioMod.prepare();
    }

	@CallSuper
	public synchronized void onPreparedOfPlayerHandler() {
		float playSpeed = player2.getPlaybackSpeed();
		setSubtitlesBundles2();
		player2.setPlaybackSpeed(playSpeed);

	}

	/**
	 * Stores milliseconds as whole-second strings (3,600,500 becomes "3600") in data before the
	 * contents database records it as the latest info.
	 */
	private void saveLatestInfo(long _total, long _current) {
		if (data == null) {
			return;
		}
		data.durationTime = Long.toString((_total/1000));
		data.playCurTime = Long.toString((_current/1000));		
		cb.addLatestInfo(data);
	}

	/**
	 * Cancels the previous toast so fast messages replace each other instead of queueing.
	 */
	public void toast(String message) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * Parses the launching intent into player data, and first records its "info-url" query
	 * parameter when the intent has a data URI.
	 */
	public ZonePlayerData initData() {
		final Intent intent = getIntent();
		IntentDataParserImpl parser = IntentDataParser.instance(getApplicationContext(), intent, this);
		if (intent.getData() != null) {
			infoURL = intent.getData().getQueryParameter("info-url");
		}
		return (ZonePlayerData)parser.parseIntentData();
	}

	/**
	 * Puts zoom and pan back to their defaults. hideZoomMode runs before isViewScale is cleared
	 * because it only hides the zoom panel while that flag is still true.
	 */
	public void initSurfaceScale() {
		resizeScale = 1.0f;
		View sv = surfaceView;
		sv.setTranslationX(0);
		sv.setTranslationY(0);
		oldDist = 0.0f;
		newDist = 0.0f;
		resizeWidth = 0.0d;
		resizeHeight = 0.0d;
		hideZoomMode();
		isViewScale = false;
	}

	/**
	 * Cached subtitle files are deleted only for online play with subtitles, so downloaded content
	 * keeps its local files. The mods are stopped, the saved volume restored, audio focus
	 * released, per-playback state reset, and the audio manager reference dropped.
	 */
	private void completeDestroyApp() {
		cancelScheduleSubtitle();

		if (mSubtitlesFileMgr != null && subtitleMod.getExistSubtitles() && !isDownloadPlay()) {
			mSubtitlesFileMgr.deleteCacheFile();
		}

		userAuthMod.stop(null);
        userDrmMod.stop();
		userLMSMod.stop(LmsMode.CLOSE);
		userStudyMod.stop();
		restoreHardwareSettings();
		changeAudioFocus(false);
		
		initVariables();

		if(mAudioManager != null) {
			mAudioManager = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		alertPlayMod.resetTimer();
		completeDestroyApp();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}

		if(!PlayerSettings.instance().getUseBrightness() ) {
			ConfigurationManager.setPlayerBrightness(getApplicationContext(), playerBrightness);
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		showOverlay(8000);
		return true;
	}

	/**
	 * Builds a SourceData for the selected quality. playCurTime is in seconds and becomes
	 * milliseconds: "95" gives 95,000. A blank value, "0", a value that is not a number, or a
	 * negative one gives 0.
	 */
	public SourceData parseSourceData(ZonePlayerData playerData) {
		final MrlData item = playerData.arrayListMrl.get(playerData.videoQualityIndex);
		long prevTime = 0;
        final boolean notBlank = StringUtils.isNotBlank(playerData.playCurTime);
        if (notBlank && !StringUtils.equals(playerData.playCurTime, "0")) {
            try {
                prevTime = Long.parseLong(playerData.playCurTime);
            } catch (NumberFormatException e1) {
                prevTime = 0;
            }
        }
        if (prevTime > 0) {
            prevTime *= 1000;
        } else {
            prevTime = 0;
        }

		final SourceData data = new SourceData();
		data.source(playerData,
                item.url,
                item.title,
                playerData.courseName,
                playerData.imageURL);

        data.setCurrentTime(prevTime);

        return data;
	}

	/**
	 * Converts the start time the same way as parseSourceData. The continue dialog is turned off
	 * when the argument asks for it or data.continueAlert is 0. Course name and image come from
	 * the current data. When source2 reports failure the preroll image is hidden.
	 */
	public synchronized void preparePlayBack(final String url, final String title, final String playCurTime, final boolean disableCotninueTime) {

        long prevTime = 0;
        if (StringUtils.isNotBlank(playCurTime) && !StringUtils.equals(playCurTime, "0")) {
            try {
                prevTime = Long.parseLong(playCurTime);
            } catch (NumberFormatException e1) {
                prevTime = 0;
            }
        }
        if (prevTime > 0) {
            prevTime *= 1000;
        } else {
            prevTime = 0;
        }
        mTitleTextView.setText(title != null ? title : "");

		final SourceData data = new SourceData();
		data.source(this.data, url, title, this.data.courseName, this.data.imageURL);
        data.setCurrentTime(prevTime);
        data.setDisableCotninueTimeDialog(disableCotninueTime || this.data.continueAlert == 0);
		if(!player2.source2(data)) {
			hidePreroll();
		}
    }
	

	public boolean isWillBeFinish() {
		return _isWillBeFinish;
	}

	public abstract boolean onClickedPopupPlayer(boolean resetPipMod);

	/**
	 * The superclass is not called, so back opens the finish confirmation, and does nothing while
	 * locked.
	 */
	@Override
	public synchronized void onBackPressed() {
		if (!mLocked) {
			dialogFinishDialog();
		}
	}

	public abstract void onClickedSoundPlayer();

	public abstract void selectedDecoderMode(int decoderMode);

	private void initAnimation() {
		mFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		mFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		mLeftEnter = AnimationUtils.loadAnimation(this, R.anim.left_enter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View customView = PlayerSettings.instance().customPlayerView((Dog2Activity) this);
		if (customView == null) {
			setContentView(R.layout.activity_media_player_2);
		} else {
			setContentView(customView);
		}
		cb = ContentsDatabaseImpl.getInstance(getApplicationContext());
		initView();
		initAnimation();
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// 시스템 UI가 다시 나타나면 몰입 모드로 되돌림
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					);
				}
			}
		});
	}

	@Override
	@SuppressLint({"InflateParams", "SetTextI18n", "ClickableViewAccessibility"})
	@TargetApi(17)
	@CallSuper
	public void initView() {
		super.initView();
		mRootLayout = (RelativeLayout) findViewById(R.id.layout_root);
		surfaceFrame = (FrameLayout) findViewById(R.id.frame_player);
		surfaceView = (SurfaceView) findViewById(R.id.surface_player);
		// Unless capture is allowed, the surface is made secure, which keeps its content out of
		// screenshots and non-secure displays.
		if (!ConfigurationManager.getAllowCapture(getApplicationContext())) {
			surfaceView.setSecure(true);
		}
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(mSurfaceCallback);
		watermarkWidget = new WatermarkWidget(this, (FrameLayout) findViewById(R.id.watermarkview));
		mLoading = (ProgressBar) findViewById(R.id.player_loading);
		mInfo = (TextView) findViewById(R.id.player_info);
		mBackgroundLayout = findViewById(R.id.player_background);
		mOverlayControllerLeft = findViewById(R.id.player_controller_left);
		mOverlayControllerRight = findViewById(R.id.player_controller_right);
		// The speed controller starts hidden when speed playback is not enabled.
		if (!isEnableSpeedPlayer()) {
			mOverlayControllerRight.setVisibility(View.INVISIBLE);
		}
		mOverlayController = findViewById(R.id.player_controller);
		mOverlayProgress = findViewById(R.id.layout_seek_bar);
		mRotationLock = (ImageView) findViewById(R.id.player_rotation_lock);
		mFinish = (ImageView) findViewById(R.id.player_finish);
		mTitleTextView = (StrokeTextView) findViewById(R.id.player_title);
		mLock = (ImageView) findViewById(R.id.player_lock);
		mRatio = (ImageView) findViewById(R.id.player_ratio);
		mMore = findViewById(R.id.player_more);
		mDecoderTextView = (TextView) findViewById(R.id.decoder_tv);
		// The decoder label is the entry of the decoder_option array at the saved decoder mode
		// index.
		mDecoderTextView.setText(getResources().getStringArray(R.array.decoder_option)[ConfigurationManager.getDecoderMode(getApplicationContext())]);
		mZoom = findViewById(R.id.player_zoom);
		mZoomReset = (ImageView) findViewById(R.id.player_zoom_reset);
		mZoomText = (StrokeTextView) findViewById(R.id.player_zoom_text);
		mSkipPervSource = findViewById(R.id.player_skip_prev_source);
		mSkipNextSource = findViewById(R.id.player_skip_next_source);
		mSkipPervSource.setVisibility(View.INVISIBLE);
		mSkipNextSource.setVisibility(View.INVISIBLE);
		mFastRewind = findViewById(R.id.player_fast_rewind);
		mPlayPause = (ImageView) findViewById(R.id.player_play);
		mFastForward = findViewById(R.id.player_fast_forward);
		mSeekBar = (BaseSeekBar) findViewById(R.id.player_seek_bar);
		PlayerSettings.instance().getProgressBarColors(this, mSeekBar);
		// Created here because initVariables and showHeaderWithoutLock use it.
		repeatMod = new RepeatMod(this, cb);
		mRateUp = (ImageView) findViewById(R.id.rate_up);
		mRateDown = (ImageView) findViewById(R.id.rate_down);
		mRateText = (TextView) findViewById(R.id.player_rate);
		Dog2Activity dogActivity = (Dog2Activity) this;
		// One custom more layout hosts the subtitle, audio, help, PIP, quality, skip and decoder
		// items, so it must contain every id looked up in it below.
		View customMoreLayoutView = PlayerSettings.instance().getCustomMoreLayoutView(dogActivity);
		bookmarkMod = new BookmarkMod(this, cb, mSeekBar);
		bookmarkMod.initView();
		bookmarkWebMod = new BookmarkWebMod(this, cb, mSeekBar);
		bookmarkWebMod.initView();
		indexWebMod = new IndexWebMod(this);
		lectureWebMod = new LectureWebMod(this);
		subtitleMod = new SubtitleMod(this, customMoreLayoutView);
		audioMod = new AudioMod(this, customMoreLayoutView);
		mPwMoreMenu = new PopupWindow(getResources().getDimensionPixelSize(R.dimen.popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		View decoderLayout = customMoreLayoutView.findViewById(R.id.layout_decoder);
		tvDecoderOption = (TextView) customMoreLayoutView.findViewById(R.id.tv_decoder_option);
		tvDecoderOption.setText(getResources().getStringArray(R.array.decoder_option)[ConfigurationManager.getDecoderMode(getApplicationContext())]);
		ivImage = (ImageView) findViewById(R.id.iv_image);
		btnHelpMod = new BtnHelpMod(dogActivity, customMoreLayoutView);
		btnPipMod = new BtnPipMod(dogActivity, customMoreLayoutView);
		btnModeMod = new BtnWifiOrLocalModeMod(dogActivity);
		btnQualityInMoreMenu = new BtnQualityInMoreMenu(dogActivity, customMoreLayoutView);
		btnSkipSettingInMoreMenu = new BtnSkipSettingInMoreMenu(dogActivity, customMoreLayoutView);
		View soundPlayerLayout = customMoreLayoutView.findViewById(R.id.layout_sound_player);
		// The sound player item stays hidden unless the sound player is enabled and its menu
		// setting is on.
		soundPlayerLayout.setVisibility(View.GONE);
		if (isEnableSoundPlayer() && PlayerSettings.instance().getUseSoundPlayerMenu()) {
			soundPlayerLayout.setVisibility(View.VISIBLE);
		}
		mPwSubtitles = new PopupWindow(getResources().getDimensionPixelSize(R.dimen.popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		View subtitlesClose = subtitleMod.getSubtitlesView().findViewById(R.id.iv_close);
		mPwSubtitles.setContentView(subtitleMod.getSubtitlesView());
		mPwMoreMenu.setContentView(customMoreLayoutView);
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitleTextView.getLayoutParams();
		titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.player_finish);
		mTitleTextView.setLayoutParams(titleParams);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mSeekBar.setCorrectionOffset(metrics);
		userStudyMod = new UserStudyMod(this);
		userAuthMod = new UserAuthMod(this, cb);
		userDrmMod = new UserDRMMod(this, cb);
		userLMSMod = new UserLMSMod(this, cb);
		alertPlayMod = new AlertPlayMod(this);
		updateTimeViewMod = new UpdateTimeViewMod(this, mSeekBar);
		// The same touch listener goes on several views, but only layout_player events are
		// handled.
		findViewById(R.id.layout_player).setOnTouchListener(mOnTouch);
		mOverlayControllerLeft.setOnTouchListener(mOnTouch);
		mOverlayControllerRight.setOnTouchListener(mOnTouch);
		mOverlayController.setOnTouchListener(mOnTouch);
		findViewById(R.id.player_header).setOnTouchListener(mOnTouch);
		findViewById(R.id.player_progress).setOnTouchListener(mOnTouch);
		mFinish.setOnClickListener(mFinishListener);
		mRatio.setOnClickListener(mRatioListener);
		mZoomReset.setOnClickListener(mZoomResetListener);
		mSkipPervSource.setOnClickListener(mSkipPrevListener);
		mSkipNextSource.setOnClickListener(mSkipNextListener);
		mFastRewind.setOnClickListener(mFastRewindListener);
		mPlayPause.setOnClickListener(mPlayPauseListener);
		mFastForward.setOnClickListener(mFastForwardListener);
		mSeekBar.setOnSeekBarChangeListener(mSeekListener);
		decoderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogDecoderSetting();
				hideOverlay();
			}
		});
		if (isEnableSoundPlayer() && PlayerSettings.instance().getUseSoundPlayerMenu()) {
			soundPlayerLayout.setOnClickListener(soundPlayerListener);
		}
		subtitleMod.getLayoutSubtitles().setOnClickListener(mSubtitlesMenuListener);
		subtitleMod.getSubtitlesAdapter().setOnSubtitlesLangSelectListener(mLangSelectedListener);
		subtitlesClose.setOnClickListener(mSubtitlesListener);
		mMore.setOnClickListener(mMoreMenuListener);
		// Tapping the speed text sets the speed back to 1.0 and shows the overlay for the keyboard
		// timeout.
		mRateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
				if (player2 != null) {
					player2.setPlaybackSpeed(1.0f);
				}
			}
		});
		mLock.setOnClickListener(mLockListener);
	}

	/**
	 * Range seek bar listener: the overlay stays up while the bar is moved, and on release the
	 * value is cast to Integer and sought directly, with no study max-time check.
	 */
	private final RangeSeekBar.OnRangeSeekBarChangeListener mSeekBarListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
		@Override
		public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
			mDragging = true;
			showOverlay(OVERLAY_INFINITE);
		}

		@Override
		public void onStopTrackingTouch(RangeSeekBar bar, Object value) {
			mDragging = false;
			showOverlay(8000);
			hideInfo();
			int position = (Integer) value;
			player2.seekTo(position);
		}
	};

	/**
	 * The overlay is held for an hour while the menu is open. hideOverlay closes the menu when the
	 * overlay hides.
	 */
	private final View.OnClickListener mMoreMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			showOverlay(OVERLAY_INFINITE);
			toggleShowMoreMenu();
		}
	};

	/**
	 * The index start time is in seconds; "90" seeks to 90,000 ms. A value that is not a number
	 * keeps the position passed in.
	 */
	private final IndexSelectListener mIndexSelectListener = new IndexSelectListener() {
		@Override
		public void onSelectIndex(int position, IndexData indexData) {
			try {
				position = Integer.parseInt(indexData.startTime) * 1000;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			player2.seekTo(position);
		}
	};

	private final View.OnClickListener mSkipPrevListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			new PlayerStarter(getActivity(), PlayerStarter.NextPreviousType.PREVIOUS).start();
		}
	};

	/**
	 * Same order as the end dialog: a direct next source first, then the callback request; with
	 * neither, nothing happens.
	 */
	private final View.OnClickListener mSkipNextListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (StringUtils.isNotBlank(data.nextData) || StringUtils.isNotBlank(data.requestNextURL)) {
				new PlayerStarter(getActivity(), PlayerStarter.NextPreviousType.NEXT).start();
			} else if (StringUtils.isNotBlank(data.cbRequestNextUrlData)) {
				reqNextURLData();
			}
		}
	};

	private final View.OnClickListener mFastRewindListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (player2 != null) {
				player2.fastRewind();
			}
		}
	};

	private final View.OnClickListener mFastForwardListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (player2 != null) {
				player2.fastForward();
			}
		}
	};

	/**
	 * The alert timer follows the play state: it stops on pause and starts on play.
	 */
	private final View.OnClickListener mPlayPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (player2 != null) {
				if (player2.isPlaying()) {
					player2.pause();
					alertPlayMod.stopTimer();
				} else {
					player2.play();
					alertPlayMod.start();
				}
			}
			showOverlay(8000);
		}
	};

	/**
	 * The flag changes before lockScreen or unlockScreen runs, because they and the overlay
	 * methods branch on it.
	 */
	private final View.OnClickListener mLockListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mLocked) {
				mLocked = false;
				unlockScreen();
			} else {
				mLocked = true;
				lockScreen();
			}
		}
	};

	private final View.OnClickListener mClosedCaptionListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (subtitleMod.getStrokeTextView() != null) {
				// Flips the flag and the subtitle view together, using the state from before the
				// click.
				boolean wasVisible = isViewClosedCaption;
				isViewClosedCaption = !wasVisible;
				if (!wasVisible) {
					subtitleMod.setVisibleSubtitleTextView(View.VISIBLE);
				} else {
					subtitleMod.setVisibleSubtitleTextView(View.GONE);
				}
			}
		}
	};

	/**
	 * Stores the chosen index, refreshes whichever track the preference selects, and updates the
	 * subtitle title on the UI thread.
	 */
	private final SubtitlesLangSelectListener mLangSelectedListener = new SubtitlesLangSelectListener() {
		@Override
		public void onSelectSubtitlesLang(int subtitlesIndex, String lang) {
			data.subtitlesIndex = subtitlesIndex;
			if (ConfigurationManager.getSubtitlesTrack(getApplicationContext())) {
				mediaTimeTrack.refreshSubtitles(data.subtitlesIndex);
			} else {
				mSmiTrack.refreshSubtitles(data.subtitlesIndex);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					subtitleMod.setTvSubtitlesTitle(data);
				}
			});
		}
	};

	/**
	 * Only works while zoomed. It resets the zoom and computes the base size again for the current
	 * aspect mode.
	 */
	private final View.OnClickListener mZoomResetListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (isViewScale) {
				initSurfaceScale();
				changeSurfaceSize();
				showInfo("100%", 1000);
			}
		}
	};

	private final View.OnClickListener soundPlayerListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mPwMoreMenu != null && mPwMoreMenu.isShowing()) {
				mPwMoreMenu.dismiss();
			}
			onClickedSoundPlayer();
		}
	};

	/**
	 * Cycles through the aspect modes from 0 to 6, wrapping from original back to best fit. Zoom
	 * is reset before the resize, then the mode name and icon are shown.
	 */
	private final View.OnClickListener mRatioListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			showOverlay(8000);
			initSurfaceScale();
			if (mCurrentSize < SURFACE_ORIGINAL) {
				mCurrentSize++;
			} else {
				mCurrentSize = SURFACE_BEST_FIT;
			}
			changeSurfaceSize();
			switch (mCurrentSize) {
				case SURFACE_BEST_FIT:
					showInfo(R.string.surface_best_fit, 1000);
					mRatio.setImageResource(R.drawable.ic_player_screen);
					break;
				case SURFACE_FIT_HORIZONTAL:
					showInfo(R.string.surface_fit_horizontal, 1000);
					mRatio.setImageResource(R.drawable.ic_player_screen_horizon);
					break;
				case SURFACE_FIT_VERTICAL:
					showInfo(R.string.surface_fit_vertical, 1000);
					mRatio.setImageResource(R.drawable.ic_player_screen_vertical);
					break;
				case SURFACE_FILL:
					showInfo(R.string.surface_fill, 1000);
					mRatio.setImageResource(R.drawable.ic_player_screen_full);
					break;
				case SURFACE_16_9:
					showInfo(R.string.surface_16_9, 1000);
					mRatio.setImageResource(R.drawable.ic_player_screen_169);
					break;
				case SURFACE_4_3:
					showInfo(R.string.surface_4_3, 1000);
					mRatio.setImageResource(R.drawable.ic_player_screen_43);
					break;
				case SURFACE_ORIGINAL:
					showInfo(R.string.surface_original, 1000);
					mRatio.setImageResource(R.drawable.ic_player_screen_center);
					break;
				default:
					break;
			}
			showOverlay(8000);
		}
	};

	private final View.OnClickListener mFinishListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dialogFinishDialog();
		}
	};

	/**
	 * Opening the language popup also hides the overlay. The popup is centred in the window that
	 * holds mMore.
	 */
	private final View.OnClickListener mSubtitlesMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (subtitleMod.getExistSubtitles()) {
				if (mPwSubtitles != null) {
					if (mPwSubtitles.isShowing()) {
						mPwSubtitles.dismiss();
					} else {
						mPwSubtitles.showAtLocation(mMore, Gravity.CENTER, 0, 0);
						hideOverlay();
					}
				}
			}
		}
	};

	/**
	 * Close button inside the popup. It toggles the popup but leaves the overlay alone.
	 */
	private final View.OnClickListener mSubtitlesListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (subtitleMod.getExistSubtitles()) {
				if (mPwSubtitles != null) {
					if (mPwSubtitles.isShowing()) {
						mPwSubtitles.dismiss();
					} else {
						mPwSubtitles.showAtLocation(mMore, Gravity.CENTER, 0, 0);
					}
				}
			}
		}
	};

	/**
	 * Progress is in milliseconds. The time text follows user drags only. On release, while a
	 * study max time is in use, a drop past it seeks to the max time and shows a toast: with max
	 * 60,000 and a drop at 90,000 the player seeks to 60,000.
	 */
	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (fromUser) {
				showInfo(Lib.millisToString(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			showOverlay(OVERLAY_INFINITE);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
			hideInfo();
			int progress = bar.getProgress();
			if (player2.getStudyMod().isUseMaxTime()) {
				long position = progress;
				if (position > player2.getStudyMod().getMaxTime()) {
					player2.seekTo(player2.getStudyMod().getMaxTime());
					toast(getResources().getString(R.string.toast_cannot_over_max_time));
				} else {
					player2.seekTo(position);
				}
			} else {
				player2.seekTo(progress);
			}
		}
	};
}
