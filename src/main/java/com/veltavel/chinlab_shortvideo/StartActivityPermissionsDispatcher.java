/*
 * Bridges StartActivity and the runtime permission API for write access to external storage. The
 * check method calls the activity's granted method at once when the permission is held, and
 * otherwise starts a request. The result method calls it only for this request code when every
 * result is granted.
 */
package com.veltavel.chinlab_shortvideo;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StartActivityPermissionsDispatcher {

  /**
   * Request code that marks this request, so results for other codes are ignored.
   */
  private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3;

  private static final String[] PERMISSION_WRITE_EXTERNAL_STORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private StartActivityPermissionsDispatcher() {
  }

  static void requestWriteExternalStorageWithCheck(StartActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITE_EXTERNAL_STORAGE)) {
      target.onWriteStoragePermissionGranted();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE);
    }
  }

  static void onRequestPermissionsResultForStorage(StartActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_WRITE_EXTERNAL_STORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onWriteStoragePermissionGranted();
        }
        break;
      default:
        break;
    }
  }
}
