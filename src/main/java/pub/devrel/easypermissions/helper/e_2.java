/*
 * Permission helper for a Fragment host: rationale dialogs from c_2.d go through the fragment's
 * child fragment manager, and permission requests and rationale checks use the Fragment's own
 * methods, so results come back to that fragment.
 */
package pub.devrel.easypermissions.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class e_2 extends c_2 {
    @Override
    public FragmentManager getSupportFragmentManager() {
        return ((Fragment) getHost()).getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached, so this Context can be
        // null.
        return ((Fragment) getHost()).getActivity();
    }

    @Override
    public final void a(final String[] perms, final int requestCode) {
        ((Fragment) getHost()).requestPermissions(perms, requestCode);
    }

    @Override
    public final boolean c(final String perm) {
        return ((Fragment) getHost()).shouldShowRequestPermissionRationale(perm);
    }

    public e_2(final Object host) {
        super(host);
    }
}
