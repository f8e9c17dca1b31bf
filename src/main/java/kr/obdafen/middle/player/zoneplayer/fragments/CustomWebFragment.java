/*
 * Shows web content in a fragment: it inflates its own layout, registers a JavaScript bridge and
 * its web and chrome clients, decides where each link goes, and returns file-chooser results to
 * the page. Link routing hands sms, tel, mailto, geo and download-path links to other apps. Other
 * non-http schemes are parsed as intent URIs, with a store page as fallback, and http(s) links are
 * checked against UrlHelper before they load in place or open externally. The chrome client built
 * in createUserChromeClient holds the pending file callback that patchActivityResult completes.
 */
package kr.obdafen.middle.player.zoneplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import loggather.LogGatherTask;
import loggather.ServiceHelper;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Timer;

import host.HostActivity;

import kr.obdafen.middle.player.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebFragment;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

import webclient.FragmentWebClient;
import webclient.UrlHelper;
import webclient.WebChooserState;

public abstract
class CustomWebFragment extends UserWebFragment {
    /**
     * Set only in createUserChromeClient, and patchActivityResult dereferences it without a null
     * check, so the chrome client must be created before any activity result arrives.
     */
    private WebChooserState mChromeClient;


    public CustomWebFragment() {
        super();
    }

    public CustomWebFragment(HostActivity solahActivity) {
        super(solahActivity);
    }

