/*
 * Writes a 40×20 PNG into a LocalServer root and builds a push data map whose image URL points at
 * that file. It then hands the message to UserFireBaseMessagingService.onMessageReceived. The
 * server is stopped in finally before the assertions, so the picture has to be fetched during that
 * call. The test then reads notification 2048 from NotificationManager and checks the picture's
 * size.
 */
package kr.obdafen.middle.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.core.PreferenceStore;
import server.LocalServer;

/** A push message (delivered as the FCM stand-in delivers it) shows its picture from the app's server. */
@RunWith(RobolectricTestRunner.class)
public class UserFireBaseMessagingServiceTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void pushWithAPictureShowsIt() throws Exception {
        PreferenceStore.instance = null; // a fresh install: push on
        // The file sits in the server root, so it is served at /push.png.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", root.newFile("push.png"));
        Map<String, String> data = new HashMap<>();
        data.put("title", "새 강의");
        data.put("body", "오늘의 강의가 올라왔습니다");
        // The image URL uses the same port, 18088, that the server below listens on.
        data.put("image", "http://localhost:18088/push.png");
        LocalServer server = new LocalServer(18088, root.getRoot()).start();
        try {
            Robolectric.buildService(UserFireBaseMessagingService.class).create().get()
                    .onMessageReceived(new RemoteMessage(data));
        } finally {
            server.stop();
        }

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is looked up by id 2048.
        Notification shown = shadowOf(manager).getNotification(2048);
        // EXTRA_PICTURE is the big-picture bitmap. A 40×20 size shows the PNG was downloaded and
        // decoded at its served size.
        Bitmap picture = shown.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(40, picture.getWidth());
        assertEquals(20, picture.getHeight());
    }
}
