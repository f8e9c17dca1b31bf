/*
 * Keeps the position and size of a floating overlay window that shows a video. It derives a
 * default size from the display width and the video's aspect ratio, keeps the window inside the
 * display, and moves the window when the user drags it. All geometry lives in one PopupSize
 * object: setDefaultPopupSize and setPopupPosition change it, and resizePopupPlayView copies it
 * into a shared WindowManager.LayoutParams and pushes those to the window once the parent view
 * reports it is open. The touch methods share the touch mode and the last raw coordinates, so they
 * must be fed in gesture order from touchDown to touchUp. onUpdateOrientation records the
 * orientation that getDisplaySize uses to lay out the display's width and height.
 */
package kr.ixtevio.lib.zoneplayer.service.popupplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import kr.ixtevio.lib.zoneplayer.gui.widgets.watermark.WatermarkWidget;

/**
 * 크기 조절, 이동 등을 관리하는 매니저
 */
public class PopupDisplayResizeMoveMgr {


    /**
     * Gesture state shared by the touch methods: touchDown sets DRAG, touchPointerDown sets ZOOM,
     * and lifting a pointer or finger sets NONE; touchMove moves the window only while in DRAG.
     */
    public enum TouchMode {
        NONE(0),
        DRAG(1),
        ZOOM(2);

        private final int value;

        TouchMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 팝업의 크기 보일 때 타입
     */
    private PopupSizeType popupSizeType;

    /**
     * 터치 이벤트 리스너
     */
    public interface ResizeMoveMgrListener {
        void onEvent(MotionEvent event, TouchMode mode, int width, int height);
    }

    /**
     * 터치 이벤트 리스너
     */
    private ResizeMoveMgrListener mListener;


    /**
     * 컨텍스트
     */
    private Context mParentContext;

    /**
     * 터치 관리
     */
    private float startX, startY;
    /**
     * Distance in pixels between the first two pointers; both this and newDist start at 1 and are
     * set to the same value when a second finger goes down.
     */
    private double oldDist;

    private double newDist;
    private PopupSize popupSize;


    /**
     * 팝업의 사이즈에 대한 클래스
     */
    public static class PopupSize {

        public PopupSize() {
            this.left = 0;
            this.top = 0;
            this.width = 0;
            this.height = 0;
        }

        /**
         * Position is kept as float so it can take raw touch coordinates unchanged; it is
         * truncated to int only when copied into the layout params.
         */
        private float left;

        private float top;

        private int width;

        private int height;

        public PopupSize(float left, float top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public int getWidth() {
            return width;
        }

        public static float getLeftOf(PopupSize p) {
            return p.left;
        }

        public static float getTopOf(PopupSize p) {
            return p.top;
        }

        public void setPosition(float left, float top) {
            this.left = left;
            this.top = top;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }


    }



    /**
     * 디스플레이의 방향
     */
    private int orientation;

    /**
     * Window view being positioned; its isOpened result decides whether layout updates are pushed
     * to the WindowManager.
     */
    private PopupDisplay parentView;


    private TouchMode mode;



    /**
     * One params object serves both addView and every updateViewLayout call; after
     * resizePopupPlayView it mirrors popupSize.
     */
    private WindowManager.LayoutParams mParams;


    private Context getContext() {
        return mParentContext;
    }


    /**
     * 생성자
     */
    public PopupDisplayResizeMoveMgr(PopupDisplay parent, PopupSizeType popupSizeType, ResizeMoveMgrListener listener) {
        this.popupSizeType = popupSizeType;
        mListener = listener;
        mParentContext = null;
        startX = 0;
        startY = 0;
        oldDist = 1;
        newDist = 1;
        popupSize = null;
        orientation = Configuration.ORIENTATION_UNDEFINED;
        mode = TouchMode.NONE;

        // parentView and the context must be set before setDefaultPopupSize at the end, because
        // that call reads the display through the context and checks parentView.isOpened.
        this.parentView = parent;
        mParentContext = parent.getContext();

        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY, and older releases
        // use TYPE_SYSTEM_ALERT; FLAG_NOT_FOCUSABLE leaves key input to the windows behind the
        // popup.
        if (Build.VERSION.SDK_INT >= 26) {
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
        } else {
            // 뷰 설정
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
        }

            // TOP|LEFT gravity makes x and y offsets from the top-left corner, matching PopupSize
            // left/top; the 10x10 size is replaced at once by setDefaultPopupSize.
            mParams.gravity = Gravity.TOP | Gravity.LEFT;
            mParams.x = 0;
            mParams.y = 0;
            mParams.width = 10;
            mParams.height = 10;
            setDefaultPopupSize();



    }



    /**
     * 디스플레이의 사이즈 확인
     *
     * @return
     */
    private Point getDisplaySize() {


        // Returns null when the context, window manager or display is unavailable, and every
        // caller treats null as an unknown display size.
        Point size = null;

        if (getContext() == null) {
            return size;
        }

        // 윈도우 매니저
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return size;
        }

