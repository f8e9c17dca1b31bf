package webclient;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.text.LogFileNameFormatter;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.obdafen.middle.player.zoneplayer.fragments.CustomWebFragment;

/**
 * Chrome client of the web screens: the page's file input opens a chooser (camera capture into a
 * file of the app, or a document pick) once the permissions are granted; CustomWebFragment
 * delivers the result (patchActivityResult).
 */
public final class WebChooserState extends WebChromeClient {
    public final CustomWebFragment fragment;
    public final WebView webView;
    public ValueCallback<Uri[]> filePathCallback;
    /** The chooser offered the camera: a result without data is the photo in cameraImagePath. */
    public boolean usesCameraFile;
    public String cameraImagePath = "";

    public WebChooserState(CustomWebFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.setProgressValue(newProgress);
        if (newProgress >= 100) {
            fragment.setProgressVisibility(false);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // WebView opens no new chooser until the last one is answered
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        usesCameraFile = acceptsImages(params);
        HostActivity activity = fragment.getSolahActivity();
        SceneSettings.instance().onWebShowFileChooserPermission(activity, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                openChooser(activity);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                cancel();
            }
        });
        return true;
    }

    static boolean acceptsImages(FileChooserParams params) {
        String[] types = params == null ? null : params.getAcceptTypes();
        if (types == null || types.length == 0) {
            return true;
        }
        for (String type : types) {
            if (type == null || type.isEmpty() || type.startsWith("image/") || type.equals("*/*")) {
                return true;
            }
        }
        return false;
    }

    void openChooser(HostActivity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(usesCameraFile ? SceneSettings.instance().getWebImageChooseFileType() : SceneSettings.instance().getWebOpenFileType());
        Intent chooser = Intent.createChooser(pick, "Select file");
        if (usesCameraFile) {
            Intent camera = cameraIntent(activity);
            if (camera != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } else {
                usesCameraFile = false;
            }
        }
        try {
            // MainActivity.onActivityResult hands the result to the fragment's patchActivityResult
            activity.startActivityForResult(chooser, fragment.getInputFileRequestCode());
        } catch (RuntimeException e) {
            Log.e("WebChooserState", "no chooser", e);
            cancel();
        }
    }

    /** A capture into a new JPEG of the app's pictures folder, shared through the file provider. */
    Intent cameraIntent(HostActivity activity) {
        try {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String name = LogFileNameFormatter.buildName("JPEG_", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()), "_");
            File photo = File.createTempFile(name, ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
            cameraImagePath = photo.getPath();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return camera;
        } catch (IOException | IllegalArgumentException e) {
            Log.e("WebChooserState", "Unable to create Image File", e);
            return null;
        }
    }

    void cancel() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
