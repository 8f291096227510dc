/*
 * Lets the user pick a report reason and sends a report about a video. onCreate reads the impeach
 * id, video id and video name from the intent, and disables and dims the title bar's right button.
 * It fills the list with ReportStyleAdapter, which calls back into onResult as a reason is chosen,
 * and onResult stores the reason and enables the button. A click then posts the report through
 * ApiClient, tied to this activity's lifecycle. On a success state the activity finishes with
 * result code 3333.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.ReportStyleAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.listener.TextListener;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;

public class ReportListActivity extends BaseActivity implements TextListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Starts empty, so a click before any reason has been chosen sends nothing.
     */
    private String reason = "";
    private String impeachId = "";
    private String imVideoId = "";
    private String imVideoName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, so the click listener is already set; the button stays
        // disabled until onResult receives a non-empty reason.
        tvRight.setClickable(false);
        tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));
        // getStringExtra returns null for a missing extra, so these empty defaults become null in
        // that case; they go to reportVideo unchanged.
        impeachId = getIntent().getStringExtra("impeach_id");
        imVideoId = getIntent().getStringExtra("im_video_id");
        imVideoName = getIntent().getStringExtra("im_video_name");
        setTopTitleBar(R.string.report, R.string.submit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed both as the context and as the TextListener that receives the
        // chosen reason.
        ReportStyleAdapter adapter = new ReportStyleAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // A second guard besides the disabled button: a click with no stored reason does
                // nothing.
                if (!TextUtils.isEmpty(reason)) {
                    submitReport();
                }

                break;
        }
    }

    private void submitReport() {
        ApiClient.getInstance(this)
                .subscribeWithLifecycle(this, ApiClient.apiService.reportVideo(PublicResource.getInstance().getUserId(), impeachId, imVideoId, imVideoName, reason), new BaseObserver(this) {
                    @Override
                    protected void onResult(BaseResult result) {
                        // Any other state, and any failure since onFailure is empty, leaves the
                        // activity open with no message.
                        if (result.getState() == Config.SUCCESS_CODE) {
                            // Result code 3333 carries no data Intent; the caller recognises a
                            // completed report by the code alone.
                            setResult(3333);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult result) {

                    }

                });
    }

    @Override
    public void onResult(String reason) {
        // An empty reason only disables the button and dims it; the previously stored reason is
        // kept.
        if (TextUtils.isEmpty(reason)) {
            tvRight.setClickable(false);
            tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));
        } else {
            this.reason = reason;
            tvRight.setClickable(true);
            tvRight.setTextColor(getResources().getColor(R.color.color_ffcc00));
        }
    }
}