        // 디스플레이 찾기
        Display display = manager.getDefaultDisplay();
        if (display == null) {
            return size;
        }

        // 디스플레이 사이즈 갖어오기
        size = new Point();
        display.getSize(size);


        // Lays the reported size out in the recorded orientation, e.g. 1080x1920 reported while
        // landscape is recorded becomes 1920x1080; with ORIENTATION_UNDEFINED the size stays as
        // reported.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (size.x < size.y) {
                int x = size.x;
                int y = size.y;
                size.x = y;
                size.y = x;
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (size.x > size.y) {
                int x = size.x;
                int y = size.y;
                size.x = y;
                size.y = x;
            }
        }

        return size;
    }

    /**
     * Video size passed to open; zero or negative values make the height and width helpers use a
     * fixed 0.56 ratio.
     */
    int videoWidth;
    int videoHeight;



    /**
     * 너비에 맞는 높이를 구함
     * @param width
     * @return
     */
    private int getFixedHeight(int width)
    {
        // Fallback example: width 540 gives (int)(0.56*540) = 302; with a 1920x1080 video, width
        // 540 gives (int)(1080/1920*540) = 303.
        if (videoWidth <= 0 || videoHeight <= 0 ) {
            return (int)(0.56f * width);
        }
        else
        {
            return (int)((float)videoHeight/videoWidth * width);
        }
    }


    /**
     * 높이에 대한 너비를 구함
     * @param height
     * @return
     */
    private int getFixedWidth(int height)
    {
        // Inverse of getFixedHeight: height 1000 with a 1920x1080 video gives
        // (int)(1920/1080*1000) = 1777; fallback height 302 gives (int)(302/0.56) = 539.
        if (videoWidth <= 0 || videoHeight <= 0 ) {
            return (int)(height / 0.56f);
        }
        else
        {
            return (int)((float)videoWidth/videoHeight * height);
        }
    }


    /**
     * 새로운 사이즈와 위치를 갱신한다.
     */
    private synchronized void  setLayoutParamByPopupSize() {

        mParams.x = (int)popupSize.getLeft();
        mParams.y = (int)popupSize.getTop();
        mParams.width = popupSize.getWidth();
        mParams.height = popupSize.getHeight();

        // The watermark is sized to match the popup on every update.
        if (this.watermarkWidget != null) {
            this.watermarkWidget.setSize(popupSize.getWidth(), popupSize.getHeight());
        }
    }



    /**
     * 팝업의 위치 변경
     *
     * @param left
     * @param top
     */
    private void setPopupPosition(float left, float top) {
        // With no known display size the stored position is left unchanged.
        Point displaySize = getDisplaySize();
        if (displaySize != null) {
            float maxRight = (float) displaySize.x;
            float maxBottom = (float) displaySize.y;

            // Right and bottom are clamped first and zero last, so a popup larger than the display
            // sits at 0; e.g. display width 1080, popup width 540, left 700 becomes 540.
            if ((left + popupSize.getWidth()) > maxRight) {
                left = maxRight - popupSize.getWidth();
            }
            if ((top + popupSize.getHeight()) > maxBottom) {
                top = maxBottom - popupSize.getHeight();
            }

            if (left < 0) left = 0;
            if (top < 0) top = 0;
            popupSize.setPosition(left, top);
        }
    }


    /**
     * Euclidean distance between pointer 0 and pointer 1, so the event must carry at least two
     * pointers.
     */
    private double spacing(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }


    /**
     * 방향 변경을 갱신한다.
     *
     * @param orientation
     */
    public synchronized void onUpdateOrientation(int orientation) {
        // Stored before recomputing so getDisplaySize lays out the display in the new orientation.
        this.orientation = orientation;
        setDefaultPopupSize();
    }




    /**
     * 팝업창 열기
     */
    public void open(View view, int videoWidth, int videoHeight) {

        // The video size only affects sizes computed after this point; the window keeps its
        // current geometry until setDefaultPopupSize runs again.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return;
        }

