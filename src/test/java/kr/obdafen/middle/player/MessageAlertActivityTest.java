/*
 * Runs MessageAlertActivity with a title, message and URL while a LocalServer serves a badge-count
 * JSON file. The test polls until a BADGE_COUNT_UPDATE broadcast appears and checks that it
 * carries the count 3. It then presses the positive button of the "download-dialog" fragment. The
 * activity must start MainActivity with the link in web_url and finish itself.
 */
package kr.obdafen.middle.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import server.LocalServer;

/** A push message's alert: it fetches the badge count for the launcher, and its OK opens the link in main. */
@RunWith(RobolectricTestRunner.class)
public class MessageAlertActivityTest {
    @Test
    public void alertSetsTheBadgeAndOkOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A relative directory; the server maps the request path api/push/getBadgeCount to this
        // file.
        File root = new File("target/test-server");
        new File(root, "api/push").mkdirs();
        Files.write(new File(root, "api/push/getBadgeCount").toPath(), "{\"badgeCount\":3}".getBytes());
        // The server runs on port 18088, the same port the intent's URL names.
        LocalServer server = new LocalServer(18088, root).start();
        try {
            Intent push = new Intent(app, MessageAlertActivity.class).putExtra("title", "알림")
                    .putExtra("message", "새 강의가 올라왔습니다").putExtra("url", "http://localhost:18088/notice");
            // setup drives the activity through its lifecycle, which starts the badge-count
            // request.
            MessageAlertActivity alert = Robolectric.buildActivity(MessageAlertActivity.class, push).setup().get();
            Intent badge = null;
            // Up to 300 rounds of about 10 ms each. Every round idles the main looper so work
            // posted back to it can run, then scans the broadcasts sent so far.
            for (int i = 0; i < 300 && badge == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
                for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                    if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) badge = sent;
                }
            }
            // The count comes from the served JSON, {"badgeCount":3}.
            assertEquals(3, badge.getIntExtra("badge_count", 0));

            // The alert is a dialog fragment found by this tag.
            DialogFragment dialog = (DialogFragment) alert.getSupportFragmentManager().findFragmentByTag("download-dialog");
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // OK starts MainActivity, recorded as the next started activity.
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("http://localhost:18088/notice", main.getStringExtra("web_url"));
            // The alert activity finishes itself after handing the link to MainActivity.
            assertTrue(alert.isFinishing());
        } finally {
            server.stop();
        }
    }
}
