/*
 * Web client that leaves every URL-override decision to fragment2's CustomShouldOverrideUrlLoading
 * and returns its answer to the WebView unchanged. All other behaviour comes from
 * AbstractWebClient.
 */
package webclient;

import android.webkit.WebView;

import kr.obdafen.middle.player.zoneplayer.fragments.CustomWebFragment;

import host.HostActivity;

public final class FragmentWebClient extends AbstractWebClient {
    public final CustomWebFragment fragment2;

    public FragmentWebClient(CustomWebFragment fragment2, HostActivity activity, CustomWebFragment fragment, WebView webView) {
        super(activity, fragment, webView);
        this.fragment2 = fragment2;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return fragment2.CustomShouldOverrideUrlLoading(view, url);
    }
}
