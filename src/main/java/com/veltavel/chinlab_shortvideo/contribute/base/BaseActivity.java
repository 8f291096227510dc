/*
 * Base screen for the app's activities: onCreate styles the status bar with ImmersionBar, the
 * setTopTitleBar overloads fill a shared title bar, and onStart/onStop report the activity to
 * ActivityStack and AppForegroundStateManager. BaseActivity_ViewBinding fills the title-bar
 * fields. They stay null on layouts without those views, so every overload checks each view first,
 * and a call made before binding changes nothing.
 */
package com.veltavel.chinlab_shortvideo.contribute.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityStack;
import com.veltavel.chinlab_shortvideo.library.utils.AppForegroundStateManager;
import com.gyf.barlibrary.ImmersionBar;

public class BaseActivity extends AppCompatActivity {

    @Nullable
    @BindView(R.id.iv_back)
    protected ImageView iv_back;
    @Nullable
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_right)
    protected TextView tvRight;
    @Nullable
    @BindView(R.id.view_top_line)
    protected View viewTopLine;

    protected ImmersionBar immersionBar;
    //状态栏的颜色
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        immersionBar = ImmersionBar.with(this);
        // Runs after super.onCreate; fitsSystemWindows(true) keeps content from drawing under the
        // status bar, and none of these settings apply until init().
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true,0.8f).init();
    }

    protected void setTopTitleBar(int title) {
        if (tvTitle != null) {
            // title is a string resource id here; tvRight is left untouched by this overload.
            tvTitle.setText(title);
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    protected void setTopTitleBar(int title, int right) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (tvRight!=null){
            // right is also a resource id; the right view only gets text, no click handler.
            tvRight.setText(right);
        }

    }

    protected void setTopTitleBar(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, not only on creation.
        ActivityStack.getInstance().addActivity(this);
        AppForegroundStateManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        // Reported before super.onStop, mirroring onActivityStarted in onStart, so the foreground
        // manager gets one start and one stop per visible period.
        AppForegroundStateManager.getInstance().onActivityStopped(this);
        super.onStop();
    }


}
