package kr.ixtevio.lib.zoneplayer.interfaces;

/**
 * A ListDialog row was picked: the dialog's state, the row and its value.
 */
public interface ListDialogListener {
	void onListDialog(int state, int position, int value);
}
