/*
 * Edits the user's school and start date. onCreate fills both rows from PublicResource. Tapping
 * the school row opens SearchSchoolActivity for a result, and tapping the date row opens a date
 * picker. The right title button sends both values with updateSchool. That button is enabled only
 * when neither row still shows the placeholder text. PublicResource is updated and the screen
 * closed only when the reply's state equals Config.SUCCESS_CODE.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.DateUtils;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能：编辑学校信息
 */
public class AddSchoolActivity extends BaseActivity {
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Start time in seconds since the epoch. It stays 0 until a date is loaded or picked, and it
     * is sent as text.
     */
    private long selectedTime=0;
    /**
     * School name saved to PublicResource on success. It stays null if none was stored or picked,
     * while the request sends the row's displayed text instead.
     */
    private String selectedSchool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school);
        ButterKnife.bind(this);
        setTopTitleBar(R.string.add_school,R.string.complete);

        if(!TextUtils.isEmpty(PublicResource.getInstance().getUserSchool())){
            selectedSchool=PublicResource.getInstance().getUserSchool();
            tvSchoolName.setText(PublicResource.getInstance().getUserSchool());
        }
        if(!TextUtils.isEmpty(PublicResource.getInstance().getUserSchoolStartTime())
        && !PublicResource.getInstance().getUserSchoolStartTime().equals("-1")){
            try {
                selectedTime=Long.parseLong(PublicResource.getInstance().getUserSchoolStartTime());
            } catch (NumberFormatException ignored) {
                // 无法解析时保持未选择状态
            }
            // The stored value is in seconds, and appending "000" multiplies it by 1000 as the
            // picker path does. The row is filled even when parsing failed, which leaves
            // selectedTime at 0.
            tvTime.setText(DateUtils.formatTimestamp(PublicResource.getInstance().getUserSchoolStartTime()+"000",DateUtils.FORMAT_DATE));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, after onCreate has filled the rows, so the right button reflects
        // them.
        refreshSubmitState();
    }

    @OnClick({R.id.rl_school_name, R.id.rl_time, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_school_name:
                // Request code 110 is matched with result code 220 in onActivityResult.
                startActivityForResult(new Intent(this,SearchSchoolActivity.class),110);
                break;
            case R.id.rl_time:
                Calendar endDate = Calendar.getInstance();//系统当前时间
                Calendar startDate = Calendar.getInstance();
                Calendar initialDate = Calendar.getInstance();
                // Calendar months are zero-based, so this is 1 February 1900 and the initial date
                // is 1 January 1990. The range ends at the current time.
                startDate.set(1900,1,1);
                initialDate.set(1990,0,1);
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Integer division drops the milliseconds, e.g. 631152000123 ms becomes
                        // 631152000 s.
                        selectedTime = date.getTime() / 1000;
                        tvTime.setText(DateUtils.formatTimestamp(selectedTime+"000",DateUtils.FORMAT_DATE));
                        refreshSubmitState();
                    }
                }).setSubmitColor(getResources().getColor(R.color.color_ffcc00)).setDate(initialDate).setRangDate(startDate,endDate).build().show();
                break;
            case R.id.tv_right:
                // A failure only logs. A reply whose state differs from SUCCESS_CODE leaves the
                // screen open with nothing saved.
                ApiClient.getInstance(AddSchoolActivity.this).subscribeWithLifecycle(this,
                        ApiClient.apiService.updateSchool(PublicResource.getInstance().getUserId(),tvSchoolName.getText().toString(),selectedTime+""),
                        new BaseObserver(AddSchoolActivity.this) {
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError,BaseResult baseResult) {
                                LogUtils.e("onFailure:user_GetUserInfo");
                            }

                            @Override
                            protected void onResult(BaseResult baseResult) {
                                if(baseResult.getState()==Config.SUCCESS_CODE){
                                    PublicResource.getInstance().setUserSchool(selectedSchool);
                                    PublicResource.getInstance().setUserSchoolStartTime(selectedTime+"");
                                    finish();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * If either row still reads "点击编辑", the right button is disabled and dimmed. Otherwise it
     * becomes clickable with full colour.
     */
    private void refreshSubmitState(){          //更改完成按钮的状态
        if(tvSchoolName.getText().toString().trim().equals("点击编辑")
                || tvTime.getText().toString().trim().equals("点击编辑")){
            tvRight.setClickable(false);                //按钮不可点击
            tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));    //设置按钮为亮色带透明度
        }else {
            tvRight.setClickable(true);                 //按钮可点击
            tvRight.setTextColor(getResources().getColor(R.color.color_ffcc00));    //设置按钮为亮色
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 220 from the search screen is accepted. data is read without a null check,
        // so a 220 result must carry an intent with a "school" extra.
        if(requestCode==110 && resultCode==220){
            selectedSchool=data.getStringExtra("school");
            tvSchoolName.setText(selectedSchool);
            refreshSubmitState();
        }
    }
}
