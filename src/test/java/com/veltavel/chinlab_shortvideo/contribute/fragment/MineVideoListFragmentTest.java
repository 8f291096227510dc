/*
 * Covers the profile's video grid: paging of the works list, pull to refresh, how
 * MineVideoListAdapter binds a rejected video, and the empty notice after a refresh. upload adds a
 * video through the server's upload callback, worksPages counts works requests in the server log,
 * and pull fires the grid's refresh listener as a user's pull would.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.MineVideoListAdapter;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineVideoListFragmentTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    static void upload(String user, String file) {
        // No token is sent; the upload callback takes the user id from the form.
        AppHost.post("/userApi/comment_UserUploadCallback.php", null, "user_id=" + user + "&filename=" + file);
    }

    static long worksPages() {
        return AppHost.serverLog().stream().filter(line -> line.contains("Comment_GetUserVideoWorks")).count();
    }

    /** A user pulls the grid down. */
    static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // SwipeRefreshLayout keeps its listener in the private mListener field, and
        // setRefreshing(true) does not call it, so the listener is read by reflection and
        // onRefresh is called directly; getDeclaredField throws NoSuchFieldException if the field
        // is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void worksGridPagesInTwelveAtATimeAndRefreshesOnPull() throws Exception {
        // Nine uploads give 10002 13 works, so the first page holds 12 covers (13 items) and a
        // second page is needed for the last one.
        for (int i = 0; i < 9; i++) {
            upload("10002", "video/page" + i + ".mp4");
        }
        AppHost.login("13800000001");
        MineFragment mine = MineFragmentTest.profile("10002");
        RecyclerView works = MineFragmentTest.grid(mine, 0, 12);
        TabLayout tab = mine.getView().findViewById(R.id.tab);
        AppHost.waitFor(() -> "作品 13".equals(tab.getTabAt(0).getText()), 10000);
        // A 400 px high layout with a large scroll reaches the end of the grid, which loads the
        // 13th cover and brings the item count to 14.
        works.layout(0, 0, 1080, 400);
        works.scrollBy(0, 100000);
        AppHost.waitFor(() -> works.getAdapter().getItemCount() == 14, 10000);
        AppHost.assertNoPageAfterTheLast(works, MineVideoListFragmentTest::worksPages, mine.getActivity());

        upload("10002", "video/new.mp4");
        pull(MineFragmentTest.page(mine, 0).getView().findViewById(R.id.swipe));
        // After the 14th upload, the pull reloads from the first page: the tab reads 14 while the
        // grid is back to 12 covers, 13 items.
        AppHost.waitFor(() -> "作品 14".equals(tab.getTabAt(0).getText()) && works.getAdapter().getItemCount() == 13, 10000);
    }

    /** A holder that showed a rejected video's reason, rebound to a rejected video without one, shows no reason. */
    @Test
    @SuppressWarnings("unchecked")
    public void rejectedVideoWithoutReasonShowsNoEarlierOne() {
        // Gson reads the unquoted keys; both videos have isPublish 2, the first with one tag and
        // the second with none.
        List<VideoDataBean> videos = new Gson().fromJson("[{isPublish:2,tag:[{tag_name:画面模糊}]},{isPublish:2,tag:[]}]",
                new TypeToken<List<VideoDataBean>>() { }.getType());
        RecyclerView.Adapter adapter = new MineVideoListAdapter(videos, RuntimeEnvironment.getApplication(), null);
        // One holder is bound twice, first to the tagged video and then to the untagged one, so
        // the second bind must clear the reason left by the first.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("画面模糊", AppHost.text(holder.itemView, R.id.tv_result));
        adapter.bindViewHolder(holder, 1);
        assertEquals("", AppHost.text(holder.itemView, R.id.tv_result));
    }

    @Test
    public void aRefreshThatFindsNoVideosLeavesTheEmptyNotice() throws Exception {
        AppHost.login("13800000002");
        MineFragment mine = MineFragmentTest.profile("10002");
        RecyclerView likes = MineFragmentTest.grid(mine, 1, 1);
        // The one liked video is disliked elsewhere; the likes page is pulled down.
        AppHost.post("/userApi/comment_PickStepOn.php", PublicResource.getInstance().getToken(), "like_object=1&like_object_id=9&like_type=0&user_id=10002");
        View page = MineFragmentTest.page(mine, 1).getView();
        pull(page.findViewById(R.id.swipe));
        AppHost.waitFor(() -> page.findViewById(R.id.rl_no_video).getVisibility() == View.VISIBLE, 10000);
        // The grid is hidden behind the empty notice and keeps one item, its count when there are
        // no covers.
        assertEquals(View.GONE, likes.getVisibility());
        assertEquals(1, likes.getAdapter().getItemCount());
    }
}
