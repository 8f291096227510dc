package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class IphoneSpeedyLoginActivityTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        AppHost.allowSmsNow();
        PublicResource.getInstance().cleanSharedPreference();
    }

    @Test
    public void newPhoneLogsInWithInviteCodeAndOpensTheQuiz() {
        Activity login = AppHost.start(IphoneSpeedyLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_iphone)).setText("13912345678");
        View invite = login.findViewById(R.id.fl_yaoqing);
        AppHost.waitFor(() -> invite.getVisibility() == View.VISIBLE, 10000);
        ((EditText) login.findViewById(R.id.et_yaoqing)).setText("d6h72k");
        View sms = login.findViewById(R.id.tv_sms_code);
        AppHost.waitFor(sms::isEnabled, 10000);
        sms.performClick();
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(AppHost.smsCode("13912345678"));
        login.findViewById(R.id.tv_login).performClick();
        Activity next = AppHost.next(login, 10000);
        assertEquals(BeforeTestActivity.class, next.getClass());
        assertTrue(Long.parseLong(PublicResource.getInstance().getUserId()) >= 1000);
    }

    @Test
    public void knownPhoneLogsInWithoutInviteCode() {
        Activity next = AppHost.login("13800000001");
        assertEquals(HomeActivity.class, next.getClass());
        assertEquals("10001", PublicResource.getInstance().getUserId());
    }
}
