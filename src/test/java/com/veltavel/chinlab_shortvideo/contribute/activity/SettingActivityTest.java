/*
 * Tests the settings screen: logging out, the rows that open other screens, clearing the cache and
 * the binding of the account security row. Logout must clear only the user id and token, keeping
 * the device id, the play flag and the explainer text in the shared PublicResource store. Each row
 * is tapped and the screen it launches is identified from the intent; web rows must load their
 * page under Config.BASE_WEB_URL. Cache clearing writes known byte counts into the app's cache
 * directory so the size label can be checked before and after.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.veltavel.chinlab_shortvideo.AppHost.started;
import static com.veltavel.chinlab_shortvideo.AppHost.text;
import static com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivityTest.mineView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {
    @Before
    public void reset() throws Exception {
        AppHost.resetServer();
        PersonalInfoActivityTest.allowClicks();
    }

    @Test
    public void logOutClearsTheSessionAndOpensTheLoginScreen() {
        AppCompatActivity home = (AppCompatActivity) AppHost.login("13800000001");
        PublicResource store = PublicResource.getInstance();
        // These values are set before logout so the test can show that logout keeps them and
        // clears only the session.
        store.setIsPlay(true);
        store.setExlpain("新手指引");
        String device = store.getDeviceUuid();
        mineView(home).findViewById(R.id.iv_setting).performClick();
        // started waits up to 5 seconds for home to launch the settings screen and yields that
        // intent; AppHost.start then runs it.
        Activity setting = AppHost.start(started(home, SettingActivity.class, 5000));

        setting.findViewById(R.id.rl_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(setting, IphoneSpeedyLoginActivity.class, 5000);
        assertTrue(setting.isFinishing());
        // Logging out finishes the home screen as well as settings, so back cannot return to a
        // signed-in screen.
        assertTrue(home.isFinishing());
        assertEquals("", store.getUserId());
        assertEquals("", store.getToken());
        assertEquals(device, store.getDeviceUuid());
        assertTrue(store.getIsPlay());
        assertEquals("新手指引", store.getExlpain());
    }

    @Test
    public void rowsOpenTheirScreens() {
        AppHost.login("13800000001");
        Activity setting = AppHost.start(SettingActivity.class);
        assertEquals("当前版本v1.0.0", text(setting, R.id.tv_version));

        setting.findViewById(R.id.rl_personal_info).performClick();
        started(setting, PersonalInfoActivity.class, 5000);
        setting.findViewById(R.id.rl_black_list).performClick();
        // The follow list is reused for the black list and is told which list to show by the
        // "source" extra.
        assertEquals("black", started(setting, AttentionOrFansActivity.class, 5000).getStringExtra("source"));
        setting.findViewById(R.id.rl_account).performClick();
        Activity account = AppHost.start(started(setting, AccountPasswordActivity.class, 5000));
        // The account screen masks the middle four digits of the phone number but shows the user
        // id in full.
        assertEquals("138****0001", text(account, R.id.tv_phone));
        assertEquals("10001", text(account, R.id.tv_id));

        // rows and pages are parallel arrays: the row at index i must open WebActivity loading
        // BASE_WEB_URL plus pages[i].
        int[] rows = {R.id.rl_privacy_policy, R.id.rl_service_agreement, R.id.rl_about_us};
        String[] pages = {"privacy.html", "agreement.html", "about.html"};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Activity web = AppHost.start(started(setting, WebActivity.class, 5000));
            assertEquals(Config.BASE_WEB_URL + pages[i], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }

        // Feedback opens no screen, only a dialog whose message is the feed_back_message string.
        setting.findViewById(R.id.rl_feedback).performClick();
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertEquals(setting.getString(R.string.feed_back_message),
                ((android.widget.TextView) feedback.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShows0K() throws Exception {
        File cache = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        new File(cache, "images").mkdirs();
        // 2048 bytes in a subfolder plus 1024 at the top level make 3072 bytes; at 1024 bytes per
        // K that shows as "3.00K", so nested folders are counted.
        Files.write(new File(cache, "images/a.png").toPath(), new byte[2048]);
        Files.write(new File(cache, "b.tmp").toPath(), new byte[1024]);
        Activity setting = AppHost.start(SettingActivity.class);
        assertEquals("3.00K", text(setting, R.id.tv_cache));

        setting.findViewById(R.id.rl_delete_cache).performClick();
        // After clearing, the label is set to "0K", while FileUtils.getCacheSize, measured again,
        // formats the empty cache as "0.00K".
        assertEquals("0K", text(setting, R.id.tv_cache));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00K", FileUtils.getCacheSize(setting));
    }

    @Test
    public void accountSecurityRowOfTheClickListIsBound() {
        Activity setting = AppHost.start(SettingActivity.class);
        // Only the listener binding is checked here; what the row opens is not.
        assertTrue(setting.findViewById(R.id.rl_account_security).hasOnClickListeners());
    }
}
