/*
 * Drives the app's entry points under Robolectric and checks where each one lands: deep links
 * passed on by small relay activities, login returns, tapped push notifications, commands the home
 * page sends over its JavaScript bridge, and the page's file chooser. One local server, started
 * before all tests from target/links-server, listens on the port that SITE names, and the tests
 * expect the home WebView to load its pages from that address. Before each test the preference
 * singleton is dropped and a device id is set; after each test, players left open are closed.
 * Intents that one activity starts are first checked against the manifest with resolve, then
 * handed to MainActivity, either by a fresh setup in main or by onNewIntent on a running screen.
 */
package kr.obdafen.middle.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.core.PreferenceStore;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.activity.DownloadRequestActivity;
import kr.ixtevio.lib.zoneplayer.service.activity.FBLoginResultActivity;
import kr.ixtevio.lib.zoneplayer.service.activity.GoogleLoginResultActivity;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.obdafen.middle.fcm.UserFireBaseMessagingService;
import kr.obdafen.middle.player.fragments.HomeFragment;
import kr.obdafen.middle.player.fragments.LectureFragment;
import kr.obdafen.middle.player.fragments.SettingWebFragment;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import kr.ixtevio.lib.zoneplayer.CustomPlayer;
import server.LocalServer;

/**
 * Links, extras and resource values reach what the code sends them to. Each route starts
 * from the main screen as the app opens it, and its screen is rendered to target/screens/links-*.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own: instrumented, LibZoneDRM's System.loadLibrary is a no-op here, so the other
// classes' sandboxes can still load the native library (one class loader only may)
@Config(shadows = WebLinksTest.ShadowFileChooserParams.class, instrumentedPackages = "kr.co.ixtevio.lib.zonedrm")
public class WebLinksTest {
    /** Robolectric has no WebView provider: the chooser result is read as the system WebView reads it. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Yields a one-element array holding the result's data URI only when the result is
            // RESULT_OK and both the intent and its URI are non-null. Any other result yields
            // null, including RESULT_OK with the null intent that the picture test sends.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /**
     * Base address the tests expect in loaded URLs; its port is the one the server below is
     * started on.
     */
    static final String SITE = "http://localhost:18088";
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Server root under target; mkdirs creates api/app when it is missing and does nothing
        // when it already exists.
        File root = new File("target/links-server");
        new File(root, "api/app").mkdirs();
        // The allow list naming localhost is written before the server starts, so it is in place
        // from the first request.
        Files.write(new File(root, "api/app/allowUrlList").toPath(), "{\"allowUrlList\":[\"localhost\"]}".getBytes());
        // start() returns the server, so the field holds the running instance that stopServer
        // stops once, after all tests.
        server = new LocalServer(18088, root).start();
        StartApp.SCREENS.mkdirs();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void device() {
        // Dropping the store's singleton keeps an earlier test's preferences from carrying into
        // this one.
        PreferenceStore.instance = null;
        StartApp.deviceId();
    }

    @After
    public void closePlayers() {
        // Reuses PlayerLinkTest's cleanup, so a player that a test opened does not outlive that
        // test.
        new PlayerLinkTest().closePlayers();
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The one activity that the manifest's filters give an intent (two would make a phone ask "open with"). */
    static String resolve(Intent intent) {
        // Flags of 0 ask for every matching activity, so the count check catches a second filter
        // on the same link as well as no filter at all.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals("activities for " + intent, 1, found.size());
        return found.get(0).activityInfo.name;
    }

    /** Runs the looper and real time (threads, AsyncTask) until the condition holds. */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Runs at most 300 rounds. Each round advances the main looper's clock by 20 ms, running
        // the messages due in that window, then sleeps 10 ms of real time so background threads
        // can progress, about 3 s of wall time in all.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            T v = value.get();
            // A value counts as done when it is non-null and not FALSE, so a supplier can return
            // either the object it waited for or TRUE; null and FALSE both mean keep waiting.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        // Reached only after all 300 rounds fail, so the test fails instead of going on with null.
        throw new AssertionError("timed out");
    }

    ActivityController<MainActivity> main(Intent intent) {
        // setup runs create, start and resume and makes the window visible; the idle afterwards
        // runs what the screen posted while starting, such as fragment transactions.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static WebView webView(Fragment fragment) {
        return fragment.getView().findViewById(R.id.webView);
    }

    static String homeUrl(MainActivity main) {
        // Reads the last URL the home WebView was told to load, as Robolectric's shadow records
        // it, so this reflects a load request rather than a finished page.
        return shadowOf(webView((Fragment) HomeFragment.build(main).instance())).getLastLoadedUrl();
    }

    static void png(View view, String name) throws Exception {
        // A view that has not been laid out has a width or height of 0, and createBitmap rejects
        // zero sizes, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File(StartApp.SCREENS, "links-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void downloadLinkAsksToDownload() throws Exception {
        // setPackage limits resolution to this app, so resolve counts only this app's own manifest
        // filters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zonemiddle://download?data=lecture-1"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app().getPackageName());
        assertEquals(DownloadRequestActivity.class.getName(), resolve(link));
        Robolectric.buildActivity(DownloadRequestActivity.class, link).setup();
        // The relay activity may start MainActivity after setup returns, so the started intent is
        // polled for instead of read once.
        Intent working = waitFor(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), resolve(working));
        // The full link, query included, is stored and can be read back apart from the intent
        // passed on.
        assertEquals("zonemiddle://download?data=lecture-1", DownloadRequestActivity.getDownloadReq(app()));

        main(working);
        // Opening MainActivity with the relayed intent is expected to show the confirmation dialog
        // by the time main has idled; its message and positive button text are checked as shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("강의를 다운로드하시겠습니까?", shadowOf(dialog).getMessage().toString());
        assertEquals("확인", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        png(dialog.getWindow().getDecorView(), "download-working");
    }

    @Test
    public void loginReturnsOpenTheirUrlInHome() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        // returns and hosts are paired by index: index 0 pairs FBLoginResultActivity with
        // fb_login_result, and index 1 pairs GoogleLoginResultActivity with google_login_result.
        Class<?>[] returns = {FBLoginResultActivity.class, GoogleLoginResultActivity.class};
        String[] hosts = {"fb_login_result", "google_login_result"};
        for (int i = 0; i < hosts.length; i++) {
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("zonemiddle://" + hosts[i] + "?url=" + Uri.encode(SITE + "/home/" + hosts[i])))
                    .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app().getPackageName());
            assertEquals(returns[i].getName(), resolve(back));
            Robolectric.buildActivity(returns[i].asSubclass(Activity.class), back).setup();
            // The return activity is expected to start MainActivity during setup, so the intent is
            // read once without waiting.
            Intent receive = shadowOf(app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), resolve(receive));

            // The running screen receives the intent as a new intent, as when the activity is
            // already on top, instead of a second MainActivity being built.
            main.onNewIntent(receive);
            ShadowLooper.idleMainLooper();
            assertEquals(SITE + "/home/" + hosts[i], homeUrl(main));
        }
    }

    @Test
    public void homeOpensWithARealTheme() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        // On a plain launch after the preferences are reset, home loads SITE's /home with
        // uimode=normal.
        assertEquals(SITE + "/home?uimode=normal", homeUrl(main));
        StartApp.show(main, "links-home");
    }

    @Test
    public void tappedPushOpensItsUrl() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        // create() runs the service's onCreate without binding, and onMessageReceived is then
        // called directly with a data-only message.
        UserFireBaseMessagingService service = Robolectric.buildService(UserFireBaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("title", "새 강의");
        data.put("body", "오늘의 강의가 올라왔습니다.");
        data.put("url", SITE + "/notice/7");
        service.onMessageReceived(new RemoteMessage(data));
        // The notification is looked up by the id 2048 that the test expects the service to post
        // under; its content intent is what a tap would send.
        Notification notification = shadowOf((NotificationManager) app().getSystemService(NotificationManager.class)).getNotification(2048);
        // getSavedIntent gives the intent wrapped in the PendingIntent, which is delivered to the
        // running screen instead of being fired.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();

        main.onNewIntent(tap);
        ShadowLooper.idleMainLooper();
        assertEquals(SITE + "/notice/7", homeUrl(main));

        // a message without a url opens Home's own page
        data.remove("url");
        service.onMessageReceived(new RemoteMessage(data));
        // The same id is read again, so the notification found now is expected to be the one
        // posted for the message without a url.
        notification = shadowOf((NotificationManager) app().getSystemService(NotificationManager.class)).getNotification(2048);
        main.onNewIntent(shadowOf(notification.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(SITE + "/home?uimode=normal", homeUrl(main));
    }

    @Test
    public void webSettingsCommandOpensTheWebSettingsScreen() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        WebView home = webView((Fragment) HomeFragment.build(main).instance());
        // The home page's bridge is registered under the name zoneapp; calling it directly takes
        // the place of the page's script.
        BaseJavascriptInterface bridge = (BaseJavascriptInterface) shadowOf(home).getJavascriptInterface("zoneapp");
        bridge.webExecute("{\"fnName\":\"ZoneAppShowWebView\",\"fnBody\":\"{\\\"webview\\\":\\\"3\\\",\\\"url\\\":\\\"" + SITE + "/setting/push\\\"}\"}");
        ShadowLooper.idleMainLooper();

        // The command is expected to put a SettingWebFragment into fmain_webview_container, and
        // that fragment's WebView to load the given url.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fmain_webview_container);
        assertTrue(shown instanceof SettingWebFragment);
        assertEquals(SITE + "/setting/push", shadowOf(webView(shown)).getLastLoadedUrl());
    }

    @Test
    public void emptyDownloadListsStillAnswerThePage() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        WebView home = webView((Fragment) HomeFragment.build(main).instance());
        BaseJavascriptInterface bridge = (BaseJavascriptInterface) shadowOf(home).getJavascriptInterface("zoneapp");
        // nothing downloaded yet: the page still gets its (empty) list back
        for (String fn : new String[]{"ZoneAppLectureList", "ZoneAppCourseList"}) {
            // Each call names a callback: for ZoneAppLectureList it is onZoneAppLectureList, so
            // the answer is expected as a URL starting javascript:onZoneAppLectureList( loaded
            // into the home WebView.
            bridge.webExecute("{\"fnName\":\"" + fn + "\",\"fnBody\":\"{\\\"siteID\\\":\\\"64\\\",\\\"courseID\\\":\\\"c1\\\"}\",\"callback\":{\"fnName\":\"on" + fn + "\"}}");
            ShadowLooper.idleMainLooper();
            // Only the start of the URL is checked, so the form of the empty list inside the call
            // is left open.
            assertTrue(shadowOf(home).getLastLoadedUrl().startsWith("javascript:on" + fn + "("));
        }
    }

    @Test
    public void downloadedLecturePlaysFromTheBoxAndFromThePage() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        // a lecture the download service has written: its file (a 60 s movie header) and its row
        File file = new File(app().getExternalFilesDir(null), "lecture-l1.mp4");
        PlayerLinkTest.mp4(file, 60);
        ZoneDownloadReqData lecture = new ZoneDownloadReqData();
        lecture.siteID = "64";
        lecture.userID = "user1";
        lecture.courseID = "c1";
        lecture.courseName = "수학 1";
        lecture.lectureID = "l1";
        lecture.lectureName = "1강 집합";
        lecture.filePath = file.getPath();
        // addFileInfo returns the row's file id, which is kept on the request object as a download
        // row has it.
        lecture.fileID = ContentsDatabaseImpl.getInstance(app()).addFileInfo(lecture);

        WebView home = webView((Fragment) HomeFragment.build(main).instance());
        ((BaseJavascriptInterface) shadowOf(home).getJavascriptInterface("zoneapp"))
                .webExecute("{\"fnName\":\"ZoneAppDownloadBoxShow\",\"fnBody\":\"{\\\"course-id\\\":\\\"c1\\\"}\"}");
        // The box opens asynchronously, so the test polls until the last shown screen is a
        // LectureFragment and returns it; null keeps waitFor polling.
        LectureFragment box = waitFor(() -> main.getLastPaperCompat() instanceof LectureFragment ? (LectureFragment) main.getLastPaperCompat() : null);
        RecyclerView list = box.getView().findViewById(R.id.recycler_view_lecture);
        // Rows appear only after the adapter is filled and the list is laid out, so the first
        // child is polled for.
        View row = waitFor(() -> list.getChildCount() > 0 ? list.getChildAt(0) : null);
        StartApp.show(main, "links-box");
        row.findViewById(R.id.layout_lecture).performClick();

        // The started intent is read at once, so the click on the row is expected to start the
        // player synchronously.
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(CustomPlayer.class.getName(), resolve(play));
        ZonePlayerData data = (ZonePlayerData) IntentDataParser.instance(app(), play, null).parseIntentData();
        assertEquals("l1", data.lectureID);
        assertEquals("file://" + file.getPath(), data.getMrlData().url);

        // the page's play of the same lecture: its link reaches CustomPlayer, then the player plays the file
        ((BaseJavascriptInterface) shadowOf(home).getJavascriptInterface("zoneapp"))
                .webExecute("{\"fnName\":\"ZoneAppDownloadPlay\",\"fnBody\":\"{\\\"course-id\\\":\\\"c1\\\",\\\"lecture-id\\\":\\\"l1\\\"}\"}");
        ShadowLooper.idleMainLooper();
        // PlayerLinkTest.open builds the player from the intent that the bridge call started, and
        // until waits for playback to begin.
        MaxyPlayerActivity player = PlayerLinkTest.open(shadowOf(app()).getNextStartedActivity());
        PlayerLinkTest.until(() -> player.getPlayer().isPlaying());
        assertEquals("1강 집합", PlayerLinkTest.text(player, R.id.player_title));
        // Duration is in milliseconds: the 60 s file written above gives 60 × 1000 = 60000.
        assertEquals(60000, player.getPlayer().duration());
    }

    @Test
    public void deniedPermissionAnswersThePagesChooserWithNothing() throws Exception {
        // No permissions are granted in this test, unlike the picture test, so the chooser request
        // meets a refused permission.
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        WebView home = webView((Fragment) HomeFragment.build(main).instance());
        // The slot starts as an empty array, not null, so it becomes null only when the page's
        // callback is actually called with null; if the callback is never called, assertNull fails
        // with the message below.
        Uri[][] answer = {new Uri[0]};
        shadowOf(home).getWebChromeClient().onShowFileChooser(home, uris -> answer[0] = uris, null);
        ShadowLooper.idleMainLooper();

        assertNull("the page's chooser is still waiting", answer[0]);
        // No chooser activity may have been started for a result either.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void pictureFromThePagesChooserReachesThePage() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class)).get();
        // Media and camera permissions are granted up front, so the chooser can go straight to
        // building its intents.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA);
        // the phone's camera app, and its shared storage with the pictures folder (one root, as on a phone)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registering an activity for ACTION_IMAGE_CAPTURE makes the package manager report one
        // camera app, so a capture intent can be offered.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        WebView home = webView((Fragment) HomeFragment.build(main).instance());
        // Here the slot starts null, so answer[0][0] below throws if the callback never ran.
        Uri[][] answer = new Uri[1][];
        shadowOf(home).getWebChromeClient().onShowFileChooser(home, uris -> answer[0] = uris, null);
        ShadowLooper.idleMainLooper();

        // The chooser is started for a result from MainActivity, and its first initial intent is
        // the camera capture.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a content URI from the app's file provider, not a file URI.
        assertEquals("kr.obdafen.middle.player.fileprovider", output.getAuthority());
        // the camera writes the photo where it was told and answers without data
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        // With RESULT_OK and null data, the shadow's parseResult yields null, so the expected URI
        // has to come from the file the app asked the camera to write.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);

        // The page receives a file URI for the photo, not the content URI that was handed to the
        // camera.
        assertEquals(Uri.fromFile(photo), answer[0][0]);
    }
}
