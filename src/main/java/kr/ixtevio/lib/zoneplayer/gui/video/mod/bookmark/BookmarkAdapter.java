/*
 * Holds the player's bookmark entries for a ListView, keeping them sorted and unique by start
 * time. It also tracks the highest bookmark index so callers can number new entries. setList
 * replaces the contents in bulk and addBookmarkItem adds one entry; both raise maxId, which
 * getMaxId exposes for building the next index. getView shows each start time, stored as whole
 * seconds in a string, as a clock string. It also wires the delete icon, which removes the row and
 * reports it through BookmarkAdapterListener.onRemove.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.bookmark;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.util.Lib;

/**
 * 북마크 목록 adapter
 */
public class BookmarkAdapter extends BaseAdapter {

    /**
     * Caches the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        View layoutRow;
        TextView tvBookmarkTime;
        ImageView ivBookmarkDel;

        public ViewHolder(View layoutRow, TextView tvBookmarkTime, ImageView ivBookmarkDel) {
            this.layoutRow = layoutRow;
            this.tvBookmarkTime = tvBookmarkTime;
            this.ivBookmarkDel = ivBookmarkDel;
        }
    }

    /**
     * Callbacks to the owner; inside this class only onRemove is ever called, from the delete
     * icon.
     */
    public interface BookmarkAdapterListener {
        /**
         * 북마크 항목 삭제클릭
         *
         * @param position
         * @param data
         */
        void onRemove(int position, BookmarkData data);

        /**
         * 북마크 항목 선택클릭
         *
         * @param position
         * @param data
         */
        void onSelect(int position, BookmarkData data);
    }

    /**
     * 행 레이아웃 inflater
     */
    private LayoutInflater layoutInflater;

    /**
     * 북마크 정보 객체 목록
     */
    private ArrayList<BookmarkData> mBookmarkList = new ArrayList<BookmarkData>();

    /**
     * 최대 북마크 id값
     */
    private int maxId = -1;

    /**
     * 각그의 북마크 목록에 대한 이벤트 callback
     */
    private BookmarkAdapterListener listener;

    /**
     * The listener may be null, in which case delete clicks are ignored.
     */
    public BookmarkAdapter(Context context, BookmarkAdapterListener listener) {
        this.listener = listener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 북마크 목록 sort
     */
    private void patchSortBookmarkList() {
        // Uses BookmarkData's own compareTo, so the order is whatever that class defines.
        Collections.sort(mBookmarkList);
    }

    /**
     * 북마크 항목을 추가한다
     *
     * @param item
     * @return 성공유무
     */
    public boolean addBookmarkItem(BookmarkData item) {
        // Duplicates are judged by exact start-time string, so presses at 12.3 s and 12.9 s both
        // give "12" and the second is rejected with false.
        boolean isAdd = true;
        String itemStartTime = item.startTime;
        for (int i = 0; i < mBookmarkList.size(); i++) {
            BookmarkData current = mBookmarkList.get(i);
            String currentStartTime = current.startTime;
            if (TextUtils.equals(currentStartTime, itemStartTime)) {
                isAdd = false;
            }
        }
        if (isAdd) {
            int currentIndex = item.index;
            // maxId only grows here, so an index built as getMaxId()+1 stays above every stored
            // index.
            if (currentIndex > maxId) {
                maxId = currentIndex;
            }
            mBookmarkList.add(item);
            notifyDataSetChanged();
            patchSortBookmarkList();
        }
        return isAdd;
    }

    public void clear() {
        // Swaps in a new empty list but leaves maxId unchanged, so later indexes continue after
        // the old highest one.
        mBookmarkList = new ArrayList<BookmarkData>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBookmarkList.size();
    }

    @Override
    public Object getItem(int i) {
        Object item = null;
        // A position at or past the end gives null instead of throwing.
        if (getCount() > i) {
            item = mBookmarkList.get(i);
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        BookmarkData item = (BookmarkData) getItem(i);
        // The row id is the bookmark's index, not its position in the list.
        return item.index;
    }

    public synchronized int getMaxId() {
        return maxId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tvBookmarkTime = null;
        ViewHolder viewHolder = null;

        ImageView ivBookmarkDel = null;
        View layoutRow = null;
        // A null convertView means a fresh row must be inflated and its holder attached; otherwise
        // the holder from the recycled row is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_bookmark, parent, false);
            layoutRow = convertView.findViewById(R.id.layout_row);
            tvBookmarkTime = (TextView) convertView.findViewById(R.id.tv_bookmark_time);
            ivBookmarkDel = (ImageView) convertView.findViewById(R.id.iv_bookmark_del);
            viewHolder = new ViewHolder(layoutRow, tvBookmarkTime, ivBookmarkDel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            layoutRow = viewHolder.layoutRow;
            tvBookmarkTime = viewHolder.tvBookmarkTime;
            ivBookmarkDel = viewHolder.ivBookmarkDel;
        }

        BookmarkData data = (BookmarkData) getItem(position);
        // The index is stored rather than the position, because the list can be sorted or
        // shortened between binding and the click.
        ivBookmarkDel.setTag(data.index);
        ivBookmarkDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int index = (Integer) v.getTag();
                    // Finds where that index sits at click time; if it is already gone, pos stays
                    // -1 and nothing happens.
                    int pos = -1;
                    for (int i = 0; i < mBookmarkList.size(); i++) {
                        BookmarkData d = mBookmarkList.get(i);
                        if (d.index == index) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos > -1) {
                        BookmarkData d = (BookmarkData) getItem(pos);
                        // The entry is removed before the callback, so the listener sees the list
                        // without it, and observers are notified last.
                        mBookmarkList.remove(pos);
                        listener.onRemove(pos, d);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        int time = 0;
        String temp_time = ((BookmarkData) getItem(position)).startTime;

        try {
            // startTime holds seconds, so multiplying gives milliseconds for the formatter, e.g.
            // "75" becomes 75000; an unparsable value leaves time at 0.
            time = Integer.parseInt(temp_time) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String time_str = Lib.getHourTimeFormat(time);

        tvBookmarkTime.setText(time_str);

        return convertView;
    }

    public synchronized void setList(List<BookmarkData> bookmarkList) {
        // Finds the highest incoming index; an empty list resets maxId to -1, so the next new
        // bookmark gets index 0.
        int currentMaxId = -1;
        for (BookmarkData data : bookmarkList) {
            int itemId = data.index;
            if (itemId > currentMaxId) {
                currentMaxId = itemId;
            }
        }
        // The same ArrayList instance is refilled, so a ListView bound to this adapter keeps the
        // same backing list. Observers are notified once the list is refilled and sorted.
        mBookmarkList.clear();
        mBookmarkList.addAll(bookmarkList);
        maxId = currentMaxId;
        patchSortBookmarkList();
        notifyDataSetChanged();
    }

    /**
     * 북마크 사이즈를 반환한다.
     *
     * @return
     */
    public int size() {
        // Same as getCount; BookmarkMod uses it for the 20-entry limit and the empty-list check.
        return getCount();
    }
}
