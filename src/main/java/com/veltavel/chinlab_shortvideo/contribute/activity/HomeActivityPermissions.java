/*
 * Routes the home screen's video picking through a write-external-storage check. requestStorage
 * calls pickVideo at once when the permission is held and otherwise asks for it.
 * onRequestPermissionsResult then calls pickVideo only when the reply to request code 0 grants it.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissions {
  private static final int REQUEST_CODE_STORAGE = 0;

  private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private HomeActivityPermissions() {
  }

  static void requestStorage(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      target.pickVideo();
    } else {
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
    }
  }

  static void onRequestPermissionsResult(HomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_STORAGE:
        // A refusal, like any other request code, is ignored, and no retry or message follows.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.pickVideo();
        }
        break;
      default:
        break;
    }
  }
}
