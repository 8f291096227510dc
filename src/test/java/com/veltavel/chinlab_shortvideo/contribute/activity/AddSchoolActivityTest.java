/*
 * Walks the add-school flow from the personal info screen. It searches for a school, picks the
 * second result and hands it back as an activity result. It then accepts the date dialog, saves,
 * and checks the server record and the refreshed info screen. The done button stays unclickable
 * until both a school name and a start time are set.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static com.veltavel.chinlab_shortvideo.AppHost.started;
import static com.veltavel.chinlab_shortvideo.AppHost.text;
import static com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivityTest.serverUser;
import static com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AddSchoolActivityTest {
    @Before
    public void reset() throws Exception {
        AppHost.resetServer();
        PersonalInfoActivityTest.allowClicks();
    }

    @Test
    public void schoolSearchedAndPickedWithAStartDateIsSaved() {
        AppHost.login("13800000004");
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        info.get().findViewById(R.id.rl_school).performClick();
        Activity add = AppHost.start(started(info.get(), AddSchoolActivity.class, 5000));
        // The info screen is paused and stopped as if covered by the add screen; it is restarted
        // at the end to check it reloads the school.
        info.pause().stop();
        TextView done = add.findViewById(R.id.tv_right);
        assertFalse(done.isClickable());

        add.findViewById(R.id.rl_school_name).performClick();
        ShadowActivity.IntentForResult search = shadowOf(add).getNextStartedActivityForResult();
        Activity searching = AppHost.start(search.intent);
        ((EditText) searching.findViewById(R.id.et)).setText("北京");
        RecyclerView results = searching.findViewById(R.id.recycler_view);
        // Waits until the search for the typed text shows exactly two rows; the second row is the
        // one tapped.
        AppHost.waitFor(() -> results.getAdapter() != null && results.getChildCount() == 2, 10000);
        results.getChildAt(1).findViewById(R.id.tv_name).performClick();
        assertEquals("北京师范大学", text(searching, R.id.et));
        tap(searching.findViewById(R.id.tv_right));
        assertTrue(searching.isFinishing());
        // Robolectric does not pass results between activities by itself, so the search screen's
        // result is handed to the add screen here.
        shadowOf(add).receiveResult(search.intent, shadowOf(searching).getResultCode(), shadowOf(searching).getResultIntent());
        assertEquals("北京师范大学", text(add, R.id.tv_school_name));
        // A school name alone is not enough; the start time is still missing.
        assertFalse(done.isClickable());

        add.findViewById(R.id.rl_time).performClick();
        // Accepting the date dialog unchanged keeps its preset date, which the screen shows as
        // 1990-01-01.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertEquals("1990-01-01", text(add, R.id.tv_time));
        tap(done);
        AppHost.waitFor(add::isFinishing, 10000);
        Calendar day = Calendar.getInstance();
        // Clearing the calendar zeroes every field, so the set date is local midnight; the server
        // keeps seconds, hence the division by 1000.
        day.clear();
        day.set(1990, 0, 1);
        String user = serverUser("10004");
        assertTrue(user, user.contains("\"user_school\":\"北京师范大学\",\"user_school_start_time\":\"" + day.getTimeInMillis() / 1000 + "\""));
        info.restart().resume();
        assertEquals("北京师范大学", text(info.get(), R.id.tv_school));
    }
}
