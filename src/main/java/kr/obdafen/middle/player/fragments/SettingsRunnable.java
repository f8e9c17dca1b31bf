/*
 * Carries a string result to SettingsFragment as a Runnable, so it can be posted to another
 * thread. Selector 0 calls onResultReceived and any other value calls onResultUpdated.
 */
package kr.obdafen.middle.player.fragments;

/**
 * SettingFragment 문자열 결과 처리를 위한 Runnable
 */
public final class SettingsRunnable implements Runnable {
	
	public final int selector;

	public final String value;
	public final SettingsFragment fragment;

	public SettingsRunnable(final SettingsFragment fragment, final String value, final int selector) {
		super();
		this.selector = selector;

		this.value= value;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		switch (selector) {

		case 0:
			SettingsFragment.onResultReceived(fragment, value);
			break;




		default:
			SettingsFragment.onResultUpdated(fragment, value);
			break;
		}

	}



}
