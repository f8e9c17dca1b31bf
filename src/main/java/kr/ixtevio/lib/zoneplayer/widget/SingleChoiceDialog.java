/*
 * Builds an alert dialog of one-tap choices from arguments that hold the type, the preselected
 * index and, for video quality, only the titles taken from the MrlData list. onCreateDialog reads
 * them back and asks items() for the choices of that type. The listener is kept in a plain field
 * rather than in the arguments, so only getInstance sets it; the null check in onClick covers a
 * dialog without one.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.MrlData;
import kr.ixtevio.lib.zoneplayer.interfaces.SingleChoiceDialogListener;

/**
 * Single-choice setting dialog. Type 0 decoder (R.array.decoder_option), 1 video quality (the
 * lecture's mrl titles), 2 screen rotation (auto, landscape, portrait). Picking an item closes the
 * dialog and reports the type and the item's index.
 */
public class SingleChoiceDialog extends DialogFragment {

	public static final int TYPE_DECODER = 0;
	public static final int TYPE_VIDEO_QUALITY = 1;
	public static final int TYPE_ROTATION = 2;

	private static final String KEY_TYPE = "type";
	private static final String KEY_SELECTED = "selected";
	private static final String KEY_ITEMS = "items";

	private SingleChoiceDialogListener listener;

	/**
	 * Used for the decoder and rotation types, whose choices come from resources, so no titles are
	 * stored.
	 */
	public static SingleChoiceDialog getInstance(int type, int selected, SingleChoiceDialogListener listener) {
		return getInstance(type, selected, null, listener);
	}

	public static SingleChoiceDialog getInstance(int type, int selected, ArrayList<MrlData> mrlList, SingleChoiceDialogListener listener) {
		SingleChoiceDialog dialog = new SingleChoiceDialog();
		Bundle args = new Bundle();
		args.putInt(KEY_TYPE, type);
		args.putInt(KEY_SELECTED, selected);
		// With a null list KEY_ITEMS stays absent and items() later yields an empty array, an
		// empty dialog rather than a crash.
		if (mrlList != null) {
			ArrayList<String> titles = new ArrayList<>();
			for (MrlData mrl : mrlList) titles.add(mrl.title);
			args.putStringArrayList(KEY_ITEMS, titles);
		}
		dialog.setArguments(args);
		dialog.listener = listener;
		return dialog;
	}

	/** The choices of a dialog type; the video quality titles come from the arguments. */
	String[] items(int type, Bundle args) {
		switch (type) {
			case TYPE_DECODER:
				return getResources().getStringArray(R.array.decoder_option);
			case TYPE_ROTATION:
				return getResources().getStringArray(R.array.rotation_option);
			// Every type other than decoder or rotation, video quality included, reads the stored
			// titles.
			default:
				ArrayList<String> titles = args.getStringArrayList(KEY_ITEMS);
				return titles == null ? new String[0] : titles.toArray(new String[0]);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		final int type = args.getInt(KEY_TYPE);
		// The default -1 checks no item, which AlertDialog takes as no selection.
		int selected = args.getInt(KEY_SELECTED, -1);
		String[] titles = getResources().getStringArray(R.array.single_choice_title);
		// Titles are indexed by type, so a type outside the array gives a dialog with no title
		// instead of an exception; e.g. type 5 with three titles shows none.
		return new AlertDialog.Builder(requireActivity())
				.setTitle(type >= 0 && type < titles.length ? titles[type] : null)
				.setSingleChoiceItems(items(type, args), selected, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses before reporting; which is the tapped index into the array
						// items(type, args) returned.
						dismiss();
						if (listener != null) {
							listener.onDialog(type, which);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
