/*
 * Collects title, message, up to three buttons, a dismiss listener and key-value extras, and turns
 * them into an AlertDialog on build or on the first show. Each button is wired to a
 * ButtonClickListener that calls the static handlers here, which run the button's listener and
 * then dismiss while auto-close is on. Every instance method except the constructor is
 * synchronized, and the handlers lock the same instance.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class DialogBuilder {

	/** A button's click, told with the dialog it belongs to. */
	public interface OnClickListener {
		void onClick(DialogBuilder dialog);
	}

	/**
	 * Called by dismiss before the dialog closes and the buttons are cleared.
	 */
	public interface OnDismissListener {
		void onDismiss(DialogBuilder dialog);
	}

	/* Fields */
	private Context context;
	private String title;
	private String message;
	private boolean isAutoClose;
	private OnDismissListener onDismissListener;
	private DialogButton positiveButton;
	private DialogButton negativeButton;
	private DialogButton neutralButton;
	private Dialog dialog;

	/**
	 * Serves only as a typed key-value store for the putExtra and get...Extra methods.
	 */
	private Intent myintent;

	private int themeResId = 0;

	/**
	 * Separate from the intent extras and not cleared by dismiss, so stored objects outlive a
	 * rebuild.
	 */
	private HashMap<String, Object> objects = new HashMap<>();

	public DialogBuilder(Context context)
	{
		this.context = context;
		this.myintent = new Intent();
		this.dialog = null;
		this.title = null;
		this.message = null;
		this.positiveButton = null;
		this.negativeButton = null;
		this.neutralButton = null;
		this.isAutoClose = true;
	}

	/**
	 * Runs the negative button's listener if set, then dismisses when auto-close is on; the
	 * neutral and positive handlers follow the same order.
	 */
	public static void onNegativeClick(DialogBuilder dialog)
	{
		synchronized (dialog)
		{
			if (dialog.negativeButton != null && dialog.negativeButton.listener != null)
				dialog.negativeButton.listener.onClick(dialog);
			if (dialog.isAutoClose)
				dialog.dismiss();
		}
	}

	public static void onNeutralClick(DialogBuilder dialog)
	{
		synchronized (dialog)
		{
			if (dialog.neutralButton != null && dialog.neutralButton.listener != null)
				dialog.neutralButton.listener.onClick(dialog);
			if (dialog.isAutoClose)
				dialog.dismiss();
		}
	}

	public static void onPositiveClick(DialogBuilder dialog)
	{
		synchronized (dialog)
		{
			if (dialog.positiveButton != null && dialog.positiveButton.listener != null)
				dialog.positiveButton.listener.onClick(dialog);
			if (dialog.isAutoClose)
				dialog.dismiss();
		}
	}

	/**
	 * Creates a new AlertDialog from the current fields on each call, adding only the buttons that
	 * were set, tagged 0, 1 and 2 for ButtonClickListener.
	 */
	public synchronized DialogBuilder build()
	{
		// A theme of 0 uses the single-argument Builder, so the context's default dialog theme
		// applies.
		AlertDialog.Builder builder = (themeResId == 0) ? new AlertDialog.Builder(this.context) : new AlertDialog.Builder(this.context, themeResId);
		if (title != null)
		{
			builder.setTitle(this.title);
		}

		if (this.message != null)
		{
			builder.setMessage(this.message);
		}

		if (this.positiveButton != null)
		{
			builder.setPositiveButton(this.positiveButton.text, new ButtonClickListener(this, 0));
		}
		if (this.negativeButton != null)
		{
			builder.setNegativeButton(this.negativeButton.text, new ButtonClickListener(this, 1));
		}
		if (this.neutralButton != null)
		{
			builder.setNeutralButton(this.neutralButton.text, new ButtonClickListener(this, 2));
		}
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		this.dialog = dialog;
		return this;
	}

	/**
	 * Notifies the listener first, while the buttons are still set, then closes the dialog and
	 * drops the dialog, button and listener references. A later show builds again with no buttons
	 * unless they are set anew, and a second call does not fire the listener again.
	 */
	public synchronized DialogBuilder dismiss()
	{
		if (this.onDismissListener != null)
		{
			this.onDismissListener.onDismiss(this);
		}
		if (this.dialog != null)
		{
			this.dialog.dismiss();
			this.dialog = null;
		}
		if (this.positiveButton != null)
		{
			this.positiveButton = null;
		}
		if (this.negativeButton != null)
		{
			this.negativeButton = null;
		}
		if (this.neutralButton != null)
		{
			this.neutralButton = null;
		}
		if (this.onDismissListener != null)
		{
			this.onDismissListener = null;
		}
		return this;
	}

	public synchronized boolean getBooleanExtra(String name, boolean defaultValue)
	{
		return this.myintent.getBooleanExtra(name, defaultValue);
	}

	public synchronized int getIntExtra(String name, int defaultValue)
	{
		return this.myintent.getIntExtra(name, defaultValue);
	}

	public synchronized long getLongExtra(String name, int defaultValue)
	{
		return this.myintent.getLongExtra(name, defaultValue);
	}

	/**
	 * Returns null for a key never put.
	 */
	public synchronized Object getObject(String key)
	{
		return this.objects.get(key);
	}

	public synchronized String getStringExtra(String name)
	{
		return this.myintent.getStringExtra(name);
	}

	/**
	 * Keeps the dialog and buttons, so a later show reuses the same dialog; does nothing before
	 * build.
	 */
	public synchronized DialogBuilder hide()
	{
		if (this.dialog != null)
		{
			this.dialog.hide();
		}
		return this;
	}

	/**
	 * Each typed extra is read back with its matching getter; reading it with another type's
	 * getter returns the default.
	 */
	public synchronized DialogBuilder putExtra(String name, boolean value)
	{
		this.myintent.putExtra(name, value);
		return this;
	}

	public synchronized DialogBuilder putObject(String key, Object object)
	{
		this.objects.put(key, object);
		return this;
	}

	public synchronized DialogBuilder setAutoClose(boolean isAutoClose)
	{
		this.isAutoClose = isAutoClose;
		return this;
	}

	public synchronized DialogBuilder setMessage(String message)
	{
		this.message = message;
		return this;
	}

	public synchronized DialogBuilder setNegativeButton(String text, OnClickListener listener)
	{
		this.negativeButton = new DialogButton(text, listener);
		return this;
	}

	public synchronized DialogBuilder setNeutralButton(String text, OnClickListener listener)
	{
		this.neutralButton = new DialogButton(text, listener);
		return this;
	}

	public synchronized DialogBuilder setOnDismissListener(OnDismissListener listener)
	{
		this.onDismissListener = listener;
		return this;
	}

	public synchronized DialogBuilder setPositiveButton(String text, OnClickListener listener)
	{
		this.positiveButton = new DialogButton(text, listener);
		return this;
	}

	public synchronized DialogBuilder setTitle(String title)
	{
		this.title = title;
		return this;
	}

	/**
	 * Builds only when there is no dialog, which is the case before the first show and after each
	 * dismiss.
	 */
	public synchronized DialogBuilder show()
	{
		if (this.dialog == null)
		{
			this.build();
		}
		this.dialog.show();
		return this;
	}

	public synchronized DialogBuilder putExtra(String name, long value)
	{
		this.myintent.putExtra(name, value);
		return this;
	}

	public synchronized DialogBuilder putExtra(String name, int value)
	{
		this.myintent.putExtra(name, value);
		return this;
	}

	public synchronized DialogBuilder putExtra(String name, String value)
	{
		this.myintent.putExtra(name, value);
		return this;
	}
}
