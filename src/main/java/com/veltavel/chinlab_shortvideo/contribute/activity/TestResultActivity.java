/*
 * Shows the outcome passed in the "result" extra, which is false when absent, and offers one
 * button whose action depends on it. On a pass it asks ActivityStack to finish BeforeTestActivity,
 * marks the user as having passed in PublicResource and sends the same value to the server,
 * undoing the local mark if that request fails. On a fail it shows the retry image and texts. The
 * button then opens HomeActivity after a pass or a new TestActivity after a fail, and finishes
 * this screen either way.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityStack;

/**
 * 考试结果
 */
public class TestResultActivity extends BaseActivity {


    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_result)
    TextView tvResult;
    /**
     * Read once in onCreate and used again by onViewClicked to choose the next screen.
     */
    private boolean passed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_result);
        ButterKnife.bind(this);
        passed = getIntent().getBooleanExtra("result", false);
        if (passed) {
            ActivityStack.getInstance().finishActivity(BeforeTestActivity.class);
            ivResult.setImageResource(R.mipmap.quicktest_img_3);
            tvResult.setText(R.string.tv_test_good);
            btnNext.setText(R.string.start_now);
            // The local flag is set before the server call and set back to 0 if the update fails,
            // so that it agrees with the server.
            PublicResource.getInstance().setUserIsQuestion(1);

            //更新服务器状态
            ApiClient.getInstance(TestResultActivity.this).subscribeWithLifecycle(TestResultActivity.this, ApiClient.apiService.updateIsQuestion(PublicResource.getInstance().getUserId(), "1"), new BaseObserver(TestResultActivity.this) {
                // Success needs no action, because the local flag was already set to 1.
                @Override
                protected void onResult(BaseResult baseResult) {

                }

                @Override
                protected void onFailure(Throwable throwable, boolean isNetWorkError, BaseResult baseResult) {
                    PublicResource.getInstance().setUserIsQuestion(0);
                }
            });

        } else {
            ivResult.setImageResource(R.mipmap.quicktest_img_2);
            tvResult.setText(R.string.tv_test_wrong);
            btnNext.setText(R.string.try_agin);
        }
    }


    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (passed) {
                    startActivity(new Intent(TestResultActivity.this, HomeActivity.class));
                    finish();
                } else {
                    // A new TestActivity starts again at the first question, since its index is
                    // not carried over.
                    startActivity(new Intent(TestResultActivity.this, TestActivity.class));
                    finish();
                }

                break;
        }
    }
}
