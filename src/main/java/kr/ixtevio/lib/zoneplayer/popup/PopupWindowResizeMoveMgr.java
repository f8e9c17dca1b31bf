/*
 * Keeps the screen position and size of an overlay view in WindowManager layout params and changes
 * them from touch gestures. The popup is tracked as a center point plus width and height. After
 * each change, CenterPointToParamsRect turns these into a top-left corner and resizePopupPlayView
 * pushes them with updateViewLayout. Callers forward touchDown, touchPointerDown, touchMove,
 * touchPointerUp and touchUp in gesture order: one finger drags, two fingers pinch to scale, and
 * touchUp reports the final mode and size to the listener. The default size is half the longer
 * screen side wide, with height from the video aspect ratio or 0.56.
 */
package kr.ixtevio.lib.zoneplayer.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import kr.ixtevio.lib.zoneplayer.util.Lib;

public class PopupWindowResizeMoveMgr {
	private WindowManager.LayoutParams mParams;
	/**
	 * Gesture modes stored in mode: NONE 0 is idle, DRAG 1 is a one-finger move and ZOOM 2 is a
	 * two-finger pinch; each constructor assigns them.
	 */
	final int NONE;
	final int DRAG;
	final int ZOOM;
	private double startX;
	private double startY;
	/**
	 * Pointer spacing at the last applied zoom step; newDist is the spacing at the current move
	 * event.
	 */
	private double oldDist;
	private double newDist;

	/**
	 * Set only by the second constructor; while either is zero, the default height uses the 0.56
	 * ratio.
	 */
	int videoWidth;
	int videoHeight;

	/**
	 * Popup center in screen pixels; stays null when no display was found, and the drag and range
	 * methods need it to be set.
	 */
	private Point rectCenterPoint;
	private int mWidth;
	private int mHeight;
	/**
	 * Cached once positive, so the defaults are computed from the screen only on first use.
	 */
	private int defaultWidth;
	private int defaultHeight;
	private int mode;
	/**
	 * Set true only when a drag really shifts the center; touchUp clears it.
	 */
	private boolean mMove;

