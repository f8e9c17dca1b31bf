/*
 * Base for permission helpers: it keeps the host object and declares what subclasses implement for
 * it, namely requesting permissions, checking whether to show a rationale, showing a rationale
 * dialog and supplying a Context. The static b picks the subclass for an Activity host.
 */
package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public abstract class d_2 {
    public final Object a;

    public d_2(final Object host) {
        this.a = host;
    }

    public static d_2 b(final Activity host) {
        // AppCompatActivity hosts get b_2, which needs the support fragment manager, and any other
        // Activity gets an a_2.
        if (host instanceof AppCompatActivity) {
            return new b_2((AppCompatActivity) host);
        } else {
            return new a_2(host);
        }
    }

    public abstract void a(String[] perms, int requestCode);

    @NonNull
    public Object getHost() {
        return a;
    }

    public abstract Context getContext();

    public abstract boolean c(String perm);

    public abstract void d(String rationale, String positiveButton, String negativeButton, int requestCode, int theme, String... perms);
}
