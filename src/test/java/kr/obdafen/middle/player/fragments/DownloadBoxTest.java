/*
 * Checks the download box that the bottom bar's download button opens, over database rows written
 * the way a finished download writes them. Setup resets the singletons and sets a fixed device id.
 * It then stores three lectures, two in course c1 and one in c2, each with a 16-byte file, and
 * only after that builds MainActivity and opens the box, so the box sees all three. One test
 * deletes a whole course through edit mode and the confirmation dialog tagged CatDialog. The other
 * opens a course, changes the sort order and deletes one lecture by long press. Both check the
 * list, the database rows and the file on disk.
 */
package kr.obdafen.middle.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.core.PreferenceStore;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.database.v4.ContentsDatabase4;
import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.R;

/** The download box opened from the bottom bar, over lectures the database holds. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBoxTest {
    Application app = RuntimeEnvironment.getApplication();
    ContentsDatabaseImpl db;
    MainActivity main;

    @Before
    public void boxOverThreeDownloads() throws Exception {
        // a fresh install: no singleton of an earlier test's app
        PreferenceStore.instance = null;
        ReflectionHelpers.setStaticField(ContentsDatabase4.class, "instance", null);
        // A fixed ANDROID_ID, set before the database and the activity are first used.
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1f3c0e9b2d4e71");
        db = ContentsDatabaseImpl.getInstance(app);
        download("c1", "수학 기초", "l1");
        download("c1", "수학 기초", "l2");
        download("c2", "영어 독해", "l3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the box through its button; the idle lets the fragment transaction and the first
        // list layout run.
        main.findViewById(R.id.iv_download).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finished download's rows, as DownloadService4 writes them. */
    void download(String course, String courseName, String lecture) throws Exception {
        ZoneDownloadData data = new ZoneDownloadData();
        data.siteID = "64";
        data.userID = "u1";
        data.courseID = course;
        data.courseName = courseName;
        data.lectureID = lecture;
        data.lectureName = lecture;
        // Only the character after the first counts: "l3" gives '3' - '0' = 3, and a two-digit id
        // such as "l12" would give 1.
        data.lectureSeq = lecture.charAt(1) - '0';
        File file = new File(app.getFilesDir(), lecture + ".mp4");
        // Sixteen zero bytes, so the file exists and its removal can be checked after a delete.
        Files.write(file.toPath(), new byte[16]);
        data.filePath = file.getPath();
        db.addFileInfo(data);
    }

    /**
     * Looks only at children the RecyclerView has laid out. A course row is matched by
     * tv_course_name, and a lecture row, which has no such view, by tvLectureName; no match fails
     * with the name.
     */
    View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_course_name);
            if (text == null) text = row.findViewById(R.id.tvLectureName);
            if (name.equals(text.getText().toString())) return row;
        }
        throw new AssertionError(name);
    }

    void confirm() {
        // The delete confirmation is found by its fragment tag, and clicking its positive button
        // starts the delete.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CatDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * A delete may finish off the main thread, so this polls up to 200 times, idling the looper
     * and sleeping 10 ms each round (about 2 s of real sleep), then asserts once more so that a
     * timeout fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void editSelectAndDeleteRemoveTheCourseAndItsFiles() throws Exception {
        RecyclerView list = main.findViewById(R.id.course_recyclerview);
        // Three rows in two courses give two course entries.
        assertEquals(2, list.getAdapter().getItemCount());
        main.findViewById(R.id.tv_edit).performClick();
        ShadowLooper.idleMainLooper();
        // nothing selected yet: a notice, and no dialog
        main.findViewById(R.id.btn_complete_downloading).performClick();
        assertEquals(app.getString(R.string.msg_course_empty_selection), ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CatDialog"));
        // Ticking the delete box on the c2 row selects that course only.
        row(list, "영어 독해").findViewById(R.id.cb_delete).performClick();
        main.findViewById(R.id.btn_complete_downloading).performClick();
        ShadowLooper.idleMainLooper();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // c2's rows are gone, both of c1's rows remain, and l3's file is deleted along with its
        // row.
        assertTrue(db.getFileInfoByCourseID("64", "", "c2").isEmpty());
        assertEquals(2, db.getFileInfoByCourseID("64", "", "c1").size());
        assertTrue(!new File(app.getFilesDir(), "l3.mp4").exists());
    }

    @Test
    public void lectureListSortsAndDeletesALongPressedLecture() throws Exception {
        RecyclerView courses = main.findViewById(R.id.course_recyclerview);
        // Tapping a course opens its lecture list as the last shown screen.
        row(courses, "수학 기초").findViewById(R.id.layout_course_content).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getLastPaperCompat() instanceof LectureFragment);
        main.findViewById(R.id.layoutOrderDownload).performClick();
        ShadowLooper.idleMainLooper();
        // The sort button stores 2 under lecture_sort_key; a key that was never set reads as 0.
        assertEquals(2, PreferenceStore.get(app).prefs.getInt("lecture_sort_key", 0));

        RecyclerView lectures = main.findViewById(R.id.recycler_view_lecture);
        // A long press on l1's row asks for confirmation before deleting.
        row(lectures, "l1").findViewById(R.id.layout_lecture).performLongClick();
        ShadowLooper.idleMainLooper();
        confirm();
        waitFor(() -> lectures.getAdapter().getItemCount() == 1);
        // One of c1's two rows remains, and l1's file is removed.
        assertEquals(1, db.getFileInfoByCourseID("64", "", "c1").size());
        assertTrue(!new File(app.getFilesDir(), "l1.mp4").exists());
    }
}
