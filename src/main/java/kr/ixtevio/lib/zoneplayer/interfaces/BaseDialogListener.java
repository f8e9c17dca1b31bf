package kr.ixtevio.lib.zoneplayer.interfaces;

/**
 * Result of a dialog: the dialog's request code (state), its code, and the button
 * (1 positive, -1 negative, 2 cancel).
 */
public interface BaseDialogListener {
	/**
	 * requestCode tells apart dialogs that share one listener.
	 */
	void onDialog(int requestCode, int dialogType, int buttonType);
}
