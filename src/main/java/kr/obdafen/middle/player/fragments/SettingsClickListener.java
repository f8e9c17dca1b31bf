/*
 * Routes clicks by selector. Selector 0 treats target as a LectureFragment.Holder and starts
 * playback, and any other value treats target as a SettingsFragment. The target must match its
 * selector, or the cast throws.
 */
package kr.obdafen.middle.player.fragments;

import android.view.View;

/**
 * 강좌재생 or 설정 화면 Listener
 */
public final class SettingsClickListener implements View.OnClickListener {

	public final int selector;
	public final Object target;

	public SettingsClickListener(final int selector, final Object target) {
		super();
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final void onClick(final View view) {
		switch (selector) {
		case 0:
			LectureFragment.Holder.onPlayClick((LectureFragment.Holder) target, view);
			break;
		
		default:
			SettingsFragment.onViewClick((SettingsFragment) target, view);
			break;
		}
		
	}

}
