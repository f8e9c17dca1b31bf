package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart;
import kr.co.ixtevio.ebsutils.camera.ui.camera.CameraActivity;

/** Chatbot popup: the page's camera_call link opens the camera with the page's upload settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatbotPopupRoutingTest {
    @Test
    public void cameraCallStartsTheCamera() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ZoneWebViewPopupEBSAI popup = new ZoneWebViewPopupEBSAI(true, "user1", "http://localhost:18088/bot");
        popup.doShow(host.getSupportFragmentManager(), "ai");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(popup.shouldOverrideUrlLoadingBloking(
                "cnebsiapp://chatbot?type=camera_call&UploadChatbotImageUrl=http%3A%2F%2Flocalhost%3A18088%2FimageUpload"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraIntentStart start = started.getParcelableExtra("CameraIntentStart");
        assertEquals("user1", start.get_sUserID());
        assertEquals("http://localhost:18088/imageUpload", start.get_sUploadChatbotImageUrl());

        // other links are left to the web view
        assertFalse(popup.shouldOverrideUrlLoadingBloking("https://example.org/page"));
    }
}
