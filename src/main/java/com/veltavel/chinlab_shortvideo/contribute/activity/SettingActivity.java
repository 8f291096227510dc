/*
 * Shows the settings screen. onCreate displays the installed version name and the cache size from
 * FileUtils, and one click handler routes every settings row by view id. Most rows open another
 * activity, passing extras where one screen serves several rows. Log out and feedback show
 * dialogs. The cache row deletes the cache directory and resets the shown size.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityStack;
import com.veltavel.chinlab_shortvideo.library.utils.FileUtils;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tv_version;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setTopTitleBar(R.string.setting);

        PackageInfo packageInfo = null;
        try {
            // Flags of 0 ask for the basic package info only, which includes versionName.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_version.setText("当前版本v" + packageInfo.versionName);

        // Errors while measuring the cache are printed and ignored, leaving the text view as the
        // layout set it.
        try {
            String cacheSize = FileUtils.getCacheSize(this);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves all the listed rows; the switch picks the action by the clicked view's
     * id.
     */
    @OnClick({R.id.rl_personal_info, R.id.rl_black_list, R.id.rl_account, R.id.rl_log_out,
            R.id.rl_feedback, R.id.rl_service_agreement, R.id.rl_about_us, R.id.rl_privacy_policy, R.id.rl_delete_cache, R.id.rl_account_security})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_personal_info://个人资料
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.rl_black_list://黑名单
                // AttentionOrFansActivity also serves the block list, chosen by the "source" extra
                // "black".
                startActivity(new Intent(this, AttentionOrFansActivity.class).putExtra("source", "black"));
                break;
            case R.id.rl_privacy_policy:
                // WebActivity gets its page from "type": this row passes 1, the service agreement
                // row 2 and the about-us row 3.
                startActivity(new Intent(this, WebActivity.class).putExtra("type", 1));
                break;
            case R.id.rl_service_agreement:
                startActivity(new Intent(this, WebActivity.class).putExtra("type", 2));
                break;
            case R.id.rl_account://账号密码修改
                startActivity(new Intent(this, AccountPasswordActivity.class));
                break;
            case R.id.rl_log_out://退出登录
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.log_out);
                // A null listener makes cancel simply close the dialog.
                dialog.setNegativeButton(R.string.btn_cancel, null);
                dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Order matters here. Stored data is cleared before the login screen
                        // opens, and then HomeActivity and this activity are finished, leaving the
                        // login screen in front.
                        PublicResource.getInstance().cleanSharedPreference();
                        startActivity(new Intent(SettingActivity.this, IphoneSpeedyLoginActivity.class));
                        ActivityStack.getInstance().finishActivity(HomeActivity.class);
                        finish();
                    }
                });

                dialog.setMessage(R.string.log_out_message);
                dialog.create().show();
                break;
            case R.id.rl_feedback://意见反馈
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.feed_back);
                // Feedback only shows a message; the single confirm button closes it with no
                // further action.
                builder.setPositiveButton(R.string.btn_confirm, null);
                builder.setMessage(R.string.feed_back_message);
                builder.create().show();
                break;
            case R.id.rl_about_us://关于我们
                startActivity(new Intent(this, WebActivity.class).putExtra("type", 3));
                break;
            case R.id.rl_delete_cache://缓存清理
                // The label is set to "0K" directly rather than measured again with getCacheSize.
                FileUtils.deleteCacheDir(this);
                tvCache.setText("0K");
                ToastUtils.show(this, "清除缓存成功");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
