/*
 * Shows the user's phone, with its middle digits masked, and the user id, both read from
 * PublicResource once the layout is set and its views are bound.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;

public class AccountPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_id)
    TextView tvId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_password);
        ButterKnife.bind(this);
        setTopTitleBar(R.string.account_password);

        String userPhone=PublicResource.getInstance().getUserName();
        // Eleven consecutive digits keep their first three and last four, so "13812345678" becomes
        // "138****5678". Text without such a run is left unchanged.
        userPhone = userPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tvPhone.setText(userPhone);
        tvId.setText(PublicResource.getInstance().getUserId());
    }
}
