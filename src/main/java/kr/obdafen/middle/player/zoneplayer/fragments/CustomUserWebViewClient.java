/*
 * Drives a user web fragment's WebView. It decides which navigations leave the app, reports page
 * events back to the fragment, asks the user about certificate errors and hands downloads to the
 * system DownloadManager. onPageStarted records the page URL that the error callbacks later
 * compare against. onPageFinished sends WebFragmentIntent messages for history and login state and
 * consumes the fragment's one-shot flags. shouldOverrideUrlLoading keeps http and https loads
 * inside the WebView unless they are marked external, and turns every other scheme into an
 * attempted activity launch.
 */
package kr.obdafen.middle.player.zoneplayer.fragments;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.provider.Browser;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import pellabex.android.solah.sys.SolahActivity;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import kr.co.lorsanix.mpas.w.WebViewClientForMAXY;
import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebFragment;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.util.Lib;

/**
 * Implements DownloadListener so the same object can also take WebView download requests; the
 * activity is used for starting intents, toasts and system services.
 */
public class CustomUserWebViewClient extends WebViewClientForMAXY implements DownloadListener {
    private final SolahActivity mSolahActivity;
    private final UserWebFragment mWebFragment;
    private final WebView mWebView;

    public CustomUserWebViewClient(SolahActivity activity, UserWebFragment fragment, WebView webview) {
        super(webview);
        mSolahActivity = activity;
        mWebFragment = fragment;
        mWebView = webview;
    }

    /**
     * Last URL seen by onPageStarted; stays null until the first page starts and lets
     * onErrorMinus2 tell a failing page from a failing resource or redirect target.
     */
    private String mLastStartedPageUrl = null;
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mLastStartedPageUrl = url;
        log("onPageStarted url: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Moves the fragment's event state from 1 to 2 once a page has finished; any other value
        // is left as it is.
        if(mWebFragment.__onZoneAppEventState == 1) {
            mWebFragment.__onZoneAppEventState = 2;
        }

        // Set when the logout script runs, so the URL-based login check below is skipped and at
        // most one LOGINOUT intent goes out per finished page.
        boolean passSceneSettingsHandle = false;
        // The static flag is reset before acting, so logoutMessage() runs for only one finished
        // page per time the flag is set.
        if(UserWebFragment.needLogoutAfterPageLoaded) {
            UserWebFragment.needLogoutAfterPageLoaded = false;
            // Calls the page's logoutMessage() through a javascript: URL; this only has an effect
            // if the loaded page defines that function.
            mWebView.loadUrl("javascript:logoutMessage()");
            passSceneSettingsHandle = true;

            // 로그아웃을 알림
            new WebFragmentIntent("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT", mWebFragment).send();
        }

        // WebView의 Back / Forward 가능 여부 알림
        new WebFragmentIntent("ACTION_ON_CHANGE_HISTORY", mWebFragment)
                .setOnWebViewHistory(mWebView.canGoBack(), mWebView.canGoForward())
                .send();

        if(!passSceneSettingsHandle) {
            // LOGIN and LOGOUT send the same ACTION_ON_WEBVIEW_UPDATE_LOGINOUT intent; any other
            // URL type sends nothing.
            switch (SceneSettings.instance().getWebLoginUrlType(url)) {
                case LOGIN:
                    // 로그인을  알림
                    new WebFragmentIntent("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT", mWebFragment).send();
                    break;

                case LOGOUT:
                    // 로그아웃을 알림
                    new WebFragmentIntent("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT", mWebFragment).send();
                    break;

                default:
                    break;
            }
        }

        // Runs after the history intent, so the canGoBack and canGoForward values already sent
        // describe the history before clearing; the flag is reset so the clear happens once per
        // request.
        if(mWebFragment.isClearWebViewHistoryAfter()) {
            mWebView.clearHistory();
            mWebFragment.setClearWebViewHistoryAfter(false);
        }

        log("onPageFinished url: " + url);
    }