	public interface ResizeMoveMgrListener{
		public void onEvent(MotionEvent event, int event_type, int width, int height);
	}
	private ResizeMoveMgrListener mListener;
	/**
	 * Without a video size, the default height falls back to 0.56 of the width.
	 */
	public PopupWindowResizeMoveMgr(View layout, ResizeMoveMgrListener listener){
		mListener = listener;
		mParentContext = null;
		startX = 0;
		startY = 0;
		oldDist = 1f;
		newDist = 1f;
		rectCenterPoint = null;
		mWidth = 0;
		mHeight = 0;
		defaultWidth = 0;
		defaultHeight = 0;
		NONE = 0;
		DRAG = 1;
		ZOOM = 2;
		mode = NONE; //초기 상태는 아무것도 하지 않는 상태로 둔다.
		mMove = false;
		parentView = layout;
		mParentContext = parentView.getContext();
		// The overlay type depends on API level; FLAG_NOT_FOCUSABLE lets key input go to the
		// windows behind.
		mParams = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);
		// LEFT|TOP gravity makes params.x and y the top-left offset from the screen origin, which
		// CenterPointToParamsRect relies on.
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		defaultPopupSize();
	}
	public PopupWindowResizeMoveMgr(View layout, int width, int height, ResizeMoveMgrListener listener){
		mListener = listener;
		mParentContext = null;
		startX = 0;
		startY = 0;
		oldDist = 1f;
		newDist = 1f;
		rectCenterPoint = null;
		mWidth = 0;
		mHeight = 0;
		defaultWidth = 0;
		defaultHeight = 0;
		NONE = 0;
		DRAG = 1;
		ZOOM = 2;
		mode = NONE; //초기 상태는 아무것도 하지 않는 상태로 둔다.
		mMove = false;
		parentView = layout;
		mParentContext = parentView.getContext();
		if(Build.VERSION.SDK_INT >= 26) {
			mParams = new WindowManager.LayoutParams (WindowManager.LayoutParams.WRAP_CONTENT
				, WindowManager.LayoutParams.WRAP_CONTENT
				, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY //status bar and navigation bar, not draw over
				, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //keyboard not use
				, PixelFormat.TRANSLUCENT);//status bar and navigation bar background transparent
		}
		else {
			mParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		}
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		// The video size is stored before defaultPopupSize so the default height follows its
		// aspect ratio.
		videoWidth = width;
		videoHeight = height;
		defaultPopupSize();
	}
	/**
	 * On a 1920x1080 display: width 960, height 537 (960*0.56) or 540 for 1280x720 video, centered
	 * at (960,540).
	 */
	private void defaultPopupSize() {
		mWidth = getDefaultWidth();
		mHeight = getDefaultHeight();
		mParams.width = mWidth;
		mParams.height = mHeight;
		Point point = getDisplaySize();
		// With no display, the center stays null and the params keep only the width and height.
		if(point!=null) {
			rectCenterPoint = new Point(point.x/2, point.y/2);
			resizePopupPlayView();
		}
	}
	//region popup window function
	private Context mParentContext;
	private Context getContext() { return mParentContext; }
	private View parentView;
	private int getDefaultHeight() {
		if(defaultHeight>0) return defaultHeight;
		if(videoWidth>0&&videoHeight>0) {
			// Example: video 1280x720, default width 960 gives 960*0.5625 = 540.
			defaultHeight = (int)((float)getDefaultWidth()*(float)((float)videoHeight/(float)videoWidth));
		}
		else
			defaultHeight = (int) ((float) getDefaultWidth() * 0.56f);
		return defaultHeight;
	}
	private int getDefaultWidth() {
		if(defaultWidth>0) return defaultWidth;
		int maxWidth = Math.max(getScreenWidth(), getScreenHeight());
		// Uses the longer side, so the default does not depend on orientation; a zero screen size
		// leaves it 0 and uncached.
		if(maxWidth>0&&(maxWidth/2)>defaultWidth) defaultWidth = maxWidth/2;
		return defaultWidth;
	}
	private Display getDisplay() {
		Display disp = null;
		Context context = getContext();
		if(context==null) return null;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			disp = wm.getDefaultDisplay();
			return disp;
		}
		return null;
	}
	private Point getDisplaySize() {
		Display disp_info = getDisplay();
		if(disp_info==null) return null;
		Point point = new Point();
		disp_info.getSize(point);
		return point;
	}
	private int getScreenHeight() {
		Point point = getDisplaySize();
		if(point==null) return 0;
		return point.y;
	}
	private int getScreenWidth() {
		Point point = getDisplaySize();
		if(point==null) return 0;
		return point.x;
	}

	//touch function
	private double spacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1, so the event must carry at least two
		// pointers.
		double x = event.getX(0) - event.getX(1);
		double y = event.getY(0) - event.getY(1);
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Example: center (960,540), size 960x540 gives x=480, y=270; skipped while either dimension
	 * is not positive.
	 */
	public void CenterPointToParamsRect() {
		if(mWidth>0&&mHeight>0) {
			mParams.x = rectCenterPoint.x - (mWidth / 2);
			mParams.y = rectCenterPoint.y - (mHeight / 2);

			mParams.width = mWidth;
			mParams.height = mHeight;
		}
	}
	/**
	 * First caps the size to the screen at the default aspect, then shifts the center so the
	 * rectangle stays on screen. The edges come from the size on entry, before the cap.
	 */
	public void checkMovingRange() {
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		int halfWidth = (mWidth/ 2);
		int halfHeight = (mHeight / 2);
		int top = rectCenterPoint.y - halfHeight;
		int left = rectCenterPoint.x - halfWidth;
		int right = rectCenterPoint.x + halfWidth;
		int bottom = rectCenterPoint.y + halfHeight;
		// Example: screen 1080 wide, width 1200 becomes 1080 and height 1080*540/960 = 607.
		if(isLimitWidth(mWidth)) {
			mWidth = screenWidth;
			mHeight = (int) (mWidth*((double)getDefaultHeight()/(double)getDefaultWidth()));
		}
		if(isLimitHeight(mHeight)) {
			mHeight = screenHeight;
			mWidth = (int) (mHeight*((double)getDefaultWidth()/(double)getDefaultHeight()));
		}

		if (left < 0){
			rectCenterPoint.x = halfWidth;
		}

		if (top < 0) {
			rectCenterPoint.y = halfHeight;
		}

		// Runs after the left check, so a popup wider than the screen ends up aligned by its right
		// edge.
		if (right > screenWidth) {
			rectCenterPoint.x = screenWidth - halfWidth;
		}

		if (bottom > screenHeight) {
			rectCenterPoint.y = screenHeight - halfHeight;
		}
	}
	/**
	 * Each dimension is floored at its default on its own; position is not rechecked here.
	 */
	public void checkZoomOutRange() {
		if(getDefaultWidth()>=mWidth) {
			mWidth = getDefaultWidth();
		}if(getDefaultHeight()>=mHeight) {
			mHeight = getDefaultHeight();
		}
	}
	public WindowManager.LayoutParams getLayoutParam() {
		return mParams;
	}
	/**
	 * True once the size reaches the screen; with no display the screen is 0, so any non-negative
	 * size counts as limited.
	 */
	public boolean isLimitHeight(int height) {
		int screenHeight = getScreenHeight();
		if(screenHeight<=height) return true;
		else return false;
	}
	public boolean isLimitWidth(int width) {
		int screenWidth = getScreenWidth();
		if(screenWidth<=width) return true;
		else return false;
	}
	/**
	 * Exceptions from updateViewLayout, such as a view not attached to the window manager, are
	 * caught and printed.
	 */
	public void resizePopupPlayView(){
		try{
			Context context = getContext();
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			if(wm!=null) {
				CenterPointToParamsRect();
				wm.updateViewLayout(parentView, mParams);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//endregion

	public void touchDown(MotionEvent event) {
		Lib.log("touchDown");
		// Raw coordinates are screen-based, so the drag is unaffected by the popup moving under
		// the finger.
		startX = event.getRawX();
		startY = event.getRawY();
		mode = DRAG;
	}
	public void touchMove(MotionEvent event) {
		Lib.log("touchMove");
		if(DRAG == mode) {
			int diffX = (int) (event.getRawX() - startX);
			int diffY = (int) (event.getRawY() - startY);

			// moving
			Point prevPoint = new Point(rectCenterPoint);
			rectCenterPoint.x += diffX;
			rectCenterPoint.y += diffY;

			if (!rectCenterPoint.equals(prevPoint)) {
				mMove = true;
			}

			// The start is reset after each step, so every move event adds only its own delta.
			startX = event.getRawX();
			startY = event.getRawY();

			checkMovingRange();
		}
		else if (ZOOM == mode) {
			newDist = spacing(event);

			// zoom in
			if(newDist - oldDist > 3f) {
				// Growth stops once either side reaches the screen size.
				if(isLimitWidth(mWidth)||isLimitHeight(mHeight)) return;
				double scale = (newDist - oldDist)*(newDist - oldDist);
				double v = scale / (mHeight * mHeight + mWidth * mWidth);
				// Scale is the spacing change over the popup diagonal. Example: 960x540 (diagonal
				// about 1101) and a change of 11 gives about 0.01, so the size becomes 969x545.
				scale = Math.sqrt( v );
				int temp_w = (int)(mWidth *(scale+1));
				int temp_h = (int) (mHeight*(scale+1));
				oldDist = newDist;
				mWidth = temp_w;
				mHeight = temp_h;
				checkMovingRange();
			}
			// zoom out
			else if(oldDist-newDist > 3f) {
				double scale = (newDist - oldDist)*(newDist - oldDist);
				double v = scale / (mHeight * mHeight + mWidth * mWidth);
				// Same size of step as zooming in, but negative, so the popup shrinks.
				scale = 0 - Math.sqrt( v );
				int temp_w = (int)(mWidth *(scale+1));
				int temp_h = (int) (mHeight*(scale+1));
				oldDist = newDist;
				mWidth = temp_w;
				mHeight = temp_h;
				checkZoomOutRange();
			}
			else
				return;
		}
		else
			return;
		resizePopupPlayView();
	}

	public void touchPointerDown(MotionEvent event) {
		Lib.log("touchPointerDown");
		// Both distances start at the current spacing, so the first zoom step is measured from
		// where the second finger landed.
		mode = ZOOM;
		newDist = spacing(event);
		oldDist = spacing(event);
	}
	public void touchPointerUp(MotionEvent event) {
		Lib.log("touchPointerUp");
		// Ends zoom; the remaining finger's moves are ignored until the next touchDown sets DRAG.
		mode = NONE;
	}
	public void touchUp(MotionEvent event) {
		Lib.log("touchUp");
		// The listener gets the mode at lift (0, 1 or 2) and the final size before both are reset.
		if(mListener!=null)mListener.onEvent(event, mode, mWidth, mHeight);
		mode = NONE;
		mMove = false;
	}
}