    @Override
    @SuppressLint({ "SetTextI18n", "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sets the inherited root, content group, progress bar and WebView from this layout, then
        // returns whatever super.initView returns.
        View xView = inflater.inflate(2131558498, container, false);

        this.mRootView = xView;
        this.mViewGroup = (ViewGroup) xView.findViewById(R.id.content_main);

        this.mProgressBar = (ProgressBar) xView.findViewById(R.id.progressBar);
        this.mWebView = (WebView) xView.findViewById(R.id.webView);
        return super.initView(inflater,container,savedInstanceState);

    }

    @Override
    public WebViewClient createUserWebViewClient() {
        WebView mWebView = this.mWebView;
        // A new bridge is built for each client, with enabled set to false, and is bound to this
        // fragment's WebView.
        final ServiceHelper helper = new ServiceHelper();
        helper.enabled = false;
        helper.webView = mWebView;
        //logGather
        try {
            // The timer is static, so only the first call starts it. The task runs every 1000 ms
            // after a 1000 ms delay, later fragments reuse it, and any failure while starting it
            // is ignored.
            if (ServiceHelper.timer == null) {
                ServiceHelper.timer = new Timer("logGather Timer");
                LogGatherTask logGatherTask = new LogGatherTask();
                ServiceHelper.timer.scheduleAtFixedRate(logGatherTask, 1000, 1000);
            }
        } catch (Exception e){

        }

        // Pages loaded in this WebView reach the helper under the name that helper.getName()
        // returns.
        this.mWebView.addJavascriptInterface(helper, helper.getName());

        HostActivity mActivity = this.getSolahActivity();


        WebView mWebView1 = this.mWebView;

        return new FragmentWebClient(this,mActivity,this,mWebView1);
    }

    @Override
    public WebChromeClient createUserChromeClient() {
        mChromeClient = new WebChooserState(this,mWebView);
        return mChromeClient;
    }

    @Override
    public boolean CustomShouldOverrideUrlLoading(WebView view,String xUrl) {
        // A null URL is left to the WebView.
        if (xUrl == null) {
            return false;
        }

        else if(!xUrl.startsWith("sms:")
               && !xUrl.startsWith("tel:")
               && !xUrl.startsWith("mailto:")
               && !xUrl.startsWith("geo:")
               && !xUrl.contains("/common/download/")) {

            // This covers any non-web scheme, such as intent: URIs. The result is always true,
            // even after a parse or launch failure, so the WebView never tries to load it.
            if (!xUrl.startsWith("http:") && !xUrl.startsWith("https:")) {

                Uri marketUri = null;

                Intent schemeIntent = null;
                try {
                    // Clearing the component and selector, and adding BROWSABLE, keeps the page
                    // from aiming at a specific internal component.
                    schemeIntent = Intent.parseUri(xUrl, Intent.URI_INTENT_SCHEME);
                    schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    schemeIntent.setComponent(null);
                    schemeIntent.setSelector(null);
                    schemeIntent.putExtra("com.android.browser.application_id", getSolahActivity().getPackageName());
                    startActivity(schemeIntent);
                } catch (ActivityNotFoundException e) {
                    // no app handles the scheme: open its store page instead
                    if (schemeIntent != null && schemeIntent.getPackage() != null) {
                        // The store address is the store URL base with the intent's package name
                        // appended.
                        marketUri = Uri.parse(SceneSettings.instance().getPlayStoreUrl(getSolahActivity()) + schemeIntent.getPackage());
                    }

                    // With no package in the intent, no store page is opened.
                    if (marketUri != null) {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", marketUri));
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                return true;
            }

            // Only http(s) URLs that pass UrlHelper.isAllowed load at all; any other URL gets a
            // toast saying the link is not allowed and returns true.
            if(UrlHelper.isAllowed(xUrl)) {

                if(xUrl.contains("link=ext")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",Uri.parse(xUrl)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Turns the progress bar on, then returns false so the WebView loads the page
                    // itself.
                    this.setProgressVisibility(true);
                    return false;
                }

            }else{
                Toast.makeText(getSolahActivity(), "허용되지 않은 링크입니다.", Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        Intent intent = null;
        // A bare "sms:" with no recipient opens the messaging app by MIME type. Anything else goes
        // out as a VIEW intent on the URI, and a missing handler is only logged.
        if ("sms:".equals(xUrl.trim())) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setType("vnd.android-dir/mms-sms"); // If SMS selected, display existing SMS thread...
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(xUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra("com.android.browser.application_id", getSolahActivity().getPackageName());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    @Override
    public boolean patchActivityResult(int requestCode, int resultCode, Intent data){
        {
            if (requestCode == this.mChromeClient.fragment.getInputFileRequestCode() && resultCode == Activity.RESULT_OK) {

                if (this.mChromeClient.filePathCallback != null) {

                    Log.e("EHS ---- : ", "lolipop");

                    // Camera captures are sent through FileChooserParams.parseResult, and other
                    // picks as a single Uri.
                    if (this.mChromeClient.usesCameraFile) {
                        // a camera capture may come back without data: fall back to the prepared file
                        if(data == null){
                            data = new Intent();
                            File mImagePath = new File(this.mChromeClient.cameraImagePath);
                            data.setData(Uri.fromFile(mImagePath));
                        }
                        // Data can arrive without a URI; the prepared camera file path fills it in
                        // either way.
                        if(data.getData() == null){
                            File mImagePath = new File(this.mChromeClient.cameraImagePath);
                            data.setData(Uri.fromFile(mImagePath));
                        }
                        this.mChromeClient.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    } else {
                        // The array holds one element, or is null when no data came back.
                        Uri[] uriArray = (data == null || TextUtils.isEmpty(data.getDataString())) ?
                                null : new Uri[]{Uri.parse(data.getDataString())};
                        this.mChromeClient.filePathCallback.onReceiveValue(uriArray);
                    }
                    // Cleared once answered, so a later result cannot reach the same chooser a
                    // second time.
                    this.mChromeClient.filePathCallback = null;
                    return true;

                }
            } else {
                // A cancelled pick, or a result for another request code, still answers the
                // pending chooser with null so the page is not left waiting.
                if (this.mChromeClient.filePathCallback != null) {
                    this.mChromeClient.filePathCallback.onReceiveValue(null);
                }
                this.mChromeClient.filePathCallback = null;
            }

            return false;
        }
    }
}
