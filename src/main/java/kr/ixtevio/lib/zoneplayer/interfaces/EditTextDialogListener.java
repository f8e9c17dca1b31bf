package kr.ixtevio.lib.zoneplayer.interfaces;

/**
 * Text entered in an EditTextDialog, with the dialog's request code.
 */
public interface EditTextDialogListener {
	/**
	 * requestCode tells apart text dialogs that share one listener.
	 */
	void onDialog(int requestCode, String text);
}
