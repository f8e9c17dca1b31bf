/*
 * Permission callback that ignores both results: granted and denied both do nothing, for requests
 * whose outcome needs no handling here.
 */
package app.player.ui;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

public final class NoOpPermissionListener implements PermissionListener {
  @Override
  public final void onPermissionDenied(List deniedPermissions) {
  
  }
  
  @Override
  public final void onPermissionGranted() {
  
  }
}
