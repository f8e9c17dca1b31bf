/*
 * Hosts one WebView that loads a URL passed in as an intent extra and connects page behavior to
 * Android. onCreate inflates the layout, then initView sets up the WebView, its chrome and
 * navigation clients, the JavaScript bridge and the download listener. After that,
 * startIntentProcessing loads the "error_notice_url" extra, and onNewIntent repeats the load for
 * later intents. File and camera uploads start in the chrome client through startActivityForResult
 * and finish in onActivityResult, which uses the shared uploadMessage and filePathCallback fields.
 * Static helpers that take the activity as an argument read and write its private state for the
 * inner clients.
 */
package kr.ixtevio.lib.zoneplayer.gui.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

public class WebActivity extends AppCompatActivity {

    public static final String STATUS_START						= "start";
    public static final String MODE_PLAY						= "play";
    public static final int MAX_RECORD_TIME = 10;

    /**
     * Tag that onPermissionRequestCanceled looks up in the support fragment manager to find a
     * dialog and dismiss it.
     */
    final static String FRAGMENT_DIALOG = "dialog";
    /**
     * Message code posted to finishHandler to end the double-press exit window.
     */
    private final int FINISH_OK							= 0;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; callJavaScript and hideWebView post through it so their view work runs on the UI
     * thread whatever thread calls them.
     */
    Handler handler = new Handler();
    WebView wv_main;
    ProgressBar pbLoad;

    CookieManager cookieManager;
    // webpage request string
    String mainUrl;

    // Camera upload
    String	cameraPhotoPath;
    /**
     * Request code shared by both file-chooser paths; onActivityResult treats any other code as a
     * cancellation of a pending upload.
     */
    static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Wildcard MIME type, so the content picker accepts files of any type.
     */
    static final String TYPE_FILE = "*/*";

    // 마시멜로 퍼미션 요청
    static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;

    /**
     * Creates a temporary JPEG file in the public pictures directory.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp is used only as a prefix; File.createTempFile appends its own unique part,
        // so two captures within the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes in the shared public Pictures directory rather than app-private storage,
        // so it must be reachable through the FileProvider used in imageChooser.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Picks the URI to return to the page. When the result intent is null or has an empty data
     * string, the camera wrote to EXTRA_OUTPUT, so it falls back to cameraPhotoPath. Example: a
     * camera capture returns data == null and cameraPhotoPath "file:/.../JPEG_x_123.jpg" gives
     * that file URI. It returns null when neither source is available.
     */
    private Uri getResultUri(Intent data)
    {
        Uri result = null;
        if(data == null || TextUtils.isEmpty(data.getDataString()))
        {
            // If there is not data, then we may have taken a photo
            if(cameraPhotoPath != null)
            {
                result = Uri.parse(cameraPhotoPath);
            }
        }
        else
        {
            result = data.getData();
        }
        return result;
    }

    /**
     * Single-URI upload callback set by the openFileChooser overloads and answered with null when
     * the chooser is cancelled.
     */
    ValueCallback<Uri> uploadMessage;
    /**
     * Multi-URI upload callback; onActivityResult passes it the result array and then clears it so
     * it is not invoked twice.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * True during the one-second window after the first back press in finishApplicationProcess2;
     * finishHandler resets it.
     */
    private boolean isFinishOk;
    /**
     * Set by onResume and cleared by onPageFinished, so the page gets one foreground message for
     * each resume, sent when a page finishes loading.
     */
    private boolean  isResume;
    /**
     * Music-stream volume before initRecorderHelper raises it, and the stream maximum.
     */
    int presetVolume, maxVolume;
    AudioManager audioManager;
    ViewGroup viewMain;

    /**
     * Return address taken from an "ebookBackURL" query parameter in shouldOverrideUrlLoading;
     * onConsoleMessage navigates to it when the page logs a "close" warning.
     */
    private String eBookBackURL = null;

    private void hideSystemUI() {
        // Enables sticky immersive mode.
        View decorView = getWindow().getDecorView();
        // The LAYOUT_* flags lay content out as if the bars were hidden. HIDE_NAVIGATION and
        // FULLSCREEN hide the bars, and IMMERSIVE_STICKY lets a swipe reveal them only briefly.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Shows the system bars by clearing all the flags.
    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        // Zero clears every flag set in hideSystemUI at once, bringing back both the status bar
        // and the navigation bar.
        decorView.setSystemUiVisibility(0);
    }

