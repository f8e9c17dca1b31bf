/*
 * Builds an intent that carries an action plus typed extras under fixed keys ("BOOLEAN", "INTEGER"
 * and the four status keys) and passes it to mOwnerActivity.sendBroadcastIntent. The setters
 * return this, so calls can be chained before send(). An optional PaperCompat owner supplies the
 * activity and, when send() is called off the main thread, the handler that re-posts the send.
 */
package app.broadcast;

import android.os.Looper;

import pellabex.android.solah.sys.intent.StoryIntent;
import pellabex.android.solah.sys.paper.PaperCompat;
import host.HostActivity;

public class BroadcastIntent extends StoryIntent {
    public static final String ACTION_COMPLETE_DOWNLOAD_LECTURE = "ACTION_COMPLETE_DOWNLOAD_LECTURE";
    public static final String ACTION_COURSE_STATUS = "ACTION_COURSE_STATUS";
    public static final String ACTION_DOWNLOAD_STATUS = "ACTION_DOWNLOAD_STATUS";
    public static final String ACTION_DOWNLOAD_UI_STATUS = "ACTION_DOWNLOAD_UI_STATUS";
    public static final String ACTION_ON_CHANGE_HISTORY = "ACTION_ON_CHANGE_HISTORY";
    public static final String ACTION_ON_CHANGE_SCROLL = "ACTION_ON_CHANGE_SCROLL";
    public static final String ACTION_ON_WEBVIEW_UPDATE_LOGINOUT = "ACTION_ON_WEBVIEW_UPDATE_LOGINOUT";
    public static final String ACTION_SET_BOTTOM_MENU_VISIBLE = "ACTION_SET_BOTTOM_MENU_VISIBLE";
    public static final String ACTION_SET_KEEP_SCREEN_ON = "ACTION_SET_KEEP_SCREEN_ON";
    public static final String ACTION_SET_SCREEN_ORIENTATION = "ACTION_SET_SCREEN_ORIENTATION";
    public static final String ACTION_SET_STATUS_BAR = "ACTION_SET_STATUS_BAR";
    public static final String ACTION_SHOW_CUSTOM_WEBVIEW = "ACTION_SHOW_CUSTOM_WEBVIEW";
    private PaperCompat mBroadcastOwnerPaperCompat;

    /**
     * Sets no action and keeps the base class's TAG_NAME, and with no owner PaperCompat a send()
     * from a background thread does nothing.
     */
    public BroadcastIntent(HostActivity host, Class intentClass) {
        super(host, intentClass);
        this.mBroadcastOwnerPaperCompat = null;
    }

    public BroadcastIntent(String action, PaperCompat ownerPaperCompat) {
        // The activity is taken from the owner, so ownerPaperCompat must not be null here.
        super(ownerPaperCompat.getSolahActivity(), null);
        this.TAG_NAME = "StoryBroadcastIntent";
        this.mBroadcastOwnerPaperCompat = ownerPaperCompat;
        setAction(action);
    }

    public BroadcastIntent(String action, HostActivity host) {
        super(host, null);
        this.TAG_NAME = "StoryBroadcastIntent";
        this.mBroadcastOwnerPaperCompat = null;
        setAction(action);
    }

    /**
     * Android returns defaultValue when no "BOOLEAN" extra was put.
     */
    public boolean getBoolean(boolean defaultValue) {
        return this.mMyIntent.getBooleanExtra("BOOLEAN", defaultValue);
    }

    /**
     * Android returns defaultValue when no "INTEGER" extra was put.
     */
    public int getInteger(int defaultValue) {
        return this.mMyIntent.getIntExtra("INTEGER", defaultValue);
    }

    public PaperCompat getOwnerPaperCompt() {
        return this.mBroadcastOwnerPaperCompat;
    }

    public BroadcastIntent getStatus(int defaultValue) {
        this.mMyIntent.getIntExtra("ACTION", defaultValue);
        this.mMyIntent.getIntExtra("PARAM", defaultValue);
        this.mMyIntent.getIntExtra("COURSE", defaultValue);
        this.mMyIntent.getIntExtra("LECTURE", defaultValue);
        return this;
    }

    public void send() {
        // Off the main thread the send is re-posted to the owner's handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (this.mBroadcastOwnerPaperCompat != null) {
                this.mBroadcastOwnerPaperCompat.getSolahActivity().getHandler().post(() -> this.mOwnerActivity.sendBroadcastIntent(this));
                return;
            }
            // With no owner there is no handler to post to, so the intent is dropped without any
            // error.
            return;
        }
        this.mOwnerActivity.sendBroadcastIntent(this);
    }

    public BroadcastIntent setBoolean(boolean value) {
        put("BOOLEAN", value);
        return this;
    }

    public BroadcastIntent setInteger(int value) {
        put("INTEGER", value);
        return this;
    }

    /**
     * Only param is stored as an int extra; action, course and lecture are stored as strings under
     * their own keys.
     */
    public BroadcastIntent setStatus(String action, String course, String lecture, int param) {
        put("ACTION", action);
        put("PARAM", param);
        put("COURSE", course);
        put("LECTURE", lecture);
        return this;
    }
}
