/*
 * Edits one text field of the signed-in user's profile and saves it to the server; the "type"
 * extra picks nickname, real name, signature or specialty. onCreate shows the previous value from
 * "last_str" and sets the label, hint, title and length limit for the type. Only after that does
 * it attach the activity as its own text watcher. While the user types, the watcher enables the
 * confirm button and the clear controls only for a non-empty field, cuts text past maxLength and
 * updates the counter. The confirm button sends the trimmed text through the call for the type; on
 * a success state the value is stored in PublicResource, MINE_REFRESH_NUM is posted and the screen
 * closes.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.InputTools;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class EditActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_delete_word)
    TextView tvDeleteWord;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_my)
    TextView tvMy;
    /**
     * 1 means nickname, 2 real name and 3 signature; any other value, including the default 0 when
     * the extra is absent, means specialty.
     */
    private int editType;
    /**
     * Character limit for the type (14, 12, 20 or 20), enforced in afterTextChanged and shown in
     * the counter.
     */
    private int maxLength;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        editType = getIntent().getIntExtra("type", 0);
        String str = getIntent().getStringExtra("last_str");
        // The watcher is not attached yet, so this setText fires no callbacks and the confirm
        // button's state is set here by hand. It is clickable and full color only when a previous
        // value exists.
        if (str != null && !TextUtils.isEmpty(str)) {
            et.setText(str);
            tvRight.setClickable(true);
            tvRight.setTextColor(getResources().getColor(R.color.color_ffcc00));
        } else {
            tvRight.setClickable(false);
            tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));

        }

        if (editType == 1) {
            tvMy.setText(R.string.my_nick_name);
            setTopTitleBar(R.string.change_nickname, R.string.complete);
            et.setHint("请输入昵称");
            maxLength = 14;
        } else if (editType == 2) {
            tvMy.setText(R.string.my_name);
            et.setHint("请输入姓名");
            setTopTitleBar(R.string.change_name, R.string.complete);
            maxLength = 12;
        } else if(editType==3){
            tvMy.setText(R.string.my_signe);
            setTopTitleBar(R.string.change_signe, R.string.complete);
            et.setHint("请输入签名");
            maxLength=20;
        } else{
            // For this type the label is a literal string rather than a resource.
            tvMy.setText("我的特长");
            setTopTitleBar(R.string.change_specialty, R.string.complete);
            et.setHint("请输入特长");
            maxLength=20;
        }


        // Counts the preset text untrimmed and uncut, since the watcher is not attached yet. For
        // example, a 16-character previous nickname shows "16/14" until the field is edited.
        tvCount.setText((str == null ? 0 : str.length()) + "/" + maxLength);
        InputTools.setInputStatus(et, InputTools.InputStatus.Open);
        // Attached last so that filling in the preset text above does not run the watcher.
        et.addTextChangedListener(this);
    }

    @Override
    protected void setTopTitleBar(int title, int right) {
        if (tvTitle != null)
            tvTitle.setText(title);
        if (iv_back != null)
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (InputTools.isKeyboardActive(et))
                        InputTools.hideKeyboard(et);
                    EditActivity.this.finish();
                }
            });
        if (tvRight != null) {
            tvRight.setText(right);
        }
    }


    @OnClick({R.id.iv_delete, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the field runs the watcher, which disables confirm and hides the clear
                // controls.
                et.setText("");
                break;
            case R.id.tv_right:
                // The keyboard is hidden before the request, whatever its result turns out to be.
                InputTools.hideKeyboard(et);
                // Each type calls its own update API with the trimmed text and, on success, stores
                // that same trimmed text. A non-success state does nothing and a failure is only
                // logged; either way the screen stays open.
                if (editType == 1) {
                    ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.updateNickname(PublicResource.getInstance().getUserId(), et.getText().toString().trim()), new BaseObserver(this) {

                        @Override
                        protected void onResult(BaseResult data) {
                            if (data.getState() == Config.SUCCESS_CODE) {
                                PublicResource.getInstance().setUserNickName(et.getText().toString().trim());
                                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                finish();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult data) {
                            LogUtils.e("onFailure:user_UpdateUserInfo");
                        }

                    });


                } else if (editType == 2) {
                    ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.updateRealName(PublicResource.getInstance().getUserId(), et.getText().toString().trim()), new BaseObserver(this) {
                        @Override
                        protected void onResult(BaseResult data) {
                            if (data.getState() == Config.SUCCESS_CODE) {
                                PublicResource.getInstance().setUserRealName(et.getText().toString().trim());
                                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                finish();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult data) {
                            LogUtils.e("onFailure:user_UpdateUserInfo");
                        }

                    });



                } else if(editType == 3){
                    ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.updateAutograph(PublicResource.getInstance().getUserId(), et.getText().toString().trim()), new BaseObserver(this) {
                        @Override
                        protected void onResult(BaseResult data) {
                            if (data.getState() == Config.SUCCESS_CODE) {
                                PublicResource.getInstance().setUserSign(et.getText().toString().trim());
                                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                finish();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult data) {
                            LogUtils.e("onFailure:user_UpdateUserInfo");
                        }

                    });
                } else{
                    ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.updateSpeciality(PublicResource.getInstance().getUserId(), et.getText().toString().trim()), new BaseObserver(this) {
                        @Override
                        protected void onResult(BaseResult data) {
                            if (data.getState() == Config.SUCCESS_CODE) {
                                PublicResource.getInstance().setUserPeciality(et.getText().toString().trim());
                                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                finish();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult data) {
                            LogUtils.e("onFailure:user_UpdateUserInfo");
                        }

                    });
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Checks the untrimmed length, so a field holding only spaces still enables confirm.
        if (et.getText().length() == 0) {
            tvRight.setClickable(false);
            tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));
            ivDelete.setVisibility(View.GONE);
            tvDeleteWord.setVisibility(View.GONE);

        } else {
            tvRight.setClickable(true);
            tvRight.setTextColor(getResources().getColor(R.color.color_ffcc00));
            ivDelete.setVisibility(View.VISIBLE);
            tvDeleteWord.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting inside afterTextChanged runs the watcher again, and that second pass finds the
        // length within the limit and stops. Pasting 18 characters into a nickname keeps the first
        // 14.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
        }

        // The counter shows the trimmed length, so "ab " in the nickname field reads "2/14".
        tvCount.setText(et.getText().toString().trim().length() + "/" + maxLength);

    }

    @Override
    protected void onDestroy() {
        // et is checked for null before the keyboard is hidden, and both happen before the base
        // onDestroy runs.
        if (et != null)
            InputTools.hideKeyboard(et);
        super.onDestroy();
    }
}
