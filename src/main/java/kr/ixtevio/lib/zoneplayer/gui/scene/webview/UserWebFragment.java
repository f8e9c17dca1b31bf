/*
 * Embeds a WebView in a fragment and turns navigation requests, downloads, lifecycle changes and
 * app broadcasts into page loads or calls to functions in the page. initView configures the
 * WebView's settings, cookies, clients, two JavaScript bridges, scroll forwarding and a
 * DownloadManager-based download listener. It then loads any URL that goWebViewURL queued earlier.
 * onNewIntent ends in goWebViewURL, and onBroadcast ends in a reload or a "javascript:" URL. The
 * flags isWebReloadOnResume and isWebReceivedError are set by broadcasts or callers and are read
 * once, then cleared, in onResume. initView needs mWebView and mProgressBar set before it runs,
 * and it returns mRootView as it is.
 */
package kr.ixtevio.lib.zoneplayer.gui.scene.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.intent.StoryIntent;
import pellabex.android.solah.sys.paper.PaperCompat;

import java.net.URLDecoder;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.IntentDataDefine;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

import app.broadcast.BroadcastIntent;

import app.core.StringUtils;

import webclient.AbstractWebClient;

public abstract class UserWebFragment extends SolahFragment implements View.OnClickListener, IntentDataDefine, BaseInterface {
    private String mURL;
    /**
     * When true and no reload is pending, onResume moves the WebView back one page; every onResume
     * resets it to false.
     */
    boolean isWebReceivedError = false;
    /**
     * Set to 1 in onStart and 3 in onStop; nothing in this class reads it.
     */
    public int __onZoneAppEventState = 0;

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected View mRootView;
    protected ViewGroup mViewGroup;
    /**
     * Set when a login/logout broadcast arrives while the fragment is not resumed; in onResume it
     * wins over isWebReceivedError, so a reload is done instead of a back step.
     */
    protected boolean isWebReloadOnResume = false;
    /**
     * Static, so one value is shared by every instance; this class neither reads nor writes it.
     */
    public static boolean needLogoutAfterPageLoaded = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; Handler throws if that
     * thread has no Looper, so construction must happen on a looper thread such as the main one.
     */
    Handler handler = new Handler(Looper.myLooper());

    /**
     * Kept so patchActivityResult can forward activity results; null until createUserChromeClient
     * runs, and replaced each time it runs.
     */
    private UserChromeClient mWindChromeClient = null;

    @Override
    public void onClick(View v) {

    }

    /**
     * Has no methods, so the object registered under "EBSe2022" gives page scripts nothing they
     * can call.
     */
    public class DummyJavaScriptInterface {
        private DummyJavaScriptInterface() {
        }
    }

