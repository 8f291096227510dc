/*
 * Drives the launcher screen through AppHost against the stub server and checks where it sends the
 * user. A fresh install asks for a permission and then goes to quick login. A stored user goes to
 * the quiz or the home screen depending on the server's is_question mark. A newer server version
 * puts the update dialog in front of everything else. Every test starts from a reset server and
 * cleared shared preferences, so no login or version setting carries over. The private helpers
 * walk a dialog's view tree so its texts and buttons can be found without knowing its layout ids.
 */
package com.veltavel.chinlab_shortvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.contribute.activity.BeforeTestActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.IphoneSpeedyLoginActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.view.AutoUploadDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StartActivityTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    @Test
    public void freshInstallStartsAtTheLoginScreen() {
        Activity start = AppHost.launch();
        // The grant must wait until the screen has actually asked; polling for up to 10 s covers
        // the asynchronous request.
        AppHost.waitFor(() -> shadowOf(start).getLastRequestedPermission() != null, 10000);
        AppHost.grant(start);
        assertEquals(IphoneSpeedyLoginActivity.class, AppHost.next(start, 10000).getClass());
        // The start screen hands off and finishes itself rather than staying on the back stack.
        assertTrue(start.isFinishing());
    }

    @Test
    public void storedUserGoesToTheQuizOrHomeByTheServersQuizMark() {
        AppHost.signIn("13800000004");
        // Granting storage up front skips the permission prompt, so launch goes straight to
        // routing on the stored user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Just after sign-in the server's quiz mark is unset, so routing picks the quiz screen.
        assertEquals(BeforeTestActivity.class.getName(), AppHost.started(AppHost.launch(), null, 10000).getComponent().getClassName());
        // Sets the mark on the server only; the next launch must fetch it and also store it
        // locally, as the last assertion checks.
        AppHost.post("/userApi/user_UpdateUserInfo.php", PublicResource.getInstance().getToken(), "user_id=10004&is_question=1");
        assertEquals(HomeActivity.class.getName(), AppHost.started(AppHost.launch(), null, 10000).getComponent().getClassName());
        assertEquals(1, PublicResource.getInstance().getUserIsQuestion());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes the stub server report a version name newer than the app's, which is what makes
        // launch show the update dialog.
        AppHost.post("/admin/set", null, "version_name=11");
        Activity start = AppHost.launch();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AutoUploadDialog, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).contains("1. 修复已知问题\n2. 优化视频上传\n"));
        // While the dialog is up, the start flow is held and no next screen has been requested.
        assertNull(shadowOf(start).peekNextStartedActivity());
        button(dialog, "以后再说").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(IphoneSpeedyLoginActivity.class.getName(), AppHost.started(start, null, 10000).getComponent().getClassName());

        // A forced update offers no way past the dialog.
        AppHost.post("/admin/set", null, "app_version_force=1");
        Activity forced = AppHost.launch();
        // The latest-dialog shadow keeps returning the dismissed dialog until a new one is shown,
        // so this waits for a different instance.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != dialog, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(button(ShadowDialog.getLatestDialog(), "以后再说"));
        // Gives any delayed navigation time to fire, so the following null check proves the forced
        // dialog really blocks it.
        AppHost.settle(500);
        assertNull(shadowOf(forced).peekNextStartedActivity());
        // Its one button opens the new package's address, which downloads.
        button(ShadowDialog.getLatestDialog(), "立即更新").performClick();
        // The started intent's data is the package address; opening it against the stub server
        // must return a non-empty body.
        assertTrue(new java.net.URL(shadowOf(forced).getNextStartedActivity().getDataString()).openStream().readAllBytes().length > 0);
    }

    /**
     * Buttons are TextViews too, so button labels appear in this list alongside plain texts.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        for (View view : views(dialog)) {
            if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /**
     * Returns the first Button whose text matches exactly, or null; the forced-update check relies
     * on the null.
     */
    private static Button button(Dialog dialog, String text) {
        for (View view : views(dialog)) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        }
        return null;
    }

    private static List<View> views(Dialog dialog) {
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        // Breadth-first walk: children are appended to the same list while it is scanned by index,
        // so each level is visited after the one above it.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) views.add(group.getChildAt(j));
            }
        }
        return views;
    }
}
