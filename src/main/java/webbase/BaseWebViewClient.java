package webbase;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient base of the app's web screens: reports page start and finish to an optional
 * listener (null = none).
 */
public class BaseWebViewClient extends WebViewClient {

    public interface PageListener {
        void onPageStarted(String url);

        void onPageFinished(String url);
    }

    /**
     * Public and read on each callback, so setting it to null silences later events.
     */
    public PageListener listener;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // super runs first, then the listener.
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(url);
        }
    }
}
