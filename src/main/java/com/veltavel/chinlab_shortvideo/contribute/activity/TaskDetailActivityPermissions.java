/*
 * Gates video selection on the task detail screen behind write-external-storage. selectVideo runs
 * at once when the permission is held; otherwise it is requested with code 4, and
 * onRequestPermissionsResult runs selectVideo only after that request is fully granted.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TaskDetailActivityPermissions {
  private static final int REQUEST_CODE_STORAGE = 4;

  private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private TaskDetailActivityPermissions() {
  }

  static void requestStorage(TaskDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      target.selectVideo();
    } else {
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
    }
  }

  static void onRequestPermissionsResult(TaskDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_STORAGE:
        // A refusal is ignored, as is any other request code.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectVideo();
        }
        break;
      default:
        break;
    }
  }
}
