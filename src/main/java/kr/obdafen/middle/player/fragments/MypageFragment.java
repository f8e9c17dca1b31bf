/*
 * My page, shown in a web view whose URL comes from a string resource. When another page
 * broadcasts a login or logout change, the fragment reloads its default URL at once if it is
 * resumed. Otherwise it sets isWebReloadOnResume, and the next onResume reads and clears that flag
 * and performs the reload.
 */
package kr.obdafen.middle.player.fragments;

import android.os.Bundle;

import app.broadcast.BroadcastIntent;

import pellabex.android.solah.sys.paper.PaperCompat;

import host.HostActivity;

import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.zoneplayer.fragments.CustomWebFragment;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;

/**
 * 마이페이지 프래그먼트
 * - 로그인/로그아웃 이벤트 BroadcastReceiver 수신
 */
public class MypageFragment extends CustomWebFragment {

    public MypageFragment() {
    }

    public MypageFragment(HostActivity activity) {
        super(activity);
        setTagName("MypageFragment");
    }

    public static WebFragmentIntent build(HostActivity solahFragment) {
        return new WebFragmentIntent(solahFragment, MypageFragment.class);
    }

    /**
     * 기본 Url 가져오기
     *
     * @return url
     */
    @Override
    public String getDefaultUrl() {
        return getSolahActivity().getResources().getString(R.string.mypage_fragment_url);
    }

    /**
     * Bundle fragement state
     */
    @Override
    public Bundle getWebViewState() {
        return null;
    }

    @Override
    public int getInputFileRequestCode() {
        // Request code 2 keeps file chooser results apart from the fragments that use 1.
        return 2;
    }

    /**
     * 웹뷰 refresh 처리
     */
    @Override
    public void onResume() {

        // The flag is read and cleared before super.onResume, so one request causes one reload. If
        // the web view is null, the request is cleared anyway and no reload happens.
        boolean isReload = this.isWebReloadOnResume;
        this.isWebReloadOnResume = false;

        super.onResume();

        //Reload 요청이 있으면 기본 페이지로 이동
        if (getWebView() != null && isReload) {
            goUrl(getDefaultUrl());
        }

    }

    @Override
    public void onBroadcast(BroadcastIntent intent) {

        if (intent.getAction().equals("ACTION_ON_WEBVIEW_UPDATE_LOGINOUT")) {
            PaperCompat pc = intent.getOwnerPaperCompt();
            // Broadcasts with no owner page, or sent by this fragment itself, cause no reload.
            if (pc == null || pc.equals(this)) {
                //발신자가 없거나 자신이 보낸 브로드캐스트임
            } else {
                //또는, Resume 시 Reload 처리

                if (isResumed()) {
                    if (getWebView() != null) {

                        goUrl(getDefaultUrl());

                    }
                } else
                    setWebReloadOnResume(true);
            }
        }
    }

    @Override
    public void setWebViewState(Bundle bundle) {

    }
}
