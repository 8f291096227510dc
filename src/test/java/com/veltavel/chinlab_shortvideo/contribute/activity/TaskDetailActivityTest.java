/*
 * Tests the task detail screen: its header, the paged video grid, opening a video in the pager,
 * and joining the task with a local video. Grid pages hold 12 videos; tests add uploads to task 1
 * so that scrolling to the end loads further pages. Page requests are counted in the fake server's
 * log, which shows that a finished list or a request already in flight is not asked for again.
 * Joining goes through the video picker, where the clip is chosen by its shown duration; only
 * clips of 5 to 20 seconds start an upload, which BaseApplication.initialized marks.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import static com.veltavel.chinlab_shortvideo.AppHost.text;
import static com.veltavel.chinlab_shortvideo.AppHost.video;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.TaskFragmentTest.frames;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.TaskFragmentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TaskDetailActivityTest {
    /**
     * BaseApplication.initialized and videoLocations are static and outlive any activity, so each
     * test resets them.
     */
    @Before
    public void reset() {
        AppHost.resetServer();
        BaseApplication.initialized = false;
        BaseApplication.videoLocations.clear();
    }

    /** Task 1, with this many more videos, opened by a signed-in user. */
    static TaskDetailActivity openTaskWith(int more) {
        for (int i = 1; i <= more; i++) {
            AppHost.post("/userApi/comment_UserUploadCallback.php", null, "user_id=10002&task_id=1&filename=video/t" + i + ".mp4");
        }
        AppHost.login("13800000001");
        return open("1");
    }

    @Test
    public void showsTheTaskAndPagesItsVideosIntoTheGrid() {
        // Task 1 gets 12 more videos: 15 in all, two pages of the grid.
        TaskDetailActivity detail = openTaskWith(12);
        assertEquals("我的家乡味道", text(detail, R.id.tv_question));
        assertEquals("校园美食社", text(detail, R.id.tv_auther));
        assertEquals("用十秒钟拍下家乡的一道菜。", text(detail, R.id.tv_detail));
        assertEquals(R.mipmap.task_list_topic, shadowOf(detail.<ImageView>findViewById(R.id.iv_icon).getDrawable()).getCreatedFromResId());
        RecyclerView grid = detail.findViewById(R.id.recycler_view);
        // The first page shows 12 covers; covers counts only cells with an iv_pic, so other rows
        // in the grid are not counted.
        assertEquals(12, covers(grid));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_icon).getVisibility());

        scrollToEnd(detail);
        // Reaching the end loads page 2, which adds the remaining 3 videos for 15 in all.
        AppHost.waitFor(() -> covers(grid) == 15, 10000);
        int requests = detailRequests();
        detail.<NestedScrollView>findViewById(R.id.nested_scroll_view).scrollTo(0, 0);
        // With every page loaded, scrolling to the end again must send no further page request, so
        // the count stays the same.
        scrollToEnd(detail);
        AppHost.settle(500);
        assertEquals(requests, detailRequests());

        // Tapping the 15th cover opens the pager with all 15 videos, scrolled to position 14.
        grid.getChildAt(14).findViewById(R.id.iv_pic).performClick();
        PickActivity pick = (PickActivity) AppHost.next(detail, 5000);
        RecyclerView pager = pick.findViewById(R.id.recyclerview);
        frames();
        assertEquals(15, pager.getAdapter().getItemCount());
        assertEquals(14, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void joinIsRefusedWhileUploadingAndTakesOnlyVideosOf5To21Seconds() throws IOException {
        // The third argument sets the duration in milliseconds; the picker shows 3000 as "00:03",
        // which join uses to find the cell.
        video("short.mp4", 3000, 4096);
        video("long.mp4", 25000, 4096);
        String accepted = video("clip.mp4", 8000, 4096);
        AppHost.login("13800000001");
        TaskDetailActivity detail = open("2");

        // While an upload is marked as running, join only shows can_not_up_now: it asks for no
        // permission and starts no picker.
        BaseApplication.initialized = true;
        detail.findViewById(R.id.btn_join).performClick();
        assertEquals(detail.getString(R.string.can_not_up_now), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getLastRequestedPermission());
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        BaseApplication.initialized = false;

        // Clips of 3 and 25 seconds are refused with a toast and start no upload.
        join(detail, "00:03");
        assertEquals("视频时长不能少于5s", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.initialized);
        join(detail, "00:25");
        assertEquals("视频时长不能超过20s", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.initialized);

        // Accepted: the home screen uploads it as one of task 2's videos.
        join(detail, "00:08");
        assertTrue(BaseApplication.initialized);
        AppHost.waitFor(() -> !BaseApplication.initialized, 20000);
        // The upload must then appear in task 2's videos, in user 10001's uploaded names and in
        // the local upload records.
        String videos = HomeActivityUploadTest.post("taskVideo_GetTaskVideoPro", "task_id=2&page=1");
        assertTrue(videos, videos.contains("\"user_id\":\"10001\""));
        String names = HomeActivityUploadTest.post("comment_GetUserUploadVideoName", "user_id=10001");
        assertTrue(names, names.contains(new File(accepted).getName()));
        assertTrue(HomeActivityUploadTest.uploadedNames().contains(new File(accepted).getName()));
        assertTrue(HomeActivityUploadTest.post("Comment_GetUserVideoWorks", "user_id=10001&page=1&type=").contains("\"video/0001"));
    }

    /** Joins the task with the local video whose grid cell shows that duration. */
    static void join(TaskDetailActivity detail, String duration) {
        // Tapping join grants storage permission if needed, and the picker is then expected under
        // request code 666.
        detail.findViewById(R.id.btn_join).performClick();
        if (detail.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppHost.grant(detail);
        }
        ShadowActivity.IntentForResult select = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(666, select.requestCode);
        VideoSelectActivity selector = (VideoSelectActivity) AppHost.start(select.intent);
        RecyclerView grid = selector.findViewById(R.id.recyclerview);
        // The picker lists exactly the three clips the tests create, so waiting for three cells
        // means the scan is done.
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3, 10000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (duration.equals(((TextView) grid.getChildAt(i).findViewById(R.id.video_time)).getText().toString())) {
                grid.getChildAt(i).findViewById(R.id.iv_slt).performClick();
            }
        }
        ShadowActivity.IntentForResult preview = shadowOf(selector).getNextStartedActivityForResult();
        // Result 200 from the preview makes the picker finish with the chosen clip; that result is
        // then handed to the detail screen by hand.
        shadowOf(selector).receiveResult(preview.intent, 200, null);
        assertTrue(selector.isFinishing());
        shadowOf(detail).receiveResult(select.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    static TaskDetailActivity open(String taskId) {
        TaskDetailActivity detail = (TaskDetailActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("task_id", taskId));
        // A filled question field means the task detail has loaded.
        AppHost.waitFor(() -> !text(detail, R.id.tv_question).isEmpty(), 10000);
        frames();
        // What the home screen opened meanwhile (its explainer video) is not this screen's.
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
        }
        return detail;
    }

    static int covers(RecyclerView grid) {
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.iv_pic) != null) n++;
        }
        return n;
    }

    /**
     * Counts logged calls to the task video list; the log is copied into a list first so the
     * stream reads a snapshot.
     */
    static int detailRequests() {
        return (int) new ArrayList<>(AppHost.serverLog()).stream().filter(l -> l.contains("taskVideo_GetTaskVideoPro")).count();
    }

    @Test
    public void aFailedPageIsAskedForAgainAndOnlyOnePageAtATime() {
        // Task 1 gets 24 more videos: pages of 12, 12 and 3.
        TaskDetailActivity detail = openTaskWith(24);
        RecyclerView grid = detail.findViewById(R.id.recycler_view);
        // Every matching call fails until the live service is put back in finally, so later steps
        // and tests reach the server again.
        ApiService live = AppHost.failCalls("getTaskDetail", args -> true);
        try {
            scrollToEnd(detail);
            // The loading text disappearing means the failed page request has ended.
            AppHost.waitFor(() -> !AppHost.texts(detail).contains("加载中..."), 10000);
        } finally {
            ApiClient.apiService = live;
        }
        // At the end again, and once more before page 2 has come: it is asked for once.
        int requests = detailRequests();
        NestedScrollView scroll = detail.findViewById(R.id.nested_scroll_view);
        // end is the content height minus the viewport height, the largest scroll offset, so
        // scrolling to it reaches the bottom.
        int end = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        for (int i = 0; i < 2; i++) {
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, end);
        }
        AppHost.waitFor(() -> covers(grid) == 24, 10000);
        AppHost.settle(500);
        // Two trips to the end while page 2 is loading must cost one request, and page 2 then
        // brings the grid to 24 covers.
        assertEquals(requests + 1, detailRequests());
    }

    @Test
    public void aVideoPickedBeforeTheTaskHasComeIsRefused() throws IOException {
        video("short.mp4", 3000, 4096);
        video("long.mp4", 25000, 4096);
        video("clip.mp4", 8000, 4096);
        AppHost.login("13800000001");
        // There is no task 99: its detail request fails.
        TaskDetailActivity detail = (TaskDetailActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("task_id", "99"));
        // The question never fills for a task that doesn't exist, so the test waits a fixed time
        // instead.
        AppHost.settle(1000);
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
        }
        join(detail, "00:08");
        // A valid 8 second clip is still refused with the network error toast, and no upload
        // starts.
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.initialized);
    }
}
