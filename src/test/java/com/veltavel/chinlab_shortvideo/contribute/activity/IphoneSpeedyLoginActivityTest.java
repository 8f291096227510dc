/*
 * Robolectric tests drive the phone login screen against a test server that is reset before each
 * test, with stored preferences cleared, so every test starts logged out. Each test types into the
 * screen's fields and uses AppHost.waitFor to wait for the changes that follow the server's
 * answers, such as the invite field appearing or the SMS button becoming enabled. It then checks
 * the activity that starts next, the latest toast, and what PublicResource has stored. The tests
 * rely on the server knowing some phones and not others, and on it issuing a code only after the
 * SMS button is tapped.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class IphoneSpeedyLoginActivityTest {
    @Before
    public void reset() {
        // Both resets are needed: without clearing preferences, a user id saved by an earlier
        // login would remain, and the empty-id check in the refused-login test would fail.
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    @Test
    public void newPhoneLogsInWithInviteCodeAndOpensTheQuiz() {
        Activity login = AppHost.start(IphoneSpeedyLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_iphone)).setText("13912345678");
        View invite = login.findViewById(R.id.fl_yaoqing);
        // The invite field is shown only after the server has judged the number unknown, so typing
        // the code before this wait would fill a field that is still hidden.
        AppHost.waitFor(() -> invite.getVisibility() == View.VISIBLE, 10000);
        ((EditText) login.findViewById(R.id.et_yaoqing)).setText("d6h72k");
        View sms = login.findViewById(R.id.tv_sms_code);
        // The SMS button is enabled only once the number and the invite code are accepted; the
        // next test shows that a rejected code keeps it disabled.
        AppHost.waitFor(sms::isEnabled, 10000);
        sms.performClick();
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(AppHost.smsCode("13912345678"));
        login.findViewById(R.id.tv_login).performClick();
        Activity next = AppHost.next(login, 10000);
        assertEquals(BeforeTestActivity.class, next.getClass());
        // Accounts created here get ids of 1000 or more, so parsing the stored id also proves that
        // one was saved.
        assertTrue(Long.parseLong(PublicResource.getInstance().getUserId()) >= 1000);
    }

    @Test
    public void knownPhoneLogsInWithoutInviteCode() {
        // AppHost.login runs the whole flow for a phone the server already knows and returns the
        // activity it lands on.
        Activity next = AppHost.login("13800000001");
        assertEquals(HomeActivity.class, next.getClass());
        assertEquals("10001", PublicResource.getInstance().getUserId());
        assertEquals("小林", PublicResource.getInstance().getUserNickName());
        assertFalse(PublicResource.getInstance().getSessionKey().isEmpty());
        // The rebuilt client sends the new token: a request that needs it is answered.
        assertEquals(0, ApiClient.apiService.getUserInfo("10001", "").blockingFirst().getState());
    }

    @Test
    public void inviteFieldOnlyForUnknownPhonesAndTheServerJudgesTheCodes() {
        Activity known = AppHost.start(IphoneSpeedyLoginActivity.class);
        ((EditText) known.findViewById(R.id.et_iphone)).setText("13800000001");
        // Waiting for the SMS button proves the phone lookup has finished, so the GONE check below
        // is not read before the server has answered.
        AppHost.waitFor(known.findViewById(R.id.tv_sms_code)::isEnabled, 10000);
        assertEquals(View.GONE, known.findViewById(R.id.fl_yaoqing).getVisibility());

        Activity login = AppHost.start(IphoneSpeedyLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_iphone)).setText("13912345678");
        View invite = login.findViewById(R.id.fl_yaoqing);
        AppHost.waitFor(() -> invite.getVisibility() == View.VISIBLE, 10000);
        View sms = login.findViewById(R.id.tv_sms_code);
        ((EditText) login.findViewById(R.id.et_yaoqing)).setText("zzzzzz");
        // The server rejects the made-up code, and the screen reports this with a toast and keeps
        // the SMS button disabled.
        AppHost.waitFor(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(sms.isEnabled());
        ((EditText) login.findViewById(R.id.et_yaoqing)).setText("d6h72k");
        AppHost.waitFor(sms::isEnabled, 10000);

        // No code was sent, so the server refuses any; the screen shows its message and stays.
        ((EditText) login.findViewById(R.id.et_sms_code)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A refused login must start nothing, keep the screen open and leave the stored user id
        // empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", PublicResource.getInstance().getUserId());
    }

    @Test
    public void agreementLinksOpenTheServiceAgreementAndThePrivacyPage() {
        Activity login = AppHost.start(IphoneSpeedyLoginActivity.class);
        TextView text = login.findViewById(R.id.tv_xieyi);
        Spanned spanned = (Spanned) text.getText();
        // getSpans returns the links in text order, so index 0 is the service agreement and index
        // 1 is the privacy page.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("用户服务协议", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals("隐私保护政策", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());
        // Calling onClick directly runs the link's handler without dispatching a touch to the text
        // view.
        links[0].onClick(text);
        WebActivity agreement = (WebActivity) AppHost.next(login, 1000);
        // The agreement is opened with type 2 and the privacy page with type 1, and each loads a
        // page with the matching file name.
        assertEquals(2, agreement.getIntent().getIntExtra("type", 0));
        assertTrue(shadowOf(agreement.web).getLastLoadedUrl().endsWith("agreement.html"));
        links[1].onClick(text);
        WebActivity privacy = (WebActivity) AppHost.next(login, 1000);
        assertEquals(1, privacy.getIntent().getIntExtra("type", 0));
        assertTrue(shadowOf(privacy.web).getLastLoadedUrl().endsWith("privacy.html"));
    }

    /** A tap refused for a half-typed number: the tap a few seconds later, with the whole number, asks for the code. */
    @Test
    public void smsButtonTakesATapSecondsAfterARefusedOne() {
        Activity login = AppHost.start(IphoneSpeedyLoginActivity.class);
        EditText phone = login.findViewById(R.id.et_iphone);
        phone.setText("13800000001");
        View sms = login.findViewById(R.id.tv_sms_code);
        AppHost.waitFor(sms::isEnabled, 10000);
        // Dropping the last digit leaves ten digits, which the tap refuses with a toast even
        // though the button is still enabled.
        phone.setText("1380000000");
        sms.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        AppHost.settle(2000);
        // Removing this phone's earlier code lines ensures that the six-character code checked
        // below can only come from the second tap.
        AppHost.serverLog().removeIf(line -> line.startsWith("SMS code for 13800000001: "));
        sms.performClick();
        assertEquals(6, AppHost.smsCode("13800000001").length());
    }

    @Test
    public void smsButtonWaitsOutTheCountdownThatEndsWithTheScreen() {
        // The controller lets the test end the screen itself with pause, stop and destroy.
        ActivityController<IphoneSpeedyLoginActivity> screen =
                Robolectric.buildActivity(IphoneSpeedyLoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_iphone)).setText("13800000001");
        TextView sms = screen.get().findViewById(R.id.tv_sms_code);
        AppHost.waitFor(sms::isEnabled, 10000);
        sms.performClick();
        AppHost.settle(200);
        // Tapping starts a countdown at 60 seconds and disables the button while it runs.
        assertEquals("60秒", sms.getText().toString());
        assertFalse(sms.isEnabled());
        screen.pause().stop().destroy();
        // Three seconds of main-looper time pass after destroy, yet the label still reads 60
        // seconds, so the countdown stopped along with the screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("60秒", sms.getText().toString());
    }
}
