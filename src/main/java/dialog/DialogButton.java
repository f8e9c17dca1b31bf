/*
 * Immutable pair of button label and optional click listener, as DialogBuilder stores it.
 */
package dialog;


public final class DialogButton
{

	public final String text;

	public final DialogBuilder.OnClickListener listener;

	public DialogButton(String text, DialogBuilder.OnClickListener listener)
	{
		this.text = text;
		this.listener = listener;
	}
}
