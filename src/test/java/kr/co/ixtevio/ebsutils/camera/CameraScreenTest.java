/*
 * Drives CameraActivity under Robolectric with a CameraIntentStart extra. One test checks that the
 * how-to overlay is visible after setup and hidden by its OK button. The other taps the shutter,
 * answers the recorded permission request with every permission denied, and expects a dialog to be
 * showing.
 */
package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart;
import kr.co.ixtevio.ebsutils.camera.ui.camera.CameraActivity;

/** Camera screen: the how-to overlay shows until dismissed, a refused camera shows its notice (the gallery: ChatbotCropUploadTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraScreenTest {
    @Test
    public void howToOverlayShowsUntilDismissed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("CameraIntentStart", new CameraIntentStart("user1", "http://localhost:18088/imageUpload", ""));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Runs any tasks still queued on the main looper after setup, so the binding and the
        // overlay's first visibility are settled before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getBinding());

        assertEquals(View.VISIBLE, activity.getBinding().cameraHowToUseLayout.getVisibility());
        // The click goes through the button's own listener, so the GONE check below shows that the
        // listener hides the overlay.
        activity.getBinding().cameraHowToUseOkBtn.performClick();
        assertEquals(View.GONE, activity.getBinding().cameraHowToUseLayout.getVisibility());
    }

    @Test
    public void refusedCameraShowsItsNotice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("CameraIntentStart", new CameraIntentStart("user1", "http://localhost:18088/imageUpload", ""));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The shutter tap comes before any grant, and the idle that follows lets the resulting
        // permission request be recorded by the shadow before it is read.
        activity.getBinding().takePhoto.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The permissions are read back from the shadow rather than listed here, so the refusal
        // matches whatever the activity asked for.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The result is delivered by calling the callback directly, because Robolectric shows no
        // system permission dialog.
        activity.onRequestPermissionsResult(0, asked, refused);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog returns null if no dialog was shown, which the first assertion catches.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
    }
}
