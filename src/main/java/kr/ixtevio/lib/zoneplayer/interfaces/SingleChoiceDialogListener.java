package kr.ixtevio.lib.zoneplayer.interfaces;

/**
 * The item picked in a single-choice dialog, with the dialog's type.
 */
public interface SingleChoiceDialogListener {
	void onDialog(int dialogType, int selectedIndex);
}
