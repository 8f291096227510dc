/*
 * Tests the quiz that a user who hasn't passed it sees after signing in. The questions and answers
 * are read from the app's own test.json asset, so the test follows the data the quiz uses. Passing
 * it finishes the quiz and the intro screen, sets is_question to 1 both locally and on the server,
 * and leads to the home screen. A wrong answer ends on the result screen with a try-again button,
 * leaves the flag at 0, and keeps the intro screen. Leaving the quiz by back key or back icon
 * always asks first.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static com.veltavel.chinlab_shortvideo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class TestActivityTest {
    @Before
    public void reset() {
        AppHost.resetServer();
    }

    @Test
    public void passingTheQuizUpdatesTheServerAndOpensHome() throws Exception {
        // User 10004 has not passed the quiz, so signing in lands on BeforeTestActivity.
        Activity before = AppHost.login("13800000004");
        assertEquals(BeforeTestActivity.class, before.getClass());
        before.findViewById(R.id.btn_start).performClick();
        Activity quiz = AppHost.next(before, 5000);
        JSONArray questions = questions(quiz);
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            // tv_right shows progress as "current/total", counting from 1.
            assertEquals((i + 1) + "/" + questions.length(), text(quiz, R.id.tv_right));
            assertEquals(q.getString("question"), text(quiz, R.id.tv_question));
            answer(quiz, q.getInt("answer"));
        }
        Activity result = AppHost.next(quiz, 5000);
        assertEquals(TestResultActivity.class, result.getClass());
        // On a pass both the quiz and the intro screen finish, so back does not return to them.
        assertTrue(quiz.isFinishing() && before.isFinishing());
        assertEquals(result.getString(R.string.tv_test_good), text(result, R.id.tv_result));
        assertEquals(1, PublicResource.getInstance().getUserIsQuestion());
        // The local flag is set at once, while the server update arrives later and is polled.
        AppHost.waitFor(() -> isQuestionOnServer() == 1, 10000);

        result.findViewById(R.id.btn_next).performClick();
        assertEquals(HomeActivity.class, AppHost.next(result, 5000).getClass());
        assertTrue(result.isFinishing());
    }

    @Test
    public void leavingAsksFirstAndAWrongAnswerFailsWithTryAgain() throws Exception {
        Activity before = AppHost.login("13800000004");
        before.findViewById(R.id.btn_start).performClick();
        Activity quiz = AppHost.next(before, 5000);
        JSONArray questions = questions(quiz);

        // The back key opens a confirm dialog; the negative button keeps the quiz open.
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(quiz.isFinishing());

        answer(quiz, questions.getJSONObject(0).getInt("answer"));
        // Answers are 1 or 2, so 3 minus the answer picks the other button; the result screen
        // follows right after this wrong second answer.
        answer(quiz, 3 - questions.getJSONObject(1).getInt("answer"));
        Activity result = AppHost.next(quiz, 5000);
        assertTrue(quiz.isFinishing());
        // After a fail the intro screen stays open, unlike after a pass.
        assertFalse(before.isFinishing());
        assertEquals(result.getString(R.string.tv_test_wrong), text(result, R.id.tv_result));
        assertEquals(result.getString(R.string.try_agin), text(result, R.id.btn_next));
        assertEquals(0, PublicResource.getInstance().getUserIsQuestion());
        assertEquals(0, isQuestionOnServer());

        result.findViewById(R.id.btn_next).performClick();
        Activity again = AppHost.next(result, 5000);
        assertEquals(TestActivity.class, again.getClass());
        // Try again opens a new quiz that restarts at the first question.
        assertEquals("1/" + questions.length(), text(again, R.id.tv_right));

        // The back icon confirms too, and the positive button finishes the quiz.
        again.findViewById(R.id.iv_back).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }

    /** Taps the answer (1 top, 2 bottom) and lets the quiz's delays run. */
    private static void answer(Activity quiz, int which) {
        quiz.findViewById(which == 1 ? R.id.btn_1 : R.id.btn_2).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    private static JSONArray questions(Activity activity) throws Exception {
        // The "\\A" delimiter makes the Scanner return the whole asset as one token.
        try (InputStream in = activity.getAssets().open("test.json"); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONArray(s.next());
        }
    }

    /**
     * Reads is_question from the server's profile for user 10004; checked exceptions are wrapped
     * so the method can be used inside waitFor.
     */
    private static int isQuestionOnServer() {
        try {
            String body = AppHost.post("/userApi/user_GetUserInfo.php", PublicResource.getInstance().getToken(), "user_id=10004&self_userid=");
            return new JSONObject(body).getJSONObject("data").getInt("is_question");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
