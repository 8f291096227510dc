/*
 * Opens the single-field edit screen from personal info for the real name and the specialty. It
 * checks the character counter, the length cut and when saving is allowed. A successful save must
 * close the screen and update both the server record and the local preference.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.widget.EditText;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.veltavel.chinlab_shortvideo.AppHost.started;
import static com.veltavel.chinlab_shortvideo.AppHost.text;
import static com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivityTest.serverUser;
import static com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class EditActivityTest {
    @Before
    public void reset() throws Exception {
        AppHost.resetServer();
        PersonalInfoActivityTest.allowClicks();
    }

    @Test
    public void emptyRealNameCannotBeSavedAndALongOneIsCutToTwelve() {
        AppHost.login("13800000004");
        PersonalInfoActivity info = AppHost.start(PersonalInfoActivity.class);
        info.findViewById(R.id.rl_name).performClick();
        Activity edit = AppHost.start(started(info, EditActivity.class, 5000));
        EditText et = edit.findViewById(R.id.et);
        assertEquals("0/12", text(edit, R.id.tv_count));
        // Saving an untouched empty name must be refused.
        tap(edit.findViewById(R.id.tv_right));
        // Taking the field through an edit that ends empty makes sure a cleared field is refused
        // too, not just the initial blank.
        et.setText("x");
        et.setText("");
        tap(edit.findViewById(R.id.tv_right));
        // After a second the screen is still open and the server's real name is still empty, so
        // nothing was saved.
        AppHost.settle(1000);
        assertFalse(edit.isFinishing());
        assertTrue(serverUser("10004").contains("\"user_realname\":\"\""));

        // Fourteen characters are typed; the field keeps only the first twelve, and the counter
        // reads 12/12.
        et.setText("一二三四五六七八九十甲乙丙丁");
        assertEquals("一二三四五六七八九十甲乙", et.getText().toString());
        assertEquals("12/12", text(edit, R.id.tv_count));
        tap(edit.findViewById(R.id.tv_right));
        AppHost.waitFor(edit::isFinishing, 10000);
        assertTrue(serverUser("10004").contains("\"user_realname\":\"一二三四五六七八九十甲乙\""));
        assertEquals("一二三四五六七八九十甲乙", PublicResource.getInstance().getUserRealName());
    }

    @Test
    public void unchangedSpecialtyIsSavedAsItIsAndTheScreenCloses() {
        AppHost.login("13800000001");
        PersonalInfoActivity info = AppHost.start(PersonalInfoActivity.class);
        info.findViewById(R.id.rl_specialty).performClick();
        Activity edit = AppHost.start(started(info, EditActivity.class, 5000));
        assertEquals("摄影", text(edit, R.id.et));
        // The field is prefilled with the stored specialty, and the counter reads 2 of its
        // 20-character limit.
        assertEquals("2/20", text(edit, R.id.tv_count));
        // Saving without any change still posts the value and closes the screen.
        tap(edit.findViewById(R.id.tv_right));
        AppHost.waitFor(edit::isFinishing, 10000);
        assertTrue(serverUser("10001").contains("\"user_speciality\":\"摄影\""));
        assertEquals("摄影", PublicResource.getInstance().getUserPeciality());
    }
}
