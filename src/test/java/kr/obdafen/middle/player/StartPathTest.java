/*
 * Drives the app's start path under Robolectric: the splash routing, the guide's finish, the
 * intro's version check and media-access notice, and the main screen's bottom bar, back handling
 * and offline behaviour. One LocalServer on port 18088 serves target/test-server for the whole
 * class. Tests write app-version.txt into that root before building IntroActivity, which steers
 * its update check. Each test first clears PreferenceStore.instance and SnackbarHelper.current and
 * sets an ANDROID_ID, so stored flags and snackbars from one test don't reach the next.
 */
package kr.obdafen.middle.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.core.PreferenceStore;
import kr.obdafen.middle.player.fragments.BoxFragment;
import kr.obdafen.middle.player.fragments.CourseFragment;
import kr.obdafen.middle.player.fragments.widget.MainBottomFragment;
import kr.obdafen.middle.player.guide2.Guide2Activity;
import notice.SnackbarHelper;
import server.LocalServer;

/** The app's start, its guide, its intro and its main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    static LocalServer server;
    static File root = new File("target/test-server");

    @BeforeClass
    public static void startServer() throws Exception {
        // Creates the served root before the server starts and before any test writes
        // app-version.txt into it; if the directory already exists, nothing changes.
        root.mkdirs();
        // start() returns the server itself, and that is what stopServer later stops.
        server = new LocalServer(18088, root).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @org.junit.Before
    public void device() {
        // each test starts from a fresh install, with the ANDROID_ID a device has
        PreferenceStore.instance = null;
        // Cleared so the back-press test sees only a snackbar that its own press produced.
        SnackbarHelper.current = null;
        android.provider.Settings.Secure.putString(app().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1f3c0e9b2d4e71");
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper and real time until an activity is started or the time is up. */
    Intent waitForStart(Activity activity, int millis) throws InterruptedException {
        // Each pass advances 20 ms of looper time, so 8000 allows up to 400 passes; on timeout it
        // returns null, and the callers' assertions then fail.
        for (int waited = 0; waited < millis; waited += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // With a null activity this step is skipped and only the looper and the start queue
            // are checked.
            if (activity != null) {
                StartApp.draw(activity);
            }
            // getNextStartedActivity removes the intent from the queue, so each started activity
            // is returned once.
            Intent next = nextStarted();
            if (next != null) {
                return next;
            }
            // Idling the looper only moves the main thread's clock, so this real sleep gives
            // background threads time to finish.
            Thread.sleep(5);
        }
        return null;
    }

    void grantMediaAndGuideSeen() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // Together with the granted permissions, this flag makes the splash go to IntroActivity
        // instead of the guide.
        PreferenceStore.get(app()).putBoolean("is-guide", true);
    }

    @Test
    public void splashRoutesByGuideSeen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On a fresh install with no flag and no permissions, the splash starts the guide.
        assertEquals(Guide2Activity.class.getName(), nextStarted().getComponent().getClassName());

        grantMediaAndGuideSeen();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guideDoneMarksItSeenAndOpensMain() {
        Guide2Activity guide = Robolectric.buildActivity(Guide2Activity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Jumps to index 4 without animation, and the idle below lets the page change settle
        // before the done button is clicked.
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.guide_done_button).performClick();
        assertTrue(PreferenceStore.get(app()).prefs.getBoolean("is-guide", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void introForcesUpdateWhenTheServerHasANewerVersion() throws Exception {
        // "99.0.0" is served as the newer version, so the intro should add a fragment tagged
        // "update-dialog".
        Files.write(new File(root, "app-version.txt").toPath(), "99.0.0".getBytes());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Fragment dialog = null;
        // Bounded at 200 passes of 20 ms looper time plus a 10 ms sleep; if the dialog never
        // appears, it stays null and assertNotNull fails.
        for (int i = 0; i < 200 && dialog == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            dialog = intro.getSupportFragmentManager().findFragmentByTag("update-dialog");
        }
        assertNotNull(dialog);
    }

    @Test
    public void introAsksForMediaAccessWithItsNoticeThenGoesOn() throws Exception {
        // Denying the three media permissions is what makes the intro show its access notice.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        Files.write(new File(root, "app-version.txt").toPath(), "1.0.0".getBytes());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // the notice follows the root check, which runs off the main thread
        Dialog notice = null;
        for (int i = 0; i < 200 && notice == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // Takes the newest dialog shown; if none appears within the loop, notice stays null
            // and the next line throws.
            notice = ShadowDialog.getLatestDialog();
        }
        assertEquals("서비스 접근권한 안내", ((TextView) notice.findViewById(R.id.tvTitle)).getText().toString());
        // Even with the permissions still denied, confirming the notice must still lead to
        // MainActivity within 8000 ms.
        notice.findViewById(R.id.btn_confirm).performClick();
        Intent next = waitForStart(intro, 8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void introSplashLeadsToMain() throws Exception {
        grantMediaAndGuideSeen();
        Files.write(new File(root, "app-version.txt").toPath(), "1.0.0".getBytes());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent next = waitForStart(intro, 8000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainOpensWithItsBottomBarAndAsksBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_bottom) instanceof MainBottomFragment);
        // The first back press only queues a snackbar and does not close the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(SnackbarHelper.current);
        assertTrue(SnackbarHelper.current.isShownOrQueued());
    }

    @Test
    public void mainSendsTheUserToTheDownloadBoxWhenOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline before the home tab is clicked.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.bottomFragment.getView().findViewById(R.id.iv_home).performClick();
        ShadowLooper.idleMainLooper();
        Fragment box = main.getSupportFragmentManager().findFragmentById(R.id.fmain_webview_container);
        assertTrue(box instanceof BoxFragment);
        // the box opens on the existing list of downloaded courses
        assertTrue(main.getLastPaperCompat() instanceof CourseFragment);
    }
}
