/*
 * Turns player callbacks into popup UI changes and runs the overlay timer. State and seek changes
 * toggle the loading indicator and animate the play/pause icon, while position and duration
 * updates move the seek bar and time labels. When a source is prepared, any dialog is closed, the
 * seek range is set and playContinueTime is called. At the end of playback, PopupFinishType bits
 * from PlayerSettings decide between opening the activity and showing a replay/close dialog.
 * Overlay show, hide and auto-hide requests queue as messages on playerHandler, and one
 * synchronized method handles them using mShowing and mShowingTime, the same fields updateShowTime
 * uses.
 */
package kr.ixtevio.lib.zoneplayer.service.popupplayer;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.service.handler.DogPlayerHandler;
import kr.ixtevio.lib.zoneplayer.service.handler.HandlerType;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerImpl;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.WeakHandler;

public abstract class PopupDisplay4Handler extends PopupDisplay2View {
	/**
	 * Created with no arguments, so it is bound to the looper of the thread that builds the view;
	 * dialogError posts through it, so the toast runs on that thread.
	 */
	protected Handler handler  = new Handler();
	
	public PopupDisplay4Handler(Context context) {
		super(context);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Dialog
	private synchronized void _dialogEndReached() {
		// Any dialog already showing is removed first, so only one end-of-playback dialog is on
		// screen.
		PopupDialog.removeSelf();
		PopupDialog.with(getContext(), 0, 0, getResources().getString(R.string.dialog_message_end_reached), 
				getResources().getString(R.string.replay_first),
				getResources().getString(R.string.close),
				PopupDisplay4Handler.this,
				new PopupDialog.PopupDialogListener() {
			@Override
			public void onCancel() {
				invokeCancelByPopupDialogListener(PopupDisplay4Handler.this);
			}
			@Override
			public void onDialog(int code, int id, int ext) {
				invokeDialogByPopupDialogListener(PopupDisplay4Handler.this, code, id, ext);
			}
		});
	}

	// popupdialog listener
	private synchronized void onCancelByPopupDialogListener() {
		goActivityCalled(false);
	}
	/**
	 * ext 0 restarts playback from the beginning, and ext 1 returns to the activity without
	 * launching the player; other ext values, code and id change nothing.
	 */
	private synchronized void onDialogByPopupDialogListener(int code, int id, int ext) {
		if (ext == 0) {
			DogPlayer rp = player2;
			if (rp != null)
				rp.setAgainWatchingAtFirst();
		} else if (ext == 1) {
			goActivityCalled(false);
		}
	}
	public static void invokeCancelByPopupDialogListener(PopupDisplay4Handler context){
		context.onCancelByPopupDialogListener();
	}
	public static void invokeDialogByPopupDialogListener(PopupDisplay4Handler context, int code, int id, int ext){
		context.onDialogByPopupDialogListener(code, id, ext);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Dialog
	@Override
	public synchronized void onAgainWatchingAtFirst() {
		PopupDialog.removeSelf();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// UI
	
	@Override
	public void onChangeCurrentTime(final long currentTime) {
		// The position goes to the seek bar as int milliseconds, and each update also refreshes
		// the watermark.
		rangeSeekBar.setCurrentValue((int)currentTime);
		this.currentTime.setText(Lib.millisToString(currentTime));
		watermarkWidget.update();
	}
	
	@Override
	public void onChangeDuration(final long duration, final long otherDuration) {
		rangeSeekBar.setRangeValues(0, (int)duration);
		durationTime.setText(Lib.millisToString(duration));
	}
	
	@Override
	public void onChangePlaybackSpeed(float newSpeed) {
		mRateText.setText("X " + Lib.formatRateString(newSpeed));
	}
	
	@Override
	public void onChangeVideoSize(int videoWidth, int videoHeight) {

	}
	
	@Override
	public void onChangePlayerState(PlayerState state) {
		// STATE_ENDED shows the paused icon before the end handling runs; states not listed leave
		// the UI unchanged.
		switch (state) {
		case STATE_SET_SOURCE:
			setBufferingStartUi();
			break;
		case STATE_PLAYING:
			setPlayingUi();
			setBufferingEndUi();
			break;
		case STATE_PAUSED:
			setPausedUi();
			break;
		case STATE_PREPARED:
			setPreparedUi();
			break;
		case STATE_ENDED:
			setPausedUi();
			dialogEndReached();
			break;
		}
	}
	
	@Override
	public void onChangeSeekState(SeekState state) {
		switch (state) {
		case START_SEEK:
			setBufferingStartUi();
			break;
		case ENDED_SEEK:
			setBufferingEndUi();
			break;
		default:
			break;
		}
	}

	/**
	 * set source - buffering 시작
	 */
	private void setBufferingStartUi() {
		startLoadingAnimation();
	}
	
	/**
	 * setPlayerState.STATE_PLAYING - buffering 끝, playing 시작
	 */
	private void setPlayingUi() {
		stopLoadingAnimation();
		// The drawable is cast to Animatable, so this resource must be an animated drawable; start
		// plays the play-to-pause change.
		mPlayPause.setImageResource(R.drawable.avd_morph_play_pause);
		((Animatable)mPlayPause.getDrawable()).start();
	}
	
	/**
	 * player.pause
	 */
	private void setPausedUi() {
		mPlayPause.setImageResource(R.drawable.avd_morph_pause_play);
		((Animatable)mPlayPause.getDrawable()).start();
	}
	
	/**
	 * STATE_PLAYING, ENDED_SEEK - buffering 끝
	 */
	private void setBufferingEndUi() {
		stopLoadingAnimation();
	}
	
	/**
	 * STATE_PREPARED
	 */
	private synchronized void setPreparedUi() {
		// Closes any dialog still showing, such as the end-of-playback one, before the prepared
		// source continues.
		PopupDialog.removeSelf();
		
		stopLoadingAnimation();
		DogPlayerImpl rp = player2;
		// Without a player, the seek range collapses to 0 to 0.
		rangeSeekBar.setRangeValues(0, (int) (rp != null ? rp.duration() : 0L));
		onPreparedOfHandlerMod();
	}
	
	private synchronized void onPreparedOfHandlerMod() {
		DogPlayer rp = player2;
		if (rp != null) {
			// Calls playContinueTime with true once the source is prepared; without a player,
			// nothing happens.
			rp.playContinueTime(true);
		}
	}

	public void startLoadingAnimation() {
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
	}
	
	public void stopLoadingAnimation() {
		if (mLoading != null) {
			mLoading.setVisibility(View.GONE);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Overlay
	public void showOverlay() {
		// Removing any pending message first keeps at most one of each overlay request in the
		// queue.
		playerHandler.removeMessages(HandlerType.SHOW_OVERLAY);
		playerHandler.sendEmptyMessage(HandlerType.SHOW_OVERLAY);
	}
	public void hideOverlay() {
		playerHandler.removeMessages(HandlerType.HIDE_OVERLAY);
		playerHandler.sendEmptyMessage(HandlerType.HIDE_OVERLAY);
	}
	
	private void checkOverlay() {
		playerHandler.removeMessages(HandlerType.CHECK_OVERLAY);
		// Schedules the next check 500 ms ahead, which makes CHECK_OVERLAY a polling loop while
		// the overlay is shown.
		playerHandler.sendEmptyMessageDelayed(HandlerType.CHECK_OVERLAY, 500L);
	}

	/**
	 * In the normal size, bit 1 of the finish type opens the activity. Bit 2 opens it for any
	 * size. With neither bit set, the replay/close dialog appears. Example: pftype 2 in the large
	 * size gives 2 & 2 = 2, which is above 0, so the activity opens.
	 */
	private void dialogEndReached() {
		
		final PlayerSettings ss = PlayerSettings.instance();
		int pftype = ss.getPopupFinishType();
		
		switch (popupSizeType) {
		case SIZE_NORMAL: {
			int type = pftype & 1;
			Log.v(">>>>>IMGTECH_TEST", "pftype & PopupFinishType.FINISH_TYPE_NORMAL_GO_PLAYER: " + type);
			if (type > 0) {
				goActivityCalled(true);
				return;
			}
		}
		// The normal size falls through here when bit 1 is clear, so it also gets the bit-2 check.
		default:
			break;
		}
		
		{
			int type = pftype & 2;
			Log.v(">>>>>IMGTECH_TEST", "pftype & PopupFinishType.FINISH_TYPE_ALL_GO_PLAYER: " + type);
			if (type > 0) {
				goActivityCalled(true);
				return;
			}
		}
		
		_dialogEndReached();
	}
	
	private void dialogError(final int execResult) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				toast(execResult + " " + getResources().getString(R.string.dialog_message_error_finish));
			}
		});
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// PlayerHandler MessageQueue

	public static void invokeHandleMessageByDogPlayerHandler(PopupDisplay4Handler ctx, HandlerType type, Message msg, WeakHandler handler) {
		ctx.onHandleMessageByDogPlayerHandler(type, msg, handler);
	}
	
	/**
	 * Synchronized on the view, like the click handlers, so overlay changes and control actions
	 * never run at the same time.
	 */
	private synchronized void onHandleMessageByDogPlayerHandler(HandlerType type, Message msg, WeakHandler handler) {
		DogPlayerImpl player = player2;
		switch (type) {
		case SHOW_OVERLAY:
			// On the first show, the static play or pause icon is chosen from the player's state
			// and the 500 ms check loop starts; a repeated show only refreshes the timer.
			if (!mShowing) {
				mShowing = true;
				if(player!= null && player.isPlaying()){
					mPlayPause.setImageResource(R.drawable.ic_pause);
				}else{
					mPlayPause.setImageResource(R.drawable.ic_play);
				}
				mHeader.setVisibility(View.VISIBLE);
				view_layout.setVisibility(View.VISIBLE);
				mPlayerControlRight.setVisibility(View.VISIBLE);
				layout_seek_bar.setVisibility(View.VISIBLE);
				
				updateShowTime();
				checkOverlay();
			} else {
				updateShowTime();
			}
			break;
		case HIDE_OVERLAY:
			if (mShowing) {
				mHeader.setVisibility(View.GONE);
				view_layout.setVisibility(View.GONE);
				mPlayerControlRight.setVisibility(View.GONE);
				layout_seek_bar.setVisibility(View.GONE);
				mShowing = false;
				// Resetting the time to 0 means a CHECK_OVERLAY still pending neither hides nor
				// reschedules.
				mShowingTime = 0;
			}
			break;
		case CHECK_OVERLAY:
			if (mShowing) {
				if (mShowingTime > 0) {
					// Example: the overlay is shown at 0 ms. The checks at 500, 1000, 1500, 2000
					// and 2500 ms find no more than 2500 ms elapsed and reschedule, and the check
					// near 3000 ms hides it. Each updateShowTime moves this deadline later.
					if ((System.currentTimeMillis() - mShowingTime) > 2500) {
						hideOverlay();
					} else {
						checkOverlay();
					}
				}
			}
			break;
		case PREPARED_ERROR: {
			// The error toast shows the value 100, and only when a player exists and is not
			// playing.
			int execResult = 100;
			if (player != null) {
				if(!player.isPlaying()) {
					dialogError(execResult);
				}
			}
		}
			break;
		case FADE_OUT:
			hideOverlay();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each message is passed through the static invoke wrapper into the synchronized handler
	 * above.
	 */
	protected final DogPlayerHandler playerHandler = new DogPlayerHandler(new DogPlayerHandler.DogPlayerHandlerListener() {
		@Override
		public void handleMessage(HandlerType type, Message msg, WeakHandler handler) {
			invokeHandleMessageByDogPlayerHandler(PopupDisplay4Handler.this, type, msg, handler);
		}
	});
}
