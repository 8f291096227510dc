/*
 * Lets the user type or pick a school name and returns it to the caller. Each text change with at
 * least one character enables the complete button and sends the current trimmed text to
 * searchSchoolName. A successful reply that still matches the text replaces the list with a
 * TextAdapter, whose picks call onResult. onResult writes the name back into the EditText, which
 * triggers another search. The complete button returns the trimmed text in the "school" extra with
 * result code 220.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.TextAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.bean.SchoolListBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.TextListener;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

import java.util.List;

public class SearchSchoolActivity extends BaseActivity implements TextWatcher, TextListener {
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        ButterKnife.bind(this);
        setTopTitleBar(R.string.select_school, R.string.complete);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity itself is the watcher, so every keystroke and every setText from onResult
        // runs onTextChanged.
        et.addTextChangedListener(this);

        // Disabled until onTextChanged sees non-empty text.
        tvRight.setClickable(false);
        tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent();
                // Trimmed, so a name typed with surrounding spaces comes back without them; text
                // of only spaces returns an empty string.
                intent.putExtra("school", et.getText().toString().trim());
                setResult(220, intent);
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the raw length, so a single space counts: it enables the button and searches with
        // an empty trimmed key.
        if (s.toString().length() > 0) {
            tvRight.setClickable(true);
            tvRight.setTextColor(getResources().getColor(R.color.color_ffcc00));
            // Sends one request per change with no delay, so typing "abc" sends the keys "a", "ab"
            // and "abc".
            searchSchool();
        } else {
            tvRight.setClickable(false);
            tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void searchSchool() {
        // Declared final so the anonymous observer can read it when the reply arrives.
        final String key = et.getText().toString().trim();
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.searchSchoolName(key), new BaseObserver<SchoolListBean>(this) {
            @Override
            protected void onResult(BaseResult<SchoolListBean> result) {
                // An answer for an older text, arriving late, is dropped.
                if (result.getState() == Config.SUCCESS_CODE && key.equals(et.getText().toString().trim())) {
                    List<SchoolListBean.ResultBean> list = result.getData().getResult();
                    // An empty list shows a toast and keeps the previous adapter, so earlier
                    // suggestions stay on screen.
                    if (list.size() > 0) {
                        // A new adapter is built for each accepted reply, with the activity as the
                        // TextListener that receives a picked name.
                        TextAdapter adapter = new TextAdapter(list, SearchSchoolActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        ToastUtils.show(SearchSchoolActivity.this, "暂时没有匹配到你想要的");
                    }

                }
            }

            @Override
            protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult result) {
            }

        });
    }


    @Override
    public void onResult(String result) {
    // setText fires onTextChanged, so picking a name searches for it again and, being non-empty,
    // enables the button.
    et.setText(result);
    }
}
