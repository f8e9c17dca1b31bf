/*
 * Holds the state of a floating log window shown through the activity's WindowManager: its layout
 * params, views, reader thread and the flags that LogViewerClickListener reads and writes
 * directly. startReading runs a LogcatReader on a new thread, which feeds logLines through the UI
 * thread. stopReading and the close button interrupt that thread. restoreLayout undoes the
 * minimized state using the values saved on the way in. The view fields start null and must be set
 * before the click kinds that use them.
 */
package logviewer;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import host.HostActivity;
import kr.obdafen.middle.player.DraggableImageView;

public final class LogViewerOverlay {
    public final HostActivity context;
    public final WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public View overlayView;
    public View headerView;
    public RecyclerView recyclerView;
    public LogLineAdapter logAdapter;
    public LinearLayout topPanel;
    public LinearLayout bottomPanel;

    public DraggableImageView dragImage;
    public Thread readerThread;

    /**
     * Raw screen coordinates of the finger at the moment a drag on the minimized icon began.
     */
    public float dragStartX, dragStartY;

    // 내부 상태
    public boolean expanded = false; // 전체 펼침 여부
    public boolean minimized = false; // 최소화 여부
    public int savedWidth, savedHeight, savedGravity, savedY; // 레이아웃 백업
    public int touchX, touchY; // 드래그 시작점

    /**
     * Appended to on the UI thread by the tasks LogcatReader posts, one line per task.
     */
    public final ArrayList<String> logLines = new ArrayList<>();
    public boolean shown = false;
    /**
     * Set to true in the constructor and never changed, so each new line scrolls the list to its
     * end.
     */
    public final boolean autoScroll;
    /**
     * Current dock for kind 2 clicks, from 0 to 3, starting at 0 (top half).
     */
    public int sizeMode;

    /** Told when the window is closed. */
    public interface LogViewerListener {
        void onClosed();
    }

    /**
     * May stay null; the close click checks it before calling onClosed.
     */
    public LogViewerListener listener;

    public LogViewerOverlay(final HostActivity activity) {
        autoScroll = true;
        sizeMode = 0;
        context = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Needs the values that kind 1 saved and non-null views and layoutParams. x goes back to 0
     * because dragging the icon moved it and it was never saved.
     */
    public void restoreLayout() {
        layoutParams.width = savedWidth;
        layoutParams.height = savedHeight;
        layoutParams.gravity = savedGravity;
        layoutParams.y = savedY;
        layoutParams.x = 0;
        headerView.setVisibility(View.VISIBLE);
        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        dragImage.setVisibility(View.GONE);
        dragImage.setOnClickListener(null);
        minimized = false;
        expanded = false;
        windowManager.updateViewLayout(overlayView, layoutParams);
    }

    // Logcat Reading
    public void startReading(final String filter) {
        // The filter reaches LogcatReader as a tag name; a null or empty filter reads every tag.
        readerThread = new Thread(new LogcatReader(this, filter, 0));
        readerThread.start();
    }

    public void stopReading() {
        if (readerThread != null) {
            // The reader's loop checks the interrupt flag before each line, and its finally block
            // destroys the logcat process.
            readerThread.interrupt();
            readerThread = null;
        }
        shown = false;
    }

    // px <-> dp 변환
    public static int dpToPx(final int dp) {
        // Example: 60 dp at density 2.75 is 165 px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void setLogViewerListener(final LogViewerListener listener) {
        this.listener = listener;
    }
}
