/*
 * Bridges the fragment's WebView to the hosting activity for file uploads, popup windows,
 * JavaScript alert and confirm dialogs, load progress and fullscreen video. An upload request
 * stores its WebView callback, asks SceneSettings to check permissions with permissionlistener,
 * then imageChooser launches a picker under the fragment's request code. The host must forward
 * activity results to patchActivityResult, which answers and clears the stored callback.
 * Fullscreen video keeps its own state (customView, fullscreenContainer, customViewCallback),
 * which is non-null only between onShowCustomView and onHideCustomView.
 */
package kr.ixtevio.lib.zoneplayer.gui.scene.webview;

import app.text.LogFileNameFormatter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

import app.core.StringUtils;

public class UserChromeClient extends WebChromeClient {

    /**
     * Chooses the branch taken in imageChooser and patchActivityResult; within this class only
     * onShowFileChooser assigns it, always to true.
     */
    private boolean mIsCurrentCameraCapture = false;

    private final HostActivity mSolahActivity;
    private final UserWebFragment mWebFragment;
    private final WebView mWebView;

    /**
     * Path of the temporary photo file, recorded before the camera is launched so
     * patchActivityResult can build a file Uri when the camera returns no data.
     */
    String mCameraPhotoPath = "";
    /**
     * Pending multi-file callback from onShowFileChooser; each one is answered once, with null
     * when it is replaced, denied or cancelled, and then cleared.
     */
    ValueCallback<Uri[]> mFilePathCallback;

    /**
     * The name prefix is "JPEG_", the current time in yyyyMMdd_HHmmss form and an underscore;
     * createTempFile appends its own unique part and ".jpg" inside the public Pictures directory,
     * and throws IOException when the file cannot be created.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {

        // Create an image file name
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * The activity is read from the fragment here, so the fragment must already have its activity
     * when this client is built.
     */
    public UserChromeClient(UserWebFragment web, WebView webView) {
        mWebFragment = web;
        mSolahActivity = web.getSolahActivity();
        mWebView = webView;
    }

