/*
 * Adapts a list of BookmarkData into rows that each show a formatted start time and a delete icon.
 * The adapter keeps the list it is given rather than a copy, and updateBookmarkList swaps that
 * list and refreshes. Each bind writes the row position into the tags of the row and the delete
 * icon. The two shared click listeners read that tag and pass the position and item to the select
 * or delete callback, which may be unset.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.interfaces.BookmarkDeleteListener;
import kr.ixtevio.lib.zoneplayer.interfaces.BookmarkSelectListener;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public class BookmarkAdapter extends BaseAdapter {
    
    private ArrayList<BookmarkData> bookmarkList;
    private LayoutInflater layoutInflater;
    private BookmarkSelectListener bookmarkSelectListener;
    private BookmarkDeleteListener bookmarkDeleteListener;
    
    public BookmarkAdapter(Context context, ArrayList<BookmarkData> list) {
        this.bookmarkList = list;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        // A null list shows zero rows.
        return (bookmarkList == null)? 0 : bookmarkList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the count returns null instead of throwing.
        return (getCount() > position)? bookmarkList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View layoutRow;
        TextView tvBookmarkTime;
        ImageView ivBookmarkDel;

        // A fresh row is inflated and its views are kept in a ViewHolder tag, while a recycled row
        // takes its views from that tag.
        if (convertView == null) {
        	convertView = layoutInflater.inflate(R.layout.row_bookmark, parent, false);
        	 
        	layoutRow = convertView.findViewById(R.id.layout_row);
        	tvBookmarkTime = (TextView) convertView.findViewById(R.id.tv_bookmark_time);
        	ivBookmarkDel = (ImageView) convertView.findViewById(R.id.iv_bookmark_del);

            convertView.setTag(new ViewHolder(layoutRow, tvBookmarkTime, ivBookmarkDel));
        } else {
            holder = (ViewHolder)convertView.getTag();
            
            layoutRow = holder.layoutRow;
            tvBookmarkTime = holder.tvBookmarkTime;
            ivBookmarkDel = holder.ivBookmarkDel;
        }

        // Tags are rewritten on every bind because a recycled view may have shown another
        // position, and the click listeners depend on them.
        layoutRow.setTag(position);
        layoutRow.setOnClickListener(selectListener);
        
        ivBookmarkDel.setTag(position);
        ivBookmarkDel.setOnClickListener(delListener);

        String time = ((BookmarkData)getItem(position)).startTime;
        // startTime is read as whole seconds and turned into milliseconds, so "90" becomes 90000
        // before formatting.
        int bmMilli = 0; // startTime 이 정수형태가 아닌 경우 0 으로 처리
        
        try {
        	bmMilli = Integer.parseInt(time) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
        tvBookmarkTime.setText(Lib.getHourTimeFormat(bmMilli));

        return convertView;
    }

    public void setOnBookmarkSelectListener(BookmarkSelectListener listener) {
        bookmarkSelectListener = listener;
    }
    
    public void setOnBookmarkDeleteListener(BookmarkDeleteListener listener) {
        bookmarkDeleteListener = listener;
    }
    
    public void updateBookmarkList(ArrayList<BookmarkData> list) {
        bookmarkList = list;
        notifyDataSetChanged();
    }
    
    public class ViewHolder {
        View layoutRow;
        TextView tvBookmarkTime;
        ImageView ivBookmarkDel;

        public ViewHolder(View itemLayout, TextView tvTime, ImageView ivDel) {
        	layoutRow = itemLayout;
            tvBookmarkTime = tvTime;
            ivBookmarkDel = ivDel;
        }
    }

    /**
     * One instance serves every row, and it finds the row through the position stored in the
     * clicked view's tag.
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bookmarkSelectListener != null) {
                bookmarkSelectListener.onSelectedBookmark((Integer)v.getTag(), bookmarkList.get((Integer)v.getTag()));
            }
        }
    };
    
    private View.OnClickListener delListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bookmarkDeleteListener != null) {
                // The size passed is the list size at the time of the click. The refresh afterward
                // redraws rows in case the callback changed the list.
                bookmarkDeleteListener.onDeleteBookmark(bookmarkList.size(), bookmarkList.get((Integer)v.getTag()), (Integer)v.getTag());
            }
            notifyDataSetChanged();
        }
    };

}
