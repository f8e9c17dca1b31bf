package kr.co.lorsanix.mpas.w;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.crashlog.AppLogger;

/**
 * WebViewClient of the monitoring client: logs each page's load time (the web navigation event
 * the pages' script also sends, 131108) and failed main-page loads to AppLogger.
 */
public class WebViewClientForMAXY extends WebViewClient {
    /** Web navigation, as the JS bridge logs it (StatusDispatchTask). */
    public static final long WEB_NAVIGATION = 131108L;
    /** A page that failed to load (one of the types writeLog filters by keyword). */
    public static final long WEB_ERROR = 131077L;

    protected final WebView webView;
    private String startedUrl;
    private long startedAt;

    public WebViewClientForMAXY(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        startedUrl = url;
        startedAt = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url != null && url.equals(startedUrl)) {
            long now = System.currentTimeMillis();
            AppLogger.getInstance().logEvent(WEB_NAVIGATION, now - startedAt, now, url, "");
            startedUrl = null;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AppLogger.getInstance().logEvent(WEB_ERROR, errorCode, 0L, String.valueOf(failingUrl), String.valueOf(description));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request != null && request.isForMainFrame() && errorResponse != null) {
            AppLogger.getInstance().logEvent(WEB_ERROR, errorResponse.getStatusCode(), 0L,
                    String.valueOf(request.getUrl()), String.valueOf(errorResponse.getReasonPhrase()));
        }
    }
}
