/*
 * Robolectric tests cover the full-screen video pager, opened from the user's own works grid and
 * from a task's video grid. Each test resets the server and clears the application's shared map
 * list so that nothing carries over from an earlier test. The helpers open a cover, confirm that
 * PickActivity started, and wait for its first page. Imported helpers from the feed and
 * comment-sheet tests do the paging, open the comment sheet and post comments. The tests check the
 * start position, loading more pages, which buttons show for own and others' videos, likes,
 * follows, profile and report intents, and the result codes returned.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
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
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.fragment.CommentBottomSheetFragment;
import com.veltavel.chinlab_shortvideo.contribute.fragment.MineVideoListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.veltavel.chinlab_shortvideo.contribute.fragment.CommentBottomSheetFragmentTest.openSheet;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.CommentBottomSheetFragmentTest.post;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.CommentBottomSheetFragmentTest.shown;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.PickFragmentTest.nextPage;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.PickFragmentTest.openFeed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PickActivityTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        // The map list lives in the application singleton and survives between tests, so it is
        // cleared here along with the server.
        BaseApplication.getInstance().getMapList().clear();
    }

    static String video(View page) {
        // video joins the author name, the task text and the pick count with single spaces.
        return ((TextView) page.findViewById(R.id.tv_auther_name)).getText() + " " + ((TextView) page.findViewById(R.id.tv_task)).getText()
                + " " + ((TextView) page.findViewById(R.id.tv_my_pick)).getText();
    }

    /** The pager that the tap opens, once it shows a page. */
    static RecyclerView pagerOpenedBy(Activity from, View cover) {
        cover.performClick();
        // The tap must start PickActivity, and the pager is returned only after it has laid out at
        // least one page.
        Activity pick = AppHost.next(from, 5000);
        assertEquals(PickActivity.class, pick.getClass());
        RecyclerView pager = pick.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> pager.getChildCount() > 0, 5000);
        return pager;
    }

    @Test
    public void ownWorksOpenAtTheChosenVideoAndPageInMore() {
        // 10001 has works 11, 10 and 9; ten uploads make a second page.
        for (int i = 1; i <= 10; i++) {
            // The upload callback is posted without a token, as the server would receive it; the
            // ten calls add ten works for 10001.
            AppHost.post("/userApi/comment_UserUploadCallback.php", null, "user_id=10001&filename=video/u" + i + ".mp4");
        }
        HomeActivity home = (HomeActivity) AppHost.login("13800000001");
        home.findViewById(R.id.ll_mine).performClick();
        List<View> covers = new ArrayList<>();
        AppHost.waitFor(() -> {
            // covers is refilled on each poll, so the cells are counted once even if the grid lays
            // out again between polls.
            covers.clear();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getView() == null ? new ArrayList<Fragment>() : f.getChildFragmentManager().getFragments()) {
                    // Only a child MineVideoListFragment with type 1 whose view exists is
                    // searched, and rl_item is taken from each laid-out cell of its grid.
                    RecyclerView grid = c instanceof MineVideoListFragment && c.getArguments().getInt("type") == 1 && c.getView() != null
                            ? (RecyclerView) c.getView().findViewById(R.id.recycler_view) : null;
                    for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                        View cell = grid.getChildAt(i).findViewById(R.id.rl_item);
                        if (cell != null) covers.add(cell);
                    }
                }
            }
            return covers.size() > 2;
        }, 10000);
        // The third cover is tapped, so the pager must open at adapter position 2 rather than at
        // the first video.
        RecyclerView pager = pagerOpenedBy(home, covers.get(2));
        View page = pager.getChildAt(0);
        assertEquals(2, pager.getChildAdapterPosition(page));
        // On the user's own video the follow button is invisible and the report button is gone.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_atten).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_report).getVisibility());
        // The first page holds 12 works. Paging from position 2 to 10 loads the second page, which
        // adds the 13th.
        assertEquals(12, pager.getAdapter().getItemCount());
        for (int i = 2; i < 10; i++) nextPage(pager);
        assertEquals(13, pager.getAdapter().getItemCount());
        // Two more pages reach position 12, the work that came with the second page.
        nextPage(pager);
        nextPage(pager);
        assertEquals("@小林 我的家乡味道 2", video(pager.getChildAt(0)));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void taskVideosOfferCommentFollowProfileAndReport() throws Exception {
        RecyclerView feed = openFeed((HomeActivity) AppHost.login("13800000002"));
        // The task screen is opened directly with task_id "1", on top of the already opened feed.
        Activity task = AppHost.start(new Intent(feed.getContext(), TaskDetailActivity.class).putExtra("task_id", "1"));
        RecyclerView grid = task.findViewById(R.id.recycler_view);
        // The wait lasts until the grid's first cover is laid out, so it can be tapped.
        AppHost.waitFor(() -> grid.findViewById(R.id.iv_pic) != null, 5000);
        RecyclerView pager = pagerOpenedBy(task, grid.findViewById(R.id.iv_pic));
        Activity pick = (Activity) pager.getContext();
        // Task 1's head video 1 is 10002's own, with two comments.
        CommentBottomSheetFragment sheet = openSheet(pager);
        assertEquals("2条评论|下次带我去吃|看饿了！", shown(sheet));
        // Like the first comment, take back 10002's like of the second.
        RecyclerView comments = sheet.getView().findViewById(R.id.recyclerview);
        comments.getChildAt(0).findViewById(R.id.tv_zan_father).performClick();
        // Each like is given time to reach the server before the next click, so the two requests
        // do not overlap.
        AppHost.settle(500);
        comments.getChildAt(1).findViewById(R.id.tv_zan_father).performClick();
        AppHost.settle(500);
        assertEquals("1", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_zan_father)).getText().toString());
        assertEquals("0", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_zan_father)).getText().toString());
        JSONArray server = new JSONObject(AppHost.post("/userApi/comment_GetVideoComment.php", PublicResource.getInstance().getToken(),
                "video_id=1")).getJSONObject("data").getJSONArray("result");
        // The server must agree with the screen: the first comment has one like, made by this
        // user, and the second has none.
        assertEquals("1 true 0 false", server.getJSONObject(0).getInt("like") + " " + server.getJSONObject(0).getBoolean("zan")
                + " " + server.getJSONObject(1).getInt("like") + " " + server.getJSONObject(1).getBoolean("zan"));
        post(sheet, "加油");
        // Posting raises this page's comment count to 3, while the feed below, which shows another
        // video, keeps its count.
        assertEquals("3", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_my_pl)).getText().toString());
        // The feed's page under the pager is another video: its count stays.
        assertEquals("0", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_my_pl)).getText().toString());
        sheet.getView().findViewById(R.id.iv_comment_close).performClick();

        nextPage(pager);
        nextPage(pager);
        // Two pages on is a video by another user, whose follow button starts out usable.
        View page = pager.getChildAt(0);
        assertEquals("@米粒 我的家乡味道 0", video(page));
        page.findViewById(R.id.iv_atten).performClick();
        AppHost.settle(500);
        // After the follow, one more second of main-looper time lets the button's hiding run
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_atten).getVisibility());
        assertEquals(3, new JSONObject(AppHost.post("/userApi/user_GetUserInfo.php", PublicResource.getInstance().getToken(),
                "user_id=10003&self_userid=10002")).getJSONObject("data").getInt("user_per"));
        page.findViewById(R.id.iv_user_icon).performClick();
        // Tapping the author's icon opens a screen for that user, passing the id as user_id.
        assertEquals("10003", shadowOf(pick).getNextStartedActivity().getStringExtra("user_id"));
        page.findViewById(R.id.iv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        ShadowActivity.IntentForResult report = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals("2", report.intent.getStringExtra("im_video_id"));
        // Returning result code 3333 from the report screen makes the pager show its success
        // toast.
        shadowOf(pick).receiveResult(report.intent, 3333, null);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        pick.findViewById(R.id.iv_back).performClick();
        // Leaving through the back button sets the activity's result code to 1031.
        assertEquals(1031, shadowOf(pick).getResultCode());
    }
}
