package kr.ixtevio.lib.zoneplayer.gui.scene.webview;

import kr.ixtevio.lib.util.RecorderHelper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

/**
 * The web pages' bridge to the app: a command (a JSON object or a URL whose query holds fnName,
 * fnBody and callback) goes to SceneSettings.webExecute on the main thread; answers come back
 * through OnInterface as "javascript:..." to load in the page.
 */
public class BaseJavascriptInterface implements RecorderHelper.RecorderListener {

    public interface OnInterface {
        void onResponse(String result);
    }

    public final HostActivity activity;
    public final ViewGroup viewParent;
    public final WebView webView;
    /** The UserWebLayout the bridge serves, or null for a web fragment. */
    public final Object owner;
    public final OnInterface onInterface;

    public BaseJavascriptInterface(HostActivity activity, ViewGroup viewParent, WebView webView, Object owner, OnInterface onInterface) {
        this.activity = activity;
        this.viewParent = viewParent;
        this.webView = webView;
        this.owner = owner;
        this.onInterface = onInterface;
    }

    /** Called by the page (on the WebView's JS thread). */
    @JavascriptInterface
    public void webExecute(final String command) {
        // Both are needed: with no activity there is no main thread to post to, and a null command
        // has nothing to run.
        if (activity == null || command == null) {
            return;
        }
        // Read before posting; 0 stands for "no web view", so SceneSettings still gets an id.
        final int webViewId = webView == null ? 0 : webView.getId();
        // JavascriptInterface methods run off the main thread, and views and SceneSettings work
        // must happen on it.
        activity.runOnUiThread(() -> SceneSettings.instance().webExecute(webViewId, command, activity, onInterface));
    }

    /** Closes the overlay web view this bridge serves, if any. */
    @JavascriptInterface
    public void close() {
        // Web fragments pass a null owner, so close does nothing for them.
        if (owner instanceof UserWebLayout && activity != null) {
            activity.runOnUiThread(((UserWebLayout) owner)::close);
        }
    }

    /**
     * Recorder state for the page (AudioRecorder): type 1 record / 2 play, status code, file index
     * and duration in ms.
     */
    public void recordStatus(int type, int status, int index, int duration) {
        // Not annotated @JavascriptInterface, so the page cannot call it; the app pushes status to
        // the page. With no answer channel the status is dropped.
        if (onInterface != null) {
            onInterface.onResponse("javascript:OnZoneAppRecordStatus(" + type + "," + status + "," + index + "," + duration + ");");
        }
    }
}
