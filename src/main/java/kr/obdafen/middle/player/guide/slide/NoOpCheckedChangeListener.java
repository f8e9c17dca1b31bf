/*
 * Checked-change listener that ignores every toggle, for a switch or checkbox that needs a
 * listener but no reaction.
 */
package kr.obdafen.middle.player.guide.slide;

import android.widget.CompoundButton;

public final class NoOpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// NOOP
	}
}
