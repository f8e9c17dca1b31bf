/*
 * A web view laid over a parent view, which a subclass wires up before use. initView turns on
 * JavaScript and DOM storage and takes the user agent from SceneSettings. It also links page
 * progress to the optional progress bar and the optional close button to close. show attaches the
 * layout full size and loads a url, and close detaches it and destroys the web view. mWebView must
 * be set before initView or show.
 */
package kr.ixtevio.lib.zoneplayer.gui.scene.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

/**
 * A web view laid over a part of the screen (SceneSettings.createUserWebLayout). Subclasses
 * inflate the views, set mWebView / mProgressBar / mCloseBtn and call initView.
 */
public class UserWebLayout extends FrameLayout {
    public final HostActivity activity;
    public final ViewGroup mViewParent;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected View mCloseBtn;

    public UserWebLayout(HostActivity activity, int viewId, ViewGroup viewParent) {
        super(activity);
        this.activity = activity;
        this.mViewParent = viewParent;
        setId(viewId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(SceneSettings.instance().getWebUserAgentString(activity, settings));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is optional because a subclass may leave it null, so each use
                // checks for null.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(v -> close());
        }
    }

    /** Adds the layout over its parent and loads the url. */
    public void show(String url) {
        // The parent check lets a repeated show just load the new url; adding the view again would
        // make addView throw, since the child already has a parent.
        if (getParent() == null && mViewParent != null) {
            mViewParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mWebView.loadUrl(url);
    }

    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Destroy runs after the view is detached. A destroyed WebView must not be used again, so
        // this layout is not meant to be shown after close.
        mWebView.destroy();
    }

    /** Loads a "javascript:..." answer of the bridge on the main thread. */
    public void callJavaScript(final String script) {
        // post moves the load onto the UI thread, since bridge answers may come from other
        // threads. The null check covers a subclass that never set the web view.
        post(() -> {
            if (mWebView != null) {
                mWebView.loadUrl(script);
            }
        });
    }
}