    /**
     * Handed to SceneSettings by onShowFileChooser; on grant the chooser opens, on denial the
     * pending callback gets null so the WebView can accept a later upload request.
     */
    PermissionListener permissionlistener = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            imageChooser();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    };

    /**
     * Returns null when the intent is null or its data string is empty; otherwise the data string
     * is parsed back into a Uri.
     */
    private Uri getResultUri(Intent data) {
        Uri result = null;
        if (data != null && !TextUtils.isEmpty(data.getDataString())) {
            result = Uri.parse(data.getDataString());
        }
        return result;
    }

    /**
     * Both branches start the picker with the fragment's input-file request code, which is how
     * patchActivityResult later recognises the result.
     */
    private void imageChooser() {
        Intent takePictureIntent = null;
        if (mIsCurrentCameraCapture) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera option is offered only when some installed activity can handle image
            // capture.
            if (takePictureIntent.resolveActivity(mSolahActivity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    mCameraPhotoPath = photoFile.getPath();
                    // EXTRA_OUTPUT makes the camera write into the temp file through the
                    // FileProvider authority formed from the package name plus ".fileprovider".
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mSolahActivity, mSolahActivity.getPackageName() + ".fileprovider", photoFile));
                } catch (IOException ex) {
                    Log.e(getClass().getName(), "Unable to create Image File", ex);
                    // Dropping the camera intent leaves only the gallery pick in the chooser
                    // below.
                    takePictureIntent = null;
                }
            }

            // Gallery pick over external images; the camera intent, when present, is added as an
            // extra initial choice of the same chooser.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/image");
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent chooserIntent = Intent.createChooser(intent, "Select file");
            // The variable is reused for the chooser itself; an empty array means the user sees
            // only the gallery pick.
            takePictureIntent = chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[]{});
            mSolahActivity.startActivityForResult(takePictureIntent, mWebFragment.getInputFileRequestCode());
        }
        else {
            // Document picker filtered by the MIME type SceneSettings supplies, wrapped in a
            // system chooser titled "Select file" with no extra choices.
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(SceneSettings.instance().getWebImageChooseFileType());
            takePictureIntent = new Intent(Intent.ACTION_CHOOSER);
            takePictureIntent.putExtra(Intent.EXTRA_INTENT, i);
            takePictureIntent.putExtra(Intent.EXTRA_TITLE, "Select file");
            takePictureIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{});
            mSolahActivity.startActivityForResult(takePictureIntent, mWebFragment.getInputFileRequestCode());
        }
    }

    /**
     * Installed on popup WebViews by onCreateWindow outside the fullscreen-dialog case; the
     * private constructor limits creation to the enclosing class.
     */
    public class CustomWebViewClient extends WebViewClient {
        private CustomWebViewClient() { }

        /**
         * A URL containing any of the listed substrings is sent as a browsable VIEW intent to the
         * Chrome package; any other URL is posted as ACTION_SHOW_CUSTOM_WEBVIEW with that URL.
         * Both cases return false, so the popup WebView also goes on loading the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String loadUrl) {
            // Matching URLs open in Chrome, everything else in a custom web view
            if (
                    StringUtils.contains(loadUrl, "28320") ||
                            StringUtils.contains(loadUrl, "28321") ||
                            StringUtils.contains(loadUrl, "28322") ||
                            StringUtils.contains(loadUrl, "28323") ||
                            StringUtils.contains(loadUrl, "28324") ||
                            StringUtils.contains(loadUrl, "28325") ||
                            StringUtils.contains(loadUrl, "28326") ||
                            StringUtils.contains(loadUrl, "28327") ||
                            StringUtils.contains(loadUrl, "28328") ||
                            StringUtils.contains(loadUrl, "28329") ||
                            StringUtils.contains(loadUrl, "28330") ||
                            StringUtils.contains(loadUrl, "28331") ||
                            StringUtils.contains(loadUrl, "28332") ||
                            StringUtils.contains(loadUrl, "28333") ||
                            StringUtils.contains(loadUrl, "28334") ||
                            StringUtils.contains(loadUrl, "28336") ||
                            StringUtils.contains(loadUrl, "28337") ||
                            StringUtils.contains(loadUrl, "28338") ||
                            StringUtils.contains(loadUrl, "28339") ||
                            StringUtils.contains(loadUrl, "28340") ||
                            StringUtils.contains(loadUrl, "28341") ||
                            StringUtils.contains(loadUrl, "28342") ||
                            StringUtils.contains(loadUrl, "28343") ||
                            StringUtils.contains(loadUrl, "28344") ||
                            StringUtils.contains(loadUrl, "28345")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setPackage("com.android.chrome");
                mSolahActivity.startActivity(i);
            }
            else {
                WebFragmentIntent intent = new WebFragmentIntent("ACTION_SHOW_CUSTOM_WEBVIEW", mWebFragment.getPaperCompat());
                intent.setWeburl(loadUrl).send();
            }
            return false;
        }
    }

    /**
     * Returning true tells the WebView the request is taken and its callback will be answered
     * later, from patchActivityResult or the permission listener.
     */
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        fileChooserParams.isCaptureEnabled();
        mIsCurrentCameraCapture = true;
        // An earlier callback still pending is answered with null before being replaced, so no
        // request is left waiting.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;

        SceneSettings.instance().onWebShowFileChooserPermission(mSolahActivity, permissionlistener);

        return true;
    }

    /**
     * Single-Uri callback from the openFileChooser overloads; it is only answered, with null, and
     * cleared in the non-matching branch of patchActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Opens a GET_CONTENT picker using the MIME type from SceneSettings and the same request code
     * as the other pickers.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(SceneSettings.instance().getWebOpenFileType());
        mSolahActivity.startActivityForResult(i, mWebFragment.getInputFileRequestCode());
    }

    /**
     * Returns true only when it consumed a RESULT_OK for the input-file request code with a
     * multi-file callback pending. Any other request code or result code answers both pending
     * callbacks with null and clears them; for example RESULT_CANCELED with the matching code
     * gives both callbacks null and returns false.
     */
    public boolean patchActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == mWebFragment.getInputFileRequestCode() && resultCode == Activity.RESULT_OK) {
            // A matching OK result with no multi-file callback is ignored and leaves
            // mUploadMessage untouched.
            if (null == mFilePathCallback) {
                return false;
            }
            Uri[] results = null;
            Log.e("EHS ---- : ", "lolipop");
            // With EXTRA_OUTPUT the camera may return no intent or no data, so the temp photo's
            // file Uri is substituted; a gallery pick keeps the Uri it returned, and parseResult
            // turns the intent into the result array.
            if (mIsCurrentCameraCapture) { // If there is not data, then we may have taken a photo
                if (intent == null) {
                    intent = new Intent();
                    intent.setData(Uri.fromFile(new File(mCameraPhotoPath)));
                }

                if(intent.getData() == null){
                    intent.setData(Uri.fromFile(new File(mCameraPhotoPath)));
                }
                results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                mFilePathCallback.onReceiveValue(results);
            }
            else {
                // Wraps getResultUri, so an intent without data yields a one-element array holding
                // null.
                results = new Uri[]{getResultUri(intent)};
                mFilePathCallback.onReceiveValue(results);
            }

            // Cleared so a later result is never delivered to a callback that has already been
            // answered.
            mFilePathCallback = null;
            return true;
        } else {
            if (mFilePathCallback != null)
                mFilePathCallback.onReceiveValue(null);
            if (mUploadMessage != null)
                mUploadMessage.onReceiveValue(null);
            mFilePathCallback = null;
            mUploadMessage = null;
        }
        return false;
    }

    /**
     * Forwards with an empty capture string.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    /**
     * The picker kind depends on mIsCurrentCameraCapture as left by earlier calls; the accept type
     * and capture value are only logged.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Log.d(getClass().getName(), "openFileChooser : " + acceptType + "/" + capture);
        mUploadMessage = uploadMsg;
        imageChooser();
    }

    /**
     * Builds a JavaScript-enabled WebView that may open further windows, gives it to the WebView
     * through the WebViewTransport in resultMsg, and sendToTarget completes the handoff; returning
     * true reports that a window was created.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        final WebView newWebView = new WebView(mSolahActivity);
        final WebSettings webSettings = newWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // With the fixed package-name marker the popup is shown in a fullscreen dialog; otherwise
        // it only gets CustomWebViewClient and is attached to no view here.
        if(mSolahActivity.getPackageName().contains("togetherschool")) {
            final Dialog dialog2 = new Dialog(view.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(newWebView);
            dialog2.show();
            // Back steps through the popup's own history; when none is left the popup is hidden,
            // destroyed and the dialog dismissed. The back key is always consumed, other keys pass
            // on.
            dialog2.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        if(newWebView.canGoBack()) {
                            newWebView.goBack();
                        }else {
                            newWebView.setVisibility(View.GONE);
                            newWebView.destroy();
                            dialogInterface.dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // A page calling window.close dismisses the dialog.
            newWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    dialog2.dismiss();
                }
            });
        }
        else {
            newWebView.setWebViewClient(new CustomWebViewClient());
        }

        // The WebView contract places a WebViewTransport in the message's obj for window creation.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * The page's script stays blocked until result is resolved; the dialog cannot be cancelled, so
     * OK is the only way out.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(mSolahActivity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
        return true;
    }


    /**
     * OK resolves the JavaScript confirm as true through confirm(), Cancel as false through
     * cancel(); with cancelling disabled one of the two always runs.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(mSolahActivity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.cancel();
                            }
                        })
                .setCancelable(false)
                .create()
                .show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Values above 90 hide the progress bar; for example 95 hides it while 42 is passed on as
        // the bar value.
        if (newProgress > 90) {
            mWebFragment.setProgressVisibility(false);
        } else {
            mWebFragment.setProgressValue(newProgress);
        }
    }


    // videoView
    private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Wrapper added to the decor view while a custom view such as fullscreen video is shown; null
     * otherwise.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    /**
     * Requested orientation captured when the custom view is shown.
     */
    private int originalOrientation;

    @Override
    public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback reqViewCallback) {

        // Only one custom view at a time; a second request is refused at once through its own
        // callback.
        if (customView != null) {
            reqViewCallback.onCustomViewHidden();
            return;
        }
        mWebView.setVisibility(View.GONE);
        originalOrientation = mSolahActivity.getRequestedOrientation();
        // The decor view is cast to FrameLayout so the black holder can cover the whole window
        // above the hidden WebView.
        FrameLayout decor = (FrameLayout)mSolahActivity.getWindow().getDecorView();
        fullscreenContainer = new FullScreenHolder(mSolahActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // customView is set before the fullscreen calls because setFullscreen(false) later relies
        // on it to reset system UI.
        customView = view;
        setFullscreen(true);
        customViewCallback = reqViewCallback;
        mSolahActivity.setRequestedOrientation(originalOrientation);
        setFullScreenMode(customView, true);  // enter immersive mode

        super.onShowCustomView(view, reqViewCallback);
    }

    /**
     * Does nothing when no custom view is shown. Fullscreen is cleared while customView is still
     * set so its system UI can be made visible; only then are the holder removed, the fields
     * cleared, the callback told, and orientation handed back to the user setting.
     */
    @Override
    public void onHideCustomView() {
        if (customView == null)
            return;

        setFullscreen(false);
        mWebView.setVisibility(View.VISIBLE);

        FrameLayout decor = (FrameLayout)mSolahActivity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        setFullScreenMode(customView, false);  // leave immersive mode
        fullscreenContainer = null;
        customView = null;

        customViewCallback.onCustomViewHidden();
        mSolahActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

    }

    /**
     * Entering sets layout-behind-bars flags, hides status and navigation bars in sticky immersive
     * mode and keeps the screen on; leaving keeps only the layout flags so the bars reappear and
     * clears keep-screen-on.
     */
    @TargetApi(16)
    private void setFullScreenMode(View rootView, boolean x) {
        int flag = x ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN	// lay out behind statusBar
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION    // lay out behind navBar
                | View.SYSTEM_UI_FLAG_FULLSCREEN    // hide statusBar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   // hide navBar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        if (x) {
            mSolahActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mSolahActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        rootView.setSystemUiVisibility(flag);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN in the window attributes with bitwise OR and AND-NOT, leaving
     * other flags unchanged; on disable it also makes the custom view's system UI visible again.
     */
    private void setFullscreen(boolean enabled) {
        Window win = mSolahActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        win.setAttributes(winParams);
    }

    /**
     * Black backdrop for fullscreen video; onTouchEvent returning true consumes touches the child
     * leaves unhandled so they never reach views beneath it in the decor.
     */
    public static class FullScreenHolder extends FrameLayout {
        public FullScreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

}
