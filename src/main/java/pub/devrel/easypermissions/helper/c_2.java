/*
 * Adds rationale-dialog display on top of d_2 for hosts that expose a FragmentManager, with each
 * subclass supplying which manager. d shows a RationaleDialogFragmentCompat under a fixed tag and
 * skips if a fragment of that type already holds the tag.
 */
package pub.devrel.easypermissions.helper;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class c_2 extends d_2 {
    public abstract FragmentManager getSupportFragmentManager();

    @Override
    public final void d(final String rationale, final String positiveButton, final String negativeButton, final int requestCode, final int theme, final String... perms) {
        final FragmentManager fm = this.getSupportFragmentManager();
        // The tag lookup means repeated calls show at most one dialog while the first is still
        // attached to the manager.
        if (fm.findFragmentByTag("RationaleDialogFragmentCompat") instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        } else {
            final RationaleDialogFragmentCompat fragment = RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, requestCode, theme, perms);
            fragment.showAllowingStateLoss(fm, "RationaleDialogFragmentCompat");
        }
    }

    public c_2(Object host) {
        super(host);
    }
}
