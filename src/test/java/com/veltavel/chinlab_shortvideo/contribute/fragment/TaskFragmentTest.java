/*
 * Checks the task tab on the home screen: the newest-task list cycling in batches of four, the
 * hot-task list paging as its scroll view reaches the bottom, and opening a hot task's videos in
 * PickActivity and coming back. Lists are compared by name: names pulls task names from a server
 * answer or from a list's rows, rows adds the list's fixed first row, and id pulls a task id, so
 * the screen is always checked against a fresh server query. frames advances simulated time by 500
 * ms so posted work runs, and hotRequests counts hot-list requests in the server log to prove no
 * extra page is asked for.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.PickActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.TaskDetailActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TaskFragmentTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        BaseApplication.initialized = false;
    }

    @Test
    public void newestTasksComeFourAtATimeAndHotTasksPageToAShortPage() {
        HomeActivity home = (HomeActivity) AppHost.login("13800000001");
        RecyclerView newList = home.findViewById(R.id.new_recylerview);
        RecyclerView hotList = home.findViewById(R.id.hot_recylerview);
        AppHost.waitFor(() -> newList.getAdapter() != null && hotList.getAdapter() != null, 10000);
        frames();
        List<String> all = names(serverList("taskVideo_GetNewTask", ""));
        // Six newest tasks give a first batch of four and a second batch of two; a third tap wraps
        // back to the first four.
        assertEquals(6, all.size());
        assertEquals(rows(all.subList(0, 4)), names(newList));
        home.findViewById(R.id.tv_refresh).performClick();
        frames();
        assertEquals(rows(all.subList(4, 6)), names(newList));
        home.findViewById(R.id.tv_refresh).performClick();
        frames();
        assertEquals(rows(all.subList(0, 4)), names(newList));
        // Pull to refresh after "next batch" starts again at the first four.
        home.findViewById(R.id.tv_refresh).performClick();
        // Tapping next batch and then refreshing must show the first four again; the wait also
        // needs the swipe to have stopped refreshing.
        taskFragment(home).onRefresh();
        AppHost.waitFor(() -> {
            frames();
            return !home.<SwipeRefreshLayout>findViewById(R.id.swipe).isRefreshing() && rows(all.subList(0, 4)).equals(names(newList));
        }, 10000);

        // The hot list's first page has five tasks and the second adds one, a short page;
        // scrolling to the end again afterwards sends no request, as the unchanged count shows.
        List<String> hot = names(serverList("taskVideo_GetHotTask", "page=1"));
        assertEquals(5, hot.size());
        assertEquals(hot, names(hotList));
        hot.addAll(names(serverList("taskVideo_GetHotTask", "page=2")));
        scrollToEnd(home);
        AppHost.waitFor(() -> names(hotList).size() == 6, 10000);
        assertEquals(hot, names(hotList));
        int requests = hotRequests();
        home.<NestedScrollView>findViewById(R.id.nested_scroll_view).scrollTo(0, 0);
        scrollToEnd(home);
        AppHost.settle(500);
        assertEquals(requests, hotRequests());

        // The home screen's explainer video was opened meanwhile.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // Child 0 of the new list is the fixed first row, so child 1 is the server's first new
        // task, index 0.
        newList.getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id(serverList("taskVideo_GetNewTask", ""), 0), detail.getStringExtra("task_id"));
        // Hot child 5 is the sixth task, the first one on page 2.
        hotList.getChildAt(5).findViewById(R.id.ll_back).performClick();
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(id(serverList("taskVideo_GetHotTask", "page=2"), 0), detail.getStringExtra("task_id"));
    }

    @Test
    public void aHotTasksVideosOpenInThePagerAndComeBackRead() {
        // Task 1 (the hottest) gets 12 more videos: two pages of them.
        for (int i = 1; i <= 12; i++) {
            // Each upload is tied to task 1 through task_id.
            AppHost.post("/userApi/comment_UserUploadCallback.php", null, "user_id=10002&task_id=1&filename=video/t" + i + ".mp4");
        }
        HomeActivity home = (HomeActivity) AppHost.login("13800000001");
        RecyclerView hotList = home.findViewById(R.id.hot_recylerview);
        AppHost.waitFor(() -> names(hotList).size() == 5, 10000);
        scrollToEnd(home);
        AppHost.waitFor(() -> names(hotList).size() == 6, 10000);
        frames();

        // The home screen's explainer video was opened meanwhile.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
        }
        // Each hot row holds its own cover list; tapping the first cover of the first row opens
        // the pager for a result, with type 3 and task 1.
        RecyclerView covers = hotList.getChildAt(0).findViewById(R.id.hot_item_recyclerview);
        covers.getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, opened.intent.getIntExtra("type", 0));
        assertEquals("1", opened.intent.getStringExtra("task_id"));
        // The intent goes through a parcel first, so the pager gets copies of the videos, as
        // Android would hand them over.
        PickActivity pick = (PickActivity) AppHost.start(parcelled(opened.intent));
        RecyclerView pager = pick.findViewById(R.id.recyclerview);
        frames();
        // The pager starts with 12 videos; scrolling to the last one loads the task's next page,
        // which adds 3 to make 15.
        assertEquals(12, pager.getAdapter().getItemCount());
        pager.smoothScrollToPosition(1);
        frames();
        pager.smoothScrollToPosition(11);
        frames();
        // The pager asks for the task's second page of videos, not the hot list's.
        AppHost.waitFor(() -> pager.getAdapter().getItemCount() == 15, 10000);

        pick.findViewById(R.id.iv_back).performClick();
        // Back returns result code 1031, and its intent, again copied, is delivered to the home
        // screen.
        assertEquals(1031, shadowOf(pick).getResultCode());
        shadowOf(home).receiveResult(opened.intent, 1031, parcelled(shadowOf(pick).getResultIntent()));
        String token = PublicResource.getInstance().getToken();
        // The server has recorded video 1 as read for 10001.
        String read = AppHost.post("/userApi/taskVideo_GetVideoIsRead.php", token, "user_id=10001&videoids=1");
        assertTrue(read, read.contains("\"like_object_id\":\"1\""));

        covers.getChildAt(0).performClick();
        // Opening the same cover again hands over video 1 with is_pass 1.
        List<VideoDataBean> again = shadowOf(home).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("videoList");
        assertEquals("1", again.get(0).getVideo_id());
        assertEquals(1, again.get(0).getIs_pass());
    }

    @Test
    public void nextBatchBeforeAnyTasksDoesNothingAndTheHotListAsksOnePageAtATime() {
        // The home screen opens in maintenance: the newest tasks never come.
        Intent next = AppHost.signIn("13800000001");
        AppHost.post("/admin/set", null, "maintenance=1");
        HomeActivity home = (HomeActivity) AppHost.start(next);
        AppHost.settle(500);
        // With no newest tasks loaded, next batch must not set up the list, so its adapter stays
        // null.
        home.findViewById(R.id.tv_refresh).performClick();
        assertEquals(null, home.<RecyclerView>findViewById(R.id.new_recylerview).getAdapter());

        AppHost.post("/admin/set", null, "maintenance=0");
        // The maintenance screen it opened meanwhile is left unstarted.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // The maintenance home screen is left behind and a fresh login opens a new one.
        home = (HomeActivity) AppHost.login("13800000001");
        RecyclerView hotList = home.findViewById(R.id.hot_recylerview);
        AppHost.waitFor(() -> names(hotList).size() == 5, 10000);
        frames();
        int requests = hotRequests();
        // The bottom is reached a second time before the second page has come.
        NestedScrollView scroll = home.findViewById(R.id.nested_scroll_view);
        // The bottom offset is content height minus viewport height; for example, 2000 minus 640
        // gives 1360.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, bottom);
        scroll.scrollTo(0, 0);
        // Reaching the bottom twice before page 2 arrives must still send only one request, so the
        // count rises by exactly one.
        scroll.scrollTo(0, bottom);
        AppHost.waitFor(() -> names(hotList).size() == 6, 10000);
        AppHost.settle(500);
        assertEquals(requests + 1, hotRequests());
    }

    static TaskFragment taskFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returns the first TaskFragment attached to the home screen.
            if (f instanceof TaskFragment) return (TaskFragment) f;
        }
        throw new AssertionError("no task tab");
    }

    public static void scrollToEnd(Activity activity) {
        NestedScrollView scroll = activity.findViewById(R.id.nested_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // frames then lets the bottom-reached handling and any page request run.
        frames();
    }

    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** As Android hands an intent to another screen: a copy, not the same objects. */
    static Intent parcelled(Intent intent) {
        // A parcel is written, rewound to position 0 so reading starts at the beginning, read back
        // as a new Intent, and recycled.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    static int hotRequests() {
        // The log is copied before streaming, so lines added during the count are not seen.
        return (int) new ArrayList<>(AppHost.serverLog()).stream().filter(l -> l.contains("taskVideo_GetHotTask")).count();
    }

    static String serverList(String endpoint, String form) {
        return AppHost.post("/userApi/" + endpoint + ".php", PublicResource.getInstance().getToken(), form);
    }

    static List<String> names(String json) {
        List<String> out = new ArrayList<>();
        // The pattern matches task_name only when task_type follows it directly, so a change in
        // key order gives an empty list.
        Matcher m = Pattern.compile("\"task_name\":\"([^\"]*)\",\"task_type\"").matcher(json);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    static String id(String json, int index) {
        Matcher m = Pattern.compile("\"task_id\":\"([^\"]*)\",\"task_name\"").matcher(json);
        // find is called index + 1 times to reach the wanted match; with fewer matches, group
        // throws IllegalStateException.
        for (int i = 0; i <= index; i++) m.find();
        return m.group(1);
    }

    static List<String> rows(List<String> tasks) {
        // The list begins with a fixed row before the tasks, so expected rows are built the same
        // way.
        List<String> out = new ArrayList<>(Arrays.asList("自由创作"));
        out.addAll(tasks);
        return out;
    }

    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, and rows without a tv_task_name are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_task_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }
}
