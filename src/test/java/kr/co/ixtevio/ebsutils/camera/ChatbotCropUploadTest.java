package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kr.co.ixtevio.ebsutils.camera.data.CameraIntentResult;
import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart;
import kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.CropImageActivity;
import kr.co.ixtevio.zoneutils.notification.NotificationCenter;
import server.LocalServer;

/**
 * Chatbot job: the crop screen crops the picture, uploads it to the page's upload url and
 * posts the server's answer (the local server stand-in) as NOTIFI_MSG_UPLOAD_OK (which the chatbot popup reloads with).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatbotCropUploadTest {
    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer(0, serverRoot.getRoot()).start();
    }

    @After
    public void stop() {
        server.stop();
        NotificationCenter.defaultCenter().removeObserver(this);
    }

    @Test
    public void cropThenUploadPostsTheAnswer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String uploadUrl = "http://127.0.0.1:" + server.port() + "/imageUpload";
        CameraIntentStart start = new CameraIntentStart("user1", uploadUrl, "http://localhost:18088/bot");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("CROP_IMAGE_EXTRA_SOURCE", Uri.fromFile(picture))
                .putExtra("CameraIntentStart", start);

        AtomicReference<CameraIntentResult> posted = new AtomicReference<>();
        NotificationCenter.defaultCenter().addObserver(this, (noti, obj) -> posted.set((CameraIntentResult) obj),
                "NOTIFI_MSG_UPLOAD_OK", null);

        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        waitFor(() -> false, 20); // image load
        activity.cropImage();
        waitFor(() -> posted.get() != null, 200);

        assertNotNull("upload result posted", posted.get());
        assertTrue(posted.get().get_sResponse(), posted.get().get_sResponse().startsWith("{\"result\":\"ok\""));
        assertEquals("user1", posted.get().getCameraIntentStart().get_sUserID());
        assertEquals("POST /imageUpload?m_app_yn=Y&user_id=user1", server.requests.get(0));
        File[] stored = new File(serverRoot.getRoot(), "received/imageUpload").listFiles();
        String body = new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains("name=\"file\"; filename=\"tmp_chatbot_"));
        assertTrue(body, body.contains("Content-Type: image/jpeg"));
        assertTrue("the crop screen closes after the upload", activity.isFinishing());
    }

    private static void waitFor(java.util.function.BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
