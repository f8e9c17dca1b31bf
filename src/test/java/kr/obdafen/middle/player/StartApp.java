/*
 * Runs the app as Android starts it: from the launcher activity along each activity it starts,
 * writing a numbered PNG of every screen it reaches. A local server on port 18088 serves the
 * version file and URL allow-list the screens fetch, and old PNGs are removed before a run.
 * launch, follow, show and draw are also used by ScreenWalkTest, and deviceId by
 * PlayerFeaturesTest, so a screen's file name carries the run name given by whichever test calls
 * show. Each helper advances the main looper in 16 ms frames and draws each frame, so animations
 * and queued work go on as on a device.
 */
package kr.obdafen.middle.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import app.core.PreferenceStore;
import server.LocalServer;

/**
 * The start command (README): runs the app as Android starts it, from the launcher activity, on
 * along the intents it sends, and writes a PNG of each screen it reaches to target/screens/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static LocalServer server;
    /**
     * Relative to the working directory the tests run in.
     */
    static final File SCREENS = new File("target/screens");

    @BeforeClass
    public static void startServer() throws IOException {
        File root = new File("target/server");
        root.mkdirs();
        Files.write(new File(root, "app-version.txt").toPath(), "1.0.0".getBytes());
        // the allow-list the home screen fetches
        new File(root, "api/app").mkdirs();
        Files.write(new File(root, "api/app/allowUrlList").toPath(), "{\"allowUrlList\":[\"localhost\"]}".getBytes());
        // listFiles is null while the directory does not exist, as on a first run; then there is
        // nothing to delete.
        for (File old : SCREENS.listFiles() == null ? new File[0] : SCREENS.listFiles()) {
            old.delete();
        }
        server = new LocalServer(18088, root).start();
        SCREENS.mkdirs();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** First run: no guide seen yet, so splash goes to the guide, and its skip to the main screen. */
    @Test
    public void firstRun() throws Exception {
        Activity activity = launch();
        activity = follow(activity, "1-first");
        activity.findViewById(R.id.skip_button).performClick();
        follow(activity, "1-first");
    }

    /** A later run: the guide was seen and the media permissions granted, so the intro leads to main. */
    @Test
    public void laterRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With these permissions granted the intro does not ask for them and goes on to the main
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        PreferenceStore.get(app).putBoolean("is-guide", true);
        Activity activity = launch();
        follow(activity, "2-later");
    }

    /** A player link, as a web page or the lecture banner sends it, opens the lecture player. */
    @Test
    public void playerLink() throws Exception {
        deviceId();
        PlayerLinkTest.lectures();
        Activity player = PlayerLinkTest.openPlaying(PlayerLinkTest.LINK);
        // 120 frames give about 1.9 s of looper time, and the 5 ms real sleeps let playback
        // threads run alongside.
        for (int frame = 0; frame < 120; frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            draw(player);
            Thread.sleep(5);
        }
        show(player, "3-player");
    }

    /**
     * Counts every PNG written in this JVM and is never reset, so file names keep their order
     * across tests, e.g. "walk-07-MainActivity.png".
     */
    static int shot = 0;

    /** A device has an ANDROID_ID; Robolectric's starts without one. */
    static void deviceId() {
        // Code that reads ANDROID_ID then gets a value rather than null.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1f3c0e9b2d4e71");
    }

    static Activity launch() {
        deviceId();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // setup() runs create, start and resume, so the splash is on screen and its work queued.
        return show(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), "start");
    }

    /**
     * Lets the activity run (its looper, its frames, a few real seconds for network answers) and
     * opens each activity it starts, until none is started any more; returns the last one, whose
     * settled screen it writes too.
     */
    static Activity follow(Activity activity, String run) throws Exception {
        // At most 10 hops; when each one still starts an activity, the last is returned without a
        // final PNG.
        for (int step = 0; step < 10; step++) {
            Intent next = null;
            // Up to 400 frames, 6.4 s of looper time and at least 2 s of real sleep, waiting for
            // the next started activity.
            for (int frame = 0; frame < 400 && next == null; frame++) {
                ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
                draw(activity);
                Thread.sleep(5);
                // getNextStartedActivity consumes the intent, so each start is opened once.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                // the screen once it has settled (pictures loaded, animations run)
                return show(activity, run);
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent, so its extras and data reach the new activity.
            activity = show(Robolectric.buildActivity(cls, next).setup().get(), run);
        }
        return activity;
    }

    static Activity show(Activity activity, String run) {
        // Runs queued main-thread work first, so the listing and picture show the settled state.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder line = new StringBuilder("screen: ").append(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            line.append(" fragments:");
            listFragments(((FragmentActivity) activity).getSupportFragmentManager(), line);
        }
        System.out.println(line);
        // Named run, then the two-digit shot number, then the activity, e.g.
        // "1-first-02-GuideActivity.png".
        File png = new File(SCREENS, String.format("%s-%02d-%s.png", run, ++shot, activity.getClass().getSimpleName()));
        Bitmap bitmap = draw(activity);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return activity;
    }

    static void listFragments(FragmentManager manager, StringBuilder line) {
        for (Fragment fragment : manager.getFragments()) {
            // Fragments nested in child managers follow their parent, and a not-visible one is
            // marked hidden.
            line.append(' ').append(fragment.getClass().getSimpleName()).append(fragment.isVisible() ? "" : "(hidden)");
            listFragments(fragment.getChildFragmentManager(), line);
        }
    }

    /** Draws a frame as the display would: its drawing time is the clock's now, so view animations advance. */
    static Bitmap draw(Activity activity) {
        return draw(activity.getWindow().getDecorView());
    }

    static Bitmap draw(View root) {
        // Setting the attach info's drawing time to now moves view animations along the looper
        // clock; a root not attached to a window has none and is drawn as it is.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        }
        // createBitmap rejects a zero size, so a root not yet laid out is drawn onto 1 by 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
