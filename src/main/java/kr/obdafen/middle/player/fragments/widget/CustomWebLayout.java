/*
 * Builds a web view scene whose layout is picked from a scene setting, then wires a JavaScript
 * bridge into its WebView. The constructor inflates the layout into this view and looks up the
 * WebView, progress bar and close button. Only then does it call initView, which needs the WebView
 * to exist. Results that the bridge reports are sent back to the page's script through
 * callJavaScript.
 */
package kr.obdafen.middle.player.fragments.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import host.HostActivity;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebLayout;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

public class CustomWebLayout  extends UserWebLayout {

    public CustomWebLayout(HostActivity activity, int viewId, ViewGroup viewParent){
        super(activity, viewId, viewParent);

        int type = SceneSettings.instance().getCustomWebLayoutType();
        // A type of 1 or more uses the userdata layout; a type of 0 or below uses the _out layout.
        if(type > 0){
            View.inflate(activity, R.layout.scene_webview_userdata, this);
        }else{
            View.inflate(activity, R.layout.scene_webview_userdata_out, this);
        }

        mWebView = (WebView)findViewById(R.id.userwebview_webview);
        mProgressBar = (ProgressBar)findViewById(R.id.scene_webview_progressbar);
        mCloseBtn = findViewById(R.id.userwebview_closebtn);

        initView(mWebView.getSettings());
    }

    @Override
    public void initView(WebSettings settings) {
        super.initView(settings);
        // Interface name comes from a string resource
        mWebView.addJavascriptInterface(new BaseJavascriptInterface(activity, mViewParent, mWebView, this, new BaseJavascriptInterface.OnInterface() {
            @Override
            public void onResponse(String result) {
                callJavaScript(result);
            }
        }), getResources().getString(2131886117));
    }
}
