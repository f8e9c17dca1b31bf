/*
 * Shows a bookmark popup built from a WebView that loads a local HTML page, and keeps several
 * bookmark stores in step: a sorted in-memory list, the player data's list, a simple list capped
 * at 20 entries, the seek bar markers and, for local files, the database. The page sends JSON
 * messages with an "action" through the "ZonePlayerAPP" JavaScript interface, and Java answers by
 * loading "javascript:onZonePlayerAPP(...)" URLs into the same WebView. initView must run before
 * any add, cancel or reset, because it creates the lists, and initList supplies the player data
 * those calls read. open attaches the popup to the window's root view, and close posts doClose,
 * which destroys the WebView, detaches the popup and resumes the activity's subtitle scheduling.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.bookmark;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.BookmarkSimpleList;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkWebMod {
    /**
     * Bound to the looper of the thread that builds this object. WebView calls and doClose are
     * posted here because JavaScript interface methods are invoked on a WebView background thread,
     * not the UI thread.
     */
    Handler handler = new Handler(Looper.myLooper());
    private Yesterday2Activity activity;
    private ZonePlayerData data;

    private View bookmarkView;
    private ViewGroup rootView;
    private Toast mToast;
    private BookmarkSimpleList mBookmarkSimpleList;
    private ArrayList<BookmarkData> mBookmarkList;
    private ContentsDatabaseImpl cb;

    private BaseSeekBar baseSeekBar;

    private WebView wBookmarkView;
    /**
     * Holds the largest BookmarkData.index passed to addBookmarkItem; starting at -1 lets any
     * non-negative index raise it.
     */
    private int maxId = -1;

    public BookmarkWebMod(Yesterday2Activity activity, ContentsDatabaseImpl cb, BaseSeekBar baseSeekBar) {
        this.activity = activity;
        this.cb = cb;

        this.baseSeekBar = baseSeekBar;
    }

    /**
     * Stops loading, blanks the page and pauses before detaching the WebView from its parent. Only
     * then is destroy called, since a WebView should be out of the view hierarchy before it is
     * destroyed.
     */
    private void doClose() {
        if (wBookmarkView != null) {
            wBookmarkView.stopLoading();
            wBookmarkView.clearHistory();
            wBookmarkView.clearCache(true);
            wBookmarkView.loadUrl("about:blank");
            wBookmarkView.onPause();
            wBookmarkView.removeAllViews();
            wBookmarkView.destroyDrawingCache();
            if (wBookmarkView.getParent() != null) {
                ((ViewGroup) wBookmarkView.getParent()).removeView(wBookmarkView);
            }
            wBookmarkView.destroy();
            wBookmarkView = null;
        }

        // rootView is set only by open, so if the popup was never opened this step is skipped.
        if (rootView != null) {
            rootView.removeView(bookmarkView);
            bookmarkView = null;
        }

        activity.scheduleSubtitleListener();
    }

    /**
     * Sorts in place by the ordering BookmarkData itself defines, so the list stays ordered after
     * each insert.
     */
    private void patchSortBookmarkList() {
        Collections.sort(mBookmarkList);
    }


    /**
     * time is in seconds and is scaled to milliseconds for seekTo, e.g. 90 becomes 90000. With no
     * player the call does nothing and the popup stays open.
     */
    private void selectedBookmark(final Integer time) {
        final DogPlayer player2 = activity.getPlayer();
        if (player2 == null)
            return;

        // The seek and close are run on the UI thread because this is reached from the JavaScript
        // interface thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    player2.seekTo(time * 1000);
                    close();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called once per entry while the page's list is rebuilt. Unlike addBookmarkWeb it takes the
     * title and time from the page rather than from the player.
     */
    public void ChangeBookMark(String title, String time) {
        DogPlayer player = activity.getPlayer();
        ZonePlayerData playerData = data;

        // The cap is checked against the simple list only, and a toast is shown with 20 filled
        // into the message.
        if (mBookmarkSimpleList.size() == 20) {
            toast(String.format(activity.getResources().getString(R.string.toast_message_over_bookmark_max), 20));
            return;
        }

        BookmarkData item = new BookmarkData();
        item.title = title;
        item.startTime = time;
        item.flag = "1";
        // The player data's list gets the item only when it is not a duplicate time and player
        // data has been set.
        if (addBookmarkItem(item) && playerData != null) {
            playerData.arrayListBookmark.add(item);
        }

        // The marker is drawn even when addBookmarkItem rejected the item as a duplicate.
        baseSeekBar.addDrawBookmark2(activity.getApplicationContext(), Integer.parseInt(item.startTime));

        // For local files the bookmark is saved, then the stored list is read back and replaces
        // both the activity's list and the simple list, so they mirror the database.
        if (player.isLocalFile()) {
            try {
                cb.addBookmarkData(playerData.fileID, item);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            ZonePlayerData savedData = ContentsDatabaseImpl.getInstance(activity).getFileInfoDetail(playerData.fileID);
            activity.getZonePlayerData().arrayListBookmark = savedData.arrayListBookmark;

            mBookmarkSimpleList.clear();
            for (BookmarkData simpleData : savedData.arrayListBookmark)
                mBookmarkSimpleList.add(simpleData);

        }

    }

    /**
     * Returns true only when the item was appended, after which the list is re-sorted. For example
     * "90" and "090" count as different times here.
     */
    public boolean addBookmarkItem(BookmarkData item) {
        for (int i=0; i<mBookmarkList.size(); ++i) {
            // Times are compared by text, so an equal time already in the list is not added again.
            if (StringUtils.equals(mBookmarkList.get(i).startTime, item.startTime))
                return false;
        }

        if (item.index > maxId) {
            maxId = item.index;
        }

        mBookmarkList.add(item);
        patchSortBookmarkList();

        return true;
    }

    /**
     * Bookmarks the current playback position. It returns early, adding nothing, when there is no
     * player, no player data, or the simple list already holds 20 entries.
     */
    public void addBookmarkWeb() throws JSONException {
        DogPlayer player = activity.getPlayer();
        ZonePlayerData playerData = data;

        if (player == null)
            return;
        if (playerData == null)
            return;

        if (mBookmarkSimpleList.size() == 20) {
            toast(String.format(activity.getResources().getString(R.string.toast_message_over_bookmark_max), 20));
            return;
        }

        long ms = player.currentTime();

        BookmarkData item = new BookmarkData();
        item.title = activity.getResources().getString(R.string.bookmark);
        // Milliseconds are cut down to whole seconds, e.g. 95750 ms is stored as "95".
        item.startTime = Long.toString(ms/1000);
        item.flag = "1";
        if (addBookmarkItem(item)) {
            playerData.arrayListBookmark.add(item);
        }

        baseSeekBar.addDrawBookmark2(activity.getApplicationContext(), (int) ms/1000);

        activity.toast(activity.getResources().getString(R.string.toast_message_add_bookmark));
        // Builds {"items":[{"title":...,"time":...}]} for the new item and posts it to the page.
        // It is sent even if the time was a duplicate and the lists were left unchanged.
        JSONObject jsData = new JSONObject();
        JSONArray jaArr = new JSONArray();
        JSONObject joObj = new JSONObject();
        String title = item.title;
        String time = item.startTime;
        joObj.put("title", title);
        joObj.put("time", time);
        jaArr.put(joObj);
        jsData.put("items", jaArr);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wBookmarkView != null) {
                    wBookmarkView.loadUrl("javascript:onZonePlayerAPP('AddBookMark', " + jsData + ")");
                }
            }
        });

        // The simple list is emptied here and refilled from the database only for local files.
        mBookmarkSimpleList.clear();
        if (player.isLocalFile()) {
            try {
                cb.addBookmarkData(playerData.fileID, item);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            ZonePlayerData savedData = ContentsDatabaseImpl.getInstance(activity).getFileInfoDetail(playerData.fileID);
            activity.getZonePlayerData().arrayListBookmark = savedData.arrayListBookmark;

            for (BookmarkData simpleData : savedData.arrayListBookmark)
                mBookmarkSimpleList.add(simpleData);

        }
    }

    /**
     * Undoes the most recent addition by removing the last entry of the player data's list, the
     * sorted list and the simple list, plus the matching seek bar marker. For local files it also
     * deletes that entry from the database. Nothing happens when either the player data's list or
     * the sorted list is empty.
     */
    public void cancelBookmarkWeb() {
        ZonePlayerData playerData = data;
        if (playerData == null)
            return;
        if (baseSeekBar == null)
            return;
        if (data.arrayListBookmark.size() > 0 && mBookmarkList.size() > 0) {
            // The marker to clear is found from the last entry's startTime, parsed as an integer
            // number of seconds.
            baseSeekBar.removeDrawBookmark2(Integer.parseInt(data.arrayListBookmark.get(data.arrayListBookmark.size() - 1).startTime));
            mBookmarkList.remove(mBookmarkList.size() - 1);
            BookmarkData removed = data.arrayListBookmark.remove(data.arrayListBookmark.size() - 1);
            if (mBookmarkSimpleList.size()>0)
                mBookmarkSimpleList.remove(mBookmarkSimpleList.get(mBookmarkSimpleList.size() - 1));
            DogPlayer player = activity.getPlayer();
            if (player != null && player.isLocalFile()) {
                cb.deleteBookmarkData(data.fileID, removed);
            }
        }
    }

    /**
     * Posting lets the page's thread request a close, while the teardown itself runs on the
     * handler's looper.
     */
    public void close() {
        handler.post(() -> doClose());
    }

    /**
     * Stores the player data used by the add and cancel methods and draws a marker for each given
     * bookmark. Entries whose time fails to parse are logged and skipped. The bookmarks are not
     * copied into the sorted or simple lists, and bookmarks must not be null.
     */
    public void initList(ZonePlayerData playerData, ArrayList<BookmarkData> bookmarks) {

        this.data = playerData;

        if (baseSeekBar != null && bookmarks.size() > 0) {
            for (BookmarkData bookmarkData : bookmarks) {
                try {
                    baseSeekBar.addDrawBookmark2(activity.getApplicationContext(), Integer.parseInt(bookmarkData.startTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the two lists that add, cancel, reset and the page's actions read, so it must run
     * first.
     */
    public void initView() {
        mBookmarkList = new ArrayList<BookmarkData>();
        mBookmarkSimpleList = new BookmarkSimpleList();
    }

    public void open() {
        rootView  = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        // If the popup is already attached to the root view, open returns and leaves it as it is.
        if (bookmarkView != null && rootView.indexOfChild(bookmarkView) != -1)
            return;

        // Inflated with no parent, so the view is attached by hand at the end, once the WebView is
        // set up.
        bookmarkView  = LayoutInflater.from(activity.getApplication()).inflate(R.layout.popup_web_player, null);
        bookmarkView.setId(Yesterday2Activity.WEB_VIEW_ID);
        wBookmarkView = (WebView) bookmarkView.findViewById(R.id.popWebView);

        WebSettings settings = wBookmarkView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        wBookmarkView.setWebViewClient(new WebViewClient());
        wBookmarkView.setWebChromeClient(new PopupWebChromeClient());
        // The name "ZonePlayerAPP" is the object the page script calls, and it matches the
        // callback used in the javascript: URLs.
        wBookmarkView.addJavascriptInterface(new MyJavaScriptInterface(), "ZonePlayerAPP");
        // The player's index color is passed to the page as a query parameter. A transparent
        // background lets the player show through the popup.
        wBookmarkView.loadUrl("file:///android_asset/bookmark.html?color="+ PlayerSettings.instance().getIndexColor());
        wBookmarkView.setBackgroundColor(Color.TRANSPARENT);

        rootView.addView(bookmarkView);
    }

    /**
     * Clears the markers and both lists, then calls initList with null data. After this,
     * addBookmarkWeb and cancelBookmarkWeb return early until initList is given player data again.
     */
    public void reset() {
        baseSeekBar.resetSeekBar();
        mBookmarkList.clear();
        mBookmarkSimpleList.clear();
        initList(null, new ArrayList<BookmarkData>());
    }

    /**
     * Its methods are called by the page script on a WebView thread, so anything that touches
     * views is posted to a looper.
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
        }

        /**
         * Expects {"action": ..., "param": ...}, where param is read as text and parsed again as a
         * JSON object. Unknown actions are ignored, and malformed JSON is only logged.
         */
        @JavascriptInterface
        public void postMessage(String s) {
            try {
                JSONObject json = new JSONObject(s);
                if (json.has("action")) {
                    String action = json.getString("action") != null ? json.getString("action") : null;
                    if (StringUtils.equals(action, "GetBookMarkList")) {
                        // The reply echoes the action name, so the page receives 'GetBookMarkList'
                        // with the activity's current list as items.
                        List<BookmarkData> book_marks = activity.getZonePlayerData().arrayListBookmark;
                        if (book_marks != null) {
                            JSONObject jsData = new JSONObject();
                            JSONArray jaArr = new JSONArray();
                            JSONObject joObj;
                            for (BookmarkData bookmarkData : book_marks) {
                                joObj = new JSONObject();
                                String title = bookmarkData.title;
                                String time  = bookmarkData.startTime;
                                joObj.put("title", title);
                                joObj.put("time", time);
                                jaArr.put(joObj);
                            }
                            jsData.put("items", jaArr);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (wBookmarkView != null)
                                        wBookmarkView.loadUrl("javascript:onZonePlayerAPP('" + action + "', " + jsData + ")");
                                }
                            });
                        }
                    } else if (StringUtils.equals(action, "Close")) {
                        close();
                    } else if (StringUtils.equals(action, "AddBookMark")) {
                        // Posted to the main looper because adding a bookmark reads the player and
                        // draws on the seek bar.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    addBookmarkWeb();
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    } else if (StringUtils.equals(action, "ChangeBookMark")) {
                        // Every bookmark is dropped and then rebuilt one by one from the page's
                        // list, so the page's list replaces the stored one entirely. This runs on
                        // the main thread because it touches the seek bar and shared lists.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    data.arrayListBookmark.clear();
                                    mBookmarkList.clear();
                                    mBookmarkSimpleList.clear();
                                    baseSeekBar.resetSeekBar();
                                    if (activity.getPlayer().isLocalFile()) {
                                        cb.deleteBookmarkByFileID(data.fileID);
                                    }
                                    // Parsing happens only after everything has been cleared and,
                                    // for local files, deleted. If param or bookmarks fails to
                                    // parse, the exception is caught below and the bookmarks stay
                                    // empty.
                                    JSONObject objParam = new JSONObject(json.getString("param"));
                                    // The bookmarks value is read as text and then parsed, so it
                                    // may be a JSON array or a string holding one.
                                    String jsonbookmarks = objParam.getString("bookmarks");
                                    JSONArray jsonArr = new JSONArray(jsonbookmarks);
                                    if (jsonArr.length() > 0){
                                        for (int i = 0; i < jsonArr.length(); i++) {
                                            JSONObject jsonObject = jsonArr.getJSONObject(i);
                                            String title = jsonObject.getString("title");
                                            String time = jsonObject.getString("time");
                                            ChangeBookMark(title, time);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (StringUtils.equals(action, "MovePlayTime")) {
                        // param must hold an integer "time" in seconds, which selectedBookmark
                        // converts to milliseconds.
                        JSONObject objParam = new JSONObject(json.getString("param"));
                        final Integer time = objParam.getInt("time");
                        selectedBookmark(time);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the browser's alert and confirm boxes with AlertDialogs. Returning true tells the
     * WebView the app owns the dialog, so result must then be confirmed or cancelled for the page
     * script to resume.
     */
    public class PopupWebChromeClient extends WebChromeClient {
        private PopupWebChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            // Because the dialog is not cancelable, the OK button is the only way to release the
            // page's alert.
            AlertDialog alertDialog = builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    // Not cancelable
                    .setCancelable(false)
                    .create();

            // Show dialog
            alertDialog.show();

            return true;
        }

        /**
         * The Cancel button also calls cancelBookmarkWeb, so declining a confirm on the page
         * removes the most recently added bookmark before the script receives false.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            AlertDialog alertDialog = builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelBookmarkWeb();
                            result.cancel();
                        }
                    })
                    // Not cancelable
                    .setCancelable(false)
                    .create();

            // Show dialog
            alertDialog.show();

            return true;
        }

    }

    /**
     * Any toast still showing is cancelled first, so quick messages replace each other instead of
     * queueing.
     */
    public void toast(String message) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

}
