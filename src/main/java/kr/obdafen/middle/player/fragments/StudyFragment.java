/*
 * Study room screen shown in a web view, using the URL from a string resource. It saves no web
 * view state and ignores any state it is given. The activity constructor tags the fragment
 * "StudyFragment", and build wraps the class in a WebFragmentIntent for the host activity.
 */
package kr.obdafen.middle.player.fragments;

import android.os.Bundle;

import host.HostActivity;

import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.zoneplayer.fragments.CustomWebFragment;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;

/**
 * 공부방 프래그먼트
 */
public class StudyFragment extends CustomWebFragment {

    public StudyFragment(HostActivity activity) {
        super(activity);
        setTagName("StudyFragment");
    }

    public static WebFragmentIntent build(HostActivity mainActivity) {
        return new WebFragmentIntent(mainActivity, StudyFragment.class);
    }

    public StudyFragment() {
    }

    @Override
    public String getDefaultUrl() {
        return getSolahActivity().getResources().getString(R.string.mypage_fragment_url);
    }

    @Override
    public int getInputFileRequestCode() {
        // Request code 1 is also used by HomeFragment and SettingWebFragment.
        return 1;
    }

    /**
     * Bundle fragement state
     */
    @Override
    public Bundle getWebViewState() {
        return null;
    }

    @Override
    public void setWebViewState(Bundle bundle) {
    }

}
