/*
 * Connects the player screen's bookmark buttons, a popup list and the seek bar to a
 * BookmarkAdapter. initView must run first, since it creates the adapter and popup that the other
 * methods use. initList then loads a video's bookmarks into the adapter and draws a seek bar
 * marker for each. Adding reads the player's current time, and deleting comes from the adapter's
 * delete icon. Each keeps the adapter, the ZonePlayerData bookmark list, the seek bar markers and,
 * for downloads or local files, the contents database in step, while choosing a row seeks the
 * player to that bookmark.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.bookmark;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;

/**
 * 북마크 mode
 */
public class BookmarkMod {
    /**
     * The BookMark member variables
     * <p/>
     */
    private PopupWindow mPwBookmark;

    /**
     * bookmark 이미지 버튼
     */
    private View mBookmarkAddBtnView;

    /**
     * bookmark list 이미지 버튼
     */
    private View mBookmarkListBtnView;

    /**
     * bookmark popup이 호출될 액티비티
     */
    private Yesterday2Activity activity;

    /**
     * Receives bookmark writes and deletes only during downloaded or local-file playback.
     */
    private ContentsDatabaseImpl contentsDatabase;

    private BookmarkAdapter bookmarkAdapter;

    private BaseSeekBar baseSeekBar;

    /**
     * Data of the current video; it is null before initList and after reset, and adding does
     * nothing while it is null.
     */
    private ZonePlayerData data;

    public BookmarkMod(Yesterday2Activity activity, ContentsDatabaseImpl contentsDatabase, BaseSeekBar baseSeekBar) {
        this.activity = activity;
        this.contentsDatabase = contentsDatabase;
        this.baseSeekBar = baseSeekBar;
    }

