/*
 * Drives the whole report flow for another user's profile, from the profile's more-menu to the
 * stored report and the toast shown back on the profile. The test signs in, opens user 10002's
 * profile, picks report in the menu dialog, and starts the report screen itself from the intent
 * the profile asked for. Toggling reason rows shows that the submit button is clickable only while
 * at least one reason is selected. After submitting, it checks the server log line, result code
 * 3333 and the toast the profile shows on receiving that result.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReportListActivityTest {
    /**
     * A fresh fake server and emptied shared preferences keep a session or stored flag from an
     * earlier test out of this one.
     */
    @Before
    public void reset() {
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    /**
     * Returns the first server log line that starts with "report {", or null while the report has
     * not reached the server yet, so it can be polled.
     */
    static String reportLine() {
        for (String line : AppHost.serverLog()) {
            if (line.startsWith("report {")) return line;
        }
        return null;
    }

    @Test
    public void reportOfAUserIsStoredAndTheProfileSaysSo() {
        AppHost.login("13800000001");
        OtherAccountActivity other = (OtherAccountActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), OtherAccountActivity.class).putExtra("user_id", "10002"));
        View more = other.findViewById(R.id.iv_setting);
        // A filled name field means the profile request has come back, so the menu is only opened
        // once the profile has loaded.
        AppHost.waitFor(() -> ((android.widget.TextView) other.findViewById(R.id.tv_name)).length() > 0, 10000);
        click(more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        // Robolectric records activities started for a result instead of running them, so the
        // report screen is started by hand from the recorded intent.
        Intent asked = shadowOf(other).getNextStartedActivityForResult().intent;
        ReportListActivity report = (ReportListActivity) AppHost.start(asked);

        View submit = report.findViewById(R.id.tv_right);
        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        // Nothing lays views out on its own here; measuring and laying out the list gives it child
        // rows, so getChildAt can return reason rows.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 1920);
        // Trace: tapping row 0 selects it (clickable); rows 2 and 0 then row 2 again leave nothing
        // selected (not clickable); tapping rows 0 and 2 again selects both before submitting.
        assertFalse(submit.isClickable());
        reasons.getChildAt(0).performClick();
        assertTrue(submit.isClickable());
        reasons.getChildAt(2).performClick();
        reasons.getChildAt(0).performClick();
        reasons.getChildAt(2).performClick();
        assertFalse(submit.isClickable());
        reasons.getChildAt(0).performClick();
        reasons.getChildAt(2).performClick();
        click(submit);

        AppHost.waitFor(() -> reportLine() != null && report.isFinishing(), 10000);
        String stored = reportLine();
        // Reporter 10001 is the signed-in user and 10002 is the profile being reported, and the
        // two chosen reasons are stored joined by a semicolon.
        assertTrue(stored, stored.contains("\"user_id\":\"10001\"") && stored.contains("\"impeach_id\":\"10002\"")
                && stored.contains("\"impeach_content\":\"色情低俗;违法犯罪\""));
        assertEquals(3333, shadowOf(report).getResultCode());
        // The result is handed to the profile by hand, as Robolectric does not deliver it, and the
        // profile then shows the success toast.
        shadowOf(other).receiveResult(asked, 3333, null);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