    /**
     * Returns true when the URL is handed to another app or dropped, so the WebView does not load
     * it. It returns false for null and for plain http or https, so the WebView loads those
     * itself. For example, "tel:123" starts an ACTION_VIEW intent and returns true.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url != null) {
            if (url.startsWith("sms:") || url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                // A bare "sms:" has no number to parse, so the messaging app is opened by its MIME
                // type instead of by URI.
                if(url.trim().equals("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                    try {
                        mSolahActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {e.printStackTrace();}
                    return true;
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Tags the intent with this package name as the calling application.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, mSolahActivity.getPackageName());

                    try {
                        mSolahActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {e.printStackTrace();}
                    return true;
                }
            }
            else if(url.startsWith("http:") || url.startsWith("https:")) {
                // "link=ext" anywhere in the URL, in the path or the query, sends the page to an
                // external app instead of this WebView.
                if (url.contains("link=ext")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mSolahActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {e.printStackTrace();}
                    return true;
                }
                else {
                    // Shows the fragment's progress indicator, then falls through to return false
                    // so the WebView loads the page.
                    mWebFragment.setProgressVisibility(true);
                }
            }
            else {
                // Any other scheme is read as an intent URI. Component and selector are cleared so
                // the URI cannot name an exact target, and resolution goes through browsable
                // activities only.
                Intent intent = null;
                try {
                    // A malformed URI throws URISyntaxException, which is caught below; the method
                    // still returns true so the WebView never tries the unknown scheme.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, mSolahActivity.getPackageName());
                    mSolahActivity.startActivity(intent);
                    return true;
                }
                catch (ActivityNotFoundException e) {
                    // not found application
                    Uri marketUri;
                    // With no package in the intent, no store page is opened.
                    if(intent != null && intent.getPackage() != null) {
                        // The package name is appended to the store URL prefix from SceneSettings
                        // to open that package's store page.
                        marketUri = Uri.parse(SceneSettings.instance().getPlayStoreUrl(mSolahActivity) + intent.getPackage());
                    }else{
                        marketUri = null;
                    }
                    // The intent is built even when marketUri is null, but it is started only when
                    // a URI exists.
                    Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                    if(marketUri != null) {
                        try {
                            mSolahActivity.startActivity(marketIntent);
                        } catch (ActivityNotFoundException ex) {ex.printStackTrace();}
                    }
                }
                catch (URISyntaxException e) {e.printStackTrace();}
                // Every non-http branch ends here with true, even when no activity could be
                // started.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        log("errorCode: " +errorCode + ", desc: "+description);
        if(errorCode == -2)
        {
            onErrorMinus2(failingUrl);
        }

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        int errorCode = error.getErrorCode();
        // Concatenating with "" turns the CharSequence description into a String, and a null one
        // into "null".
        String description = ""+error.getDescription();

        log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        log("errorCode: " +errorCode + ", desc: "+description);

        if(errorCode == -2)
        {
            onErrorMinus2(request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

    }

    /**
     * Only logs. It prints both URLs when the failing one is not the last started page, and one
     * URL when they match.
     */
    private void onErrorMinus2(String url)
    {
        // 需要处理failingUrl == pageUrl，这种情况是在error = -2 的时候发生的。
        if(mLastStartedPageUrl == null || !mLastStartedPageUrl.equals(url)) {
            log("WebView error: -2: >>> pageurl: " + mLastStartedPageUrl);
            log("WebView error: -2: <<< desturl: " + url);
        } else {
            log("WebView error: -2: url: " + url);
        }

    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mWebFragment.getContext());

        builder.setMessage(R.string.message_ssl_error);

        builder.setPositiveButton(R.string.to_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });

        builder.create().show();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        if(contentDisposition != null) {
            try {
                // Decodes percent escapes in the header, and URLDecoder also turns '+' into a
                // space; on a decoding failure the raw header is kept.
                contentDisposition = URLDecoder.decode(contentDisposition, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A trailing ';' is removed so the file name can be guessed from the header.
            int semi = contentDisposition.lastIndexOf(";");
            // For example, "attachment; filename=a.pdf;" becomes "attachment; filename=a.pdf",
            // while "attachment; filename=a.pdf" is left as it is.
            if(semi >= 0 && contentDisposition.substring(semi + 1).trim().isEmpty()) {
                contentDisposition = contentDisposition.substring(0, semi);
            }
        }
        request.setMimeType(mimetype);
        //------------------------COOKIE!!------------------------
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("cookie", cookies);
        //------------------------COOKIE!!------------------------
        request.addRequestHeader("User-Agent", userAgent);
        request.setDescription("Downloading file...");
        // guessFileName is called twice with the same arguments, so the notification title and the
        // saved file name match.
        request.setTitle(URLUtil.guessFileName(url, contentDisposition,mimetype));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition,mimetype));
        DownloadManager dm = (DownloadManager) mSolahActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(mSolahActivity, "파일을 다운로드합니다.", Toast.LENGTH_LONG).show(); //Notify user download is starting

    }

    /**
     * Every log line is tagged with the fragment's tag name.
     */
    private void log(String msg) {
        Lib.devlog(mWebFragment.getTagName(), msg);
    }

    private void gotoBrowser(String url) {}

}
