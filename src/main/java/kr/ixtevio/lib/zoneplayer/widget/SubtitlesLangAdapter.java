/*
 * Keeps its own copy of the language list, so later changes to the caller's list show only after
 * setSubtitlesList is called again. Each setter calls notifyDataSetChanged so the rows are bound
 * again. The checked row comes from selectedIndex alone, not from the ListView's choice state.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.interfaces.SubtitlesLangSelectListener;

/**
 * Subtitle languages of the player's subtitle popup; the selected one is checked and a tap
 * selects a row and tells the listener.
 */
public class SubtitlesLangAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> subtitlesList = new ArrayList<>();
	/**
	 * Starts at 0, so the first row is checked until set; an index outside the list checks no row.
	 */
	private int selectedIndex;
	private SubtitlesLangSelectListener listener;

	public SubtitlesLangAdapter(Context context) {
		this.context = context;
	}

	public void setSubtitlesList(ArrayList<String> list) {
		subtitlesList.clear();
		// Null leaves the adapter empty; selectedIndex is kept as it was.
		if (list != null) subtitlesList.addAll(list);
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setOnSubtitlesLangSelectListener(SubtitlesLangSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return subtitlesList.size();
	}

	/** The language title, or null for a position outside the list. */
	@Override
	public String getItem(int position) {
		return position >= 0 && position < subtitlesList.size() ? subtitlesList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled row came from this same single-choice layout.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		row.setText(getItem(position));
		row.setChecked(position == selectedIndex);
		// A new listener on each bind captures this row's current position, replacing the one from
		// the row's earlier position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the index first rebinds all rows so only the tapped one stays checked,
				// then the listener gets the position and its title.
				setSelectedIndex(position);
				if (listener != null) {
					listener.onSelectSubtitlesLang(position, getItem(position));
				}
			}
		});
		return row;
	}
}
