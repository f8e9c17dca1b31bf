// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-normal, not on Maven Central):
// only the members the app calls. It asks nothing on screen: check() reports the permissions as
// the system holds them (granted -> onPermissionGranted, else onPermissionDenied with the rest).
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
	private TedPermission() {
	}

	public static Builder create() {
		return new Builder();
	}

	public static class Builder {
		private PermissionListener listener;
		private String[] permissions = new String[0];

		public Builder setPermissionListener(PermissionListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Ignored, as is the overload below: no dialog is shown here, while the library shows this
		 * message on denial.
		 */
		public Builder setDeniedMessage(CharSequence message) {
			return this;
		}

		public Builder setDeniedMessage(int stringRes) {
			return this;
		}

		public Builder setPermissions(String... permissions) {
			this.permissions = permissions == null ? new String[0] : permissions;
			return this;
		}

		public void check() {
			Context context = currentApplication();
			List<String> denied = new ArrayList<>();
			for (String permission : permissions) {
				if (context == null || ContextCompat.checkSelfPermission(context, permission)
						!= PackageManager.PERMISSION_GRANTED) {
					denied.add(permission);
				}
			}
			if (listener == null) {
				return;
			}
			if (denied.isEmpty()) {
				listener.onPermissionGranted();
			} else {
				listener.onPermissionDenied(denied);
			}
		}
	}

	// The library takes the application context from its own provider; the stand-in asks the
	// process for it.
	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
