/*
 * Launch screen that routes the user after a storage permission check and an app version check.
 * With no stored user id it asks for the permission straight away; otherwise it first refreshes
 * the user's questionnaire flag from the server, then asks for the permission whether or not that
 * request succeeds. Once the permission is granted, checkAppVersion compares the installed version
 * code with the server's and either shows an update dialog, which continues when it closes, or
 * goes straight to navigateToNextScreen. That method picks the home, pre-test or login screen and
 * finishes this activity. Navigation happens only through the permission-granted path.
 */
package com.veltavel.chinlab_shortvideo;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltavel.chinlab_shortvideo.contribute.activity.BeforeTestActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.IphoneSpeedyLoginActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.LoginOrReginBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.PlayPauseListener;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityUtils;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.AutoUploadDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class StartActivity extends BaseActivity {
    /**
     * Read once in onCreate; navigateToNextScreen reads the stored id again instead of this field.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        userId = PublicResource.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            StartActivityPermissionsDispatcher.requestWriteExternalStorageWithCheck(StartActivity.this);
        } else {
            checkLoginStatus();
        }

    }

    private void checkLoginStatus() {
        if (userId != null && !TextUtils.isEmpty(userId)) {
            ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.getUserInfo(userId, ""), new BaseObserver<LoginOrReginBean>(StartActivity.this) {

                @Override
                protected void onResult(BaseResult<LoginOrReginBean> data) {
                    if (data.getState() == Config.SUCCESS_CODE) {
                        // The questionnaire flag is updated only on success; otherwise the
                        // previously stored value decides the next screen.
                        PublicResource.getInstance().setUserIsQuestion(data.getData().getIs_question());
                    }
                    StartActivityPermissionsDispatcher.requestWriteExternalStorageWithCheck(StartActivity.this);
                }

                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult<LoginOrReginBean> data) {
                    // A failed lookup still continues to the permission step, so launch is not
                    // blocked by the network.
                    StartActivityPermissionsDispatcher.requestWriteExternalStorageWithCheck(StartActivity.this);
                }
            });
        }
    }

    /**
     * Called by the dispatcher, either at once when the permission is already held or after the
     * user grants it.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onWriteStoragePermissionGranted() {
        checkAppVersion();
    }

    private void navigateToNextScreen() {
        if (!PublicResource.getInstance().getUserId().isEmpty()) {
            // A flag of 1 opens the home screen; any other value opens the pre-test screen.
            if (PublicResource.getInstance().getUserIsQuestion() == 1) {
                ActivityUtils.startActivity(StartActivity.this, HomeActivity.class);
            } else {
                ActivityUtils.startActivity(StartActivity.this, BeforeTestActivity.class);
            }
            LogUtils.e("当前用户ID是：" + PublicResource.getInstance().getUserId());

        } else {
            ActivityUtils.startActivity(StartActivity.this, IphoneSpeedyLoginActivity.class);
        }
        // Finishing removes the launch screen from the back stack.
        finish();
    }

    private void checkAppVersion() {
        PackageInfo packageInfo = null;

        try {
            packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int versionCode = packageInfo.versionCode;
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.getAppVersion(versionCode + "", "android"), new BaseObserver<UpBean>(this) {
            @Override
            protected void onResult(BaseResult<UpBean> data) {
                if (data.getState() == Config.SUCCESS_CODE) {
                    // The server's version_name is parsed as an integer and compared with the
                    // local versionCode: local 10 and server "11" show the dialog, while "10" or
                    // "9" continue.
                    if (versionCode < Integer.parseInt(data.getData().getVersion_name())) {
                        showUpdateDialog(data.getData());
                    } else {
                        navigateToNextScreen();
                    }
                } else {
                    navigateToNextScreen();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult<UpBean> data) {
                navigateToNextScreen();
            }
        });
    }

    private void showUpdateDialog(UpBean data) {
        // The pattern matches a literal backslash followed by n, so text sent with those two
        // characters as line markers becomes real lines, each ending in a newline: "a\nb" turns
        // into "a", newline, "b", newline.
        String[] acts = data.getVersion_design().split("\\\\n");
        String verContent = "";
        for (int n = 0; n < acts.length; n++) {
            verContent = verContent + acts[n] + "\n";
        }
        final Bundle start_update = new Bundle();
        // The force flag, text and download address are passed to AutoUploadDialog under these
        // keys.
        start_update.putString("flag", data.getApp_version_force());
        start_update.putString("content", verContent);
        start_update.putString("appUrl", data.getVersion_url());
        AutoUploadDialog updateDialog = new AutoUploadDialog(this, start_update, new PlayPauseListener() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayStop() {
                // Closing the dialog continues to the next screen.
                navigateToNextScreen();
            }
        });
        updateDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The storage request code is handled by the dispatcher, which calls the granted method
        // only when every result is granted.
        StartActivityPermissionsDispatcher.onRequestPermissionsResultForStorage(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onWriteStoragePermissionDenied() {

    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onWriteStoragePermissionNeverAskAgain() {

    }
}
