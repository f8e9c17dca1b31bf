/*
 * Settings screen shown in a web view, loading the URL from the setting_fragment_url string
 * resource. It saves no web view state and ignores any state it is given. Its file chooser request
 * code is 1.
 */
package kr.obdafen.middle.player.fragments;

import android.os.Bundle;

import host.HostActivity;

import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.zoneplayer.fragments.CustomWebFragment;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;

/**
 * 설정 프래그먼트
 */
public class SettingWebFragment extends CustomWebFragment {

    public SettingWebFragment(HostActivity activity) {
        super(activity);
        setTagName("SettingWebFragment");
    }

    public SettingWebFragment() {
    }

    public static WebFragmentIntent build(HostActivity mainActivity) {
        return new WebFragmentIntent(mainActivity, SettingWebFragment.class);
    }

    @Override
    public String getDefaultUrl() {
        return getSolahActivity().getResources().getString(R.string.setting_fragment_url);
    }

    @Override
    public Bundle getWebViewState() {
        return null;
    }

    @Override
    public int getInputFileRequestCode() {
        return 1;
    }

    @Override
    public void setWebViewState(Bundle bundle) {

    }
}
