/*
 * Guards the two avatar sources behind runtime permissions: picking from the album needs
 * write-external-storage, and taking a photo needs camera plus storage. Each entry point runs its
 * action at once when everything is held and otherwise requests it under its own code.
 * onRequestPermissionsResult uses that code to resume the matching action once every permission is
 * granted.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PersonalInfoActivityPermissions {
  /**
   * Codes 1 and 2 are how onRequestPermissionsResult tells the two requests apart, so they must
   * stay distinct.
   */
  private static final int REQUEST_CODE_CAMERA = 1;

  private static final int REQUEST_CODE_STORAGE = 2;

  private static final String[] CAMERA_STORAGE_PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private PersonalInfoActivityPermissions() {
  }

  static void pickAvatarFromAlbumWithPermissionCheck(PersonalInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      target.pickAvatarFromAlbum();
    } else {
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
    }
  }

  static void takeAvatarPhotoWithPermissionCheck(PersonalInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_STORAGE_PERMISSIONS)) {
      target.takeAvatarPhoto();
    } else {
      ActivityCompat.requestPermissions(target, CAMERA_STORAGE_PERMISSIONS, REQUEST_CODE_CAMERA);
    }
  }

  static void onRequestPermissionsResult(PersonalInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_CAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takeAvatarPhoto();
        } else {
          // Never-ask-again is reported only when neither camera nor storage would still show a
          // rationale; otherwise the plain denial callback runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_STORAGE_PERMISSIONS)) {
            target.onAvatarPermissionNeverAskAgain();
          } else {
            target.onAvatarPermissionDenied();
          }
        }
        break;
      case REQUEST_CODE_STORAGE:
        // A refused album request gets no callback at all.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.pickAvatarFromAlbum();
        }
        break;
      default:
        break;
    }
  }
}
