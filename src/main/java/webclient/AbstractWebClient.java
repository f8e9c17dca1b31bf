/*
 * WebView client for a web fragment that handles page lifecycle, load errors, SSL errors and
 * downloads. The constructor turns on cookies, including third-party cookies for this WebView.
 * onPageStarted records the page URL so that later host-lookup errors can be logged against it.
 * onPageFinished advances the fragment's event state, sends login/logout and history intents, and
 * clears history on request. Downloads go to the system DownloadManager with the page's cookies
 * and user agent.
 */
package webclient;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebFragment;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import host.HostActivity;
import webbase.BaseWebViewClient;
import kr.co.ixtevio.zoneutils.control.SslErrorClickListener;

public abstract class AbstractWebClient extends BaseWebViewClient implements DownloadListener {
    public final HostActivity context;
    public final UserWebFragment fragment;
    public final WebView webView;
    /**
     * Set on each page start and read only by logLoadError; it stays null until the first page
     * starts.
     */
    public String pageUrl = null;

    public AbstractWebClient(HostActivity activity, UserWebFragment fragment, WebView webView) {
        listener = null;
        this.context = activity;
        this.fragment = fragment;
        this.webView = webView;

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Blocks HTTP scripts on HTTPS pages (HTTP images and media still load); third-party
        // cookies are enabled for this same WebView.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    @Override
    public void onDownloadStart(String url,
                                String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        try {
            contentDisposition = URLDecoder.decode(contentDisposition, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Drop everything after the last ';' when there is one, unless that part holds the filename
        int end = contentDisposition.lastIndexOf(";");
        // Example: "attachment; filename=a.pdf" is kept whole because its tail contains filename,
        // while "attachment; filename=a.pdf; size=9" is cut to "attachment; filename=a.pdf".
        if (end >= 0 && !contentDisposition.substring(end).contains("filename")) {
            contentDisposition = contentDisposition.substring(0, end);
        }

        request.setMimeType(mimetype);
        String cookies = CookieManager.getInstance().getCookie(url);
        // Sending the page's cookies for this URL and the WebView's user agent lets the download
        // request carry the same session as the page.
        request.addRequestHeader("cookie", cookies);
        request.addRequestHeader("User-Agent", userAgent);
        request.setDescription("Downloading file...");
        // Title and destination name both come from URLUtil.guessFileName with the same URL,
        // trimmed disposition and MIME type, so they match.
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(context, "파일을 다운로드합니다.", Toast.LENGTH_LONG).show();
    }

    public final void log(String s) {
        Lib.devlog(fragment.getTagName(), s);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // State 1 becomes 2 when a page finishes; every other state is left unchanged.
        if (fragment.__onZoneAppEventState == 1) {
            fragment.__onZoneAppEventState = 2;
        }
        boolean shouldUpdateLoginOut = false;
        // 페이지로드 완료후 로그인 및 로그아웃 처리
        if (UserWebFragment.needLogoutAfterPageLoaded) {
            UserWebFragment.needLogoutAfterPageLoaded = false;
            shouldUpdateLoginOut = true;
            webView.loadUrl("javascript:logoutMessage()");
            new WebFragmentIntent("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT", fragment).send();
        }
        new WebFragmentIntent("ACTION_ON_CHANGE_HISTORY", fragment).setOnWebViewHistory(webView.canGoBack(), webView.canGoForward()).send();
        // Skipped when a logout was just handled above, so one finished page sends at most one
        // login/logout update.
        if (!shouldUpdateLoginOut) {
            // Only the LOGIN and LOGOUT URL types send the update; every other type leaves the
            // switch with no action.
            switch (SceneSettings.instance().getWebLoginUrlType(url)) {
                case LOGIN:
                case LOGOUT:
                    new WebFragmentIntent("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT", fragment).send();
                    break;
            }
        }
        if (fragment.isClearWebViewHistoryAfter()) {
            // History is cleared once and the flag is reset, so later loads keep their history
            // unless the fragment sets the flag again.
            webView.clearHistory();
            fragment.setClearWebViewHistoryAfter(false);
        }
        log("onPageFinished url: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageUrl = url;
        log("onPageStarted url: " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        log("errorCode: " + errorCode + ", desc: " + description);
        // Only host-lookup failures get the URL comparison log; every other code is logged just by
        // code and description.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            logLoadError(failingUrl);
        }
    }

    public final void logLoadError(String desturl) {
        // When the failing URL is the page's own URL, one line is logged. Otherwise, for example
        // when a subresource fails, the page URL and the destination URL are both logged.
        if (pageUrl != null && pageUrl.equals(desturl)) {
            log("WebView error: " + WebViewClient.ERROR_HOST_LOOKUP + ": url: " + desturl);
        } else {
            log("WebView error: " + WebViewClient.ERROR_HOST_LOOKUP + ": >>> pageurl: " + pageUrl);
            log("WebView error: " + WebViewClient.ERROR_HOST_LOOKUP + ": <<< desturl: " + desturl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // super is not called, so the error is left to this dialog. Each button passes the handler
        // to SslErrorClickListener, with mode 0 for the positive button and 1 for the negative.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(fragment.getContext());
        localBuilder.setTitle(2131886520);
        localBuilder.setPositiveButton(2131886736, new SslErrorClickListener(handler, 0));
        localBuilder.setNegativeButton(2131886138, new SslErrorClickListener(handler, 1));
        localBuilder.create().show();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        int errorCode = error.getErrorCode();
        // Concatenating with an empty string turns the CharSequence description into a String,
        // giving "null" when it is null.
        String description = "" + error.getDescription();
        log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        log("errorCode: " + errorCode + ", desc: " + description);
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            logLoadError(request.getUrl().toString());
        }
    }
}
