/*
 * Click handler for the log viewer overlay whose kind picks the action, all working on the owner's
 * shared state: layoutParams, overlayView and the expanded, minimized and sizeMode fields. Kind 0
 * toggles full screen against the top half, and kind 1 shrinks the window to a draggable 60 dp
 * icon or restores it. Kind 2 cycles four half-screen docks, kind 3 closes the overlay and stops
 * the reader, kind 4 jumps to the newest line, and any other kind (5, set on the icon) restores
 * from minimized. Layout changes show only after windowManager.updateViewLayout.
 */
package logviewer;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public final class LogViewerClickListener implements View.OnClickListener {
    public final int kind; public final LogViewerOverlay owner;

    public LogViewerClickListener(final LogViewerOverlay owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0: {
                // With no overlay view or layout params there is nothing to resize, so the click
                // is ignored; kind 3 sets overlayView to null on close.
                if (owner.overlayView == null || owner.layoutParams == null) {
                    return;
                }
                final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                // The height comes from the system display metrics; for example, 2400 px tall
                // gives a 1200 px half-height window.
                final int screenHeight = dm.heightPixels;

                // Toggling full screen leaves sizeMode alone, so a later kind 2 click still steps
                // from the last dock.
                if (!owner.expanded) {
                    owner.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    owner.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    owner.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    owner.layoutParams.y = 0;
                    owner.expanded = true;
                }
                else { // 원래 위치(상단 50%)로 복귀
                    owner.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    owner.layoutParams.height = screenHeight / 2;
                    owner.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    owner.layoutParams.y = 0;
                    owner.expanded = false;
                }
                owner.windowManager.updateViewLayout(owner.overlayView, owner.layoutParams);
                break;
            }

            case 1: {
                if (owner.overlayView == null || owner.layoutParams == null) {
                    return;
                }

                // Size, gravity and y are saved only on the way into the minimized state, so
                // restoreLayout can put the window back; x is not saved, and restoreLayout resets
                // it to 0.
                if (!owner.minimized) {
                    owner.savedWidth = owner.layoutParams.width;
                    owner.savedHeight = owner.layoutParams.height;
                    owner.savedGravity = owner.layoutParams.gravity;
                    owner.savedY = owner.layoutParams.y;

                    // 60 dp is converted with the system density; at density 3.0 the icon window
                    // is 180 px square, pinned to the top-start corner.
                    owner.layoutParams.width = LogViewerOverlay.dpToPx(60);
                    owner.layoutParams.height = LogViewerOverlay.dpToPx(60);
                    owner.layoutParams.gravity = Gravity.TOP | Gravity.START;
                    owner.layoutParams.y = 0;

                    // Hiding the header and both panels leaves only the drag image visible inside
                    // the small window.
                    owner.headerView.setVisibility(View.GONE);
                    owner.topPanel.setVisibility(View.GONE);
                    owner.bottomPanel.setVisibility(View.GONE);
                    owner.dragImage.setVisibility(View.VISIBLE);

                    // 드래그 이미지에 대한 터치 리스너 설정
                    owner.dragImage.setOnTouchListener((v, event) -> {
                        // ACTION_DOWN records the window's x and y in touchX and touchY along with
                        // the raw touch point. Each ACTION_MOVE then sets the window to that start
                        // plus the finger's raw travel. Example: window at (0,0), down at raw
                        // (100,200), move to (130,260) gives x=30, y=60.
                        switch (event.getActionMasked()) {
                            case android.view.MotionEvent.ACTION_DOWN:
                                owner.touchX = owner.layoutParams.x;
                                owner.touchY = owner.layoutParams.y;
                                owner.dragStartX = event.getRawX();
                                owner.dragStartY = event.getRawY();
                                // Returning false on DOWN passes the press on to the view's own
                                // touch handling, where a tap turns into a click.
                                return false;
                            case android.view.MotionEvent.ACTION_MOVE:
                                owner.layoutParams.x = owner.touchX + (int) (event.getRawX() - owner.dragStartX);
                                owner.layoutParams.y = owner.touchY + (int) (event.getRawY() - owner.dragStartY);
                                owner.windowManager.updateViewLayout(owner.overlayView, owner.layoutParams);
                                return true;
                            default:
                                return false;
                        }
                    });

                    // Kind 5 falls through to the default case, so tapping the icon restores the
                    // window.
                    owner.dragImage.setOnClickListener(new LogViewerClickListener(owner, 5));

                    owner.minimized = true;
                    // expanded is cleared so that kind 0 after a restore starts from the
                    // half-height state.
                    owner.expanded = false;
                }
                else {
                    // restoreLayout also shows the panels again, hides the icon and removes its
                    // click listener.
                    owner.restoreLayout();
                }
                owner.windowManager.updateViewLayout(owner.overlayView, owner.layoutParams);
                break;
            }

            case 2: {
                if (owner.overlayView == null || owner.layoutParams == null) {
                    return;
                }

                // Docking always leaves the full-screen state.
                owner.expanded = false;

                final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                final int screenWidth = dm.widthPixels;
                final int screenHeight = dm.heightPixels;

                owner.sizeMode = (owner.sizeMode + 1) % 4; // 0: 전체 상단(50%), 1: 전체 하단(50%), 2: 좌측(50%), 3: 우측(50%)

                // sizeMode starts at 0 in the overlay's constructor, so the first click moves to 1
                // (bottom half), and from 3 the modulo wraps back to 0. On a 1080x2400 screen,
                // modes 0 and 1 are full width by 1200 px, and modes 2 and 3 are 540 px wide by
                // full height.
                switch (owner.sizeMode) {
                    case 0: // 전체 상단(50%)
                        owner.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        owner.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        owner.layoutParams.height = screenHeight / 2;
                        break;
                    case 1: // 전체 하단(50%)
                        owner.layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        owner.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        owner.layoutParams.height = screenHeight / 2;
                        break;
                    case 2: // 좌측(50%) - RTL 고려
                        owner.layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        owner.layoutParams.width = screenWidth / 2;
                        owner.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        break;
                    case 3: // 우측(50%) - RTL 고려
                        owner.layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        owner.layoutParams.width = screenWidth / 2;
                        owner.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        break;
                }
                owner.windowManager.updateViewLayout(owner.overlayView, owner.layoutParams);
                break;
            }

            case 3: {
                // The reader thread is interrupted before the view is removed; overlayView then
                // becomes null, so the layout kinds ignore clicks until a new view is set.
                if (owner.readerThread != null && owner.readerThread.isAlive()) {
                    owner.readerThread.interrupt();
                    owner.readerThread = null;
                }
                if (owner.windowManager != null && owner.overlayView != null) {
                    owner.windowManager.removeView(owner.overlayView);
                    owner.overlayView = null;
                }
                // shown is cleared and the listener is told even when there was no view to remove.
                owner.shown = false;

                // 이벤트 转发
                if (owner.listener != null) {
                    owner.listener.onClosed();
                }

                break;
            }

            case 4: {
                // Scrolls to the last adapter position, which holds the most recently added line.
                owner.recyclerView.scrollToPosition(owner.logAdapter.getItemCount() - 1);
                break;
            }

            default: // Minimized
                // Reached from the minimized icon's kind 5 listener; restoreLayout relies on the
                // values kind 1 saved.
                owner.restoreLayout();
        }
    }
}
