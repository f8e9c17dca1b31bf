/*
 * Broadcast intent that describes a fragment request, built either from a host activity and
 * fragment class or from a request code and owner.
 */
package kr.ixtevio.lib.zoneplayer.service.fragments.intent;

import pellabex.android.solah.sys.paper.PaperCompat;

import app.broadcast.BroadcastIntent;

import host.HostActivity;

/**
 * Fragment 처리 정보
 */
public class BoxFragmentIntent extends BroadcastIntent {

    public BoxFragmentIntent(HostActivity activity, Class<?> fragmentClass) {
        super(activity, fragmentClass);
    }

    public BoxFragmentIntent(String requestCode, PaperCompat activityOwner) {
        super(requestCode, activityOwner);
    }
}
