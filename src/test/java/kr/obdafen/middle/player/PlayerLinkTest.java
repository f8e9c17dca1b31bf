/*
 * Starts a local HTTP server once for the class, serving two header-only MP4 lectures, two SAMI
 * subtitle files and the JSON answers the player fetches from its info-url, all rewritten before
 * each test. Each test opens the player the way the app does: a link intent resolved to
 * CustomPlayer, which starts MaxyPlayerActivity, whose surface callbacks are then fired by hand.
 * Fetching and timing run on real threads, so the helpers alternate main-looper idling with short
 * real sleeps and poll conditions. Every opened controller is kept in PLAYERS and destroyed after
 * the test. The tests drive the UI through clicks, seek-bar drags and dialog buttons, and check
 * position, title, subtitles and dialogs.
 */
package kr.obdafen.middle.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.PreferenceStore;
import kr.ixtevio.lib.zoneplayer.CustomPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerFactory;
import kr.ixtevio.lib.zoneplayer.service.player.ExoPlayer3;
import kr.ixtevio.lib.zoneplayer.service.player.MediaPlayer2;
import kr.ixtevio.lib.zoneplayer.service.receiver.PlayerReceiver;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import server.LocalServer;

/**
 * The lecture player opens from a player link and from the lecture banner's tap,
 * through CustomPlayer, and plays two lectures with a two-language SAMI subtitle from the local
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLinkTest {
    /**
     * Shared by all tests of the class; it is started once in startServer and stopped once in
     * stopServer.
     */
    static LocalServer server;
    /**
     * Relative to the working directory; each file written here is requested at URL plus the same
     * name, as the mrl in lecture() shows.
     */
    static final File ROOT = new File("target/server");
    static final String URL = "http://localhost:18088/";
    /**
     * info-url points at lec1.json and data names lec1; open passes this string through
     * Intent.parseUri with the intent scheme.
     */
    static final String LINK = "zoneplayer://player?info-url=" + URL + "lec1.json&data=lec1";

    @BeforeClass
    public static void startServer() throws Exception {
        // mkdirs creates the directory when it is missing, so the server and the writes below have
        // somewhere to work.
        ROOT.mkdirs();
        server = new LocalServer(18088, ROOT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshInstall() throws Exception {
        // Nulling the static PreferenceStore.instance drops in-memory state an earlier test left
        // behind. lectures() then rewrites every server file, undoing edits such as the resume
        // point written in resumesAtTheSavedPointOnASecondOpen.
        PreferenceStore.instance = null;
        StartApp.deviceId();
        lectures();
    }

    /** Two lectures and a two-language subtitle on the lecture server; lec1 is the linked one. */
    static void lectures() throws Exception {
        mp4(new File(ROOT, "lec1.mp4"), 60);
        mp4(new File(ROOT, "lec2.mp4"), 30);
        write("ko.smi", sami("KRCC", "안녕하세요", "둘째 줄"));
        write("en.smi", sami("ENCC", "Hello", "Second line"));
        // lec1's next is lec2 and lec2's next is end, so the chain holds exactly two lectures, and
        // both answers start with an empty resume point.
        write("lec1.json", lecture("lec1", "lec2", ""));
        // the next lecture's data, asked at the same info-url with data=lec2; "end" marks the last
        write("lec1.json?data=lec2", lecture("lec2", "end", ""));
    }

    /**
     * Files.write with no options replaces any existing file, and UTF-8 keeps the Korean subtitle
     * lines intact.
     */
    static void write(String name, String text) throws Exception {
        Files.write(new File(ROOT, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** An MP4 holding only its movie header: the given seconds at timescale 1000. */
    static void mp4(File file, int seconds) throws Exception {
        // For 60 seconds ms is 60000. The shifts place its four bytes high byte first after the
        // fixed prefix, and the rest of the 108-byte header stays zero.
        int ms = seconds * 1000;
        byte[] mvhd = new byte[108];
        byte[] head = {0, 0, 0, 108, 'm', 'v', 'h', 'd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0x03, (byte) 0xE8, (byte) (ms >> 24), (byte) (ms >> 16), (byte) (ms >> 8), (byte) ms};
        System.arraycopy(head, 0, mvhd, 0, head.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 8, 'm', 'o', 'o', 'v'});
            out.write(mvhd);
        }
    }

    /** A SAMI file of one language: a line at 1 s and one at 5 s. */
    static String sami(String lang, String first, String second) {
        // lang becomes each P's Class attribute, and no SYNC or P is closed. The subtitle test
        // seeks to 2 s, between the 1000 and 5000 starts, to get the first line.
        return "<SAMI><BODY><SYNC Start=1000><P Class=" + lang + ">" + first
                + "<SYNC Start=5000><P Class=" + lang + ">" + second + "</BODY></SAMI>";
    }

    /** The info-url answer for a lecture, with its next one and the point to resume at. */
    static String lecture(String id, String next, String resumeSeconds) {
        // resumeSeconds is quoted as a string, so an empty value gives play-cur-time "". mrl is
        // URL plus the id plus .mp4, matching the files mp4 writes, and lms-time is fixed at 10.
        return "{\"site-id\":\"s1\",\"user-id\":\"u1\",\"course-id\":\"c1\",\"lecture-id\":\"" + id + "\","
                + "\"play-title\":\"Lecture " + id + "\",\"mrl\":\"" + URL + id + ".mp4\",\"next-data\":\"" + next + "\","
                + "\"play-cur-time\":\"" + resumeSeconds + "\",\"lms-url\":\"" + URL + "lms\",\"lms-time\":\"10\","
                + "\"subtitles-list\":[{\"subtitles-title\":\"한국어\",\"subtitles-url\":\"" + URL + "ko.smi\"},"
                + "{\"subtitles-title\":\"English\",\"subtitles-url\":\"" + URL + "en.smi\"}]}";
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and the player's clock) while real threads fetch and time. */
    static void run(int ms) throws InterruptedException {
        // Each pass advances the looper clock 20 ms and sleeps 5 ms of real time. So run(100) is
        // five passes: 100 ms of looper time but about 25 ms of wall time. Any ms below 20 runs
        // nothing.
        for (int i = 0; i < ms / 20; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times, each a single 20 ms pass, so about 20 s of looper time; the
        // final assertion fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            run(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The players a test opened: destroyed after it, so that none plays on into the next test. */
    static final List<ActivityController<MaxyPlayerActivity>> PLAYERS = new ArrayList<>();

    @After
    public void closePlayers() {
        // Controllers a test already removed from PLAYERS, as
        // closedPlayerLeavesNoReceiverRegistered does, are not destroyed a second time here.
        for (ActivityController<MaxyPlayerActivity> player : PLAYERS) {
            player.destroy();
        }
        PLAYERS.clear();
    }

    /** Sends the link as the app does, to the activity the system picks, and lets it play. */
    static MaxyPlayerActivity open(Intent link) throws Exception {
        // Limiting the intent to this package makes resolution choose among the app's own
        // activities, and the assertion requires CustomPlayer to be the one chosen.
        link.setPackage(app().getPackageName());
        assertEquals(CustomPlayer.class.getName(), WebLinksTest.resolve(link));
        // Robolectric records started activities instead of launching them, so the player intent
        // CustomPlayer starts is read back from the shadow application and built separately.
        Robolectric.buildActivity(CustomPlayer.class, link).setup();
        Intent next = shadowOf(app()).getNextStartedActivity();
        ActivityController<MaxyPlayerActivity> controller = Robolectric.buildActivity(MaxyPlayerActivity.class, next).setup();
        PLAYERS.add(controller);
        MaxyPlayerActivity player = controller.get();
        // the device creates the video surface once the screen shows
        SurfaceView surface = player.findViewById(R.id.surface_player);
        // Every callback registered on the fake holder gets surfaceCreated; no surfaceChanged call
        // follows.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return player;
    }

    static MaxyPlayerActivity openPlaying(String link) throws Exception {
        MaxyPlayerActivity player = open(Intent.parseUri(link, Intent.URI_INTENT_SCHEME));
        // Waits up to about 20 s of looper time, covering the info-url fetch and media preparation
        // on real threads.
        until(() -> player.getPlayer().isPlaying());
        return player;
    }

    /** A drag of the seek bar's thumb to the given time. */
    static void seek(MaxyPlayerActivity player, int ms) throws InterruptedException {
        SeekBar bar = player.findViewById(R.id.player_seek_bar);
        // The listener is called around setProgress as a user drag would call it: start tracking,
        // move, stop tracking. Progress is in milliseconds, so seek(player, 20000) is later read
        // back as 20 s.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(ms);
        listener.onStopTrackingTouch(bar);
        run(100);
    }

    static void tap(MaxyPlayerActivity player, int id) throws InterruptedException {
        player.findViewById(id).performClick();
        run(100);
    }

    static String text(MaxyPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Tests divide this by 1000 for whole seconds, so 20999 ms still counts as 20.
     */
    static long at(MaxyPlayerActivity player) {
        return player.getPlayer().currentTime_real();
    }

    static AlertDialog dialog() {
        // Returns null before any dialog has been shown, which is why the waits test dialog() !=
        // null before isShowing(). The cast expects the latest dialog to be an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) throws InterruptedException {
        // Always presses a button of the newest dialog, then runs 100 ms so the press takes
        // effect.
        dialog().getButton(button).performClick();
        run(100);
    }

    @Test
    public void linkOpensThePlayerThatPlaysAndPauses() throws Exception {
        MaxyPlayerActivity player = openPlaying(LINK);
        assertEquals("Lecture lec1", text(player, R.id.player_title));
        assertEquals("01:00", text(player, R.id.player_length));
        tap(player, R.id.player_play);
        assertFalse(player.getPlayer().isPlaying());
        tap(player, R.id.player_play);
        assertTrue(player.getPlayer().isPlaying());
    }

    @Test
    public void closedPlayerLeavesNoReceiverRegistered() throws Exception {
        openPlaying(LINK);
        // The controller leaves PLAYERS before it is paused, stopped and destroyed, so
        // closePlayers does not destroy it again.
        PLAYERS.remove(0).pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof PlayerReceiver);
        }
    }

    @Test
    public void playsALectureWithAnAlertEveryThirtyPercent() throws Exception {
        // replaceFirst inserts alert-play as the first key of the object; the test only checks
        // that the lecture still opens with the field present.
        write("lec1.json", lecture("lec1", "lec2", "").replaceFirst("\\{", "{\"alert-play\":\"R30%\","));
        MaxyPlayerActivity player = openPlaying(LINK);
        assertEquals("Lecture lec1", text(player, R.id.player_title));
    }

    @Test
    public void seeksSkipsAndChangesSpeed() throws Exception {
        MaxyPlayerActivity player = openPlaying(LINK);
        seek(player, 20000);
        // The positions run 20 s after the drag, 30 s after fast forward and 20 s after fast
        // rewind, so each skip moves 10 s; one rate_up step ends at 1.1.
        assertEquals(20, at(player) / 1000);
        tap(player, R.id.player_fast_forward);
        assertEquals(30, at(player) / 1000);
        tap(player, R.id.player_fast_rewind);
        assertEquals(20, at(player) / 1000);
        tap(player, R.id.rate_up);
        assertEquals(1.1f, player.getPlayer().getPlaybackSpeed(), 0.001f);
        assertEquals("X 1.1", text(player, R.id.player_rate));
    }

    @Test
    public void repeatsAPart() throws Exception {
        MaxyPlayerActivity player = openPlaying(LINK);
        seek(player, 20000);
        // The first tap marks 20 s as the start. The second, at 21 s, spans 1 s and gets the
        // too-short toast. The third, at 24 s, spans 4 s and is accepted.
        tap(player, R.id.player_repeat);
        // a part shorter than 3 s is refused
        seek(player, 21000);
        tap(player, R.id.player_repeat);
        assertEquals(app().getString(R.string.toast_too_short_repeat), ShadowToast.getTextOfLatestToast());
        seek(player, 24000);
        tap(player, R.id.player_repeat);
        // past the part's end, playback goes back to its start
        until(() -> at(player) < 22000);
        assertTrue(at(player) >= 20000);
    }

    @Test
    public void showsTheSubtitleLineAtItsTimeAndSwitchesLanguage() throws Exception {
        MaxyPlayerActivity player = openPlaying(LINK);
        tap(player, R.id.subtitle_button);
        // 2 s falls after the first SYNC at 1000 ms and before the second at 5000 ms, so the
        // Korean first line is expected.
        seek(player, 2000);
        tap(player, R.id.player_play);
        until(() -> text(player, R.id.subtitles_view).equals("안녕하세요"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.subtitles_view).getVisibility());

        tap(player, R.id.player_more);
        // The more-menu popup sits outside the activity's view tree, so it is read from the
        // private field mPwMoreMenu by reflection.
        PopupWindow more = ReflectionHelpers.getField(player, "mPwMoreMenu");
        more.getContentView().findViewById(R.id.layout_subtitles).performClick();
        run(100);
        ListView languages = player.getSubtitleMod().getSubtitlesView().findViewById(R.id.list_subtitles_lang);
        // Child 1 is the second row; the expected "Hello" is the first line of the English file.
        languages.getChildAt(1).performClick();
        until(() -> text(player, R.id.subtitles_view).equals("Hello"));
    }

    @Test
    public void resumesAtTheSavedPointOnASecondOpen() throws Exception {
        MaxyPlayerActivity first = openPlaying(LINK);
        // The first player is closed at 30 s through its finish button and the positive button of
        // the dialog that follows.
        seek(first, 30000);
        tap(first, R.id.player_finish);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(first.isFinishing());
        // the lecture server keeps the point the player reported on closing and answers with it
        write("lec1.json", lecture("lec1", "lec2", String.valueOf(at(first) / 1000)));

        // Playback is not awaited at once: a dialog must appear first, and only after its positive
        // button is playback expected at 30 s.
        MaxyPlayerActivity second = open(Intent.parseUri(LINK, Intent.URI_INTENT_SCHEME));
        until(() -> dialog() != null && dialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> second.getPlayer().isPlaying());
        assertEquals(30, at(second) / 1000);
    }

    @Test
    public void goesToTheNextLectureAndShowsTheEndDialog() throws Exception {
        MaxyPlayerActivity player = openPlaying(LINK);
        // Seeking to 59 s of the 60 s lec1 lets it reach its end and bring up a dialog; its
        // neutral button moves to lec2, whose 30 s length reads as 30000.
        seek(player, 59000);
        until(() -> dialog() != null && dialog().isShowing());
        press(DialogInterface.BUTTON_NEUTRAL);
        until(() -> text(player, R.id.player_title).equals("Lecture lec2") && player.getPlayer().isPlaying());
        assertEquals(30000, player.getPlayer().duration());

        seek(player, 29000);
        until(() -> dialog() != null && dialog().isShowing());
        // lec2's next-data is end, so its end dialog hides the neutral button, and the positive
        // button then finishes the player.
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(player.isFinishing());
    }

    @Test
    public void malformedLinkEndsInTheParsersError() throws Exception {
        // The link carries data but no info-url; the dialog's message must end with the bracketed
        // text, and confirming it finishes the player.
        MaxyPlayerActivity player = open(Intent.parseUri("zoneplayer://player?data=lec1", Intent.URI_INTENT_SCHEME));
        until(() -> dialog() != null && dialog().isShowing());
        TextView message = dialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("[no info url]"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(player.isFinishing());
    }

    @Test
    public void bannerTapOpensThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the web page's bridge call that shows the lecture banner
        String body = "{\"courseTitle\":\"Course\",\"lectureTitle\":\"Lecture 1\",\"infoURL\":\"" + URL
                + "lec1.json\",\"infoURLData\":\"lec1\"}";
        // The banner JSON is quoted by JSONObject.quote, so fnBody arrives as a string value
        // inside the outer object.
        SceneSettings.instance().webExecute(0, "{\"fnName\":\"toastPlay\",\"fnBody\":" + org.json.JSONObject.quote(body) + "}",
                main.getSolahActivity(), null);
        ShadowLooper.idleMainLooper();
        // Activities started earlier are cleared, so the next started activity below is the one
        // the ll_close tap starts.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(R.id.ll_close).performClick();

        MaxyPlayerActivity player = open(shadowOf(app()).getNextStartedActivity());
        until(() -> player.getPlayer().isPlaying());
        assertEquals("Lecture lec1", text(player, R.id.player_title));
    }

    @Test
    public void customPlayerStartsThePlayerForEachPlayerLinkAndNotOnAnEmulator() throws Exception {
        // The three links use the zoneplayerbase and zonemiddle schemes and a zoneplayer link
        // whose host is the play-video action string; each must resolve to CustomPlayer and start
        // MaxyPlayerActivity.
        String[] links = {"zoneplayerbase://player?data=lec1", "zonemiddle://player?data=lec1",
                "zoneplayer://" + app().getString(R.string.activity_intent_filter_action_play_video) + "?%7B%7D"};
        for (String uri : links) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app().getPackageName());
            assertEquals(CustomPlayer.class.getName(), WebLinksTest.resolve(link));
            Robolectric.buildActivity(CustomPlayer.class, link).setup();
            assertEquals(MaxyPlayerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        // A view intent with no data must start nothing.
        Robolectric.buildActivity(CustomPlayer.class, new Intent(Intent.ACTION_VIEW)).setup();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // With this generic fingerprint set, CustomPlayer must finish itself and start nothing,
        // even for the valid LINK.
        ShadowBuild.setFingerprint("generic/sdk/generic");
        CustomPlayer entry = Robolectric.buildActivity(CustomPlayer.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup().get();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void baseSchemePlaysOnMediaPlayerWithoutSpeedAndPlayerSchemeOnExoPlayerWithSpeed() {
        // The scheme selects the engine: zoneplayerbase yields MediaPlayer2 without speed control,
        // and the zoneplayer link yields ExoPlayer3 with it. Both are released at the end because
        // no activity owns them.
        DogPlayer base = DogPlayerFactory.createDogPlayerCompat(app(),
                new Intent(Intent.ACTION_VIEW, Uri.parse("zoneplayerbase://player?data=lec1")), false);
        assertTrue(base instanceof MediaPlayer2);
        assertFalse(base.isEnableSpeed());
        DogPlayer link = DogPlayerFactory.createDogPlayerCompat(app(), new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), false);
        assertTrue(link instanceof ExoPlayer3);
        assertTrue(link.isEnableSpeed());
        base.release();
        link.release();
    }
}
