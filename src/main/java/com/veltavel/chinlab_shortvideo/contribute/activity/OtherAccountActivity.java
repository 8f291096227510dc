package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragment;

public class OtherAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_account);
        immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
        // getStringExtra returns null when "user_id" is absent, and that null is passed on as is.
        String userId = getIntent().getStringExtra("user_id");
        // commitAllowingStateLoss lets the add go through after state is saved, at the cost of it
        // not being restored. A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.rl_container, MineFragment.newInstance(userId, false)).commitAllowingStateLoss();
    }
}
