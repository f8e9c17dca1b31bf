/*
 * Shows a course-info web page as a popup laid over the activity's window, and tears it down
 * again. open() inflates the popup and sets up its WebView with JavaScript enabled. It adds a
 * chrome client that turns page alerts and confirms into native dialogs, plus a "ZonePlayerAPP"
 * bridge object. It then loads the course-info URL, or a JavaScript alert when there is no network
 * or no URL. An acknowledged alert, a "Close" message from the page and close() all post
 * closeLecture() to the handler, which destroys the WebView, detaches the popup and calls back
 * into the activity.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;

public class LectureWebMod {

    private Yesterday2Activity activity;

    private View lectureView;           //  팝업창의 V

    private ViewGroup rootView;         //  팝업창이 붙을 VG

    private WebView wLectureView;       //팝업창의 WebView

    /**
     * Bound to the looper of the thread that builds this object. close() posts to it so teardown
     * runs there, even when the JavaScript bridge triggers it, since WebView calls bridge methods
     * on a background thread.
     */
    Handler handler = new Handler(Looper.myLooper());

    public LectureWebMod(Yesterday2Activity activity) {
        this.activity = activity;
    }

    /**
     * True for null, empty or whitespace-only text; for example, "  " counts as empty.
     */
    private boolean isNullOrEmpty(String val) {
        if (val == null || val.trim().isEmpty()) {
            return true;
        } else
            return false;
    }


    /**
     * Order matters: loading is stopped and the page blanked before the WebView is paused, and it
     * is removed from its parent before destroy(). The WebView fields are nulled, so a repeated
     * call skips that block. rootView is kept, and removing an already-null lectureView on a
     * second call does nothing.
     */
    private void closeLecture() {
        if (wLectureView != null) {
            wLectureView.stopLoading();
            wLectureView.clearHistory();
            wLectureView.clearCache(true);
            wLectureView.loadUrl("about:blank");
            wLectureView.onPause();
            wLectureView.removeAllViews();
            wLectureView.destroyDrawingCache();
            if (wLectureView.getParent() != null)
                ((ViewGroup) wLectureView.getParent()).removeView(wLectureView);
            wLectureView.destroy();
            wLectureView = null;
        }
        if (rootView != null) {
            rootView.removeView(lectureView);
            lectureView = null;
        }
        // Runs on every close, even when the popup was never opened.
        activity.scheduleSubtitleListener();
    }

    public void close() {
        // May be called from any thread; the actual teardown is deferred to the handler's looper.
        handler.post(this::closeLecture);
    }

    public void open() {
        rootView = ((ViewGroup)activity.getWindow().getDecorView().getRootView());
        // Inflated without a parent, so the layout params set further down are what place it
        // inside rootView.
        lectureView = ((LayoutInflater) LayoutInflater.from(activity.getApplication())).inflate(kr.ixtevio.lib.zoneplayer.R.layout.popup_web_player, null);
        wLectureView = (WebView) lectureView.findViewById(kr.ixtevio.lib.zoneplayer.R.id.popWebView);
        WebSettings webSettings = wLectureView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //확대버튼 삭제
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        wLectureView.setWebViewClient(new CustomWebViewClient());
        wLectureView.setWebChromeClient(new PopupWebChromeClient());
        wLectureView.addJavascriptInterface(new MyJavaScriptInterface(), "ZonePlayerAPP");
        // Stays null unless the player data carries a non-empty courseInfoUrl.
        String M_URL = null;
        if (activity.getZonePlayerData() != null){
            if(activity.getZonePlayerData().courseInfoUrl != null && !activity.getZonePlayerData().courseInfoUrl.isEmpty()){
                M_URL = activity.getZonePlayerData().courseInfoUrl;
            }
        }
        DogPlayer player = activity.getPlayer();
        if(player != null){
            final String M_MSG_NETWORK = "javascript:alert('네트워크 연결 후 사용하여 주십시오.');";
            final String M_MSG_NETWORK_NULL_URL = "javascript:alert('강의 목록이 없습니다.');";
            // Being offline or in airplane mode takes precedence over any URL. The javascript: URL
            // raises an alert, which PopupWebChromeClient shows as a dialog whose OK button also
            // closes the popup.
            if(player.getNetworkState() == NetworkStateReceiver.NetworkState.NONE_NETWORK || player.isAirplaneMode()){
                wLectureView.loadUrl( M_MSG_NETWORK );
            } else {
                // A null, empty or blank URL shows the "no lecture list" alert instead, which
                // likewise ends in close().
                if(isNullOrEmpty(M_URL))
                    wLectureView.loadUrl(M_MSG_NETWORK_NULL_URL);
                else
                    wLectureView.loadUrl(M_URL);
            }
        } else {
            wLectureView.loadUrl(null);
        }
        // A transparent background with full width, content height and bottom gravity makes the
        // popup sit along the bottom edge over the player.
        wLectureView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lectureView.setLayoutParams(param);
        rootView.addView(lectureView);
    }

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            if (request.isForMainFrame()) {
                int statusCode = errorResponse.getStatusCode();
            }

        }
    }

    /**
     * Replaces the page's JavaScript dialogs with dialogs that back presses or outside touches
     * cannot cancel, so each JsResult is resolved only through a button.
     */
    public class PopupWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                            // Any alert the page raises, not only the network alerts from open(),
                            // dismisses the whole popup once acknowledged.
                            close();
                        }
                    });
            dialog.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)  {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            // confirm() makes the page's confirm() call return true; cancel() below makes it
            // return false.
            dialog.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            dialog.create().show();
            return true;
        }
    }

    /**
     * Page scripts reach these methods through the global name "ZonePlayerAPP" registered in
     * open().
     */
    public class MyJavaScriptInterface {

        /**
         *
         * @param json : { 'action':'Close' }
         *			   : { 'action':'MoveLecture', 'param':'{ "info":"..." }' }
         */
        @JavascriptInterface
        public void postMessage(String json) {
            // The "param" value is itself a JSON-encoded string that is parsed a second time. For
            // example, {"action":"MoveLecture","param":"{\"info\":\"U\"}"} ends with
            // goLectureUrl("U") on the UI thread. A missing "param" or "info" makes getString
            // throw, which lands in the catch and does nothing more. Unknown actions and messages
            // without "action" are ignored.
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("action")) {
                    String action = jsonObject.getString("action") != null ? jsonObject.getString("action") : null;

                    // Matching is case-sensitive, so "close" or "movelecture" fall through.
                    if (StringUtils.equals(action, "MoveLecture")) {
                        String paramStr = jsonObject.getString("param");

                        JSONObject paramsJson = new JSONObject(paramStr);
                        final String url = paramsJson.getString("info");

                        // Hops to the UI thread because this method is called on the WebView's
                        // bridge thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.goLectureUrl(url);
                            }
                        });
                    } else if (StringUtils.equals(action, "Close")) {
                        // Teardown is posted to the handler rather than run on this bridge thread.
                        close();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showToast(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
