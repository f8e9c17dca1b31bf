/*
 * Permission helper for an AppCompatActivity host. It casts the stored host to get the support
 * fragment manager and uses the activity itself as Context. Permission requests and rationale
 * checks go through ActivityCompat, while rationale dialogs come from the inherited c_2.d, which
 * shows them through the fragment manager returned here.
 */
package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

public final class b_2 extends c_2 {
    @Override
    public FragmentManager getSupportFragmentManager() { return ((AppCompatActivity) getHost()).getSupportFragmentManager(); }

    @Override
    public Context getContext() {
        return (Context) getHost();
    }

    @Override
    public final void a(final String[] perms, final int requestCode) {
        ActivityCompat.requestPermissions((Activity) getHost(), perms, requestCode);
    }

    @Override
    public final boolean c(final String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) getHost(), perm);
    }

    public b_2(final Object host) {
        super(host);
    }
}
