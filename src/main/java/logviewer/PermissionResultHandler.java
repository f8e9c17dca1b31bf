/*
 * Permission callback whose kind selects the target type: kind 0 expects an IntroActivity, and any
 * other kind a WebChooserState, cast from target. For the intro, a grant and a denial do the same
 * thing: start the splash on the main handler, dismiss and clear the permission dialog, and
 * register the token through SendFCMToken. For the web chooser, a denial answers the pending file
 * callback with null. A grant opens either a gallery picker that also offers the camera or a
 * document chooser. The result returns to the fragment's activity under the fragment's input-file
 * request code.
 */
package logviewer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.core.AppExecutors;
import kr.obdafen.middle.player.IntroActivity;
import kr.obdafen.middle.player.intro.EBSSplashView;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.obdafen.middle.fcm.SendFCMToken;
import webclient.WebChooserState;

public final class PermissionResultHandler implements PermissionListener {
    public final int kind; public final Object target;

    public PermissionResultHandler(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void ignorePermissions(final List<String> deniedPermissions) { }

    @Override
    public void onPermissionDenied(final List<String> deniedPermissions) {
        // Kind 0 goes on with the intro; for the chooser kinds no picker is opened and the page's
        // pending chooser is answered with nothing.
        switch (kind) {
            case 0: {
                // A target of any other type throws ClassCastException here.
                final IntroActivity activity = (IntroActivity) target;
                final EBSSplashView splashView = activity.splashBinding.splashView;
                // Posting to the main handler starts the splash on the UI thread, whichever thread
                // delivers this callback.
                AppExecutors.mainHandler.post(splashView::startSplash);
                final Dialog dialog = activity.permissionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // The field is cleared after dismissing so a later check sees no open dialog.
                    activity.permissionDialog = null;
                }
                SendFCMToken.registrationKey(activity.getApplicationContext());
                break;
            }
            default: {
                final WebChooserState state = (WebChooserState) target;
                if (state.filePathCallback != null) {
                    state.filePathCallback.onReceiveValue(null);
                    // Clearing the callback after answering it means a second denial does nothing.
                    state.filePathCallback = null;
                }
                break;
            }
        }
    }

    @Override
    public void onPermissionGranted() {
        switch (kind) {
            case 0: {
                final IntroActivity activity = (IntroActivity) target;
                final EBSSplashView splashView = activity.splashBinding.splashView;
                AppExecutors.mainHandler.post(splashView::startSplash);
                final Dialog dialog = activity.permissionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    activity.permissionDialog = null;
                }
                SendFCMToken.registrationKey(activity.getApplicationContext());
                break;
            }
            default: {
                final WebChooserState state = (WebChooserState) target;
                // usesCameraFile picks between the image picker with a camera option and the
                // generic document chooser.
                if (state.usesCameraFile) {
                    String imageDate;
                    File imageTemp;
                    final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    boolean noPhotoFile = false;
                    // resolveActivity returns null when no installed app handles
                    // ACTION_IMAGE_CAPTURE, and then no photo file is created.
                    if (captureIntent.resolveActivity(state.fragment.getSolahActivity().getPackageManager()) != null) {
                        imageDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        try {
                            // The file name starts with "JPEG_", the formatted time and "_";
                            // createTempFile adds a unique part and ".jpg" in the public Pictures
                            // directory.
                            imageTemp = File.createTempFile("JPEG_" + imageDate + "_", ".jpg",
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                            // The path is kept on the shared state, which outlives this callback,
                            // for use once the capture returns.
                            state.cameraImagePath = imageTemp.getPath();
                            // FileProvider builds a content URI under the authority packageName +
                            // ".fileprovider". That authority must match a provider declared for
                            // this app, or getUriForFile throws IllegalArgumentException.
                            captureIntent.putExtra
                                    (MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(state.fragment.getSolahActivity(),
                                            state.fragment.getSolahActivity().getPackageName() + ".fileprovider", imageTemp));
                        }
                        catch (final IOException exception) {
                            // On failure the capture intent is not offered, as it would have no
                            // EXTRA_OUTPUT.
                            Log.e(WebChooserState.class.getName(), "Unable to create Image File", exception);
                            noPhotoFile = true;
                        }
                    }
                    final Intent selectIntent = new Intent(Intent.ACTION_PICK);
                    // ACTION_PICK on the external images URI with the image directory type lists
                    // photos from the media store.
                    selectIntent.setType("vnd.android.cursor.dir/image");
                    selectIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    final Intent chooserIntent = Intent.createChooser(selectIntent, "Select file");
                    // The camera intent is listed next to the gallery picker, even when no camera
                    // app resolved, unless its photo file could not be made.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, noPhotoFile ? new Intent[]{} : new Intent[]{ captureIntent });
                    // The picked result comes back to the fragment's activity with the fragment's
                    // input-file request code.
                    state.fragment.getSolahActivity().startActivityForResult(chooserIntent, state.fragment.getInputFileRequestCode());
                }
                else {
                    // OPEN_DOCUMENT with CATEGORY_OPENABLE limits results to files that can be
                    // opened as streams, and the MIME type comes from SceneSettings.
                    final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(SceneSettings.instance().getWebImageChooseFileType());
                    // An empty initial-intents array means the chooser lists only apps for the
                    // document intent.
                    final Intent[] intents = { };
                    final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Select file");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                    state.fragment.getSolahActivity().startActivityForResult(chooserIntent, state.fragment.getInputFileRequestCode());
                }
                break;
            }
        }
    }
}
