/*
 * Builds the popup player's view layer. initView inflates the layout, finds the controls and wires
 * their clicks and the seek bar to the player held in player2. It also registers surface callbacks
 * that pass the surface lifecycle to the abstract onSurfaceCreated and onSurfaceDestroyed. Touches
 * go to the PopupDisplayResizeMoveMgr supplied by the subclass, which is also told the size type
 * whenever the layout changes. The size button cycles popupSizeType through normal, large and
 * fill, and each size switches which controls are visible and how large they are. Each control
 * action calls updateShowTime, which, while the overlay is visible, restarts the auto-hide timer
 * kept in mShowingTime.
 */
package kr.ixtevio.lib.zoneplayer.service.popupplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.widgets.watermark.WatermarkWidget;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.widget.RangeSeekBar;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;

public abstract class PopupDisplay2View extends PopupDisplay1Player {

	public abstract void onSurfaceCreated(SurfaceHolder holder);
	public abstract void onSurfaceDestroyed(SurfaceHolder holder);
	public abstract PopupDisplayResizeMoveMgr getPopupDisplayResizeMoveMgr();
	public abstract void goActivityCalled(boolean launchPlayer);
	public abstract void onClickFinishBtn();
	protected static final int SYSTEM_UI = 40;
	
	protected ImageView mPlayPause;
	private ImageView mSizeBtn, mBackBtn, mFinishBtn;
	protected View mFastForward;
	protected View mFastRewind;
	
	protected SurfaceHolder surfaceHolder;
	protected StrokeTextView currentTime, durationTime;
	
	/**
	 * Current popup size, read from PlayerSettings in the constructor; within this class it
	 * changes only in onClickSizeBtn.
	 */
	protected PopupSizeType popupSizeType;
	/**
	 * True while the overlay controls are visible; while it is false, updateShowTime does nothing.
	 */
	protected boolean mShowing;
	
	protected int mSkipTime;
	/**
	 * Time in ms of the last interaction while the overlay is shown, or 0 once it is hidden; the
	 * auto-hide check measures from this value.
	 */
	protected long mShowingTime;
	
	protected RangeSeekBar<Integer> rangeSeekBar;
	
	protected View mRateUp, mRateDown, mHeader, mLoading, mPlayerControlRight;
	protected SurfaceView surfaceView;
	protected RelativeLayout view_layout, layout_seek_bar;
	private RelativeLayout middle_layout;
	protected TextView mRateText;
	protected Toast mToast;
	protected WatermarkWidget watermarkWidget;
	private View sw600;
	
	public PopupDisplay2View(Context context) {
		super(context);
        popupSizeType = PlayerSettings.instance().getPopupSizeType();
	}
	
