/*
 * Carries commands and state between a web view fragment and its host: a URL to load, the latest
 * scroll position, and whether history can go back or forward. All state lives in public fields
 * that the setters fill before returning this, so callers can chain the setters or read the fields
 * directly.
 */
package kr.ixtevio.lib.zoneplayer.service.fragments.intent;

import android.view.View;

import pellabex.android.solah.sys.paper.PaperCompat;

import app.broadcast.BroadcastIntent;

import host.HostActivity;

import org.jetbrains.annotations.NotNull;

/**
 * WebViewFragment에 대한 명령 처리
 */
@SuppressWarnings("all")
public class WebFragmentIntent extends BroadcastIntent {
    public String weburl;
    public boolean commandMustGoUrl;

    public View scrollView;
    public int scrollX, scrollY;
    public int scrollOldX, scrollOldY;

    public boolean canGoBack;
    public boolean canGoForward;

    {
        weburl = null;
        commandMustGoUrl = false;
    }

    public WebFragmentIntent(HostActivity activity, Class<?> fragmentClass) {
        super(activity, fragmentClass);
    }

    /**
     * Sets both the address and the flag that marks the load as required; setWeburl alone changes
     * the address without raising the flag.
     */
    public WebFragmentIntent commandMustGoUrl(String weburl) {
        this.commandMustGoUrl = true;
        this.weburl = weburl;
        return this;
    }

    /**
     * WebView History 콜백
     * @return 레퍼런스
     */
    public WebFragmentIntent setOnWebViewHistory(boolean canGoBack, boolean canGoForward) {
        this.canGoBack = canGoBack;
        this.canGoForward = canGoForward;
        return this;
    }

    /**
     * WebView 스크롤 콜백
     * @return 레퍼런스
     */
    public WebFragmentIntent setOnWebViewScroll(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Keeps the new and old offsets side by side, so comparing scrollY with scrollOldY gives
        // the scroll direction. These fields stay 0 or null until the first call.
        this.scrollView = scrollView;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.scrollOldX = oldScrollX;
        this.scrollOldY = oldScrollY;
        return this;
    }


    public WebFragmentIntent setWeburl(String weburl) {
        this.weburl = weburl;
        return this;
    }

    public WebFragmentIntent(@NotNull String requestCode, @NotNull PaperCompat activityOwner) {
        super(requestCode, activityOwner);
    }

}
