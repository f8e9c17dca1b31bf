/*
 * Drives the lecture player from a player link through its bookmark, index and course panels, its
 * audio-track choice, the media service with its popup and notification, and the broadcasts it
 * listens to. One local HTTP server on port 18088 serves PlayerLinkTest.ROOT for the whole class,
 * and each test's @Before rewrites lec1.json and a generated lec1.mp4 there before a player opens.
 * The tests act as the page script, the system and the user: bridge messages go in through the
 * WebView's JavaScript interface, and answers are read back from the last URL the page loaded.
 * @After clears the proxy properties and closes every player, so no test inherits another's
 * playback.
 */
package kr.obdafen.middle.player;

import static kr.obdafen.middle.player.PlayerLinkTest.LINK;
import static kr.obdafen.middle.player.PlayerLinkTest.URL;
import static kr.obdafen.middle.player.PlayerLinkTest.app;
import static kr.obdafen.middle.player.PlayerLinkTest.at;
import static kr.obdafen.middle.player.PlayerLinkTest.dialog;
import static kr.obdafen.middle.player.PlayerLinkTest.openPlaying;
import static kr.obdafen.middle.player.PlayerLinkTest.run;
import static kr.obdafen.middle.player.PlayerLinkTest.seek;
import static kr.obdafen.middle.player.PlayerLinkTest.tap;
import static kr.obdafen.middle.player.PlayerLinkTest.text;
import static kr.obdafen.middle.player.PlayerLinkTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.PreferenceStore;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.DogMediaService;
import kr.ixtevio.lib.zoneplayer.service.popupplayer.PopupDisplay;
import kr.ixtevio.lib.zoneplayer.service.receiver.DogMediaButtonReceiver;
import kr.ixtevio.lib.zoneplayer.service.receiver.PlayerReceiver;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import server.LocalServer;

