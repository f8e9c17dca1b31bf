package app.player.ui;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import server.LocalServer;

/** Job 11: the next lecture is asked from the info-url with the playing lecture's next-data, and is its own lecture. */
@RunWith(RobolectricTestRunner.class)
public class NextLectureTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void nextLectureGetsItsOwnLecture() throws Exception {
        Files.write(new File(root.getRoot(), "info").toPath(), lecture("lec1", "lec2"));
        Files.write(new File(root.getRoot(), "info?data=lec2").toPath(), lecture("lec2", ""));
        String infoUrl = "http://localhost:18088/info";
        LocalServer server = new LocalServer(18088, root.getRoot()).start();
        try {
            MaxyPlayerActivity player = Robolectric.buildActivity(MaxyPlayerActivity.class).get();
            Settings.Secure.putString(player.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f3c0e9b2d4e71");
            ZonePlayerData playing = IntentDataParser.instance(player).parseRequestContents(infoUrl, "lec1");
            ZonePlayerData next = PlayerSettings.instance().getNextPlayerData(player, playing, infoUrl,
                    PlayerStarter.NextPreviousType.NEXT);
            assertEquals("lec1", playing.lectureID);
            assertEquals("lec2", next.lectureID);
            assertEquals("http://localhost:18088/lec2.mp4", next.arrayListMrl.get(0).url);
        } finally {
            server.stop();
        }
    }

    private static byte[] lecture(String id, String next) {
        return ("{\"site-id\":\"s1\",\"user-id\":\"u1\",\"course-id\":\"c1\",\"lecture-id\":\"" + id
                + "\",\"lecture-name\":\"" + id + "\",\"mrl\":\"http://localhost:18088/" + id + ".mp4\",\"next-data\":\""
                + next + "\"}").getBytes(StandardCharsets.UTF_8);
    }
}
