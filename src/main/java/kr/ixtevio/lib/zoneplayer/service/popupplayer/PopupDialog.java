/*
 * Shows a single in-window popup with a message and up to two buttons, added as a full-size
 * overlay to a caller-supplied ViewGroup. with() detaches any popup already shown, builds a new
 * one and records it in the static instance field. A button tap removes the view, reports the
 * button index to the listener, then clears instance. A press on the dialog layout cancels through
 * onCancel in the same way. The handlers look up the dialog through getInstance rather than
 * capturing this, so they act on whichever popup is current.
 */
package kr.ixtevio.lib.zoneplayer.service.popupplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import kr.ixtevio.lib.zoneplayer.R;

import app.core.StringUtils;

public class PopupDialog extends FrameLayout {

    public final static int RESULT_OK = 0;
    public final static int RESULT_CANCEL = 1;

    public interface PopupDialogListener {
        public void onDialog(int resultCode, int errorCode, int buttonIndex);
        public void onCancel();
    }

    PopupDialogListener listener;

    TextView tvMessage;
    TextView tvBtn0;
    TextView tvBtn1;
    View layoutDialog;

    ViewGroup rootView;
    /**
     * Shared across the process. Clearing it with clearInstance does not detach the view, which
     * stays on screen until it is removed from its parent.
     */
    private static PopupDialog instance;

    public PopupDialog(Context context) {
        super(context);
        init();
    }

    public PopupDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static PopupDialog getInstance() {
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Detaches the current popup without calling either listener method.
     */
    public static void removeSelf() {
        if (instance != null) {
            instance.rootView.removeView(instance);
            instance = null;
        }
    }

    /**
     * Returns null and shows nothing when context is null. A previous popup is detached and its
     * listener dropped without being notified.
     */
    public static PopupDialog with(Context context, int resultCode, int errorCode, String message, String button0Text, String button1Text, ViewGroup rootView, PopupDialogListener listener) {

        if (context == null) {
            return null;
        }

        if (instance != null) {
            instance.rootView.removeView(instance);
            instance.listener = null;
            instance = null;
        }


        // instance must be assigned before init(...) runs, because that method writes rootView and
        // listener through instance rather than this.
        instance = new PopupDialog(context);
        instance.init(resultCode, errorCode, message, button0Text, button1Text, rootView, listener);
        return instance;
    }

    /**
     * Runs from every constructor; it inflates dialog_popup into this frame and caches the views.
     * Being clickable makes the full-screen frame consume taps, so views beneath the overlay do
     * not receive them.
     */
    public void init() {
        inflate(getContext(), R.layout.dialog_popup, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);

        layoutDialog = findViewById(R.id.layout_dialog);
        tvMessage = (TextView)findViewById(R.id.tv_message);
        tvBtn0 = (TextView)findViewById(R.id.tv_button_0);
        tvBtn1 = (TextView)findViewById(R.id.tv_button_1);
    }

    /**
     * A button with blank text keeps the visibility set in the layout and gets no click handler.
     * The dialog is attached to rootView as the last step.
     */
    public void init(final int resultCode, final int errorCode, String message, String button0Text, String button1Text, ViewGroup rootView, PopupDialogListener listener) {

        if (StringUtils.isNotBlank(message)) {
            ((TextView) findViewById(R.id.tv_message)).setText(message);
        }
        instance.rootView = rootView;
        instance.listener = listener;

        layoutDialog.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press cancels; later events in the gesture return false.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PopupDialog.getInstance() != null &&
                            PopupDialog.getInstance().rootView != null) {
                        PopupDialog dialog = PopupDialog.getInstance();
                        if (dialog.listener != null) {
                            dialog.listener.onCancel();
                        }
                        dialog.rootView.removeView(dialog);
                        // Clears the static reference only if onCancel did not open a new popup in
                        // the meantime.
                        if (PopupDialog.getInstance() == dialog) {
                            PopupDialog.clearInstance();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        TextView tv = null;
        if (StringUtils.isNotBlank(button0Text)) {
            tv = findViewById(R.id.tv_button_0);
            tv.setText(button0Text);
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view is removed before the listener runs, and the instance is cleared
                    // after it (unless the listener showed a new dialog), so the listener can
                    // still reach getInstance().
                    PopupDialog dialog = PopupDialog.getInstance();
                    dialog.rootView.removeView(dialog);
                    if (dialog.listener != null) {
                        dialog.listener.onDialog(resultCode, errorCode, 0);
                    }
                    if (PopupDialog.getInstance() == dialog) {
                        PopupDialog.clearInstance();
                    }
                }
            });
        }

        if (StringUtils.isNotBlank(button1Text)) {
            tv = findViewById(R.id.tv_button_1);
            tv.setText(button1Text);
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follows the same order as the first button, reporting index 1.
                    PopupDialog dialog = PopupDialog.getInstance();
                    dialog.rootView.removeView(dialog);

                    if (dialog.listener != null) {
                        dialog.listener.onDialog(resultCode, errorCode, 1);
                    }
                    if (PopupDialog.getInstance() == dialog) {
                        PopupDialog.clearInstance();
                    }
                }
            });
        }

        rootView.addView(instance);

    }
}