/**
 * From a player link through CustomPlayer: the player's panels, the bookmark, index and lecture
 * buttons (MaxyPlayerClickListener) with the pages they load, and the audio-track choice; then
 * the media service the player starts, its popup player and media notification controlling the
 * one playback, the popup's way back, and the receivers the player registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFeaturesTest {
    /**
     * Shared by every test; the index test reads its log of request lines to see which addresses
     * the player fetched.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The served directory must exist before the server starts on it.
        PlayerLinkTest.ROOT.mkdirs();
        server = new LocalServer(18088, PlayerLinkTest.ROOT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** lec1 with a bookmark, an index, a course page, and a video track and two audio tracks (Korean, English). */
    @Before
    public void lecture() throws Exception {
        // Drops the statically held preference store, so preferences written by an earlier test
        // are not reused through it.
        PreferenceStore.instance = null;
        StartApp.deviceId();
        PlayerLinkTest.lectures();
        JSONObject lec1 = new JSONObject(PlayerLinkTest.lecture("lec1", "lec2", ""));
        // Times are in seconds as strings; part two's 30 is where MovePlayTime goes in the index
        // test, and its url is the only address SendURL may fetch.
        lec1.put("index-list", new JSONArray()
                .put(new JSONObject().put("title", "Opening").put("time", "0").put("url", ""))
                .put(new JSONObject().put("title", "Part two").put("time", "30").put("url", URL + "seen?part=2")));
        lec1.put("course-info-url", URL + "course.html");
        // The one bookmark that GetBookMarkList answers with before any is added.
        lec1.put("bookmark-list", new JSONArray().put(new JSONObject().put("title", "Review").put("time", "45")));
        PlayerLinkTest.write("lec1.json", lec1.toString());
        // A bare moov header: mvhd's timescale 1000 at offset 12 and duration 60000 at offset 16
        // give a 60 s lecture, then track 1 video, track 2 Korean sound and track 3 English sound,
        // which the audio-track test picks from.
        Files.write(new File(PlayerLinkTest.ROOT, "lec1.mp4").toPath(), box("moov",
                box("mvhd", ints(100, 12, 1000, 16, 60000)), trak(1, "vide", "und"), trak(2, "soun", "kor"), trak(3, "soun", "eng")));
    }

    @After
    public void noProxyAndNoPlayer() {
        // The proxy set by mediaElsewhere would otherwise route the next test's HTTP requests
        // through the local server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        new PlayerLinkTest().closePlayers();
    }

    /**
     * Puts lec1's media on a host of its own, as the lecture server's are, reached through the
     * local server as the device's HTTP proxy: the player takes localhost for the device's own
     * server of downloaded lectures.
     */
    static void mediaElsewhere() throws Exception {
        // Java's HTTP stack reads these properties, so a request for the media host goes to port
        // 18088 instead.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "18088");
        // Rereads the lec1.json written by @Before, so this must run after it; only mrl is
        // replaced and the bookmarks, index and course page stay.
        JSONObject lec1 = new JSONObject(new String(Files.readAllBytes(new File(PlayerLinkTest.ROOT, "lec1.json").toPath()), StandardCharsets.UTF_8));
        PlayerLinkTest.write("lec1.json", lec1.put("mrl", "http://media.example/lec1.mp4").toString());
    }

    /**
     * Builds an ISO base-media box: a big-endian 32-bit size counting the 8 header bytes plus
     * every part, then the type. For example, box("hdlr", a 25-byte body) is 33 bytes long. The
     * type must be four ASCII characters or the size no longer matches.
     */
    static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] part : parts) {
            size += part.length;
        }
        new DataOutputStream(out).writeInt(size);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    /** A box body of the given size with 32-bit fields: offset, value, offset, value... */
    static byte[] ints(int size, int... fields) {
        // Offsets not listed stay zero; each offset needs 4 bytes left before size, and fields
        // must come in pairs.
        byte[] b = new byte[size];
        for (int i = 0; i < fields.length; i += 2) {
            for (int k = 0; k < 4; k++) {
                // k = 0 shifts by 24, so the most significant byte comes first, e.g. 1000 at
                // offset 12 fills bytes 12 to 15 with 00 00 03 E8.
                b[fields[i] + k] = (byte) (fields[i + 1] >> (24 - 8 * k));
            }
        }
        return b;
    }

    static byte[] trak(int id, String handler, String language) throws IOException {
        // Packs the language as three 5-bit letters, 'a' being 1: "eng" is 5, 14, 7, so (5 << 10)
        // | (14 << 5) | 7 = 5575.
        int code = 0;
        for (char c : language.toCharArray()) {
            code = code << 5 | (c - 0x60);
        }
        // In version-0 boxes tkhd holds the track id at offset 12 and mdhd the language at 20,
        // where code << 16 puts the 15 bits in the top two bytes with the pad bit zero; hdlr's
        // handler type sits at offset 8, and its 25 bytes end with an empty name.
        return box("trak", box("tkhd", ints(84, 12, id)), box("mdia", box("mdhd", ints(24, 20, code << 16)),
                box("hdlr", ints(25, 8, fourCc(handler)))));
    }

    static int fourCc(String s) {
        // Four characters packed big-endian, e.g. "soun" becomes the int whose bytes are 's', 'o',
        // 'u', 'n'.
        return s.charAt(0) << 24 | s.charAt(1) << 16 | s.charAt(2) << 8 | s.charAt(3);
    }

    static WebView panel(MaxyPlayerActivity player) {
        // Null when no panel is shown, which is how the Close step checks that the panel went
        // away.
        return player.getWindow().getDecorView().findViewById(R.id.popWebView);
    }

    /** What the page's script sends through the ZonePlayerAPP bridge. */
    static void post(WebView page, String message) throws Exception {
        // The bridge's class is not visible here, so postMessage is found and called by
        // reflection; the 100 ms run lets the player's answer load into the page.
        Object bridge = shadowOf(page).getJavascriptInterface("ZonePlayerAPP");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
        run(100);
    }

    static String loaded(WebView page) {
        // Answers reach the page as javascript: URLs, so the last loaded URL is the player's
        // latest reply to the bridge.
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The page a panel loads ships with the app and answers the bridge. */
    static void assertPage(MaxyPlayerActivity player, String url) throws Exception {
        assertTrue(url.startsWith("file:///android_asset/"));
        // getLastPathSegment drops the query, so "bookmark.html?color=1788da" opens the asset
        // "bookmark.html".
        try (InputStream page = player.getAssets().open(Uri.parse(url).getLastPathSegment())) {
            // Every reply calls onZonePlayerAPP, so a page lacking that function would never see
            // the answers.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("function onZonePlayerAPP("));
        }
    }

    @Test
    public void bookmarksButtonListsAddsAndOpensBookmarks() throws Exception {
        // a streamed lecture, on mobile data that the settings allow
        mediaElsewhere();
        // With mobile data allowed the streamed lecture plays at once; the receivers test leaves
        // this off and gets the warning dialog.
        ConfigurationManager.setAllowDataNetwork(app(), true);
        MaxyPlayerActivity player = openPlaying(LINK);
        run(1000); // the lecture's bookmarks are set a second after it is ready
        // 20000 ms, so the bookmark added below carries time "20" in seconds.
        seek(player, 20000);
        tap(player, R.id.skip_backward_button);
        WebView page = panel(player);
        assertEquals("file:///android_asset/bookmark.html?color=1788da", loaded(page));
        assertPage(player, loaded(page));

        // the page's own calls: the list, a bookmark where the lecture is, then one opened
        post(page, "{\"action\":\"GetBookMarkList\"}");
        assertEquals("javascript:onZonePlayerAPP('GetBookMarkList', {\"items\":[{\"title\":\"Review\",\"time\":\"45\"}]})", loaded(page));
        post(page, "{\"action\":\"AddBookMark\"}");
        assertEquals(player.getString(R.string.toast_message_add_bookmark), ShadowToast.getTextOfLatestToast());
        // A new bookmark takes the localized bookmark word as title; the AddBookMark answer lists
        // only the added one, while GetBookMarkList then holds both.
        String added = "{\"title\":\"" + player.getString(R.string.bookmark) + "\",\"time\":\"20\"}";
        assertEquals("javascript:onZonePlayerAPP('AddBookMark', {\"items\":[" + added + "]})", loaded(page));
        post(page, "{\"action\":\"GetBookMarkList\"}");
        assertTrue(loaded(page).contains("\"Review\"") && loaded(page).contains(added));
        // the page's list without the first one replaces the lecture's
        post(page, "{\"action\":\"ChangeBookMark\",\"param\":" + JSONObject.quote(new JSONObject().put("bookmarks", "[" + added + "]").toString()) + "}");
        post(page, "{\"action\":\"GetBookMarkList\"}");
        assertEquals("javascript:onZonePlayerAPP('GetBookMarkList', {\"items\":[" + added + "]})", loaded(page));
        post(page, "{\"action\":\"MovePlayTime\",\"param\":\"{\\\"time\\\":20}\"}");
        // MovePlayTime's time is in seconds; dividing the playback position by 1000 compares whole
        // seconds.
        assertEquals(20, at(player) / 1000);
        // Moving to a bookmark opens no separate web view page.
        assertNull(player.findViewById(Yesterday2Activity.WEB_VIEW_ID));
    }

    @Test
    public void indexButtonMovesToAPartAndLecturesButtonOpensTheCourse() throws Exception {
        MaxyPlayerActivity player = openPlaying(LINK);
        tap(player, R.id.skip_forward_button);
        WebView page = panel(player);
        assertEquals("file:///android_asset/indexList.html?color=1788da", loaded(page));
        assertPage(player, loaded(page));

        post(page, "{\"action\":\"GetIndexList\"}");
        // Strips the javascript: call around the answer to parse the JSON argument; "Lecture lec1"
        // is the title PlayerLinkTest.lecture gives lec1.
        JSONObject index = new JSONObject(loaded(page).replaceAll("^javascript:onZonePlayerAPP\\('GetIndexList', (.*)\\)$", "$1"));
        assertEquals("Lecture lec1", index.getString("title"));
        assertEquals("Part two", index.getJSONArray("items").getJSONObject(1).getString("title"));
        post(page, "{\"action\":\"MovePlayTime\",\"param\":\"{\\\"time\\\":30}\"}");
        assertEquals(30, at(player) / 1000);
        // a part's address is fetched only when the index holds it
        post(page, "{\"action\":\"SendURL\",\"param\":\"{\\\"url\\\":\\\"" + Uri.encode(URL + "elsewhere") + "\\\"}\"}");
        post(page, "{\"action\":\"SendURL\",\"param\":\"{\\\"url\\\":\\\"" + Uri.encode(URL + "seen?part=2") + "\\\"}\"}");
        until(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /seen?part=2")));
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("GET /elsewhere")));
        post(page, "{\"action\":\"Close\"}");
        assertNull(panel(player));

        // Opens the lecture's course-info-url in the panel.
        tap(player, R.id.overflow_show_short);
        assertEquals(URL + "course.html", loaded(panel(player)));
    }

    @Test
    public void picksAnAudioTrack() throws Exception {
        MaxyPlayerActivity player = openPlaying(LINK);
        tap(player, R.id.player_more);
        PopupWindow more = ReflectionHelpers.getField(player, "mPwMoreMenu");
        // The more menu starts on the first sound track, track 2 (Korean), and shows 3 after
        // English is picked.
        assertEquals("2(0)", ((TextView) more.getContentView().findViewById(R.id.tv_audio_title)).getText().toString());
        more.getContentView().findViewById(R.id.layout_audios).performClick();
        run(100);
        ListView tracks = PlayerLinkTest.dialog().getListView();
        // Only the two sound tracks are offered; the video track is left out.
        assertEquals(2, tracks.getCount());
        // Position 1 is the second sound track, English, track id 3.
        tracks.performItemClick(tracks.getChildAt(1), 1, 1);
        run(100);
        assertEquals("eng", player.getPlayer().getSelectedAudioTrack().language);
        assertEquals("3(0)", ((TextView) more.getContentView().findViewById(R.id.tv_audio_title)).getText().toString());
    }

    /** The popup button's tap and the player's leaving; returns the activity the tap started. */
    static Intent toPopup(MaxyPlayerActivity player) throws InterruptedException {
        // The tap starts the home screen, whose intent is returned; pause then stop follow, as the
        // system calls them when the player leaves, and the 500 ms run lets the popup open.
        tap(player, R.id.iv_pip);
        Intent home = shadowOf(app()).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(player);
        run(500);
        return home;
    }

    @Test
    public void aLargerPopupAsksAtTheLecturesEndAndItsCloseLeavesIt() throws Exception {
        // Overlay permission is needed for the popup to be added as a window.
        ShadowSettings.setCanDrawOverlays(true);
        // the last lecture: at its end no next one follows
        MaxyPlayerActivity player = openPlaying(LINK.replace("data=lec1", "data=lec2"));
        toPopup(player);
        PopupDisplay popup = popup(player);
        popup.findViewById(R.id.player_size).performClick();
        // Playback starts at 29.5 s and the 4 s run carries it to the lecture's end, where the
        // larger popup shows its end-reached question.
        seek(player, 29500);
        run(4000);
        TextView close = popup.findViewById(R.id.tv_button_1);
        assertEquals(app().getString(R.string.dialog_message_end_reached),
                ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        close.performClick();
        run(100);
        assertNull(popup.findViewById(R.id.tv_button_1));
    }

    static PopupDisplay popup(MaxyPlayerActivity player) {
        // Scans the windows the window manager holds for the popup view; null when none is open,
        // which is how its closing is checked.
        ShadowWindowManagerImpl windows = Shadow.extract(player.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof PopupDisplay) {
                return (PopupDisplay) view;
            }
        }
        return null;
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The system's delivery of a notification button's broadcast. */
    static void press(Notification.Action action) throws InterruptedException {
        // The notification's PendingIntent is not delivered in the test, so the broadcast it saved
        // is handed straight to the receiver.
        new DogMediaButtonReceiver().onReceive(app(), shadowOf(action.actionIntent).getSavedIntent());
        run(100);
    }

    @Test
    public void popupAndNotificationControlOnePlaybackAndThePopupReturnsToThePlayer() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MaxyPlayerActivity player = openPlaying(LINK);
        // the player starts its media service, which the system runs in the foreground
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DogMediaService.ACTION_START_FOREGROUND_SERVICE, service.getAction());
        // The service is built from the started intent and given one start command, as the system
        // would run it.
        DogMediaService running = Robolectric.buildService(DogMediaService.class, service).create().startCommand(0, 1).get();
        // Foreground notification id 2, apart from the media notification with id 1 read below.
        assertEquals(2, shadowOf(running).getLastForegroundNotificationId());

        // the popup button sends the user home, and the leaving player hands over to the popup
        assertTrue(toPopup(player).hasCategory(Intent.CATEGORY_HOME));
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        PopupDisplay popup = popup(player);
        assertTrue(popup.isOpened());
        assertTrue(player.getPlayer().isPlaying());

        popup.findViewById(R.id.player_play).performClick();
        run(100);
        assertFalse(player.getPlayer().isPlaying());
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // the notification's buttons: rewind, play/pause, forward, close
        Notification media = shadowOf(notifications).getNotification(1);
        press(media.actions[1]);
        assertTrue(player.getPlayer().isPlaying());
        long before = player.getPlayer().currentTime_real();
        press(media.actions[2]);
        // Compares whole seconds: 10 s forward from the position before the press.
        assertEquals(before / 1000 + 10, player.getPlayer().currentTime_real() / 1000);
        // a headset's play/pause key reaches the same playback
        new DogMediaButtonReceiver().onReceive(app(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        assertFalse(player.getPlayer().isPlaying());
        // Playback is resumed so the return to the player can be shown keeping it playing.
        press(media.actions[1]);

        // the popup's back button brings the player back, which takes the playback over again
        popup.findViewById(R.id.player_back).performClick();
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(MaxyPlayerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("INTENT_FROM_POPUP_PLAYER", false));
        // The lifecycle the system runs when an existing activity is brought back: new intent,
        // restart, start, resume, in that order.
        system.callActivityOnNewIntent(player, back);
        system.callActivityOnRestart(player);
        system.callActivityOnStart(player);
        system.callActivityOnResume(player);
        run(500);
        assertNull(popup(player));
        // Returning to the player cancels the media notification as well as closing the popup.
        assertNull(shadowOf(notifications).getNotification(1));
        assertTrue(player.getPlayer().isPlaying());
    }

    @Test
    public void theReceiversThePlayerRegistersAskOnAirplaneModeLoadTheNextLectureAndExit() throws Exception {
        mediaElsewhere();
        // open, not openPlaying: the network warning dialog comes before playback starts.
        MaxyPlayerActivity player = PlayerLinkTest.open(Intent.parseUri(LINK, Intent.URI_INTENT_SCHEME));
        // on the device's mobile data a streamed lecture asks first
        until(() -> dialog() != null && dialog().isShowing());
        assertEquals(player.getString(R.string.dialog_message_network_warning), message());
        PlayerLinkTest.press(DialogInterface.BUTTON_POSITIVE);
        until(() -> player.getPlayer().isPlaying());

        // airplane mode on: the player asks to retry or finish; off again, retry plays
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        run(100);
        assertEquals(player.getString(R.string.no_play_airplanemode), message());
        assertFalse(player.getPlayer().isPlaying());
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        // The dialog's positive button retries playback once airplane mode is off again.
        PlayerLinkTest.press(DialogInterface.BUTTON_POSITIVE);
        until(() -> player.getPlayer().isPlaying());

        // a next-source broadcast carries the next lecture's link
        PlayerLinkTest.write("lec2.json", PlayerLinkTest.lecture("lec2", "", ""));
        Intent next = Intent.parseUri(LINK.replace("lec1", "lec2"), Intent.URI_INTENT_SCHEME);
        // setPackage keeps the broadcast within the app, where the player's receiver is
        // registered.
        app().sendBroadcast(new Intent(PlayerReceiver.ACTION_NEXT_SOURCE).setPackage(app().getPackageName())
                .putExtra(PlayerReceiver.INTENT_DATA, next.toUri(Intent.URI_INTENT_SCHEME)));
        until(() -> text(player, R.id.player_title).equals("Lecture lec2") && player.getPlayer().isPlaying());

        app().sendBroadcast(new Intent("intent.action.kr.ixtevio.lib.zoneplayer.ExitPlayer").setPackage(app().getPackageName()));
        run(100);
        // The exit broadcast finishes the player activity.
        assertTrue(player.isFinishing());
    }
}
