// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-normal, not on Maven Central):
// only the members the app calls.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
	void onPermissionGranted();

	void onPermissionDenied(List<String> deniedPermissions);
}
