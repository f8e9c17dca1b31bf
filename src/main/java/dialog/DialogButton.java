package dialog;

import pellabex.android.solah.SolahDialog$OnClickListener;

/**
 * Label and listener for one dialog button. The listener may be null, and the click still
 * auto-closes.
 */
public final class DialogButton
{

	public final String text;

	public final SolahDialog$OnClickListener listener;

	public DialogButton(String text, SolahDialog$OnClickListener listener)
	{
		this.text = text;
		this.listener = listener;
	}
}
