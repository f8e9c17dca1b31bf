/*
 * Walks the screens reachable by touch on a 360 by 740 dp phone: splash and guide pages, the main
 * screen with its shortcut menu, downloads, course contents and settings, then the player with its
 * more and subtitles menus. Every tap is aimed at a view's screen centre, checked by a hit test in
 * draw order, then dispatched as down and up events through the window's root. After each screen
 * check() reports, in one failure, every shown control, picture or text with zero size or lying
 * off the screen. StartApp's follow and show move through the started activities and write a PNG
 * of each screen under the run name "walk".
 */
package kr.obdafen.middle.player;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.core.PreferenceStore;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.database.v4.ContentsDatabase4;
import kr.obdafen.middle.player.fragments.LectureFragment;
import kr.obdafen.middle.player.fragments.SettingsFragment;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import server.LocalServer;

/**
 * The screens a user reaches by touch from the start, on a phone of 360 by 740 dp: each control and
 * text the code uses has a size, lies on the screen and takes the touch meant for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// instrumented, LibZoneDRM's System.loadLibrary is a no-op in this sandbox (see WebLinksTest)
@Config(qualifiers = "w360dp-h740dp", instrumentedPackages = "kr.co.ixtevio.lib.zonedrm")
public class ScreenWalkTest {
    /**
     * One local server for the walk's pages and lectures, shared by the class.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        PlayerLinkTest.ROOT.mkdirs();
        // check() writes a PNG of each screen through StartApp.show, which needs this directory.
        StartApp.SCREENS.mkdirs();
        server = new LocalServer(18088, PlayerLinkTest.ROOT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A fresh install; WebLinksTest shares this sandbox and starts from one too, with no player. */
    @Before
    @After
    public void forgetTheInstall() {
        // Closes players and clears the static fields holding the preference store and the
        // contents database, before and after each test, so no state carries over through them.
        new PlayerLinkTest().closePlayers();
        PreferenceStore.instance = null;
        ReflectionHelpers.setStaticField(ContentsDatabase4.class, "instance", null);
    }

    @Test
    public void everyScreenWithinThreeTouchesIsUsable() throws Exception {
        // one downloaded lecture in the box
        Application app = RuntimeEnvironment.getApplication();
        // One lecture is added to the contents database before launch, giving the downloads screen
        // a course to edit and open.
        ZoneDownloadData lecture = new ZoneDownloadData();
        lecture.siteID = "64";
        lecture.courseID = "c1";
        lecture.courseName = "수학 기초";
        lecture.lectureID = "l1";
        lecture.lectureName = "1강";
        lecture.filePath = new File(app.getFilesDir(), "l1.mp4").getPath();
        ContentsDatabaseImpl.getInstance(app).addFileInfo(lecture);
        Activity activity = StartApp.follow(StartApp.launch(), "walk");
        ViewPager guide = activity.findViewById(R.id.viewpager);
        for (int page = 0; page < guide.getAdapter().getCount(); page++) {
            // Without smooth scrolling each page is in place at once for the check.
            guide.setCurrentItem(page, false);
            check(activity);
        }
        tap(activity, R.id.skip_button);
        MainActivity main = (MainActivity) StartApp.follow(activity, "walk");
        check(main);

        // the shortcut menu opens over the screen; its backdrop or a shortcut closes it
        tap(main, R.id.iv_danchoo);
        check(main);
        // The backdrop draws nothing itself, so tap() exempts it from its drawn-content check.
        tap(main, R.id.danchoo_menu_background);
        tap(main, R.id.iv_danchoo);
        tap(main, R.id.iv_paper_click);

        tap(main, R.id.iv_download);
        check(main);
        tap(main, R.id.tv_edit);
        check(main);
        tap(main, R.id.tv_complete);
        tap(main, R.id.layout_course_content);
        assertTrue(main.getLastPaperCompat() instanceof LectureFragment);
        check(main);
        tap(main, R.id.tvEdit);
        check(main);
        tap(main, R.id.tvComplete);

        tap(main, R.id.iv_settings);
        assertTrue(main.getLastPaperCompat() instanceof SettingsFragment);
        check(main);

        // a lecture link of the home page opens the player; its more menu leads to the subtitles
        PlayerLinkTest.lectures();
        MaxyPlayerActivity player = PlayerLinkTest.open(Intent.parseUri(PlayerLinkTest.LINK, Intent.URI_INTENT_SCHEME));
        PlayerLinkTest.until(() -> player.getPlayer().isPlaying());
        check(player);
        tap(player, R.id.player_more);
        // A popup is a window of its own; its content's root view is the root that taps and checks
        // use.
        View more = ((PopupWindow) ReflectionHelpers.getField(player, "mPwMoreMenu")).getContentView().getRootView();
        check(more, "more menu");
        tap(more, R.id.layout_subtitles);
        PopupWindow subtitles = ReflectionHelpers.getField(player, "mPwSubtitles");
        assertTrue(subtitles.isShowing());
        check(subtitles.getContentView().getRootView(), "subtitles");
    }

    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /** A tap as a finger gives it, at the middle of the view, through its window's touch path. */
    static void tap(View root, int id) {
        // A missing id gives null here and fails with an exception in place().
        View target = root.findViewById(id);
        Rect place = place(target);
        float x = place.exactCenterX(), y = place.exactCenterY();
        View hit = hit(root, (int) x, (int) y);
        // Fails when nothing in the target's area draws an image, text or background, except the
        // shortcut menu's backdrop.
        if (!drawsIn(root, place) && target.getId() != R.id.danchoo_menu_background) {
            fail(name(target) + " shows no picture or word");
        }
        // Fails when another view, or nothing, is the topmost clickable at the centre, e.g. a
        // transparent view laid over the button.
        if (hit != target) {
            fail(name(target) + " is not reached by a touch at " + (int) x + "," + (int) y + ": " + name(hit) + " takes it");
        }
        // the window takes the touch at its own coordinates
        Rect window = place(root);
        long now = SystemClock.uptimeMillis();
        // Events use coordinates relative to the root's on-screen corner: a popup root at y 1200
        // with the centre at y 1300 gets y 100.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - window.left, y - window.top, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - window.left, y - window.top, 0));
        // 40 frames of 16 ms, about 640 ms of main-looper time, each drawn so animations started
        // by the tap advance.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            StartApp.draw(root);
        }
    }

    /** The clickable view that a touch at x,y reaches first: the topmost one, as views are drawn. */
    static View hit(View view, int x, int y) {
        // Visibility is checked on each view and the point against each one's own rectangle, so a
        // child drawn outside its parent can still be hit.
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, since later children draw on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = hit(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A group whose children hold no clickable view under the point yields itself only if it
        // is clickable; otherwise null, and the search goes on to the siblings below it.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether a picture or a word is drawn within the area. */
    static boolean drawsIn(View view, Rect area) {
        if (view.getVisibility() != View.VISIBLE || !Rect.intersects(place(view), area)) {
            return false;
        }
        // A group's own background is not counted, only a leaf's, so a group drawing nothing but
        // its background still fails the tap check.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0
                || !(view instanceof ViewGroup) && view.getBackground() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (drawsIn(((ViewGroup) view).getChildAt(i), area)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void check(Activity activity) {
        // Writes the screen's PNG before checking it, so a failure has its picture.
        StartApp.show(activity, "walk");
        check(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /** Fails on a shown control, picture or text of a window that has no size or lies off the screen. */
    static void check(View root, String window) {
        StringBuilder faults = new StringBuilder();
        DisplayMetrics display = root.getResources().getDisplayMetrics();
        // The display's full pixel size; a view counts as off the screen when its rectangle is not
        // wholly inside this.
        Rect screen = new Rect(0, 0, display.widthPixels, display.heightPixels);
        // The screen is both the allowed area and the first clip.
        check(root, screen, screen, faults);
        if (faults.length() > 0) {
            fail(window + ":" + faults);
        }
    }

    /**
     * A view laid wholly outside what its parents show (clip) is not drawn, and is left out; what a
     * list, a scroll view or a pager holds may lie beyond the screen.
     */
    static void check(View view, Rect screen, Rect clip, StringBuilder faults) {
        Rect place = place(view);
        // A zero-size view is widened to 1 px for the clip test only, so a 0 px view at a visible
        // spot is still reached and reported: (10,10,10,40) becomes (10,10,11,40).
        Rect edge = new Rect(place.left, place.top, Math.max(place.right, place.left + 1), Math.max(place.bottom, place.top + 1));
        // Web views are skipped; what they show is a page, not laid-out views.
        if (view.getVisibility() != View.VISIBLE || view instanceof WebView || !Rect.intersects(edge, clip)) {
            return;
        }
        if (used(view) && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.append("\n  ").append(name(view)).append(" is 0 px");
        } else if (used(view) && !screen.contains(place)) {
            faults.append("\n  ").append(name(view)).append(" is off the screen at ").append(place.toShortString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Scrolling containers get a bound far beyond the screen, so their children that lie
            // outside the screen are not faults.
            Rect inner = view instanceof ScrollView || view instanceof AbsListView || view instanceof RecyclerView
                    || view instanceof ViewPager ? new Rect(-100000, -100000, 100000, 100000) : screen;
            // The parent's rectangle cut down to what its own clip shows; intersect changes shown
            // on the first pass and leaves it the same after, since clip does not change.
            Rect shown = new Rect(place);
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (shown.intersect(clip)) {
                    check(child, inner, shown, faults);
                } else if (child.getVisibility() == View.VISIBLE && used(child)) {
                    faults.append("\n  ").append(name(child)).append(" lies in a 0 px ").append(name(view));
                }
            }
        }
    }

    /** A control, a picture or a text. */
    static boolean used(View view) {
        // Only these views are checked for size and place; plain layout containers are not.
        return view.isClickable() || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0;
    }

    static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen coordinates with the view's laid-out width and height.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        // Views without an id show only their class name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id;
    }
}
