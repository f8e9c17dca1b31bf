package webclient;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.obdafen.middle.player.zoneplayer.fragments.CustomWebFragment;
import logviewer.PermissionResultHandler;

/**
 * Chrome client of the web screens and the state of their file chooser: the page's callback, and
 * whether the chooser offered the camera with the photo's path. Once the permissions are granted,
 * PermissionResultHandler opens the chooser; CustomWebFragment.patchActivityResult answers the page.
 */
public final class WebChooserState extends WebChromeClient {
    public final CustomWebFragment fragment;
    public final WebView webView;
    public ValueCallback<Uri[]> filePathCallback;
    /** The chooser offered the camera: a result without data is the photo in cameraImagePath. */
    public boolean usesCameraFile;
    /**
     * Empty until a photo path is set for the camera.
     */
    public String cameraImagePath = "";

    public WebChooserState(CustomWebFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.setProgressValue(newProgress);
        // The bar is hidden at 100. Nothing here shows it again.
        if (newProgress >= 100) {
            fragment.setProgressVisibility(false);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // the camera is offered beside the gallery, as UserChromeClient does
        usesCameraFile = true;
        // WebView opens no new chooser until the last one is answered
        if (filePathCallback != null) {
            // Null tells the page the earlier choice was cancelled.
            filePathCallback.onReceiveValue(null);
        }
        // Kept until patchActivityResult answers it.
        filePathCallback = callback;
        SceneSettings.instance().onWebShowFileChooserPermission(fragment.getSolahActivity(), new PermissionResultHandler(1, this));
        // true means the app will answer the callback. Until it does, the page's file input opens
        // no other chooser.
        return true;
    }
}
