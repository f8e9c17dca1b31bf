/*
 * Intent for opening the settings fragment, built from a host activity and fragment class through
 * the story intent base.
 */
package kr.ixtevio.lib.zoneplayer.service.fragments.intent;

import pellabex.android.solah.sys.intent.StoryIntent;

import host.HostActivity;

/**
 * 설정 Fragment 처리 정보
 */
public class SettingsFragmentIntent extends StoryIntent {

    public SettingsFragmentIntent(HostActivity activity, Class<?> fragmentClass) {
        super(activity, fragmentClass);
    }

}
