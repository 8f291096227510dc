/*
 * Drives the short-video feed in PickFragment: liking, disliking, following and reporting from a
 * page, and how turned pages are recorded. openFeed waits for the home screen's videos and follow
 * list before switching to the pick tab, and returns its pager. nextPage swipes one page height
 * and lets simulated time run. api and likes query the fake server with the current token, so each
 * test can check what the taps stored there. reset gives a fresh server and clears the app's map
 * list.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.OtherAccountActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.ReportListActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.db.AllAttentionDBDao;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PickFragmentTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        BaseApplication.getInstance().getMapList().clear();
    }

    /** Opens the pick tab once the home screen has its videos and follow list, and returns the feed's pager. */
    public static RecyclerView openFeed(HomeActivity home) {
        // Both the video list and a logged follow-list request are awaited before the tab is
        // opened.
        AppHost.waitFor(() -> home.getVideoList().size() > 0
                && AppHost.serverLog().stream().anyMatch(l -> l.contains("comment_GetAllFollowUserList")), 10000);
        AppHost.settle(300);
        home.findViewById(R.id.ll_pic).performClick();
        AppHost.settle(200);
        RecyclerView pager = null;
        // The pager is taken from the PickFragment's view; with no such fragment it stays null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickFragment) pager = f.getView().findViewById(R.id.recyclerview);
        }
        // A final copy of the pager is needed for the lambda below.
        RecyclerView feed = pager;
        AppHost.waitFor(() -> feed.getChildCount() > 0, 10000);
        return feed;
    }

    /** Swipes one page on and lets the pager settle. */
    public static void nextPage(RecyclerView pager) {
        // One page height of scroll, then 100 steps of 20 ms (2 s of simulated frames), let the
        // smooth scroll run to its end before settling.
        pager.smoothScrollBy(0, pager.getHeight());
        for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        AppHost.settle(500);
    }

    static String api(String name, String form) {
        return AppHost.post("/userApi/" + name + ".php", PublicResource.getInstance().getToken(), form);
    }

    static int likes(String author, String videoId) throws Exception {
        // Only the first page of the author's works with type 1 is searched; a video not on it
        // ends in an AssertionError.
        JSONArray works = new JSONObject(api("Comment_GetUserVideoWorks", "user_id=" + author + "&page=1&type=1"))
                .getJSONObject("data").getJSONArray("result");
        for (int i = 0; i < works.length(); i++) {
            if (works.getJSONObject(i).getString("video_id").equals(videoId)) return works.getJSONObject(i).getInt("like");
        }
        throw new AssertionError("no video " + videoId);
    }

    @Test
    public void likeInTheFeedCountsOnTheServer() throws Exception {
        RecyclerView feed = openFeed((HomeActivity) AppHost.login("13800000001"));
        View page = feed.getChildAt(0);
        // Video 8 of 10003, whom 10001 follows: no follow button, but the report menu.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_atten).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_report).getVisibility());
        page.findViewById(R.id.iv_like).performClick();
        AppHost.settle(500);
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_my_pick)).getText().toString());
        // After the like, the counter reads 1 and ll_pick is gone.
        assertEquals(View.GONE, page.findViewById(R.id.ll_pick).getVisibility());
        assertEquals(1, likes("10003", "8"));
    }

    @Test
    public void turnedPagesAreSkippedAndDislikeActsOnThePageAfterMoreLoad() {
        // 10002's feed is one short batch (8, 6, 4, 2); a new video comes in with the next load.
        RecyclerView feed = openFeed((HomeActivity) AppHost.login("13800000002"));
        // The upload for 10003 comes after the first load, so only the next load can bring video
        // 12.
        AppHost.post("/userApi/comment_UserUploadCallback.php", null, "user_id=10003&filename=video/12.mp4");
        nextPage(feed);
        nextPage(feed);
        // The five items are the four first-batch videos plus video 12 from the next load.
        assertEquals(5, feed.getAdapter().getItemCount());
        // After two swipes the page on screen is the third one, video 4, and the dislike is sent
        // for it.
        feed.getChildAt(0).findViewById(R.id.iv_no_like).performClick();
        AppHost.settle(500);
        // Videos 8 and 6, swiped past, are recorded with like_type 2 and the disliked video 4 with
        // like_type 0; video 12, not yet reached, is not listed.
        assertEquals("{\"state\":0,\"message\":\"成功\",\"data\":{\"result\":[{\"like_type\":2,\"like_object_id\":\"8\"},"
                + "{\"like_type\":2,\"like_object_id\":\"6\"},{\"like_type\":0,\"like_object_id\":\"4\"}]}}",
                api("taskVideo_GetVideoIsRead", "user_id=10002&videoids=8,6,4,12"));
    }

    @Test
    public void authorActionsFollowOpenTheProfileAndReport() throws Exception {
        HomeActivity home = (HomeActivity) AppHost.login("13800000002");
        // The mine tab is opened first, so its following count view exists and can be watched
        // while following from the feed.
        home.findViewById(R.id.ll_mine).performClick();
        TextView[] following = new TextView[1];
        AppHost.waitFor(() -> (following[0] = home.findViewById(R.id.tv_attention)) != null
                && following[0].getText().toString().equals("1"), 10000);
        RecyclerView feed = openFeed(home);
        View page = feed.getChildAt(0);
        page.findViewById(R.id.iv_atten).performClick();
        // The count rising from 1 to 2, plus one more simulated second, lets the follow's updates
        // run before the page is checked.
        AppHost.waitFor(() -> following[0].getText().toString().equals("2"), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_atten).getVisibility());
        // The server now returns user_per 3 for 10002's view of 10003, and the local follow table
        // holds exactly one row for 10003.
        assertEquals(3, new JSONObject(api("user_GetUserInfo", "user_id=10003&self_userid=10002")).getJSONObject("data").getInt("user_per"));
        AllAttentionDBDao followed = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chinlab.db")
                .getWritableDb()).newSession().getAllAttentionDBDao();
        assertEquals(1, followed.queryBuilder().where(AllAttentionDBDao.Properties.User_id.eq(10003L)).list().size());

        // The next page is the same author's: already followed.
        nextPage(feed);
        page = feed.getChildAt(0);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_atten).getVisibility());
        page.findViewById(R.id.iv_user_icon).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherAccountActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10003", profile.getStringExtra("user_id"));

        // The report menu's not-interested entry answers with a toast; its report entry starts
        // ReportListActivity for a result carrying video 6 and author 10003.
        page.findViewById(R.id.iv_report).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_no_interest).performClick();
        AppHost.settle(500);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.iv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        ShadowActivity.IntentForResult report = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ReportListActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals("6", report.intent.getStringExtra("im_video_id"));
        assertEquals("10003", report.intent.getStringExtra("impeach_id"));
        // The result is fed back with code 3333, which the home screen answers with the success
        // toast.
        shadowOf(home).receiveResult(report.intent, 3333, null);
        AppHost.settle(200);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
