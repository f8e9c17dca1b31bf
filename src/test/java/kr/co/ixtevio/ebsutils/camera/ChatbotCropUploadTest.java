package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import kr.co.ixtevio.ebsutils.camera.ui.camera.CameraActivity;
import kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.CropImageActivity;
import kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.PickImageProxyActivity;
import kr.co.ixtevio.zoneutils.notification.NotificationCenter;
import server.LocalServer;

/**
 * Chatbot job after the page's camera link: a picture taken with the camera, or picked from the
 * gallery, reaches the crop screen as the app's content:// URI, is cropped and uploaded to the
 * page's upload url (the local server stand-in), and the chatbot popup reloads with the stored
 * picture's path; an upload that the server refuses shows the alert.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = ChatbotCropUploadTest.CameraWithFrame.class)
public class ChatbotCropUploadTest {
    /** The device's camera: Robolectric's takes an empty picture, this one a 400x300 frame. */
    @Implements(Camera.class)
    public static class CameraWithFrame extends ShadowCamera {
        /**
         * The Camera instance this shadow stands in for, handed to the jpeg callback as a device
         * camera would pass itself.
         */
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, with a 400x300 frame; the shutter and raw
            // callbacks are ignored, and the picture arrives inside the takePicture call itself.
            jpeg.onPictureTaken(jpeg(400, 300), real);
        }
    }

    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();
    private LocalServer server;
    private ZoneWebViewPopupEBSAI popup;
    private WebView page;
    /**
     * The Intent the camera link started; every test builds its camera screen from it.
     */
    private Intent camera;

    @Before
    public void openChatbotAndItsCamera() throws Exception {
        // Port 0 lets the server choose a free port; the link below embeds server.port() so the
        // upload reaches this server.
        server = new LocalServer(0, serverRoot.getRoot()).start();
        // FileProvider keeps each authority's roots in a static map: each test has its own data dirs
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the camera permission, declares a camera feature and registers camera 0 as
        // back-facing with orientation 0, so the camera screen finds a device to open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        ShadowCamera.addCameraInfo(0, back);

        // the popup as the main screen opens it (ChatbotPopupRoutingTest)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The host gets an AppCompat theme before the popup is shown from its fragment manager.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        popup = new ZoneWebViewPopupEBSAI(true, "user1", "https://aibot.edu.example/jhs?usd=user1&active=Y");
        popup.doShow(host.getSupportFragmentManager(), "ZoneWebViewPopup");
        // Runs the queued main-thread work so the popup's views and web view exist before pageOf
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        page = ChatbotPopupRoutingTest.pageOf(popup);
        camera = ChatbotPopupRoutingTest.followLink(page, "cnebsiapp://chatbot?type=camera_call&UploadChatbotImageUrl="
                + "http%3A%2F%2F127.0.0.1%3A" + server.port() + "%2FimageUpload");
    }

    @After
    public void stop() {
        server.stop();
        // Unregisters this test's popup from the default notification center, so it receives
        // nothing meant for a later test's popup.
        NotificationCenter.defaultCenter().removeObserver(popup);
    }

    @Test
    public void cameraPictureIsCroppedUploadedAndThePageReloadsWithIt() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // The shadowed takePicture delivers the frame at once, so the crop screen is already
        // started when startedCrop looks for it.
        activity.getBinding().takePhoto.performClick();
        cropAndUpload(startedCrop(activity));
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndThePageReloadsWithIt() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        activity.getBinding().gallery.performClick();
        // The gallery button starts the proxy activity for a result, not the system picker itself.
        Intent proxyIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickImageProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());

        // the system picker hands back a picture of the gallery
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(gallery)) {
            out.write(jpeg(400, 300));
        }
        PickImageProxyActivity proxy = Robolectric.buildActivity(PickImageProxyActivity.class, proxyIntent).setup().get();
        Intent picker = shadowOf(proxy).getNextStartedActivityForResult().intent;
        shadowOf(proxy).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        assertTrue(proxy.isFinishing());

        // Hands the proxy's own result code and Intent back to the camera screen, as Android does
        // when the proxy finishes.
        shadowOf(activity).receiveResult(proxyIntent, shadowOf(proxy).getResultCode(), shadowOf(proxy).getResultIntent());
        cropAndUpload(startedCrop(activity));
    }

    @Test
    public void refusedUploadShowsTheAlert() throws Exception {
        // the server can't keep the upload where its path says (a file stands there): it refuses
        assertTrue(new File(serverRoot.newFolder("received"), "imageUpload").createNewFile());
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        activity.getBinding().takePhoto.performClick();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, startedCrop(activity)).setup().get();
        // With a condition that never holds, waitFor runs all 20 rounds of 25 ms, about half a
        // second, so the crop view can load its bitmap.
        waitFor(() -> false, 20); // image load
        crop.findViewById(kr.co.ixtevio.ebsutils.R.id.image_crop).performClick();
        // Up to 400 rounds of 25 ms, about 10 seconds, for the refused upload to raise the alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 400);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the upload failure alert", alert);
        assertEquals("이미지 업로드 실패", shadowOf(alert).getTitle().toString());
        assertFalse("the crop screen stays for another try", crop.isFinishing());
        // The page still shows its first url: a refused upload does not reload it.
        assertEquals("https://aibot.edu.example/jhs?usd=user1&active=Y", shadowOf(page).getLastLoadedUrl());
        assertEquals("the upload view is hidden again", View.GONE,
                crop.findViewById(kr.co.ixtevio.ebsutils.R.id.toast_upload_view).getVisibility());
        // Back still closes the crop screen after the failure.
        crop.onBackPressed();
        assertTrue("back closes the crop screen", crop.isFinishing());
    }

    /** The crop screen the camera screen started, with the picture as the app's content:// URI. */
    private static Intent startedCrop(CameraActivity activity) {
        // getNextStartedActivityForResult takes the recorded start off the queue, so each camera
        // screen's start is checked once.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri picture = crop.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        assertEquals("content", picture.getScheme());
        assertEquals("kr.obdafen.middle.player.fileprovider", picture.getAuthority());
        assertTrue("the camera screen closes", activity.isFinishing());
        return crop;
    }

    /** Crops with the default window (10% margins) and checks what the server holds and the page reload. */
    private void cropAndUpload(Intent cropIntent) throws Exception {
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        waitFor(() -> false, 20); // image load
        // Clicking the crop button crops the picture and starts the upload.
        crop.findViewById(kr.co.ixtevio.ebsutils.R.id.image_crop).performClick();
        // Waits until the page has loaded a url carrying filepath=, which appears only once the
        // upload has answered.
        waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("filepath="), 400);

        // the popup's first page again, with the user and the stored picture's path
        String reload = shadowOf(page).getLastLoadedUrl();
        assertTrue(reload, reload.startsWith("https://aibot.edu.example/jhs?usd=user1&active=Y"));
        assertTrue(reload, reload.contains("user_id=user1&filepath="));
        assertTrue("the crop screen closes after the upload", crop.isFinishing());
        // The server's first request: the page's upload path, with m_app_yn=Y and the user's id
        // added as the query.
        assertEquals("POST /imageUpload?m_app_yn=Y&user_id=user1", server.requests.get(0));

        // "filepath=" is 9 characters long, so the substring starts at the encoded path; decoded,
        // it is the path the server answered with, fetched back below from the same server.
        String stored = URLDecoder.decode(reload.substring(reload.indexOf("filepath=") + 9), "utf-8");
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + stored).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertNotNull(stored + " is a picture", picture);
            // The frame is 400x300 with 10% cut from each side, so 400 - 2*40 = 320 wide and 300 -
            // 2*30 = 240 high.
            assertEquals(320, picture.getWidth());
            assertEquals(240, picture.getHeight());
        }
    }

    /**
     * Fills a bitmap of the given size with one colour and encodes it as JPEG at quality 90.
     */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Idles the main looper and sleeps 25 ms per round until done holds or the rounds run out. It
     * then idles once more so that work posted in the last round also runs. It never fails on its
     * own; the caller's asserts decide.
     */
    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
