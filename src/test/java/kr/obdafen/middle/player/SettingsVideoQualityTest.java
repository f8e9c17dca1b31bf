package kr.obdafen.middle.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import server.LocalServer;

/** The video quality chosen in settings is sent on leaving the screen, and the server's reads back on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsVideoQualityTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private LocalServer server;

    @Test
    public void chosenQualityReadsBackAfterLeavingAndReturning() throws Exception {
        // The app reads an ANDROID_ID, and Robolectric's starts without one, so it is set before
        // the activity is built.
        StartApp.deviceId();
        // The served root is the temporary folder, so the body the app posts to
        // app/currentEcdFileCls can be read back from there.
        server = new LocalServer(18088, root.getRoot()).start();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            main.bottomFragment.getView().findViewById(R.id.iv_settings).performClick();
            ShadowLooper.idleMainLooper();
            RadioButton high = ((Fragment) main.getLastPaperCompat()).getView().findViewById(R.id.rb_quality_high);
            // The request counts add up: 1 is the screen's request on opening, 2 the one sent on
            // stop, 3 the one sent on return. Waiting here lets the opening answer arrive before
            // the click.
            waitForQualityRequests(1);
            high.performClick();

            // Leaving the screen, not the click, sends the chosen quality.
            controller.pause().stop();
            waitForQualityRequests(2);
            File held = new File(root.getRoot(), "app/currentEcdFileCls");
            assertEquals("{\"vodQulity\":\"high\"}", new String(Files.readAllBytes(held.toPath()), StandardCharsets.UTF_8));
            // meanwhile the account's quality was changed elsewhere: the screen reads it back on return
            Files.write(held.toPath(), "{\"vodQulity\":\"low\"}".getBytes(StandardCharsets.UTF_8));
            controller.start().resume();
            waitForQualityRequests(3);
            // 50 rounds of 20 ms looper time and 10 ms real sleep, about half a real second, so
            // the answer to the third request reaches the screen before the asserts.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertEquals("low", ConfigurationManager.getVodQuality(main));
            assertTrue(((RadioButton) ((Fragment) main.getLastPaperCompat()).getView().findViewById(R.id.rb_quality_low)).isChecked());
        } finally {
            server.stop();
        }
    }

    /** Real time for the settings screen's worker threads, until the server has had n quality requests. */
    private void waitForQualityRequests(int n) throws InterruptedException {
        // This gives up after 200 rounds, about 2 s of real sleep, without failing; a missing
        // request shows up in the asserts that follow.
        for (int i = 0; i < 200 && server.requests.stream().filter("POST /app/currentEcdFileCls"::equals).count() < n; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // the answer is read after the request is recorded
        Thread.sleep(200);
    }
}
