/*
 * Runs the lifecycle of a video player screen. It ties the player held in player2 to the
 * activity's surface, to a DogMediaSession notification and to an optional PopupDisplay overlay
 * window. On pause it decides whether playback keeps going in the notification, moves to the
 * popup, or pauses, and onResume undoes that choice. Playback starts through onBeginPlayer, which
 * waits for both resume and the first surface creation. Changing the player or the decoder swaps
 * player2 for a new instance and rebinds the listener, surface and session, and onDestroy releases
 * the last player later on the main thread.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.notification.NotificationHelper;

import kr.ixtevio.lib.zoneplayer.CustomPlayer;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.service.DogMediaService;
import kr.ixtevio.lib.zoneplayer.service.devices.Screen;
import kr.ixtevio.lib.zoneplayer.service.notification.DogMediaSession;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerFactory;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.popupplayer.PopupDisplay;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerDisplayType;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.lms.LmsMode;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public abstract class Dog2Activity extends PlayerListener2Activity {
	public static final String INTENT_FOR_GO_LEACTURE_URL = "INTENT_FOR_GO_LEACTURE_URL";
	public static final String INTENT_WILL_BE_CLOSE_FROM_POPUP_PLAYER = "INTENT_WILL_BE_CLOSE_FROM_POPUP_PLAYER";
	public static final String INTENT_FROM_POPUP_PLAYER = "INTENT_FROM_POPUP_PLAYER";
	public static final String INTENT_FROM_STATUS_BAR = "INTENT_FROM_STATUS_BAR";
	public static final String INTENT_FROM_STATUS_SESSION = "INTENT_FROM_STATUS_SESSION";
	public static final String SAVE_INTENT = "SAVE_INTENT";

	/**
	 * Created lazily by openPopup; closePopup removes it from the window manager and sets it back
	 * to null.
	 */
	private PopupDisplay popupDisplay;
	/**
	 * Set on the first onPause and never cleared in this class; after that, loadInitializer skips
	 * the surface scale and hardware settings.
	 */
	private boolean _isCalledPause = false;
	/**
	 * Makes listener registration and the first surface hookup in onBeginPlayer run once; later
	 * calls either swap players or only recheck networks.
	 */
	private boolean isInitialize = false;
	/**
	 * Set by onUserLeaveHint and cleared in onResume; in onPause it selects the home-button
	 * branch, which may open the popup.
	 */
	private boolean _onUserLeaveHint;
	private boolean isBackground;
	private boolean isClickedSoundPlayer = false;
	/**
	 * Holds the intent's data Uri once a popup was requested; while it is non-null the
	 * mobile-network and no-network dialogs are suppressed.
	 */
	private Uri isClickedPopupPlayer = null;
	/**
	 * Lets the onPause that follows finishActivity pause the player instead of handing it to the
	 * notification or popup.
	 */
	private boolean isWillBeFinishActivity = false;
	/**
	 * Play/pause state for onResume to restore, or null when there is nothing to restore;
	 * onPreparedOfPlayerHandler also reads it when the activity is not resumed.
	 */
	private PlayerState playerStateOnPause = null;
	/**
	 * True once startPopupAutomatically has sent the task to the back; onPause then only opens the
	 * notification, and onResume clears it.
	 */
	private boolean autoPopupStarted = false;
	private BroadcastReceiver mReceiverOfExitPlayerReceiver = null;

	// Instance state is intentionally not saved.
	@SuppressLint("MissingSuperCall")
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No state is saved, so a recreated activity finishes instead of rebuilding the player,
		// and onAfterCreate (session, service, exit receiver) is skipped.
		if (savedInstanceState != null) {
			finish();
			return;
		} else {
			onAfterCreate();
		}
	}

	@Override
	public void finishActivity() {
		// Set before super so the onPause that the finish triggers already sees it.
		isWillBeFinishActivity = true;
		super.finishActivity();
	}

	@Override
	public boolean isCalledPause() {
		return _isCalledPause;
	}

	@Override
	public void onStart() {
		log("onStart");
		super.onStart();
	}

	@Override
	public void onRestart() {
		log("onRestart");
		super.onRestart();
	}

	@Override
	public void onResume() {
		log("onResume");
		super.onResume();

		// Clears every leave request from the last pause so a stale popup or sound-player click
		// cannot carry into the next onPause.
		autoPopupStarted = false;
		surfaceView.setVisibility(View.VISIBLE);
		isClickedSoundPlayer = false;
		isClickedPopupPlayer = null;
		_onUserLeaveHint = false;
		// Popup and notification close before onBeginPlayer because the activity surface takes
		// playback back.
		closePopup();
		closeNotification();
		onBeginPlayer(false);

		// For example, if onPause recorded STATE_PLAYING and then paused the player, play()
		// resumes it here; a null value leaves play/pause untouched.
		if (playerStateOnPause != null) {
			if (playerStateOnPause == PlayerState.STATE_PLAYING) {
				player2.play();
			} else {
				player2.pause();
			}

			playerStateOnPause = null;
		}

		isBackground = false;
		showOverlay();
	}

	@Override
	public void onPause() {
		log("onPause");
		super.onPause();

		// While the automatic popup holds playback, only the notification opens; the surface is
		// left with the popup and every other branch is skipped.
		if (PlayerSettings.instance().isAutoPopupOnPreparedEnabled() && autoPopupStarted) {
			openNotification();
			return;
		}

		// The surface is hidden and detached before branching, whichever branch follows.
		closeMoreMenu();
		surfaceView.setVisibility(View.GONE);
		clearSurfaceHolder();
		playerStateOnPause = null;
		_isCalledPause = true;
		// Read up front but used only in the screen-off branch.
		boolean isPlay = ConfigurationManager.getPlaySoundOnScreenLockMode(this);

		// The first matching branch wins. Background close wins unless a configuration change such
		// as rotation is running, and onStop then finishes the activity.
		if (PlayerSettings.instance().getBackgroundClose() && !isChangingConfigurations()) {
			isBackground = true;
			playerStateOnPause = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;
			player2.pause();
		} else if (isWillBeFinishActivity) {
			playerStateOnPause = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;
			player2.pause();
		} else if (isClickedSoundPlayer || (ConfigurationManager.getScreenOffPlay(this) && !ConfigurationManager.getKeyPipMode(this))) {
			openNotification();
		} else if (isClickedPopupPlayer != null) {
			playerStateOnPause = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;
			openPopup(isClickedPopupPlayer);
			openNotification();
		} else if (!Screen.canScreenOff()) {
			playerStateOnPause = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;
			player2.pause();
		} else if (Screen.isScreenOff(this)) {
			if (isPlay) {
				openNotification();
			} else {
				playerStateOnPause = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;
				player2.pause();
			}
		} else if (_onUserLeaveHint) {
			PlayerDisplayType playerDisplayType = PlayerDisplayType.NONE;
			PlayerState stateBeforePopup = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;

			if (player2.isPlaying() || PlayerSettings.instance().isAlwaysShowNotification()) {
				if (isEnablePopupPlayer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					if (onClickedPopupPlayer(false)) {
						playerDisplayType = PlayerDisplayType.POPUP_PLAYER;
						openPopup(isClickedPopupPlayer);
						openNotification();
					}
				}
			}

			if (playerDisplayType == PlayerDisplayType.NONE) {
				playerStateOnPause = stateBeforePopup;
				//onScreenOff, popup 모두 끄면 멈추기
				player2.pause();
			}
		}
	}

	@Override
	public void onStop() {
		log("onStop");
		super.onStop();

		// isBackground is set only by the background-close branch of onPause, so the finish here
		// follows that branch alone.
		if (isBackground && PlayerSettings.instance().getBackgroundClose()) {
			finishActivity();
		}
	}

	@Override
	public void onDestroy() {
		log("onDestroy");
		super.onDestroy();
		// Teardown runs in order: exit receiver, pause, popup, session, service, and last the
		// delayed release of the player.
		stopActionExitPlayer();

		player2.pause();

		closePopup();
		if (mediaSession != null) {
			mediaSession.destory();
		}
		DogMediaService.stopService(this);
		new DestoryThread(player2).start();
	}

	@Override
	public void onNewIntent(Intent intent) {
		log("onNewIntent");

		// A close request from the popup pauses and finishes the activity.
		if (intent.getBooleanExtra(INTENT_WILL_BE_CLOSE_FROM_POPUP_PLAYER, false)) {
			if (player2 != null) {
				player2.pause();
			}

			finishActivity();
		} else if (intent.getBooleanExtra(INTENT_FROM_POPUP_PLAYER, false) || intent.getBooleanExtra(INTENT_FROM_STATUS_BAR, false) || intent.getBooleanExtra(INTENT_FROM_STATUS_SESSION, false)) {
			//do nothing
		} else if (intent.getBooleanExtra(INTENT_FOR_GO_LEACTURE_URL, false)) {
			// The URL is the infoURL extra and the infoURLData extra joined with '?'.
			String url = intent.getStringExtra("infoURL") + "?" + intent.getStringExtra("infoURLData");
			goLectureUrl(url);
		} else {
			super.onNewIntent(intent);
		}
	}

	@Override
	public void onUserLeaveHint() {
		log("onUserLeaveHint");
		_onUserLeaveHint = true;
		super.onUserLeaveHint();
	}

	@Override
	public synchronized void onSurfaceCreated(SurfaceHolder holder) {
		// The first creation starts the player; later creations, after the surface comes back from
		// GONE, only reattach the holder.
		isSurfaceCreated = true;
		surfaceHolder = holder;
		if (!isCalledSurfaceCreated) {
			isCalledSurfaceCreated = true;
			onBeginPlayer(false);
		} else {
			setSurfaceHolder(holder);
		}
	}

	@Override
	public synchronized void onSurfaceDestroyed(SurfaceHolder holder) {
		// The player is not detached here; clearSurfaceHolder in onPause does that.
		isSurfaceCreated = false;
	}

	@Override
	public synchronized void onBeginPlayer(boolean changePlayer) {
		log("onBeginServicePlayer, isActivityResume: " + isActivityResume());
		// onResume and the first onSurfaceCreated both call this, so whichever of them comes
		// second starts the player.
		if (!isActivityResume() || !isCalledSurfaceCreated) {
			return;
		}

		if (!isInitialize) {
			isInitialize = true;
			player2.addDogPlayerListener(this);

			isConnectedSurfaceHolder = true;
			player2.setSurfaceHolder(surfaceHolder);
			loadInitializer();
			new PlayerStarter(this).start();
		} else if (changePlayer) {
			bookmarkMod.reset();
			resetPlayCompleteDialog();
			// The replacement is built from the current intent; network state and allowance are
			// copied from the old player before it is released.
			DogPlayer player = DogPlayerFactory.createDogPlayerCompat(this, getIntent(), isAirplaneMode());

			if (player2 != null) {
				player.setNetworkState(player2.getNetworkState());

				if (player2.isAllowNetworkState2()) {
					player.allowNetworkState();
				}

				player2.clearSurfaceHolder(surfaceHolder);
				player2.release();
			}

			player2 = player;

			if (mediaSession != null) {
				mediaSession.setDogPlayer(player);
			}

			if (isInitialize) {
				player2.addDogPlayerListener(this);

				// The surface is reattached and rescaled only when it is attached now, so a swap
				// during pause leaves the new player without a surface until onSurfaceCreated.
				if (isConnectedSurfaceHolder) {
					player2.setSurfaceHolder(surfaceHolder);
					initSurfaceScale();
					changeSurfaceSize();
					changeSurfaceScale();
				}

				new PlayerStarter(this).start();
			}
		} else if (!isPlayCompleteDialog() && solahDialogOfNetwork == null) {
			loadInitializer();
			new PlayerStarter(this).setCheckOnlyNetworks().start();
		}
	}

	@Override
	public void onChangeCurrentTime(long sec) {
		repeatMod.onChangeCurrentTime(sec);
		// Progress uses the same units as the max set in onChangeDuration.
		mSeekBar.setProgress((int) sec);

		if (player2 != null && player2.getStudyMod().isUseMaxTime()) {
			mSeekBar.setMaxTimeCur(player2.getStudyMod().getMaxTime());
		}

		if (mediaSession != null) {
			mediaSession.onPlayerChangeCurrentTime(sec);
		}

		if (watermarkWidget != null) {
			watermarkWidget.update();
		}

		updateTimeViewMod.updateCurrent(sec);
	}

	@Override
	public void onChangeDuration(long dur, long curTime) {
		mSeekBar.setMax((int) dur);
		mSeekBar.setProgress((int) curTime);
		updateTimeViewMod.updateCurrent(curTime, dur);
	}

	@Override
	public void onChangePlaybackSpeed(float playbackSpeed) {
		super.onChangePlaybackSpeed(playbackSpeed);

		if (mediaSession != null) {
			mediaSession.onPlayerChangePlaybackSpeed(playbackSpeed);
		}
	}

	@Override
	public void onChangePlayerState(PlayerState playerState) {
		// The session is updated before super handles the state change.
		if (mediaSession != null) {
			mediaSession.onPlayerChangePlayerState(playerState);
		}

		super.onChangePlayerState(playerState);
	}

	@Override
	@CallSuper
	public void onPermissionMobileNetwork() {
		// Suppressed once a popup was requested, since the activity is leaving the screen.
		if (isClickedPopupPlayer == null) {
			dialogNetworkWarning();
		}
	}

	@Override
	@CallSuper
	public void onDisableAllNetwork() {
		if (isClickedPopupPlayer == null) {
			dialogNetworkIsNotEnabled();
		}
	}

	private void closeMoreMenu() {
		if (mPwMoreMenu != null && mPwMoreMenu.isShowing()) {
			mPwMoreMenu.dismiss();
		}
	}

	@Override
	public synchronized boolean onClickedPopupPlayer(boolean 홈화면으로_이동_여부) {
		log("onClickedPopupPlayer");
		closeMoreMenu();

		if (isEnablePopupPlayer()) {
			if (!Settings.canDrawOverlays(getApplicationContext()) || !ConfigurationManager.getKeyPipMode(this)) {
				if (홈화면으로_이동_여부) {
					dialogOverlayPermission();
				}

				player2.pause();
				return false;
			}

			Intent intent = getIntent();
			Uri uri = (intent == null) ? null : intent.getData();

			if (isClickedPopupPlayer == null && uri != null) {
				isClickedPopupPlayer = uri;

				if (홈화면으로_이동_여부) {
					playerStateOnPause = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;
					Screen.goHome(this);
				}

				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized void onClickedSoundPlayer() {
		// Repeat clicks are ignored until onResume clears the flag; going home leads onPause to
		// keep playing in the notification.
		if (isEnableSoundPlayer() && !isClickedSoundPlayer) {
			isClickedSoundPlayer = true;
			Screen.goHome(this);
		}
	}

	@Override
	public synchronized void selectedDecoderMode(final int decoderMode) {
		// Does nothing when the chosen mode is already stored.
		if (decoderMode == ConfigurationManager.getDecoderMode(getApplicationContext())) {
			return;
		}

		ConfigurationManager.setDecoderMode(getApplicationContext(), decoderMode);
		Lib.toaster(getApplicationContext(), R.string.toast_decoder_changing);
		startLoadingAnimation();
		// The label index is the mode just stored, looked up in R.array.decoder_option.
		mDecoderTextView.setText(getResources().getStringArray(R.array.decoder_option)[ConfigurationManager.getDecoderMode(getApplicationContext())]);
		tvDecoderOption.setText(getResources().getStringArray(R.array.decoder_option)[ConfigurationManager.getDecoderMode(getApplicationContext())]);
		SourceData sourceData = new SourceData();
		DogPlayer player = DogPlayerFactory.createDogPlayerCompat(this, decoderMode, isAirplaneMode());

		if (player2 != null) {
			player.setNetworkState(player2.getNetworkState());

			if (player2.isAllowNetworkState2()) {
				player.allowNetworkState();
			}

			// The current source is cloned with the continue-time dialog disabled, so the new
			// decoder picks up the same source.
			sourceData = player2.getCloneSourceData();
			sourceData.setDisableCotninueTimeDialog(true);
			player2.clearSurfaceHolder(surfaceHolder);
			player2.release();
		}

		player2 = player;

		if (mediaSession != null) {
			mediaSession.setDogPlayer(player);
		}

		if (isInitialize) {
			player2.addDogPlayerListener(this);

			if (isConnectedSurfaceHolder) {
				player2.setSurfaceHolder(surfaceHolder);
				initSurfaceScale();
				changeSurfaceSize();
				changeSurfaceScale();
			}

			// Without an old player, sourceData is a fresh SourceData; when it is not enabled a
			// full PlayerStarter run follows, otherwise timers stop with LmsMode.END and the
			// source loads directly.
			if (!sourceData.isEnable()) {
				new PlayerStarter(this).start();
			} else {
				stopAllTimerScheduler(LmsMode.END);
				player2.source2(sourceData);
			}
		}
	}

	private synchronized void closePopup() {
		if (popupDisplay == null) {
			return;
		}

		// Each step is guarded on its own so a failure while closing still lets the view be
		// removed, and the field always ends up null.
		try {
			popupDisplay.closePopup();
		} catch (Throwable e) {
		}

		try {
			if (popupDisplay.getParent() != null) {
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

				if (windowManager != null) {
					windowManager.removeViewImmediate(popupDisplay);
				}
			}
		} catch (Throwable e) {
		}

		popupDisplay = null;
	}

	private synchronized void openPopup(Uri uri) {
		if (!isEnablePopupPlayer()) {
			return;
		}

		if (popupDisplay == null) {
			popupDisplay = new PopupDisplay(this);
		}

		// A popup that is already attached or opened is not opened again; an IllegalStateException
		// is only printed.
		if (popupDisplay.getParent() != null) {
			return;
		}

		if (popupDisplay.isOpened()) {
			return;
		}

		try {
			popupDisplay.openPopup(player2, uri);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	private void onAfterCreate() {
		setIsRunningPlayerStarter(true);
		// The session exists only with the sound player enabled and intent data present; otherwise
		// mediaSession stays null and the notification calls do nothing. Its intent carries
		// INTENT_FROM_STATUS_SESSION, which onNewIntent ignores.
		if (isEnableSoundPlayer()) {
			Intent i = getIntent();

			if (i != null && i.getData() != null) {
				Intent sessionIntent = new Intent(this, CustomPlayer.getPlayerClass());
				sessionIntent.putExtra(INTENT_FROM_STATUS_SESSION, true);
				sessionIntent.setData(i.getData());
				mediaSession = new DogMediaSession(this, player2, sessionIntent);
			}
		}
		DogMediaService.startService(this);
		startActionExitPlayer();
	}

	private void loadInitializer() {
		// Runs only until the first onPause.
		if (!isCalledPause()) {
			initSurfaceScale();
			getHardwareSettings();
		}
	}

	private synchronized void openNotification() {
		if (mediaSession != null) {
			mediaSession.open();
		}
	}

	private synchronized void closeNotification() {
		if (mediaSession != null) {
			mediaSession.close();
		}
	}

	private synchronized void setSurfaceHolder(SurfaceHolder holder) {
		isConnectedSurfaceHolder = true;
		player2.setSurfaceHolder(holder);
	}

	private synchronized void clearSurfaceHolder() {
		isConnectedSurfaceHolder = false;
		player2.clearSurfaceHolder(surfaceHolder);
	}

	private DogMediaSession mediaSession;
	private boolean isSurfaceCreated;
	private boolean isConnectedSurfaceHolder;
	private boolean isCalledSurfaceCreated;

	/**
	 * Delays release of a player that onDestroy handed over, then releases it on the main thread.
	 */
	public class DestoryThread extends Thread {
		private long firstTime;
		private DogPlayer player3;

		public DestoryThread(DogPlayer player3) {
			this.player3 = player3;
			this.firstTime = System.currentTimeMillis();
		}

		@Override
		public void run() {
			// firstTime is set at construction, so the first check passes; one 3000 ms sleep puts
			// the elapsed time near 3000, above 1000, and the loop ends. An interrupt cuts the
			// sleep short and the check runs again.
			while (System.currentTimeMillis() - firstTime <= 1000) {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
				}
			}

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					player3.release();
				}
			});
		}
	}

	@Override
	public synchronized void onPreparedOfPlayerHandler() {
		super.onPreparedOfPlayerHandler();

		if (PlayerSettings.instance().isAutoPopupOnPreparedEnabled()) {
			startPopupAutomatically();
		} else {
			autoPopupStarted = false;
		}

		// When resumed it always plays from the continue time; otherwise it plays only if the last
		// recorded state was STATE_PLAYING.
		if (isActivityResume()) {
			player2.playContinueTime(true);
		} else {
			player2.playContinueTime(playerStateOnPause == PlayerState.STATE_PLAYING);
		}
	}

	private void startPopupAutomatically() {
		if (!PlayerSettings.instance().isAutoPopupOnPreparedEnabled()) {
			return;
		}

		if (autoPopupStarted) {
			return;
		}

		if (!isEnablePopupPlayer()) {
			return;
		}
		Intent intent = getIntent();
		Uri uri = (intent == null) ? null : intent.getData();

		if (uri == null) {
			return;
		}

		// The flag is set before moveTaskToBack so the onPause it triggers takes the early
		// notification-only branch; a throw resets the flag.
		autoPopupStarted = true;
		playerStateOnPause = player2.isPlaying() ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED;
		surfaceView.setVisibility(View.GONE);
		clearSurfaceHolder();

		isClickedPopupPlayer = uri;

		try {
			openPopup(uri);
			openNotification();
			moveTaskToBack(true);
		} catch (Throwable e) {
			autoPopupStarted = false;
		}
	}

	/**
	 * Opens the system request to ignore battery optimizations, but only when the app is not
	 * already exempt.
	 */
	private void patchIgnoringBatteryOptimizations() {
		PowerManager pmm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);

		boolean isWhiteListing = pmm.isIgnoringBatteryOptimizations(getApplicationContext().getPackageName());

		if (!isWhiteListing) {
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));

			startActivity(intent);
		}
	}

	private void startActionExitPlayer() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent.action.kr.ixtevio.lib.zoneplayer.ExitPlayer");
		mReceiverOfExitPlayerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finishActivity();
			}
		};

		// From API O onward registration goes through NotificationHelper; older versions call
		// registerReceiver directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationHelper.registerActivityReceiver(this, mReceiverOfExitPlayerReceiver, filter);
		} else {
			registerReceiver(mReceiverOfExitPlayerReceiver, filter);
		}
	}

	private void stopActionExitPlayer() {
		// Null only when onAfterCreate never ran, as when onCreate finishes a recreated activity.
		if (mReceiverOfExitPlayerReceiver != null) {
			unregisterReceiver(mReceiverOfExitPlayerReceiver);
		}
	}
}
