/*
 * Shows the screen before the test, whose start button opens TestActivity; ButterKnife.bind in
 * onCreate attaches that click.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;

public class BeforeTestActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_test);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_start)
    public void onViewClicked(View view) {
        // Only btn_start is bound to this handler, so the switch has just that one case.
        switch (view.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(BeforeTestActivity.this,TestActivity.class));
                break;
        }
    }
}
