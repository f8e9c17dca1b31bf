package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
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

/**
 * Chatbot job: the crop screen crops the picture, uploads it to the page's upload url and
 * posts the server's answer as NOTIFI_MSG_UPLOAD_OK (which the chatbot popup reloads with).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatbotCropUploadTest {
    private HttpServer server;
    private final AtomicReference<String> uploadQuery = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/imageUpload", exchange -> {
            uploadQuery.set(exchange.getRequestURI().getQuery());
            exchange.getRequestBody().readAllBytes();
            byte[] answer = "{\"filepath\":\"/chatbot/q1.jpg\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        NotificationCenter.defaultCenter().removeObserver(this);
    }

    @Test
    public void cropThenUploadPostsTheAnswer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/imageUpload";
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
        assertEquals("{\"filepath\":\"/chatbot/q1.jpg\"}", posted.get().get_sResponse());
        assertEquals("user1", posted.get().getCameraIntentStart().get_sUserID());
        assertEquals("m_app_yn=Y&user_id=user1", uploadQuery.get());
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