    /**
     * true enters immersive fullscreen, used when a video goes fullscreen; false restores the bars
     * when it leaves fullscreen or when hideWebView runs.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void dimStatusBarEx(boolean on)
    {
        if(on)
        {
            hideSystemUI();
        }
        else
        {
            showSystemUI();
        }
    }

    /**
     * Receives the delayed FINISH_OK message and clears isFinishOk, which closes the window in
     * which a second back press exits.
     */
    @SuppressLint("HandlerLeak")
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch(msg.what) {
                case FINISH_OK:
                    isFinishOk = false;
                    break;
            }
        }
    };

    private void startFinishHandler()
    {
        // The double-press window lasts 1000 ms from the first press.
        finishHandler.sendEmptyMessageDelayed(FINISH_OK, 1000L);
    }

    /**
     * Two-step exit. The first call sets the flag, schedules its reset and shows a toast; a second
     * call before the reset finishes the activity. Example: presses at 0 s and 0.6 s exit. Presses
     * at 0 s and 1.5 s do not, because the flag was cleared at 1 s, so the second press starts a
     * new window.
     */
    private void finishApplicationProcess2()
    {
        if(isFinishOk)
        {
            finish();
        }
        else
        {
            isFinishOk = true;
            startFinishHandler();
            Lib.toaster(getApplicationContext(), "한 번 더 이전 키를 탭하면 종료됩니다.");
        }
    }

    /**
     * Bridge methods called from page JavaScript. WebView runs them on its own background thread,
     * which is why the methods that change the window hand their work to runOnUiThread.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void getHtml(String html){
            Lib.log(html);
        }
        @JavascriptInterface
        public void requestUpdate(){
            // The store link is the url_play_store string resource with this app's package name
            // appended.
            Uri intentUri = Uri.parse(getResources().getString(R.string.url_play_store) + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            startActivity(intent);
        }
        @JavascriptInterface
        public void setOrientation(int mode){
            // Codes follow setScreenOrientation: 1 is landscape, 2 is portrait, and anything else
            // is unspecified.
            runOnUiThread(() -> setScreenOrientation(mode));
        }
        @JavascriptInterface
        public void setKeepScreenOn(int on){
            // Codes follow setScreenOn: 1 clears keep-screen-on, and any other value sets it.
            runOnUiThread(() -> setScreenOn(on));
        }

        @JavascriptInterface
        public void toastJS(String msg) {Lib.toaster(getApplicationContext(), msg, Toast.LENGTH_LONG);}
    }

    /**
     * Records the current and maximum music-stream volume, then sets the stream to its maximum
     * with flags 0, so no volume UI appears. setVolumeControlStream makes the hardware volume keys
     * adjust that same stream while this activity is in front.
     */
    public void initRecorderHelper()
    {
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            presetVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        if(audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * initialize all view for application
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initView() {
        // create components
        viewMain = (ViewGroup) findViewById(R.id.view_main);
        // Must run after setContentView, otherwise these lookups return null and the settings
        // calls below throw.
        wv_main = (WebView) findViewById(R.id.wv_main);
        pbLoad = (ProgressBar) findViewById(R.id.pb_load);

        WebSettings settings = wv_main.getSettings();
        // Together with multiple-window support, this lets window.open and target=_blank reach
        // onCreateWindow instead of replacing the current page.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // With the wide viewport, the page is laid out at its meta-viewport width and then zoomed
        // out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSaveFormData(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // A fixed 100 percent text zoom keeps the system font-size setting from rescaling page
        // text.
        settings.setTextZoom(100);
        // Compatibility mode lets some HTTP subresources, such as images and media, load on HTTPS
        // pages.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Allows media to autoplay without a tap, which the page's player relies on.
        settings.setMediaPlaybackRequiresUserGesture(false);

        wv_main.setWebChromeClient(new CustomWebChromeClient());
        wv_main.setWebViewClient(new CustomWebViewClient());

        // The bridge is exposed under a name that contains a hyphen, so page scripts can reach it
        // only with bracket syntax, window["edu-spa"].
        wv_main.addJavascriptInterface(new JavaScriptInterface(), "edu-spa");
            wv_main.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager = CookieManager.getInstance();
            // Third-party cookies are enabled per WebView; pop-up WebViews created in
            // onCreateWindow do not get this setting.
            cookieManager.setAcceptThirdPartyCookies(wv_main, true);

        // The bar is shown before any load, and onProgressChanged hides it when progress passes
        // 99.
        setProgressVisibility( true );

        // In onCreate, initView runs before startIntentProcessing, so mainUrl is still null here
        // on first creation and the first load comes from startIntentProcessing.
        if(StringUtils.isNotBlank(mainUrl)) wv_main.loadUrl(mainUrl);

        // Hands WebView downloads to the system DownloadManager, which keeps a completion
        // notification and saves into public Downloads.
        wv_main.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, String mimeType, long contentLength) {
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType("audio/mpeg");
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("파일을 다운로드합니다.");
                    // Builds the name from Content-Disposition by removing the "attachment;
                    // filename=" prefix, the quotes and the semicolons. Example: 'attachment;
                    // filename="a.mp3";' becomes "a.mp3". A header without that prefix keeps its
                    // whole text, and baseFileName then drops any path part.
                    String fileName = baseFileName(contentDisposition.replace("attachment; filename=", "").replaceAll("\"", "").replaceAll(";", ""));
                    // When the header yields nothing usable, the name is guessed from the URL and
                    // MIME type.
                    if (fileName.isEmpty()) {
                        fileName = baseFileName(URLUtil.guessFileName(url, null, mimeType));
                    }
                    // Suffix checks have no dot: "song.mp3" gets audio/mpeg, "doc.pdf" gets
                    // application/pdf, and other names keep the server's MIME type.
                    if (fileName.endsWith("mp3")) {
                        request.setMimeType("audio/mpeg");
                    } else if (fileName.endsWith("pdf")) {
                        request.setMimeType( "application/pdf" );
                    } else {
                        request.setMimeType(mimeType);
                    }
                    // Only the notification title is percent-decoded ("a%20b.mp3" is shown as "a
                    // b.mp3"); the file on disk keeps the undecoded name.
                    request.setTitle(URLDecoder.decode(fileName, "UTF-8"));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(getApplicationContext(), "파일을 다운로드합니다.", Toast.LENGTH_LONG).show();
                } catch (Exception ignore) {
                    if ( ContextCompat.checkSelfPermission( WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
                        if ( ActivityCompat.shouldShowRequestPermissionRationale(WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
                        {
                            Toast.makeText( getBaseContext(), "첨부파일 다운로드를 위해\n동의가 필요합니다.", Toast.LENGTH_LONG ).show();
                            ActivityCompat.requestPermissions( WebActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100 + 10 );
                        }
                        else
                        {
                            Toast.makeText(getBaseContext(), "첨부파일 다운로드를 위해\n동의가 필요합니다.", Toast.LENGTH_LONG ).show();
                            ActivityCompat.requestPermissions( WebActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100 + 10 );
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the text after the last '/' or '\'. Example: "../x/report.pdf" gives "report.pdf", and
     * "report.pdf" (index -1 + 1 = 0) stays whole. "." or ".." gives an empty string, so the
     * caller falls back to the guessed name.
     */
    private static String baseFileName(String name)
    {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    private void setProgressValue(int progress)
    {
        pbLoad.setProgress( progress );
    }
    private void setProgressVisibility(boolean visible)
    {
        if(visible)
        {
            pbLoad.setVisibility(View.VISIBLE);
        }
        else
        {
            pbLoad.setVisibility( View.GONE );
        }
    }

    /**
     * WebView file inputs stay pending until their callback receives a value. For a cancellation
     * or an unrelated request code, both callbacks get null and are cleared, so the page can open
     * a chooser again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

            if(requestCode != INPUT_FILE_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
                if(filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                if(uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                filePathCallback = null;
                uploadMessage = null;
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            // With no multi-URI callback waiting, the result goes to the superclass.
            if (filePathCallback == null) {
                // Restore default value and call super class to handle it
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // The array always has one element, which is null when getResultUri found neither
            // picked data nor a camera path.
            Uri[] results = new Uri[] { getResultUri(data) };
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
    }

    @Override
    public void onBackPressed()
    {
        // Before going back in history, orientation is released and keep-screen-on is set
        // (setScreenOn(0)), the same state that shouldOverrideUrlLoading applies before an http(s)
        // load. With no history left, the activity finishes.
        if(wv_main != null && wv_main.canGoBack())
        {
            setScreenOrientation( 0 );
            setScreenOn( 0 );
            wv_main.goBack();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_web);
        // Remote WebView debugging is on only when the installed app carries the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // load view and initialize models
        initView();
        // Runs after initView so wv_main exists when the extra's URL is loaded.
        startIntentProcessing( getIntent() );
    }

    @Override
    public void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // A later intent to the existing instance loads its own "error_notice_url" extra in the
        // same WebView.
        startIntentProcessing( intent );
    }

    private void startIntentProcessing( Intent intent )
    {
        // A missing or blank extra leaves mainUrl and the current page unchanged.
        if ( intent != null && StringUtils.isNotBlank( intent.getStringExtra( "error_notice_url" ) ) ) {
            mainUrl = intent.getStringExtra( "error_notice_url" );
            if ( wv_main != null ) {
                wv_main.loadUrl( mainUrl );
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // Only a single granted permission for request code 1 triggers the reload of the fixed
            // local address; a denial is just logged.
            if (permissions.length == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if(wv_main != null) {
                    wv_main.loadUrl("http://localhost:");
                }
            }
            else
            {
                Lib.log( "마이크 권한이 허용되지 않았습니다." );
            }
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is consumed by the next onPageFinished, not here, so the foreground message
        // waits until the page can receive it.
        isResume = true;
    }


    /**
     * Turns on global cookie acceptance and, for the given WebView, third-party cookies and
     * mixed-content compatibility; failures are printed and otherwise ignored.
     */
    private void setCookieAllow(CookieManager cm, WebView embeddedWebView)
    {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            embeddedWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(embeddedWebView, true);
        }
        catch (Exception ignore ) {
            ignore.printStackTrace();
        }
    }

    /**
     * 1: sensor landscape, 2: sensor portrait, otherwise unspecified
     */
    public void setScreenOrientation(int mode){
        // 0 and any unlisted value both give unspecified, so callers pass 0 to release a lock set
        // by the page.
        switch (mode) {
            case 0 :
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    /**
     * keeps the screen on unless mode is 1
     */
    public void setScreenOn(int mode){
        // setScreenOn(0) or setScreenOn(2) keeps the display on; only setScreenOn(1) lets it sleep
        // again.
        if(mode != 1){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    public static void clearFinishOk( WebActivity activity )
    {
        activity.isFinishOk = false;
    }
    public static boolean isResumed( WebActivity activity )
    {
        return activity.isResume;
    }
    public static void clearResumed( WebActivity activity )
    {
        activity.isResume = false;
    }
    /**
     * Runs a "javascript:" URL through loadUrl on the main thread; calls made before wv_main
     * exists do nothing.
     */
    private void callJavaScript(final String urlString) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if( wv_main != null ) {
                    wv_main.loadUrl( urlString );
                }
            }
        });
    }
    public static void sendForegroundMessage( WebActivity activity )
    {
        // Calls the page's global onEBSeAppMsg with event 'foreground' and three empty arguments;
        // if the page has no such function, the script fails inside the page.
        activity.callJavaScript("javascript:onEBSeAppMsg('foreground', '', '', '')");
    }
    public static  File createCameraImageFile( WebActivity activity ) throws IOException
    {
        return activity.createImageFile();
    }
    public static void applyProgressVisibility( WebActivity activity, boolean visible )
    {
        activity.setProgressVisibility( visible );
    }
    public static void applyProgressValue( WebActivity activity, int progress )
    {
        activity.setProgressValue( progress );
    }
    /**
     * Handles browser-level events: uploads, permission cancels, JS dialogs, console output,
     * progress, pop-up windows and fullscreen video.
     */
    public class CustomWebChromeClient extends WebChromeClient {

        private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
                new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );

        /**
         * Non-null while a fullscreen video view is shown; onShowCustomView and onHideCustomView
         * use it to tell whether they must act.
         */
        private View customView;
        private FrameLayout fullscreenContainer;
        private CustomViewCallback customViewCallback;
        /**
         * Orientation saved when fullscreen starts and restored when it ends.
         */
        private int originalOrientation;

        /**
         * Stores the callback and opens a plain content picker for any openable file; the result
         * comes back through onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TYPE_FILE);
            WebActivity.this.startActivityForResult(i, INPUT_FILE_REQUEST_CODE);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        /**
         * acceptType and capture are only logged; this overload always opens the combined
         * camera-or-file chooser.
         */
        public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(this.getClass().getName(), "openFileChooser : "+acceptType + "/" + capture);
            uploadMessage = uploadMsg;
            imageChooser();
        }

        /**
         * Builds a system chooser whose main option is picking any file. The camera is offered as
         * an extra initial option only when a camera app resolves and the temp image file was
         * created.
         */
        private void imageChooser() {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createCameraImageFile( WebActivity.this );
                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(this.getClass().getName(), "Unable to create Image File", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The "file:" path is saved for getResultUri, while the camera is given a
                    // content URI from the FileProvider with authority package name +
                    // ".fileprovider"; getUriForFile throws if no such provider covers the file.
                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(WebActivity.this, getPackageName() + ".fileprovider", photoFile));
                } else {
                    // Dropping the camera intent leaves an empty initial-intents array, so the
                    // chooser offers only file picking.
                    takePictureIntent = null;
                }
            }

            final Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType(TYPE_FILE);

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "파일 선택");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // The same request code as the plain picker, so both paths finish in onActivityResult.
            WebActivity.this.startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
        }

        /**
         * The body is empty, so WebView permission requests such as camera or microphone are
         * neither granted nor denied here.
         */
        @Override
        public void onPermissionRequest( PermissionRequest request )
        {
        }

        @Override
        public void onPermissionRequestCanceled( PermissionRequest request)
        {
            Lib.log("onPermissionRequestCanceled");
            // Dismisses the fragment tagged FRAGMENT_DIALOG, if one is showing, when the page
            // withdraws its request.
            DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag( FRAGMENT_DIALOG );
            if ( fragment != null) {
                fragment.dismiss();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Builder localBuilder = new Builder(WebActivity.this);
            localBuilder.setTitle("");
            localBuilder.setMessage(message);
            localBuilder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramAnonymousDialogInterface,
                                            int paramAnonymousInt) {
                            result.confirm();
                        }
                    });
            // Non-cancelable, so the OK button is the only way to close the dialog and resolve the
            // alert.
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            Builder localBuilder = new Builder(WebActivity.this);
            localBuilder.setTitle("");
            localBuilder.setMessage(message);
            localBuilder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface paramAnonymousDialogInterface,
                                int paramAnonymousInt) {

                            result.confirm();
                        }
                    });
            localBuilder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface paramAnonymousDialogInterface,
                                int paramAnonymousInt) {

                            result.cancel();
                        }
                    });
            localBuilder.create().show();
            return true;
        }

        @Override
        public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
            // Page console output doubles as a signal: a WARNING containing "close" sends the main
            // view to the stored eBookBackURL when one is set. DEBUG messages are logged, other
            // levels are ignored, and returning true suppresses WebView's default logging.
            switch (consoleMessage.messageLevel()) {
                case WARNING:
                    if(StringUtils.contains(consoleMessage.message(), "close") && StringUtils.isNotBlank(getEBookBackURL(WebActivity.this))) {
                        wv_main.loadUrl( getEBookBackURL( WebActivity.this ) );
                    }
                    break;
                case DEBUG:
                    Lib.log( consoleMessage.message() );
                    break;
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Example trace: 10 shows the bar and sets 10; 50 only sets the value; 100 hides the
            // bar. Values under 20 show the bar again, so a new load brings it back.
            if ( progress > 99 ) {
                applyProgressVisibility( WebActivity.this, false );
            }
            else
            {
                if(progress < 20)
                {
                    applyProgressVisibility( WebActivity.this, true );
                }
                applyProgressValue( WebActivity.this, progress );
            }
        }

        @Override
        public boolean onCreateWindow( WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg )
        {
            // This WebView is never added to the layout. It is returned through the transport only
            // so the pop-up's first navigation reaches the client below, which redirects the URL
            // instead of displaying it.
            final WebView newWebView = new WebView( view.getContext() );

            newWebView.setWebViewClient( new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading( WebView view, String url )
                {
                    Lib.log( "onCreateWindow: " + url );
                    // URLs not ending in ".laf", and ".laf" URLs matching the listed login and
                    // index prefixes, are loaded into wv_main. Other ".laf" URLs receive a further
                    // fresh WebView through the same result message.
                    if ( StringUtils.endsWith( url, ".laf" ) )
                    {
                        if ( StringUtils.startsWith( url, "http://www.portal.example/apps/login/loginFormAuto.do?rtnUrl=http%3A%2F%2Fwww.portal.example%2Fapps%2Fmain%2Fmain.do" ) ||
                                StringUtils.startsWith( url, "http://m.portal.example/ebs/arm.loginForm.laf" ) ||
                                StringUtils.startsWith( url, "http://m.portal.example/ebs/arm.loginSubmit.laf" ) ||
                                StringUtils.startsWith( url, "http://m.portal.example/ebs/flm.Index.laf" ) ||
                                StringUtils.startsWith( url, "http://m.portal.example/ebs/fhm.LoginForm.laf" ) ||
                                StringUtils.startsWith( url, "m.portal.example" ) ||
                                StringUtils.startsWith( url, "http://m.portal.example/ebs/arm.retrieveUserArmInfo.laf" ) ||
                                StringUtils.startsWith( url, "http://m.portal.example/ebs/arm" ) ||
                                StringUtils.startsWith( url, "http://m.portal.example/ebs/arm.ArmSendUrl.laf" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/apps/login/loginFormAuto.do?rtnUrl=http%3A%2F%2Fwww.portal.example%2Fapps%2Fmain%2Fmain.do" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/ebs/arm.loginForm.laf" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/ebs/arm.loginSubmit.laf" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/ebs/flm.Index.laf" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/ebs/fhm.LoginForm.laf" ) ||
                                StringUtils.startsWith( url, "cloud-www.portal.example" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/ebs/arm.retrieveUserArmInfo.laf" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/ebs/arm" ) ||
                                StringUtils.startsWith( url, "http://cloud-www.portal.example/ebs/arm.ArmSendUrl.laf" ) )
                        {
                            wv_main.loadUrl( url );
                        }
                        else
                        {
                            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                            transport.setWebView( new WebView( view.getContext() ) );
                            resultMsg.sendToTarget();
                        }
                    }
                    else
                    {
                        wv_main.loadUrl( url );
                    }
                    // Returning true stops the hidden pop-up WebView from loading the URL itself.
                    return true;
                }
            } );
            ((WebView.WebViewTransport) resultMsg.obj).setWebView( newWebView );
            // Sending the message attaches newWebView as the pop-up target; returning true tells
            // WebView that a window was created.
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onShowCustomView( View view, CustomViewCallback callback ) {
            // Only one fullscreen view at a time: a second request is ended at once through its
            // callback.
            if ( customView != null ) {
                callback.onCustomViewHidden();
                return;
            }

            wv_main.setVisibility( View.GONE );

            originalOrientation = getRequestedOrientation();
            // The decor view is cast to FrameLayout, so the black holder can cover the whole
            // window above the hidden WebView.
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            fullscreenContainer = new FullScreenHolder( WebActivity.this );
            fullscreenContainer.addView( view, COVER_SCREEN_PARAMS );
            decorView.addView( fullscreenContainer, COVER_SCREEN_PARAMS );

            customView = view;
            customViewCallback = callback;
            setRequestedOrientation( originalOrientation );
            super.onShowCustomView( view, callback );
            // Fullscreen video also hides the system bars; onHideCustomView restores them.
            dimStatusBarEx(true);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is showing, so repeated hide calls are harmless.
            if ( customView == null ) {
                return;
            }

            wv_main.setVisibility( View.VISIBLE );

            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            // The container is removed before the callback is told the view is hidden, so WebView
            // takes its view back after it has left the decor view.
            decorView.removeView( fullscreenContainer );
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            setRequestedOrientation( originalOrientation );
            dimStatusBarEx(false);
        }
    }

    /**
     * Posts to the UI thread the removal of the child of viewMain tagged with the Integer 10001,
     * then restores the system bars and returns orientation to the user's preference.
     */
    public void hideWebView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = viewMain.findViewWithTag( 10001 );
                viewMain.removeView( view );
                dimStatusBarEx(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        });
    }
    /**
     * Black fullscreen backdrop for video. onTouchEvent returns true to consume touches that reach
     * it, so they do not fall through to the views beneath it in the decor view.
     */
    public static class FullScreenHolder extends FrameLayout {

        public FullScreenHolder( Context ctx ) {
            super( ctx );
            setBackgroundColor( ctx.getResources().getColor( android.R.color.black ) );
        }
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent( MotionEvent evt ) {
            return true;
        }
    }
    public static String getEBookBackURL( WebActivity web )
    {
        return web.eBookBackURL;
    }
    public static void setEBookBackURL( WebActivity web, String url )
    {
        web.eBookBackURL = url;
    }
    /**
     * Handles page-level navigation: cookie persistence when a page finishes, the foreground
     * message after a resume, and routing of non-web schemes to other apps.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished( WebView view, String url ) {
            super.onPageFinished(view, url);
            // Writes the in-memory cookies to persistent storage after each page, so a session
            // survives the process being killed.
            CookieManager.getInstance().flush();

            wv_main.setPadding(0,0,0,0);
            wv_main.setInitialScale(100);

            // Sends the foreground message at most once per onResume, because the flag is cleared
            // before sending.
            if( isResumed( WebActivity.this ) )
            {
                clearResumed( WebActivity.this );
                sendForegroundMessage( WebActivity.this );
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
            Lib.log( "shouldOverrideUrlLoading: " + url );
            Uri rawUri = Uri.parse(url);

            // opaque URIs such as tel: or mailto: have no query parameters
            if( rawUri.isHierarchical() && StringUtils.isNotBlank( rawUri.getQueryParameter( "ebookBackURL" ) ) )
            {
                setEBookBackURL( WebActivity.this, rawUri.getQueryParameter( "ebookBackURL" ) );
            }
            //URL null Check
            if( url == null ) {
                return false;
            }

            //SMS, tel, mail and map links
            if ( url.startsWith( "sms:" ) || url.startsWith( "tel:" ) || url.startsWith( "mailto:" ) || url.startsWith( "geo:" ) ) {
                // A bare "sms:" opens the messaging app by MIME type. Any other sms, tel, mailto
                // or geo URI is viewed directly, tagged with this package so a browser reuses the
                // same window.
                if ( url.trim().equals( "sms:" ) ) {
                    Intent intent = new Intent( Intent.ACTION_VIEW );
                    intent.setType( "vnd.android-dir/mms-sms" );
                    startActivity( intent );
                    return true;
                }
                else {
                    Intent callIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ));
                    callIntent.addCategory( Intent.CATEGORY_BROWSABLE );
                    callIntent.putExtra( Browser.EXTRA_APPLICATION_ID, getPackageName() );
                    startActivity( callIntent );
                    return true;
                }
            }
            else if ( !(url.startsWith("http:") || url.startsWith("https:")) )
            {

                Uri uri = null;
                Intent intent = null;
                try {
                    // Any other non-web scheme is parsed as an intent: URI. Clearing component and
                    // selector limits the page to implicit, browsable intents.
                    intent = Intent.parseUri( url, Intent.URI_INTENT_SCHEME );
                    intent.addCategory( Intent.CATEGORY_BROWSABLE ); // 웹페이지에서 안드로이드 os로 접근 허용
                    intent.setComponent( null );
                    intent.setSelector( null );
                    startActivity( intent );
                }
                catch (ActivityNotFoundException e) {
                    // When no app handles the intent, the store page for the intent's package is
                    // opened instead.
                    if ( intent != null ) {
                        uri = Uri.parse( getResources().getString( R.string.url_play_store ) + intent.getPackage() );
                    }
                    Intent intentNotFound = new Intent( Intent.ACTION_VIEW, uri );
                    startActivity( intentNotFound );
                }
                catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                // Returning true keeps the WebView from trying to load a scheme it cannot display,
                // even when parsing failed.
                return true;
            }
            else {
                // For http and https, page-set orientation is released, the screen is kept on and
                // the progress bar is shown; returning false lets the WebView load the page in
                // place.
                setScreenOrientation( 0 );
                setScreenOn( 0 );
                applyProgressVisibility( WebActivity.this, true );
            }

            return false;
        }
    }
}
