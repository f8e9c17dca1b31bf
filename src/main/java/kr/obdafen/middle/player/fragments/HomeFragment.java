/*
 * Home screen shown in a web view. The page URL comes from a string resource plus the effective UI
 * mode. Each onResume clears any orientation lock and starts a background thread that fetches the
 * allowed-URL JSON, parses it into a list and posts that list back to the UI thread, where
 * UrlHelper stores it. The activity constructor also subscribes the fragment to two download
 * broadcast actions.
 */
package kr.obdafen.middle.player.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import host.HostActivity;

import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.zoneplayer.fragments.CustomWebFragment;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;

import org.json.JSONArray;
import org.json.JSONObject;

import web.AllowUrlEntryConsumer;
import web.AllowUrlFetcher;
import webclient.UrlHelper;

/**
 * 홈 프래그먼트
 */
public class HomeFragment extends CustomWebFragment {

    public static WebFragmentIntent build(HostActivity activity) {
        return new WebFragmentIntent(activity, HomeFragment.class);
    }

    public HomeFragment(HostActivity activity) {
        super(activity);
        setTagName("HomeFragment");
        // Only this constructor registers for the download broadcasts, so an instance made with
        // the no-argument constructor is not subscribed.
        activity.registerBroadcastListener("ACTION_DOWNLOAD_STATUS", this);
        activity.registerBroadcastListener("ACTION_DOWNLOAD_UI_STATUS", this);
    }

    public HomeFragment() {
    }

    /**
     * 기본 Url 가져오기
     *
     * @return url
     */
    @Override
    public String getDefaultUrl() {

        // Without an attached activity, the plain resource URL is returned with no query.
        // Otherwise a mode string m gives "<home url>?uimode=m", which assumes the resource URL
        // has no query of its own.
        Context context = getSolahActivity();
        if (context == null)
            return getResources().getString(R.string.home_fragment_url);

        String modeString = ConfigurationManager.getEffectiveUiMode(context);
        return context.getString(R.string.home_fragment_url) + "?uimode=" + modeString;
    }

    /**
     * 화면 방향 해제 / 접근허용 url 조회
     */
    @Override
    public void onResume() {
        super.onResume();

        // SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation, clearing any lock
        // set earlier.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // The fetch runs off the main thread, and each resume starts a new fetch.
        new Thread(new AllowUrlRunnable(0, this)).start();
    }

    @Override
    public int getInputFileRequestCode() {
        return 1;
    }

    /* Bundle fragement state*/

    @Override
    public Bundle getWebViewState() {
        // No web view state is saved, and setWebViewState ignores what it is given.
        return null;
    }

    @Override
    public void setWebViewState(Bundle bundle) {


    }

    /**
     * 접근 허용 Url 요청
     */
    public static void runFetchAllowUrls(HomeFragment fragment) {
        fragment.fetchAllowUrls();
    }

    /**
     * Every path ends by posting a list. A null or empty response, JSON without "allowUrlList", or
     * any exception during fetching or parsing gives an empty list, so the stored list is replaced
     * even when the fetch fails.
     */
    private void fetchAllowUrls() {

        HostActivity hostAct = this.getSolahActivity();
        List allowUrlList;
        try {
            String json = AllowUrlFetcher.fetchAllowUrlList(hostAct);
            if (json != null && !json.isEmpty()) {
                JSONObject object = new JSONObject(json);
                if (!object.has("allowUrlList")) {
                    allowUrlList = Collections.emptyList();
                } else {
                    JSONArray jsonArray = object.getJSONArray("allowUrlList");
                    ArrayList<Object> entries = new ArrayList<>();
                    // AllowUrlEntryConsumer is called once for each index. For
                    // {"allowUrlList":[a,b]}, it is called with 0 and then 1, and what it adds to
                    // entries is decided by the consumer.
                    IntStream.range(0, jsonArray.length()).forEach(new AllowUrlEntryConsumer(entries, jsonArray));
                    allowUrlList = entries;
                }
            } else {
                allowUrlList = Collections.emptyList();
            }
        } catch (Exception e) {
            Log.e("AllowUrlFetcher", "fetchAllowUrlList: \uc608\uc678 \ubc1c\uc0dd", e);
            allowUrlList = Collections.emptyList();
        }
        // Posting to the UI thread makes the list reach UrlHelper on the main thread, not on the
        // fetch thread.
        getSolahActivity().runOnUiThread(new AllowUrlRunnable(1, allowUrlList));
    }

    /**
     * 접근 허용 Url 데이터 적용 (storage)
     */
    public static void applyAllowUrls(List list) {
        storeAllowUrls(list);
    }

    private static void storeAllowUrls(List allowUrlList) {

        UrlHelper.setAllowUrlEntries(allowUrlList);
    }
}