	/**
	 * Passes surface creation and destruction to the subclass; every size change refits the
	 * surface through changeSurfaceSize.
	 */
	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			changeSurfaceSize();
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			onSurfaceCreated(holder);
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			onSurfaceDestroyed(holder);
		}
	};

	/**
	 * Does nothing here; subclasses override it to fit the surface. It runs on every surface
	 * change and after every size-type switch.
	 */
	public void changeSurfaceSize() {}
	
	/**
	 * Value changes during a drag are ignored and the seek happens only when the touch ends, so
	 * one gesture gives one seekTo. newPosition is cast to int, which needs the Integer values the
	 * RangeSeekBar<Integer> field holds.
	 */
	final RangeSeekBar.OnRangeSeekBarChangeListener seekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        } 
        
        @Override
        public void onStopTrackingTouch(RangeSeekBar bar, Object newPosition) {
        	updateShowTime();
        	DogPlayer rp = player2;
        	if(rp!= null)
        		rp.seekTo((int)newPosition);
        } 
	};
	
	@Override
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}
	
	/**
	 * Must run before any method that touches the views, because every view field stays null until
	 * this point. The result of getPopupDisplayResizeMoveMgr is used here without a null check, so
	 * it must already exist. The method ends by applying the stored size type to the layout.
	 */
	public synchronized void initView() {
		inflate(getContext(), R.layout.popup_exo_player, this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setClickable(true);
		sw600 = findViewById(R.id.popup_layout_sw600);
		mHeader = findViewById(R.id.player_header);
		view_layout = findViewById(R.id.view_layout);
		middle_layout = findViewById(R.id.middle_layout);
		
		mBackBtn = findViewById(R.id.player_back);
		mFinishBtn = findViewById(R.id.player_finish);
		mSizeBtn = findViewById(R.id.player_size);
		mLoading = findViewById(R.id.player_loading);
		mFastRewind = findViewById(R.id.player_fast_rewind);
		mPlayPause = findViewById(R.id.player_play);
		mFastForward = findViewById(R.id.player_fast_forward);
		mPlayerControlRight = findViewById(R.id.player_controller_right);
		mRateText = findViewById(R.id.player_rate);
		mRateUp = findViewById(R.id.rate_up);
		mRateDown = findViewById(R.id.rate_down);
		
		// Back opens the full player activity (launchPlayer true); the finish action is left to
		// the subclass.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goActivityCalled(true);
			}
		});
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFinishBtn();
			}
		});
		
		mSizeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes the overlay timer before cycling the size, so the controls stay up
				// while the popup changes size.
				updateShowTime();
				invokeSizeBtn(PopupDisplay2View.this);
			}
		});
		mFastRewind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invokeFastRewind(PopupDisplay2View.this);
			}
		});
		mFastForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invokeFastForward(PopupDisplay2View.this);
			}
		});
		mPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invokePlayPause(PopupDisplay2View.this);
			}
		});
		mRateUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invokePlaybackSpeedDelta(PopupDisplay2View.this, true);
			}
		});
		mRateDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invokePlaybackSpeedDelta(PopupDisplay2View.this, false);
			}
		});
		
		surfaceView = findViewById(R.id.surface_player);
		// With capture disallowed the surface is marked secure, which keeps its content out of
		// screenshots and off non-secure displays.
		if(!ConfigurationManager.getAllowCapture(getContext()))
			surfaceView.setSecure(true);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(mSurfaceCallback);
		
		watermarkWidget = new WatermarkWidget(getContext(), findViewById(R.id.watermarkview));

		// The manager receives the watermark widget so it can work with the watermark as the popup
		// is moved or resized.
		final PopupDisplayResizeMoveMgr popupDisplayResizeMoveMgr = getPopupDisplayResizeMoveMgr();
		popupDisplayResizeMoveMgr.setWatermarkWidget(watermarkWidget);
		
		layout_seek_bar = findViewById(R.id.layout_seek_bar);
		currentTime = findViewById(R.id.player_time);
		rangeSeekBar = findViewById(R.id.player_seek_bar);
		rangeSeekBar.setOnRangeSeekBarListener(seekBarChangeListener);
		durationTime = findViewById(R.id.player_length);
		onChagneSizeBtn(false);
	}
	
	/**
	 * Returns true for every event. Android sends later MOVE and UP events only to a view that
	 * took ACTION_DOWN, so this lets the manager receive whole gestures.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final PopupDisplayResizeMoveMgr popupDisplayResizeMoveMgr = getPopupDisplayResizeMoveMgr();
		switch (event.getAction() & event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			popupDisplayResizeMoveMgr.touchDown(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			popupDisplayResizeMoveMgr.touchPointerUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			popupDisplayResizeMoveMgr.touchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			popupDisplayResizeMoveMgr.touchUp(event);
			break;
		}
		return true;
	}
	
	/**
	 * The static invoke wrappers route listener calls into private synchronized handlers, so each
	 * action runs while holding this view's lock.
	 */
	public static void invokeSizeBtn(PopupDisplay2View context) {
		context.onClickSizeBtn();
	}
	
	/**
	 * Sets a square size of i dp converted to pixels and truncated to int; for example, 60 dp at a
	 * display density of 2.0 gives 120 px for both width and height.
	 */
	private void setChangeDp(View relative, int i) {
		ViewGroup.LayoutParams linePram = relative.getLayoutParams();
		int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
		linePram.width = size;
		linePram.height = size;
		relative.setLayoutParams(linePram);
	}
	
	/**
	 * Shared by the large and fill sizes. It shows the rate and seek controls and the time labels,
	 * and centres the middle row vertically instead of pinning it to the bottom.
	 */
	private void setSizeLarge() {
		mRateText.setVisibility(View.VISIBLE);
		mRateUp.setVisibility(View.VISIBLE);
		mRateDown.setVisibility(View.VISIBLE);
		rangeSeekBar.setVisibility(View.VISIBLE);
		currentTime.setVisibility(View.VISIBLE);
		durationTime.setVisibility(View.VISIBLE);
		layout_seek_bar.setVisibility(View.VISIBLE);
		mFastRewind.setVisibility(View.VISIBLE);
		mFastForward.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams linePram;
		linePram = (RelativeLayout.LayoutParams) middle_layout.getLayoutParams();
		linePram.addRule(RelativeLayout.CENTER_VERTICAL);
		linePram.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		middle_layout.setLayoutParams(linePram);
		// The buttons get fixed sizes only when the inflated layout has no popup_layout_sw600
		// view; otherwise the sizes from the layout are kept.
		if(sw600 == null){
			setChangeDp(mFastRewind, 60);
			setChangeDp(mFastForward, 60);
			setChangeDp(mPlayPause, 50);
		}
	}
	
	/**
	 * Applies popupSizeType to control visibility, button sizes and the size-button icon. When the
	 * manager exists, it then passes the type on, resets and resizes the popup, and refits the
	 * surface.
	 */
	private void onChagneSizeBtn(boolean isChange) {
		switch (popupSizeType) {
		// The normal size hides the rate and seek controls but keeps the skip buttons. It pins the
		// middle row to the bottom and uses smaller buttons: 50, 50 and 30 dp, against 60, 60 and
		// 50 dp in the large and fill sizes.
		case SIZE_NORMAL: {
			mRateText.setVisibility(View.GONE);
			mRateUp.setVisibility(View.GONE);
			mRateDown.setVisibility(View.GONE);
			rangeSeekBar.setVisibility(View.GONE);
			currentTime.setVisibility(View.GONE);
			durationTime.setVisibility(View.GONE);
			layout_seek_bar.setVisibility(View.GONE);
			mFastRewind.setVisibility(View.VISIBLE);
			mFastForward.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams linePram;
			linePram = (RelativeLayout.LayoutParams) middle_layout.getLayoutParams();
			linePram.removeRule(RelativeLayout.CENTER_VERTICAL);
			linePram.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			middle_layout.setLayoutParams(linePram);
			if(sw600 == null){
				setChangeDp(mFastRewind, 50);
				setChangeDp(mFastForward, 50);
				setChangeDp(mPlayPause, 30);
			}
			
			mSizeBtn.setImageResource(R.drawable.ic_popupsize_1);
		}
			break;
		case SIZE_LARGE: {
			setSizeLarge();
			mSizeBtn.setImageResource(R.drawable.ic_popupsize_2);
		}
			break;
		case SIZE_FILL: {
			setSizeLarge();
			mSizeBtn.setImageResource(R.drawable.ic_popupsize_3);
		}
			break;
		default:
			break;
		}

		PopupDisplayResizeMoveMgr popupDisplayResizeMoveMgr = getPopupDisplayResizeMoveMgr();
		if(popupDisplayResizeMoveMgr != null){
			popupDisplayResizeMoveMgr.setPopupSizeType(popupSizeType);
			popupDisplayResizeMoveMgr.setDefaultPopupSize();
			popupDisplayResizeMoveMgr.resizePopupPlayView();
			changeSurfaceSize();
		}
	}
	
	/**
	 * Cycles normal to large to fill and back to normal; any other value resets to normal. The new
	 * type is held only in popupSizeType, and nothing here writes it back to PlayerSettings.
	 */
	private synchronized void onClickSizeBtn() {
		switch (popupSizeType) {
		case SIZE_NORMAL: {
			popupSizeType = PopupSizeType.SIZE_LARGE;
		}
			break;
		case SIZE_LARGE: {
			popupSizeType = PopupSizeType.SIZE_FILL;
		}
			break;
		case SIZE_FILL: {
			popupSizeType = PopupSizeType.SIZE_NORMAL;
		}
			break;
		default: {
			popupSizeType = PopupSizeType.SIZE_NORMAL;	
		}
			break;
		}

		onChagneSizeBtn(true);
	}
	
	public static void invokeFastForward(PopupDisplay2View context){
		context.onClickFastForward();
	}
	
	/**
	 * Reads player2 once into a local, so the null check and the call use the same reference. With
	 * no player, the click only refreshes the overlay timer.
	 */
	private synchronized void onClickFastForward(){
		updateShowTime();
		DogPlayer rp = player2;
		if(rp!= null)
			rp.fastForward();
	}
	public static void invokeFastRewind(PopupDisplay2View context){
		context.onClickFastRewind();
	}
	
	private synchronized void onClickFastRewind(){
		updateShowTime();
		DogPlayer rp = player2;
		if(rp!= null)
			rp.fastRewind();
	}
	public static void invokePlayPause(PopupDisplay2View context){
		context.onClickPlayPause();
	}
	private synchronized void onClickPlayPause(){
		updateShowTime();
		DogPlayer rp = player2;
		if(rp!= null)
			rp.toggle();
	}
	
	public static void invokePlaybackSpeedDelta(PopupDisplay2View context, boolean up){
		context.onClickPlaybackSpeedDelta(up);
	}
	/**
	 * up picks the direction of the change; the player decides how large the change is.
	 */
	private synchronized void onClickPlaybackSpeedDelta(boolean up){
		updateShowTime();
		DogPlayer rp = player2;
		if(rp!= null)
			rp.setPlaybackSpeedDelta(up);
	}
	
	/**
	 * Cancels any toast still shown, so a new message replaces it instead of waiting behind it.
	 */
	public void toast(String message) {
		if (getContext() == null)
			return ;
		
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	/**
	 * Refreshes only while the overlay is showing. The CHECK_OVERLAY loop hides the overlay once
	 * more than 2500 ms have passed since this time.
	 */
	public void updateShowTime() {
		if (mShowing)
			mShowingTime = System.currentTimeMillis();
	}
	
	private void touchDragEvent(MotionEvent ev) {
	}
}
