/*
 * Shows an error screen after closing every other activity that ActivityStack tracks. Its button
 * starts StartActivity and finishes this screen, so the app begins again from StartActivity with
 * this one removed.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.StartActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityStack;

public class ServiceErrorActivity extends BaseActivity {

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.btn)
    Button btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_error);
        ButterKnife.bind(this);
        // Runs in onCreate, so this screen is the only tracked activity left before the user can
        // act.
        ActivityStack.getInstance().finishAllExcept(ServiceErrorActivity.class);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StartActivity is started before finish, so there is always a screen to show once
                // this one closes.
                startActivity(new Intent(ServiceErrorActivity.this, StartActivity.class));
                finish();
            }
        });
    }
}
