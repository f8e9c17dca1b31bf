/*
 * Routes an Android dialog button click to DialogBuilder's positive, negative or neutral handler,
 * picked by the code stored at construction; the button id that Android passes to onClick is not
 * consulted.
 */
package dialog;

import android.content.DialogInterface;

public final class ButtonClickListener implements DialogInterface.OnClickListener {

	public final DialogBuilder dialog;
	// 0 = positive, 1 = negative, anything else = neutral
	public final int which;

	public ButtonClickListener(DialogBuilder dialog, int which)
	{
		this.which = which;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int which)
	{
		switch (this.which)
		{
		case 0:
			DialogBuilder.onPositiveClick(dialog);
			return;
		case 1:
			DialogBuilder.onNegativeClick(dialog);
			return;
		default:
			DialogBuilder.onNeutralClick(dialog);
			return;
		}
	}
}
