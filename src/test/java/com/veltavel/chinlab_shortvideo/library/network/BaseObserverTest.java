/*
 * Drives BaseObserver through the answers it can meet and checks where each one ends up. One test
 * signs in, then logs the same number in again on the server. It expects the next app start to
 * clear the user id and open the phone login screen. The other test feeds ready-made BaseResult
 * answers and a ConnectException through dispatch, which subscribes the way the screens do. It
 * records whether onResult or onFailure ran and which toast was shown. It also checks that state
 * 9001 replaces the screen with ServiceErrorActivity.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import android.Manifest;
import android.app.Activity;

import com.google.gson.Gson;
import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.StartActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.BeforeTestActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.IphoneSpeedyLoginActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.ServiceErrorActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BaseObserverTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    /** A login on another phone ends this one's session: the token renewal is refused (10032) and the app logs out. */
    @Test
    public void sessionEndedElsewhereLogsOutToTheLoginScreen() {
        AppHost.signIn("13800000001");
        // The second server login stands for another phone; the device still holds the credentials
        // from the first sign-in.
        MineFragmentTest.serverLogin("13800000001", null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity start = AppHost.launch();
        assertEquals(IphoneSpeedyLoginActivity.class.getName(), AppHost.started(start, null, 10000).getComponent().getClassName());
        // An empty user id shows that the local login was cleared, not only that a different
        // screen opened.
        assertEquals("", PublicResource.getInstance().getUserId());
        assertTrue(start.isFinishing());
    }

    @Test
    public void statesReachResultFailureOrTheMaintenanceScreen() {
        Activity screen = AppHost.start(BeforeTestActivity.class);
        List<String> seen = new ArrayList<>();
        // The first three states count as answers and reach onResult; 10006 is reported through
        // onFailure together with its result.
        for (int state : new int[]{0, 10004, 10017, 10006}) {
            dispatch(screen, Observable.just(result(state)), seen);
        }
        assertEquals(Arrays.asList("result 0", "result 10004", "result 10017", "failure 10006"), seen);
        dispatch(screen, Observable.just(result(10037)), seen);
        // 10037 reaches neither callback, so seen stays at four entries and only the privacy toast
        // shows the outcome.
        assertEquals(4, seen.size());
        assertEquals("由于对方隐私设置，你暂时无法关注", ShadowToast.getTextOfLatestToast());
        // A ConnectException carries no result, so onFailure gets isNetWorkError true and the list
        // gains its fifth entry, at index 4.
        dispatch(screen, Observable.error(new ConnectException()), seen);
        assertEquals("network failure", seen.get(4));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

        // 9001: the maintenance screen replaces every other one; its button starts the app again.
        dispatch(screen, Observable.just(result(9001)), seen);
        // Takes the activity started from screen, waiting with a limit of 1000.
        Activity error = AppHost.next(screen, 1000);
        assertEquals(ServiceErrorActivity.class, error.getClass());
        assertTrue(screen.isFinishing());
        error.findViewById(R.id.btn).performClick();
        assertEquals(StartActivity.class.getName(), AppHost.started(error, null, 10000).getComponent().getClassName());
        assertTrue(error.isFinishing());
    }

    private static BaseResult<Object> result(int state) {
        // Parses with the raw BaseResult class, so the assignment is unchecked; message and data
        // are fixed and only state varies.
        return new Gson().fromJson("{\"state\":" + state + ",\"message\":\"m\",\"data\":{}}", BaseResult.class);
    }

    /** Subscribes an observer to the answer as the screens do and waits until it has been handled. */
    private static void dispatch(Activity screen, Observable<BaseResult<Object>> answer, List<String> seen) {
        // A one-element array lets the lambda set the flag, because a captured local must be
        // effectively final.
        boolean[] done = new boolean[1];
        // doAfterTerminate sets done once the answer stream has completed or failed. waitFor then
        // polls that flag with a limit of 5000, and settle(100) runs before the caller reads seen.
        ApiClient.getInstance(screen).subscribeWithLifecycle(screen, answer.doAfterTerminate(() -> done[0] = true), new BaseObserver<Object>(screen) {
            @Override
            protected void onResult(BaseResult<Object> result) {
                seen.add("result " + result.getState());
            }

            @Override
            protected void onFailure(Throwable ex, boolean isNetWorkError, BaseResult<Object> result) {
                seen.add(isNetWorkError ? "network failure" : "failure " + result.getState());
            }
        });
        AppHost.waitFor(() -> done[0], 5000);
        AppHost.settle(100);
    }
}
