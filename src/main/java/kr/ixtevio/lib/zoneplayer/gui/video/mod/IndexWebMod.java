/*
 * Overlays a WebView at the bottom of the activity's window that shows the player's index list and
 * relays the page's requests back to the player. open inflates the popup, loads the bundled
 * indexList.html page, or an alert script when there is no list, and registers a JavaScript bridge
 * named ZonePlayerAPP. The page calls postMessage with a JSON action: GetIndexList answers with
 * the title and index entries, Close tears the view down, MovePlayTime seeks the player, and
 * SendURL fetches an index entry's URL on a new thread. Work that touches the WebView is posted to
 * handler, and the page's alert and confirm calls are shown as native dialogs.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.core.StringUtils;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexWebMod {
    
    private Yesterday2Activity activity;
    private ViewGroup rootView;
    private WebView wIndexView;
    private View indexView;
    /**
     * Bound to the looper of the thread that builds this object. Bridge methods run off that
     * thread, so WebView calls and close are posted here.
     */
    Handler handler = new android.os.Handler(Looper.myLooper());


    public IndexWebMod(Yesterday2Activity activity) {
        this.activity = activity;
    }

    /**
     * These static helpers give the inner bridge and client classes access to this instance.
     */
    public static Yesterday2Activity getActivity(IndexWebMod mod) {
        return mod.activity;
    }



    public static WebView getWebView(IndexWebMod mod) {
        return mod.wIndexView;
    }

    public static void runClose(IndexWebMod mod) {
        mod.closeWebView();
    }

    public static void moveToBookmark(IndexWebMod mod, Integer time) {
        mod.selectedBookmark(time);
    }

    /**
     * Teardown order: loading is stopped and the page is replaced with about:blank before the
     * WebView is detached from its parent and destroyed.
     */
    private void closeWebView() {
        if (wIndexView != null) {
            wIndexView.stopLoading();

            // 화면을 초기화하고 캐시를 삭제
            wIndexView.clearHistory();
            // Passing true clears the disk cache files as well as memory.
            wIndexView.clearCache(true);

            // 웹뷰를 메모리에서 제거
            wIndexView.loadUrl("about:blank");
            wIndexView.onPause();
            wIndexView.removeAllViews();
            wIndexView.destroyDrawingCache();

            // 웹뷰를 부모 뷰에서 분리하고 해제
            ViewGroup parent = (ViewGroup) wIndexView.getParent();
            if (parent != null) {
                parent.removeView(wIndexView);
            }
            wIndexView.destroy();
            // Nulling the field makes getWebView return null, so a GetIndexList reply posted
            // earlier skips the page call.
            wIndexView = null;
        }
        if(rootView != null){
            // The whole inflated popup, not only the WebView, is removed from the window's root.
            rootView.removeView(indexView);
            indexView = null;
        }
        // Called after every close, whether or not a view existed.
        activity.scheduleSubtitleListener();
    }

    /**
     * time is in seconds and seekTo takes milliseconds, so 95 seeks to 95000. The seek is queued
     * on the UI thread because the bridge calls this from a WebView thread.
     */
    private void selectedBookmark(Integer time){
        DogPlayer player = activity.getPlayer();
        if(player == null) return ;
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    player.seekTo(time * 1000);
                }
            });
        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void close() {
        // Posting moves teardown to the handler's thread instead of running it on the bridge
        // thread that receives Close.
        handler.post(() -> runClose(this));
    }

    /**
     * Passes only when the activity, its player data and that data's index list all exist; an
     * empty list still passes.
     */
    public boolean isActivityValid(Yesterday2Activity activity) {
        return activity != null &&
                activity.getZonePlayerData() != null &&
                activity.getZonePlayerData().arrayListIndex != null;
    }

    public void open(){
        // The popup is attached to the decor view's root, so it sits over the whole window.
        rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        LayoutInflater myInflater = LayoutInflater.from(activity.getApplication());
        indexView = myInflater.inflate(R.layout.popup_web_player, null);
        this.wIndexView = (WebView) indexView.findViewById(R.id.popWebView);
        WebSettings webSettings = wIndexView.getSettings();
        // JavaScript is needed both by the page and by the alert URLs chosen below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        wIndexView.setWebViewClient(new WebViewClient());
        wIndexView.setWebChromeClient(new PopupWebChromeClient());
        wIndexView.addJavascriptInterface(new MyJavaScriptInterface(), "ZonePlayerAPP");

        String url = "javascript:alert('데이터를 불러오는 중 오류가 발생했습니다.');";

        // If the data is invalid, a load-error alert is shown; if the list is empty, a no-index
        // alert is shown. Otherwise the asset page loads with the configured index colour as its
        // color query parameter. Alerts raised here go to PopupWebChromeClient.onJsAlert.
        url = isActivityValid(activity) ? (activity.getZonePlayerData().arrayListIndex.size() > 0 ? "file:///android_asset/indexList.html?color=" +
                PlayerSettings.instance().getIndexColor() : "javascript:alert('인덱스 목록이 없습니다.');") : url;
        wIndexView.loadUrl(url);

        // A transparent background lets the player show through wherever the page draws nothing.
        wIndexView.setBackgroundColor(Color.TRANSPARENT);

        // Full width, content height, pinned to the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,  // 가로 너비
                FrameLayout.LayoutParams.WRAP_CONTENT, // 세로 높이
                Gravity.BOTTOM);

        indexView.setLayoutParams(layoutParams);

        rootView.addView(indexView);

    }

    public class MyJavaScriptInterface {

        /**
         * Expects a JSON string with an action field. MovePlayTime and SendURL also carry a param
         * whose text is itself parsed as JSON, for example
         * {"action":"MovePlayTime","param":"{\"time\":95}"}. Unknown actions are ignored, and
         * malformed JSON is only printed.
         */
        @JavascriptInterface
        public void postMessage(String strArg) {
            ZonePlayerData zData = getActivity(IndexWebMod.this).getZonePlayerData();
            if (zData == null) return;
            try {
                JSONObject obj = new JSONObject(strArg);
                if (obj.has("action")) {
                    String action = obj.getString("action") != null ? obj.getString("action") : null;
                    // A one-slot array gives the posted Runnable a final holder for the reply.
                    final JSONObject[] data = new JSONObject[1];
                    if (StringUtils.equals(action, "GetIndexList") && zData.arrayListIndex != null) {
                        JSONObject o = new JSONObject();
                        JSONArray items = new JSONArray();

                        // Reply shape is {"title": ..., "items": [{"title","time","url"}, ...]},
                        // with one item per index entry in list order.
                        o.put("title", PlayerSettings.instance().getPlayerSourceTitle(getActivity(IndexWebMod.this), zData, TitleType.NORMAL));

                        for (IndexData i : zData.arrayListIndex) {
                            JSONObject item = new JSONObject();
                            String indexTitle = i.title;
                            String indexTime = i.startTime;
                            String indexUrl = i.url;
                            item.put("title", indexTitle);
                            item.put("time", indexTime);
                            item.put("url", indexUrl);

                            items.put(item);
                        }
                        o.put("items", items);
                        data[0] = o;

                        // The reply is posted to handler because loadUrl must run on the WebView's
                        // thread. The null check covers a close that ran in between.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getWebView(IndexWebMod.this) != null)
                                    getWebView(IndexWebMod.this).loadUrl("javascript:onZonePlayerAPP('" + action + "', " + data[0] + ")");
                            }
                        });
                    } else if (StringUtils.equals(action, "Close")) {
                        close();
                    } else if (StringUtils.equals(action, "MovePlayTime")) {
                        // The text of param is parsed again as JSON, and its time is read as an
                        // integer number of seconds.
                        JSONObject param = new JSONObject(obj.getString("param"));
                        Integer time = param.getInt("time");
                        moveToBookmark(IndexWebMod.this, time);
                    } else if (StringUtils.equals(action, "SendURL")) {
                        JSONObject param = new JSONObject(obj.getString("param"));
                        // The URL arrives percent-encoded and is decoded as UTF-8 before matching.
                        String url = URLDecoder.decode(param.getString("url"), "UTF-8");
                        // Only a URL equal to one of the index entries' URLs is fetched. The
                        // network call runs on a new thread, off both the bridge and UI threads.
                        if (isIndexUrl(url, zData)) {
                            new Thread(() -> fetchAndDeliver(this, url, zData)).start();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new RuntimeException(e);
            }
        }

        /**
         * Exact string match against each index entry; returns false for a blank URL or a missing
         * list.
         */
        private boolean isIndexUrl(String url, ZonePlayerData zData) {
            if (StringUtils.isBlank(url) || zData.arrayListIndex == null) return false;
            for (IndexData i : zData.arrayListIndex) {
                if (StringUtils.equals(i.url, url)) return true;
            }
            return false;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(getActivity(IndexWebMod.this), toast, Toast.LENGTH_SHORT).show();
        }

        public static void logResponse(String response) {
            writeResponseLog(response);
        }

        private static void writeResponseLog(String response) {
            Lib.log("response: " + response);
        }

        /**
         * Static entry point used by the thread lambda; it forwards to the instance method.
         */
        public static void fetchAndDeliver(MyJavaScriptInterface jsInterface, final String url_api, final ZonePlayerData zData) {
            jsInterface.fetchAndDeliverInternal(url_api, zData);
        }

        private void fetchAndDeliverInternal(final String url_api, final ZonePlayerData zData) {
            try {
                // Runs on the caller's thread, here the one started for SendURL, and passes the
                // data's cookie with the request.
                String response = SafeNetwork.httpGet(getActivity(IndexWebMod.this), url_api, zData.cookie);
                if (StringUtils.isNotBlank(response)) {
                    // A non-blank response is only written to the log, on the UI thread; nothing
                    // is sent back to the page.
                    getActivity(IndexWebMod.this).runOnUiThread(() -> logResponse(response));
                }
            } catch (Exception e) {
                // Failures are printed and otherwise dropped.
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns the page's JavaScript alert and confirm into native dialogs. Because the constructor
     * is private, only code inside IndexWebMod can create it.
     */
    public class PopupWebChromeClient extends WebChromeClient {
        private PopupWebChromeClient() {
        }

        /**
         * Returning true tells the WebView the dialog is handled here. The page stays blocked
         * until result is confirmed, so the dialog is non-cancelable and its only button confirms.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(IndexWebMod.this));
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }
                    );
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        }

        /**
         * OK confirms and Cancel cancels, which gives the page's confirm() true or false.
         * Back-press dismissal is disabled, so one of the two buttons always resolves result.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(IndexWebMod.this));
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }
                    )
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            }
                    );
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        }

    }
}
