package kr.ixtevio.lib.zoneplayer.gui.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/** Overlay of the player screen for status shown over the video; Ui2Activity makes one per screen. */
public class PlayerStatusView extends FrameLayout {
	public PlayerStatusView(Context context) {
		// Code-only constructor; with no AttributeSet constructor the view cannot be inflated from
		// XML.
		super(context);
	}
}