        // 다스플레이 사이즈 갖어오기
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // mParams already holds the latest geometry, because resizePopupPlayView copies it even
        // while the popup is closed.
        manager.addView(view, mParams);
        view.setKeepScreenOn(true);
    }





    /**
     * 새로운 사이즈 갱신
     */
    public synchronized void resizePopupPlayView() {
        try {
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (manager == null) {
                return;
            }

            // Copying before the open check keeps mParams current, so a later open adds the view
            // at the right place and size.
            setLayoutParamByPopupSize();

            // Updating a view that has not been added to the WindowManager throws, so the window
            // is not updated until the popup is open.
            if (!parentView.isOpened()) {
                return;
            }

            manager.updateViewLayout(parentView, mParams);
        } catch (Exception ex) {
            // Failures are printed and swallowed, so mParams can hold geometry the window does not
            // show yet.
            ex.printStackTrace();
        }
    }






    /**
     * 팝업의 사이즈 변경
     */
    public synchronized void setDefaultPopupSize() {
        Point size = getDisplaySize();

        // 다스플레이 사이즈 갖어오기
        int px = 0;
        if (size != null) {
            px = size.x;
        }

        // With no usable display width, 240 px is used as the base width.
        if (px <= 0) {
            px = 240;
        }

        // Example for a 1080 px wide display: SIZE_NORMAL gives 540, SIZE_LARGE gives 1080 - 270 =
        // 810, SIZE_FILL keeps 1080, and any other type falls back to half.
        switch (popupSizeType)
        {

            case SIZE_NORMAL:
                px = (int)(Math.floor(px/2));
                break;
            case SIZE_LARGE:
                px = (px - (int)Math.floor(px/4));
                break;
            case SIZE_FILL:
                break;
            default:
                px = (int)(Math.floor(px/2));
                break;
        }

        int py = getFixedHeight(px);


        // 팝업창의 크기 설정하기
        if (this.popupSize == null) {

            // The first call places the popup in the bottom-right corner, e.g. 540x303 on
            // 1080x1920 gets left 540 and top 1617; later calls keep the current position and only
            // resize.
            if (size != null) {
                this.popupSize =
                        new PopupSize(
                                size.x - px,
                                size.y - py,
                                px,
                                py
                        );
            } else {
                this.popupSize =
                        new PopupSize(
                                0,
                                0,
                                px,
                                py
                        );
            }
        } else {
            this.popupSize.setSize(px, py);
        }

        // Shrinks the popup to fit inside the display while keeping the aspect ratio, e.g.
        // SIZE_FILL on 2000x1000 with a 1920x1080 video gives 2000x1125, which is too tall, so it
        // becomes 1777x1000.
        if (size != null) {
            if (px > size.x ) {
                px = size.x;
                py = getFixedHeight(px);
            }

            if (py > size.y) {
                py = size.y;
                px = getFixedWidth(py);
            }

            this.popupSize.setSize(px, py);
        }

        // Clamps the current position again, because the new size may push the popup past the
        // right or bottom edge.
        setPopupPosition(
                PopupSize.getLeftOf(popupSize),
                PopupSize.getTopOf(popupSize)
        );
        resizePopupPlayView();

    }




    /**
     * 팝업 사이즈 타입을 변경한다.
     *
     * @param type
     */
    public void setPopupSizeType(PopupSizeType type) {
        // Stored only; the new type takes effect on the next setDefaultPopupSize call.
        this.popupSizeType = type;
    }





    private WatermarkWidget watermarkWidget;

    /**
     * 워터마크 위젯을 설정
     * @param watermarkWidget
     */
    public void setWatermarkWidget(WatermarkWidget watermarkWidget) {
        this.watermarkWidget = watermarkWidget;
    }






    /**
     * 터치 다운
     *
     * @param event
     */
    public void touchDown(MotionEvent event) {
        // Raw screen coordinates are used, because view-relative coordinates change as the window
        // itself moves.
        startX = event.getRawX();
        startY = event.getRawY();
        mode = TouchMode.DRAG;
    }


    /**
     * 터치 이동
     *
     * @param event
     */
    public synchronized void touchMove(MotionEvent event) {
        Point size = getDisplaySize();
        if (size == null) {
            return;
        }

        // Example: start (100,200) and a raw move to (110,195) shift the popup by (+10,-5) before
        // clamping.
        if (TouchMode.DRAG == mode) {
            float x = event.getRawX() - startX;
            float y = event.getRawY() - startY;
            if (x != 0 || y != 0) {
                setPopupPosition(popupSize.getLeft() + x, popupSize.getTop() + y);
            }
            // The start point is reset on each move, so each delta is measured from the previous
            // event rather than from touchDown.
            startX = event.getRawX();
            startY = event.getRawY();
            resizePopupPlayView();
        }
    }


    /**
     * point down 처리
     *
     * @param event
     */
    public void touchPointerDown(MotionEvent event) {
        // 멀티 터치 이벤트
        mode = TouchMode.ZOOM;
        // Both distances start equal, so any later comparison begins from a ratio of 1.
        newDist = spacing(event);
        oldDist = spacing(event);
    }

    /**
     * point up 처리
     * @param event
     */
    public void touchPointerUp(MotionEvent event) {
        // Lifting the second finger ends dragging for the rest of the gesture, until the next
        // touchDown.
        mode = TouchMode.NONE;
    }


    /**
     * 터치 업
     *
     * @param event
     */
    public void touchUp(MotionEvent event) {

        if (mListener != null) {
            // The mode is reported before it is reset, so the listener can tell a drag from a
            // zoom; popupSize is never null here because the constructor builds it.
            mListener.onEvent(event, mode, popupSize.getWidth(), popupSize.getHeight());
        }
        mode = TouchMode.NONE;
    }


}
