/*
 * Supplies rows for a list of index entries, each showing a formatted start time and a title, and
 * reports a tapped row to an IndexSelectListener. The list comes from the two-argument constructor
 * or setIndexList. getView stores each row's position on its clickable layout, and one shared
 * click handler reads it back to find the entry.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.interfaces.IndexSelectListener;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public class IndexAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<IndexData> indexDataArrayList;

	public IndexAdapter(Context context) {
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn until a list is set.
		return indexDataArrayList == null ? 0 : indexDataArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return (getCount() > position) ? indexDataArrayList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the row's child views in its tag so a recycled row skips repeated findViewById
	 * lookups.
	 */
	public class ViewHolder {
		View layoutRow;
		TextView tvStartTime;
		TextView tvTitle;

		public ViewHolder(View layoutRow, TextView tvStartTime, TextView tvTitle) {
			this.layoutRow = layoutRow;
			this.tvStartTime = tvStartTime;
			this.tvTitle = tvTitle;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View layoutRow;
		TextView tvStartTime, tvTitle;

		// A null convertView needs a newly inflated row; otherwise the holder stored at inflation
		// is reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.row_index, parent,
					false);
			layoutRow = convertView.findViewById(R.id.layout_row);
			tvStartTime = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_index_title);
			convertView.setTag(new ViewHolder(layoutRow, tvStartTime, tvTitle));
		} else {
			ViewHolder tmpTag = (ViewHolder) convertView.getTag();
			layoutRow = tmpTag.layoutRow;
			tvStartTime = tmpTag.tvStartTime;
			tvTitle = tmpTag.tvTitle;
		}

		// Rewritten on every bind because a recycled row may now show a different entry;
		// selectListener reads this tag on click.
		layoutRow.setTag(position);
		layoutRow.setOnClickListener(selectListener);

		String startTime = ((IndexData) getItem(position)).startTime;
		String title = ((IndexData) getItem(position)).title;
		int iStartTiem = 0;

		try {
			// The start time is multiplied by 1000 before formatting, e.g. "90" becomes 90000; a
			// non-numeric value leaves 0.
			iStartTiem = Integer.parseInt(startTime) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		tvStartTime.setText(Lib.getHourTimeFormat(iStartTiem));
		tvTitle.setText(title);

		return convertView;
	}

	public void setIndexList(ArrayList<IndexData> indexDataArrayList) {
		this.indexDataArrayList = indexDataArrayList;
	}

	private IndexSelectListener indexSelectListener;

	public IndexAdapter(Context context,
			ArrayList<IndexData> indexDataArrayList) {
		super();
		this.indexDataArrayList = indexDataArrayList;

		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnIndexSelectListener(
			IndexSelectListener indexSelectListener) {
		this.indexSelectListener = indexSelectListener;
	}

	/**
	 * Does nothing until a listener is set, then passes the tagged position and the matching
	 * entry.
	 */
	private View.OnClickListener selectListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (indexSelectListener != null) {
				indexSelectListener.onSelectIndex((Integer) view.getTag(),
						indexDataArrayList.get((Integer) view.getTag()));
			}
		}
	};

}