    /**
     * Posting lets a caller on any thread hand a "javascript:" or other URL to the WebView, which
     * must be used on its own thread; mWebView is checked when the task runs, not when it is
     * posted.
     */
    private void callJavaScript(String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl(s);
                }
            }
        });
    }

    /**
     * Static entry point that the bridge callback in initView uses to send its response string
     * back into the page.
     */
    public static void runJavaScript(UserWebFragment webCourseFragment, String command) {
        webCourseFragment.callJavaScript(command);
    }

    /**
     * True only when a context is given and FLAG_DEBUGGABLE is set, so remote inspection of page
     * contents is turned on only for debuggable builds.
     */
    private static boolean isDebuggableApp(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }


    /**
     * Both calls need API 21. Compatibility mode lets secure pages load some plain-HTTP content
     * the way a modern browser does, and third-party cookies are accepted for this WebView only.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setCookieUsable(WebSettings webSettings, CookieManager cookieManager, WebView webView){
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Passes every shouldOverrideUrlLoading decision to the subclass's
     * CustomShouldOverrideUrlLoading; the constructor hands the host activity, this fragment and
     * the WebView to AbstractWebClient.
     */
    public class WebViewUrlLoading extends AbstractWebClient {
        public WebViewUrlLoading(HostActivity hostActivity, UserWebFragment webcourse, WebView view) {
            super(hostActivity, webcourse, view);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return CustomShouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Stores the new client before returning it, so a later patchActivityResult reaches the client
     * that is currently installed.
     */
    public WebChromeClient createUserChromeClient() {
        mWindChromeClient = new UserChromeClient(this, mWebView);
        return mWindChromeClient;
    }

    /**
     * Uses mWebView as it is at call time, so initView calls this only after the WebView exists.
     */
    public WebViewClient createUserWebViewClient() {
        return new WebViewUrlLoading(getSolahActivity(), this, mWebView);
    }

    /**
     * Applies settings, cookies, clients, bridges and listeners to an existing mWebView, then
     * flushes any queued URL. It is called once per cached view by onCreateView, and it throws if
     * mWebView or mProgressBar is still null.
     */
    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before the settings below, so the restored history is loaded under the same
            // WebView instance that is configured next.
            mWebView.restoreState(savedInstanceState);
        }
        {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            // Every load skips the HTTP cache and goes to the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSaveFormData(true);
            webSettings.setAllowFileAccess(true);
            String userAgentString = SceneSettings.instance().getWebUserAgentString(getSolahActivity(), webSettings);
            webSettings.setUserAgentString(userAgentString);
            webSettings.setDefaultTextEncodingName("UTF-8");
            // Fixed at 100 so page text ignores the system font scale.
            webSettings.setTextZoom(100);
            // Lets page media start without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            //Setting cookie manager
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            setCookieUsable(webSettings, cookieManager, mWebView);

            mWebView.setWebChromeClient(createUserChromeClient());
            mWebView.setWebViewClient(createUserWebViewClient());

            // Both bridges are registered before any URL is loaded in this method, so the first
            // page already sees them.
            mWebView.addJavascriptInterface(new DummyJavaScriptInterface(), "EBSe2022");

            // Page messages reach BaseJavascriptInterface, and its onResponse strings come back
            // through runJavaScript on the handler thread; the name the page sees comes from
            // SceneSettings.
            mWebView.addJavascriptInterface(new BaseJavascriptInterface(getSolahActivity(),
                    mViewGroup, mWebView, null, new BaseJavascriptInterface.OnInterface() {
                @Override
                public void onResponse(String s) {
                    runJavaScript(UserWebFragment.this, s);
                }
            }), SceneSettings.instance().getJavascriptInterfaceName(getSolahActivity()));
            WebView.setWebContentsDebuggingEnabled(isDebuggableApp(mWebView.getContext()));
            // The bar is shown here and by every navigation method; this class never hides it.
            setProgressVisibility(true);

            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Each scroll change is sent as an ACTION_ON_CHANGE_SCROLL intent carrying the
                    // new and old x/y offsets.
                    new WebFragmentIntent("ACTION_ON_CHANGE_SCROLL", getPaperCompat())
                            .setOnWebViewScroll(view, i, i1, i2, i3)
                            .send();
                }
            });

            WebView.setWebContentsDebuggingEnabled(isDebuggableApp(mWebView.getContext()));

            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // The fragment may already be detached when a download starts, and the
                    // DownloadManager lookup below needs a context.
                    if (getContext() == null) {
                        return;
                    }

                    try {
                        // The WebView's cookies and user agent are copied into the request, so a
                        // download that needs the page's session is made with the same identity.
                        String cookies = CookieManager.getInstance().getCookie(url);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                        request.setMimeType(mimetype);
                        request.addRequestHeader("Cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("파일을 다운로드합니다.");
                        String fileName = "";
                        // Example: a content disposition of attachment; filename="Report.PDF" is
                        // cut from "filename=", stripped of the key, semicolons and quotes, and
                        // lowercased, giving report.pdf.
                        if (StringUtils.isNotBlank(contentDisposition) && contentDisposition.contains("filename=")) {
                            int beginIndex = contentDisposition.indexOf("filename=");
                            fileName = contentDisposition.substring(beginIndex)
                                    .replace("filename=", "")
                                    .replaceAll(";", "")
                                    .replaceAll("\"", "")
                                    .toLowerCase();
                        } else if (StringUtils.isBlank(fileName)) {
                            int begin = url.lastIndexOf('/');
                            fileName = url.substring(begin + 1);
                        }
                        // Encoded and literal slashes and backslashes become underscores, so a
                        // name like a%2Fb becomes a_b and the file stays directly in the Downloads
                        // folder.
                        fileName = fileName.replaceAll("(?i)%2f|%5c", "_").replace('/', '_').replace('\\', '_');
                        // The suffix is matched without a dot, and a match replaces the server's
                        // MIME type: song.mp3 is sent as audio/mpeg; unmatched names keep the
                        // original type.
                        if (fileName.endsWith("mp3")) {
                            request.setMimeType("audio/mpeg");
                        } else if (fileName.endsWith("pdf")) {
                            request.setMimeType("application/pdf");
                        } else if (fileName.endsWith("zip")) {
                            request.setMimeType("application/zip");
                        } else if (fileName.endsWith("png")) {
                            request.setMimeType("image/png");
                        } else if (fileName.endsWith("jpg")) {
                            request.setMimeType("image/jpeg");
                        } else {
                            request.setMimeType(mimetype);
                        }
                        // Only the title is URL-decoded; the file on disk keeps the encoded name,
                        // so my%20file.pdf is titled "my file.pdf".
                        request.setTitle(URLDecoder.decode(fileName, "UTF-8"));
                        request.allowScanningByMediaScanner();
                        request.setAllowedOverMetered(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setAllowedOverRoaming(true);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        String dirType = Environment.DIRECTORY_DOWNLOADS;
                        request.setDestinationInExternalPublicDir(dirType, fileName);
                        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        // With no DownloadManager service, the download is dropped without a
                        // message.
                        if (downloadManager == null) return;
                        downloadManager.enqueue(request);
                        Toast.makeText(getContext(), "파일을 다운로드합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Any failure above leads here. Storage permission is requested with
                        // request code 110 only when it is missing and the device is below API 33;
                        // both branches show the same toast and make the same request. Otherwise
                        // the error is dropped, and the download is not retried once permission is
                        // granted.
                        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED&& Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(getContext(), "첨부파일 다운로드를 위해\n동의가 필요합니다.", Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,},110);
                            } else {

                                Toast.makeText(getContext(), "첨부파일 다운로드를 위해\n동의가 필요합니다.", Toast.LENGTH_LONG).show();

                                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,},110);

                            }
                        }

                    }
                }
            });
            // A URL that goWebViewURL kept before the WebView existed is loaded now.
            if (mURL != null) {
                goWebViewURL(mURL);
            }
        }
        return mRootView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    abstract public void setWebViewState(Bundle state);

    abstract public Bundle getWebViewState();

    /**
     * Each of these navigation helpers shows the progress bar only when it actually starts a load.
     */
    public void refresh() {
        if (mWebView != null) {
            setProgressVisibility(true);
            mWebView.reload();
        }
    }

    public void goBack() {
        if ((mWebView != null) && (mWebView.canGoBack())) {
            setProgressVisibility(true);
            mWebView.goBack();
        }
    }

    public void goForward() {
        if ((mWebView != null) && (mWebView.canGoForward())) {
            setProgressVisibility(true);
            mWebView.goForward();
        }
    }

    /**
     * Unlike goWebViewURL, this drops the URL if there is no WebView or the fragment is not added,
     * rather than keeping it for later.
     */
    public void goUrl(String url) {
        if ((mWebView != null) && (isAdded())) {
            setProgressVisibility(true);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Needs mProgressBar to be set; there is no null check.
     */
    public void setProgressVisibility(boolean show) {
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setProgressValue(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    /**
     * The first call builds the view through initView and caches it. Later calls return the same
     * view tree, so the WebView keeps its page and history, and only restoreState runs again when
     * a saved bundle is given.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = null;
        if (inflaterCreatedView == null) {
            inflaterCreatedView = initView(inflater, container, savedInstanceState);
            result = inflaterCreatedView;
        } else {
            result = inflaterCreatedView;
            if (savedInstanceState != null) {
                mWebView.restoreState(savedInstanceState);
            }
        }
        return result;
    }

    /**
     * Set by onNewIntent for the three position states; this class only stores it and offers it
     * through isClearWebViewHistoryAfter.
     */
    private boolean mClearWebViewHistoryAfter = false;

    public abstract String getDefaultUrl();

    /**
     * With no WebView yet, the URL is kept in mURL until initView loads it; only the latest such
     * URL survives. With a WebView, it loads at once and mURL is cleared.
     */
    public void goWebViewURL(String url) {
        this.mURL = url;
        if (mWebView != null) {
            mWebView.loadUrl(mURL);
            this.mURL = null;
        }
    }

    /**
     * Cache for the view returned by initView; once set, onCreateView never calls initView again.
     */
    private View inflaterCreatedView = null;

    /**
     * Only the superclass state is written; nothing of the WebView is added to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public synchronized void setClearWebViewHistoryAfter(boolean clearWebViewHistoryAfter) {
        mClearWebViewHistoryAfter = clearWebViewHistoryAfter;
    }

    public synchronized boolean isClearWebViewHistoryAfter() {
        return mClearWebViewHistoryAfter;
    }

    /**
     * Registers for none of the three broadcast actions itself, unlike the HostActivity
     * constructor.
     */
    public UserWebFragment() {
        super();
    }

    /**
     * Registers this fragment for the login/logout, download-status and course-status actions that
     * onBroadcast handles; the first goes through getSolahActivity(), the other two through
     * hostActivity.
     */
    public UserWebFragment(HostActivity hostActivity) {
        super(hostActivity);
        setTagName("WebFragment");
        getSolahActivity().registerBroadcastListener("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT", this);
        hostActivity.registerBroadcastListener("ACTION_DOWNLOAD_STATUS", this);
        hostActivity.registerBroadcastListener("ACTION_COURSE_STATUS", this);
    }

    public abstract boolean CustomShouldOverrideUrlLoading(WebView view, String u);

    public abstract int getInputFileRequestCode();

    /**
     * Returns false until createUserChromeClient has made a client; otherwise the client's answer
     * is returned.
     */
    public boolean patchActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWindChromeClient != null) {
            return mWindChromeClient.patchActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        __onZoneAppEventState = 1;
    }

    /**
     * The order is reload first, else a back step after an error, then an ACTION_ON_CHANGE_HISTORY
     * intent with the back/forward availability. Both flags are cleared even when there is no
     * WebView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            if (isWebReloadOnResume) {
                mWebView.reload();
            } else if (isWebReceivedError) {
                mWebView.goBack();
            }
            new WebFragmentIntent("ACTION_ON_CHANGE_HISTORY", getPaperCompat())
                    .setOnWebViewHistory(mWebView.canGoBack(), mWebView.canGoForward())
                    .send();
        }
        isWebReceivedError = false;
        isWebReloadOnResume = false;
    }

    /**
     * Tells the page it went to the background by calling OnZoneAppEvent; this relies on mWebView
     * being set.
     */
    @Override
    public void onStop() {
        super.onStop();
        __onZoneAppEventState = 3;
        mWebView.loadUrl("javascript:OnZoneAppEvent('view/activate','background');");
    }

    /**
     * Returns false after moving back inside the WebView; only when there is no page history does
     * the superclass handle the press.
     */
    @Override
    public boolean onBackPressed () {
        if ((mWebView != null) && (mWebView.canGoBack())) {
            setProgressVisibility(true);
            mWebView.goBack();
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * Only WebFragmentIntent is acted on. ONLY_CREATE loads nothing, and commandMustGoUrl loads
     * without touching the history flag. CURRENT_PAPER_COMPAT, CONTAIN_GROUP and CONTAIN_ALL set
     * the clear-history flag before loading, and any other position just loads. A blank weburl is
     * never loaded.
     */
    @Override
    public void onNewIntent(StoryIntent intent) {
        super.onNewIntent(intent);
        WebFragmentIntent wintent = null;
        if (intent instanceof WebFragmentIntent) {
            wintent = (WebFragmentIntent) intent;
        }
        if (wintent != null) {
            switch (wintent.getMethod()) {
                case ONLY_CREATE: { // created only: no page to load
                    break;
                }
                default: {
                    if (wintent.commandMustGoUrl) {
                        if (StringUtils.isNotBlank(wintent.weburl)) {
                            goWebViewURL(wintent.weburl);
                        }
                    } else {
                        switch (wintent.getPositionState()) {
                            case CURRENT_PAPER_COMPAT: { // on top
                                setClearWebViewHistoryAfter(true);
                                if (StringUtils.isNotBlank(wintent.weburl)) {
                                    goWebViewURL(wintent.weburl);
                                }
                                break;
                            }
                            case CONTAIN_GROUP: { // in the group
                                setClearWebViewHistoryAfter(true);
                                if (StringUtils.isNotBlank(wintent.weburl)) {
                                    goWebViewURL(wintent.weburl);
                                }
                                break;
                            }
                            case CONTAIN_ALL: { // anywhere in the history
                                setClearWebViewHistoryAfter(true);
                                if (StringUtils.isNotBlank(wintent.weburl)) {
                                    goWebViewURL(wintent.weburl);
                                }
                                break;
                            }
                            default: {
                                if (StringUtils.isNotBlank(wintent.weburl)) {
                                    goWebViewURL(wintent.weburl);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public synchronized void setWebReceivedError(boolean webReceivedError) {
        isWebReceivedError = webReceivedError;
    }

    public synchronized void setWebReloadOnResume(boolean webReloadOnResume) {
        isWebReloadOnResume = webReloadOnResume;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Actions are compared with String.equals, so a broadcast with a null action throws.
     */
    @Override
    public void onBroadcast(BroadcastIntent broadcastIntent) {
        if (broadcastIntent.getAction().equals("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT")) {
            PaperCompat paperComp = broadcastIntent.getOwnerPaperCompt();
            // A broadcast with no owner is ignored, and so is one whose owner is this fragment;
            // every other page reloads now if resumed, or on its next onResume.
            if (paperComp == null || paperComp.equals(this)) {
                return;
            }
            if (isResumed()) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            } else {
                setWebReloadOnResume(true);
            }
        } else if (broadcastIntent.getAction().equals("ACTION_DOWNLOAD_STATUS")) {

            Intent intent = broadcastIntent.intent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Extras 내용이 null이 아닐 경우에만 처리

                String action = bundle.getString("ACTION");
                // Reports whose ACTION is "downloading" are dropped before any JavaScript is
                // built; an extras bundle without ACTION throws here.
                if(action.equals("downloading") ){
                    return;
                }

                // "PARAM" 처리
                Integer param = null;
                if (bundle.containsKey("PARAM")) {
                    Object paramObject = bundle.get("PARAM");
                    // Only an Integer is accepted, so a PARAM stored as a Long or a String leaves
                    // param null and the event is logged instead.
                    if (paramObject instanceof Integer) {
                        param = (Integer) paramObject;
                    }
                }

                // "COURSE" 처리
                String course = null;
                if (bundle.containsKey("COURSE")) {
                    Object courseObject = bundle.get("COURSE");
                    if (courseObject != null) {
                        course = courseObject.toString();
                    }
                }

                // "LECTURE" 처리
                String lecture = null;
                if (bundle.containsKey("LECTURE")) {
                    Object lectureObject = bundle.get("LECTURE");
                    if (lectureObject != null) {
                        lecture = lectureObject.toString();
                    }
                }

                // Example: ACTION "done", COURSE "C1", LECTURE "L2" and PARAM 100 produce
                // javascript:OnZoneAppProgressEvent('done', 'C1', 'L2', 100); with each text value
                // escaped and quoted.
                if (param != null && course != null && lecture != null) {
                    // param나 course, lecture가 null이 아닌 경우에만 처리
                    StringBuilder js = new StringBuilder();


                    js.append("javascript:OnZoneAppProgressEvent('")
                            .append(escapeJsString(action))
                            .append("', '")
                            .append(escapeJsString(course))
                            .append("', '")
                            .append(escapeJsString(lecture))
                            .append("', ")
                            .append(param)
                            .append(");");
                    mWebView.loadUrl(js.toString());
                } else {
                    Log.e("TAG", "Some required parameters are null or PARAM is invalid.");
                }

            }
        }
        else if (broadcastIntent.getAction().equals("ACTION_COURSE_STATUS")) {
            Intent intent = broadcastIntent.intent();
            Bundle bundle = intent.getExtras();

            // A missing ACTION, COURSE or LECTURE becomes the text "null" through String.valueOf.
            // A missing PARAM throws NullPointerException on unboxing, and a non-Integer PARAM
            // throws ClassCastException.
            String action = String.valueOf(bundle.get("ACTION"));
            int param = (int) bundle.get("PARAM");
            String course = String.valueOf(bundle.get("COURSE"));
            String lecture = String.valueOf(bundle.get("LECTURE"));
            StringBuilder js = new StringBuilder();


            // Course and lecture go in without quotes or escaping, so they are evaluated as
            // JavaScript expressions: course 12, lecture 3, param 1 and action "done" give
            // javascript:OnZoneAppDownloadEvent('done',12,3,1);
            js.append("javascript:OnZoneAppDownloadEvent('")
                    .append(escapeJsString(action))
                    .append("',")
                    .append(course)
                    .append(",")
                    .append(lecture)
                    .append(",")
                    .append(param)
                    .append(");");
            mWebView.loadUrl(js.toString());
        }
    }
}
