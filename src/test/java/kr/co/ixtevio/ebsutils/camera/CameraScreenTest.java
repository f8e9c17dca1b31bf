package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart;
import kr.co.ixtevio.ebsutils.camera.ui.camera.CameraActivity;

/** Camera screen: the how-to overlay shows until dismissed (the gallery: ChatbotCropUploadTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraScreenTest {
    @Test
    public void howToOverlayShowsUntilDismissed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("CameraIntentStart", new CameraIntentStart("user1", "http://localhost:18088/imageUpload", ""));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Runs the posted work so the binding and the overlay are in their first state before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getBinding());

        assertEquals(View.VISIBLE, activity.getBinding().cameraHowToUseLayout.getVisibility());
        // The OK button is the only thing in this test that hides the overlay.
        activity.getBinding().cameraHowToUseOkBtn.performClick();
        assertEquals(View.GONE, activity.getBinding().cameraHowToUseLayout.getVisibility());
    }
}