    /**
     * 북마크 항목을 삭제한다.
     *
     * @param pos
     */
    private void deleteBookmark(int pos, BookmarkData data) {
        if (this.data != null) {
            // Keeps the video's own bookmark list in step with the adapter, which has already
            // dropped the entry before calling here.
            this.data.arrayListBookmark.remove(data);
        }

        int integerTime;
        try {
            // Seek bar markers are keyed by whole seconds, so an unparsable startTime stops here,
            // before the marker or database is touched, with the adapter entry already gone.
            integerTime = Integer.parseInt(data.startTime);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        baseSeekBar.removeDrawBookmark2(integerTime);

        // This condition matches the add path, which stores bookmarks for downloads and local
        // files.
        DogPlayer p = activity.getPlayer();
        if (activity.isDownloadPlay() || (p != null && p.isLocalFile())) {
            try {
                contentsDatabase.deleteBookmarkData(this.data.fileID, data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * activity의 gerResources를 반환
     *
     * @return
     */
    private Resources getResources() {
        return activity.getResources();
    }

    /**
     * 북마크에 항목을 추가한다.
     */
    private void onAddBookmark() {
        DogPlayer p = activity.getPlayer();
        ZonePlayerData d = this.data;
        if (p == null) {
            return;
        }

        if (d == null) {
            return;
        }

        // 오버레이 시간 초기화
        activity.showOverlay(8000);

        // Once the adapter holds 20 entries the add is refused, with a toast that includes the
        // limit.
        int maxBookmarkCount = 20;
        if (bookmarkAdapter.size() == maxBookmarkCount) {
            activity.toast(String.format(getResources().getString(R.string.toast_message_over_bookmark_max),
                    maxBookmarkCount));
            return;
        }

        long currentPosition = p.currentTime();
        BookmarkData item = new BookmarkData();
        item.title = getResources().getString(R.string.bookmark);
        // Stored as whole seconds, dropping milliseconds: 83450 ms becomes "83", and the seek bar
        // marker uses the same value.
        item.startTime = Long.toString((currentPosition / 1000));
        item.flag = "1";
        // One above the highest index the adapter has seen, e.g. 4 when indexes 0 to 3 exist, so
        // indexes stay unique even after deletions.
        item.index = bookmarkAdapter.getMaxId() + 1;

        // Only an item the adapter accepts, meaning no equal start time, is copied into the
        // video's list, drawn on the seek bar and saved.
        if (bookmarkAdapter.addBookmarkItem(item)) {
            d.arrayListBookmark.add(item);
            baseSeekBar.addDrawBookmark2(activity.getApplicationContext(), (int) currentPosition / 1000);
            activity.toast(getResources().getString(R.string.toast_message_add_bookmark));
            if (activity.isDownloadPlay() || p.isLocalFile()) {
                try {
                    contentsDatabase.addBookmarkData(d.fileID, item);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            bookmarkAdapter.notifyDataSetChanged();
        } else {
            activity.toast(getResources().getString(R.string.toast_message_already_bookmark));
        }
    }

    /**
     * 북마크 팝업을 호출한다.
     */
    private void onToggleBookmarkList() {
        // 오버레이 시간 초기화
        activity.showOverlay(8000);
        activity.getResources();
        // An empty list shows a toast instead of opening an empty popup.
        if (bookmarkAdapter.size() == 0) {
            activity.toast(getResources().getString(R.string.toast_message_no_bookmark));
            return;
        }

        toggleBookmarkPopup();
        bookmarkAdapter.notifyDataSetChanged();
    }

    /**
     * 선택된 북마크 위치로 플레이어를 이동한다.
     *
     * @param position
     */
    private void selectedBookmark(int position, final BookmarkData data) {
        // position is not used; the seek target comes only from data.startTime, converted from
        // seconds to milliseconds.
        final DogPlayer p = activity.getPlayer();

        if (p == null) {
            return;
        }

        try {
            // runOnUiThread runs the seek at once when already on the UI thread and otherwise
            // posts it there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    p.seekTo(Integer.parseInt(data.startTime) * 1000);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 리스트 팝업을 설정한다.
     */
    private void toggleBookmarkPopup() {
        // Does nothing before initView has built the popup.
        if (mPwBookmark != null) {
            if (mPwBookmark.isShowing()) {
                mPwBookmark.dismiss();
            } else {
                mPwBookmark.showAtLocation(mBookmarkListBtnView, Gravity.CENTER, 0, 0);
                // Queues a list refresh on the activity's playerHandler, so it runs on a later
                // pass after the popup is shown.
                activity.playerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bookmarkAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * arrayListIndex is not read here. The adapter gets its own copy of the entries, which is why
     * add and delete also edit data's list separately.
     */
    public void initList(ZonePlayerData d, ArrayList<BookmarkData> arrayListBookmark, ArrayList<IndexData> arrayListIndex) {
        this.data = d;
        bookmarkAdapter.setList(arrayListBookmark);
        if (baseSeekBar != null) {
            if (arrayListBookmark.size() > 0) {
                for (BookmarkData data : arrayListBookmark) {
                    try {
                        // Saved start times are in seconds; a bad value skips only that one
                        // marker.
                        baseSeekBar.addDrawBookmark2(activity.getApplicationContext(),
                                Integer.parseInt(data.startTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 모드를 초기화한다.
     */
    public void initView() {
        mBookmarkAddBtnView = activity.findViewById(R.id.player_bookmark);
        mBookmarkAddBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddBookmark();
            }
        });

        mBookmarkListBtnView = activity.findViewById(R.id.player_bookmark_list);
        mBookmarkListBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleBookmarkList();
            }
        });
        // The adapter's onRemove arrives from the delete icon and goes to deleteBookmark; onSelect
        // leads to selectedBookmark.
        bookmarkAdapter = new BookmarkAdapter(activity, new BookmarkAdapter.BookmarkAdapterListener() {

            @Override
            public void onSelect(int position, BookmarkData data) {
                selectedBookmark(position, data);
            }

            @Override
            public void onRemove(int position, BookmarkData data) {
                deleteBookmark(position, data);
            }
        });

        // The popup size comes from dimension resources; it is shown centred over the screen by
        // toggleBookmarkPopup.
        mPwBookmark = new PopupWindow(getResources().getDimensionPixelSize(R.dimen.popup_width),
                getResources().getDimensionPixelSize(R.dimen.popup_height));

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View popupView = layoutInflater.inflate(R.layout.popup_bookmark, null);

        View closeBtn = popupView.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBookmarkPopup();
            }
        });

        ListView lvBookmark = (ListView) popupView.findViewById(R.id.list_bookmark);
        lvBookmark.setAdapter(bookmarkAdapter);
        // A row click fetches the bookmark and seeks to it; the index passed in the position slot
        // is ignored by selectedBookmark.
        lvBookmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookmarkData item = (BookmarkData) bookmarkAdapter.getItem(position);
                selectedBookmark(item.index, item);
            }
        });
        mPwBookmark.setContentView(popupView);
    }

    /**
     * Clears the seek bar markers, then empties the adapter and detaches the video data by loading
     * an empty list with null data.
     */
    public void reset() {
        baseSeekBar.resetSeekBar();
        this.initList(null, new ArrayList<BookmarkData>(), new ArrayList<IndexData>());
    }
}
