/*
 * Shows a list and an OK button in a dialog fragment; tapping an item or OK dismisses it.
 * getInstance puts state, width and height into the argument bundle, which onCreate reads back,
 * while the adapter and listener are set directly on fields. onCreateView wires the list and the
 * button, and onStart sizes the window.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import pellabex.android.solah.sys.fragment.SolahDialogFragment;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.interfaces.ListDialogListener;

public class ListDialog extends SolahDialogFragment {

	public static final String DIALOG_TAG = "ZONEPLAYER_DIALOG_LIST";

	private static final String KEY_STATE = "state";
	private static final String KEY_WIDTH = "width";
	private static final String KEY_HEIGHT = "height";

	private Button btnOk;
	private int width;
	private int height;

	private ListAdapter adapter;

	private int state;

	private ListView lvDialog;

	/**
	 * Static, so every ListDialog shares it; each getInstance call replaces the listener for all
	 * instances.
	 */
	private static ListDialogListener listener;

	public static ListDialog getInstance(int state, int width, int height,
			ListAdapter adapter, ListDialogListener listener) {

		ListDialog listDialogFragment = new ListDialog();
		ListDialog.listener = listener;
		listDialogFragment.adapter = adapter;

		Bundle args = new Bundle();
		args.putInt(KEY_STATE, state);
		args.putInt(KEY_WIDTH, width);
		args.putInt(KEY_HEIGHT, height);

		listDialogFragment.setArguments(args);
		return listDialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		state = getArguments().getInt(KEY_STATE);
		width = getArguments().getInt(KEY_WIDTH);
		height = getArguments().getInt(KEY_HEIGHT);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final Dialog dialog = getDialog();
		View rootView = inflater.inflate(R.layout.fragment_list_button,
				container, false);

		dialog.setTitle(R.string.dialog_title_bookmark);
		lvDialog = (ListView) rootView.findViewById(R.id.lv_dialog);
		btnOk = (Button) rootView.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		// Item clicks are wired only if a listener exists when the view is built; the callback
		// gets the state passed to getInstance, the row position, and the row id narrowed to int.
		if (listener != null) {
			lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					if (listener != null) {
						listener.onListDialog(state,
								position, (int) id);
					}

				}
			});
		}

		// Without an adapter the list gets an empty string ArrayAdapter and shows no rows.
		if (adapter != null) {
			lvDialog.setAdapter(adapter);
		} else {
			ListAdapter listAdapter = new ArrayAdapter<String>(getActivity()
					.getApplicationContext(),
					android.R.layout.simple_list_item_1);
			lvDialog.setAdapter(listAdapter);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Done in onStart, after the dialog window exists, using the width and height from the
		// arguments.
		getDialog().getWindow().setLayout(width, height);
	}

	/**
	 * 
	 * 리스트 설정하기.
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

}
