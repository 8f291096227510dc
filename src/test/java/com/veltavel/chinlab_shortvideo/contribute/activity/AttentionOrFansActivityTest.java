/*
 * Tests the shared list screen in its fans, following and blacklist modes against the stub server,
 * with a fixed small screen size. Helpers wait for the adapter to reach an expected size, then lay
 * the list out so rows exist as child views. After each tap, the tests check the row button's
 * label, the server's relation data and the app's local follow table. Paging tests add more users
 * on the server, scroll to the end and count page requests in the server log. The database helper
 * opened by follows() is kept in a field and closed after each test.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.db.AllAttentionDBDao;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragmentTest.click;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragmentTest.field;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragmentTest.serverLogin;
import static com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragmentTest.userPer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AttentionOrFansActivityTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    static RecyclerView list(AttentionOrFansActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The adapter holds one item more than the data rows, so a list of n users reaches n + 1
        // items.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1, 10000);
        // RecyclerView creates child views only when measured and laid out, so getChildAt returns
        // null until this is done.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static TextView button(RecyclerView list, int row) {
        // The index is a child position on screen, which matches the adapter position only while
        // the list is scrolled to the top.
        return list.getChildAt(row).findViewById(R.id.tv_btn);
    }

    static void tapUntil(RecyclerView list, int row, String shown) {
        button(list, row).performClick();
        AppHost.waitFor(() -> {
            // Re-layout on every poll, because a changed row is rebound only when the list lays
            // out again.
            list.layout(0, 0, 1080, 1920);
            return button(list, row).getText().toString().equals(shown);
        }, 10000);
    }

    private DaoMaster.DevOpenHelper db;

    /** The local follow table the app keeps. */
    AllAttentionDBDao follows() {
        // Opens the app's own database file, so reads see the follow rows the app wrote.
        if (db == null) db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chinlab.db");
        return new DaoMaster(db.getWritableDb()).newSession().getAllAttentionDBDao();
    }

    @After
    public void close() {
        if (db != null) db.close();
    }

    @Test
    public void followAndUnfollowFromTheFansList() {
        HomeActivity home = (HomeActivity) AppHost.login("13800000001");
        click(home.findViewById(R.id.ll_mine));
        View mine = home.findViewById(R.id.main_content);
        TextView following = mine.findViewById(R.id.tv_attention);
        // Waits for both the following count and the local row for 10002, which shows the follow
        // table was synced after login.
        AppHost.waitFor(() -> following.getText().toString().equals("2") && follows().load(10002L) != null, 10000);
        click(mine.findViewById(R.id.ll_fans));
        AttentionOrFansActivity fans = (AttentionOrFansActivity) AppHost.next(home, 10000);
        RecyclerView list = list(fans, 1);
        assertEquals("阿杰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("互相关注", button(list, 0).getText().toString());

        // Unfollowing a mutual follower turns the row's label back to the plain follow label; the
        // server relation, local row and mine-tab count are all checked.
        tapUntil(list, 0, "关注");
        assertEquals(2, userPer("10002"));
        assertNull(follows().load(10002L));
        AppHost.waitFor(() -> following.getText().toString().equals("1"), 10000);

        tapUntil(list, 0, "互相关注");
        assertEquals(3, userPer("10002"));
        assertNotNull(follows().load(10002L));
        AppHost.waitFor(() -> following.getText().toString().equals("2"), 10000);

        // Tapping the row body opens that user's profile with the user id as an extra.
        list.getChildAt(0).findViewById(R.id.rl_back).performClick();
        Intent profile = shadowOf(fans).getNextStartedActivity();
        assertEquals(OtherAccountActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("user_id"));
    }

    @Test
    public void unfollowOnAProfileUpdatesTheFollowingRow() {
        AppHost.login("13800000001");
        AttentionOrFansActivity following = (AttentionOrFansActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AttentionOrFansActivity.class)
                .putExtra("source", "attention").putExtra("user_id", "10001"));
        RecyclerView list = list(following, 2);
        assertEquals("已关注", button(list, 0).getText().toString());
        list.getChildAt(0).findViewById(R.id.rl_back).performClick();
        OtherAccountActivity other = (OtherAccountActivity) AppHost.next(following, 10000);
        TextView relation = other.findViewById(R.id.tv_relationship);
        TabLayout tabs = other.findViewById(R.id.tab);
        // Waits for both the relation label and the two tabs, so the profile has fully loaded
        // before the tap.
        AppHost.waitFor(() -> relation.getText().toString().equals("已关注") && tabs.getTabCount() == 2, 10000);
        click(relation);
        AppHost.waitFor(() -> relation.getText().toString().equals("关注"), 10000);
        other.finish();

        // The row's tap follows again only if the row picked up the unfollow made on the profile.
        tapUntil(list, 0, "已关注");
        assertEquals(1, userPer("10003"));
    }

    static String blacklist() {
        return AppHost.post("/userApi/user_GetPullBlackList.php", PublicResource.getInstance().getToken(), "user_id=10001");
    }

    @Test
    public void blacklistUnblocksAndBlocks() {
        AppHost.login("13800000001");
        AttentionOrFansActivity black = (AttentionOrFansActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AttentionOrFansActivity.class)
                .putExtra("source", "black"));
        RecyclerView list = list(black, 1);
        assertEquals("新同学", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("解除拉黑", button(list, 0).getText().toString());
        tapUntil(list, 0, "拉黑");
        // A plain substring check on the raw server response.
        assertFalse(blacklist().contains("10004"));
        tapUntil(list, 0, "解除拉黑");
        assertTrue(blacklist().contains("10004"));
    }

    static long fansPages() {
        // Counts every fans-list request the server has logged so far, that is, the pages asked
        // for.
        return AppHost.serverLog().stream().filter(line -> line.contains("comment_GetFansUserList")).count();
    }

    @Test
    public void fansListPagesInAtTheEndAndStops() {
        // i runs 10 to 34, adding 25 new followers of 10001. With the one fan already there, that
        // makes 26 rows: 20 on the first page and 6 on the next, so 27 items.
        for (int i = 10; i < 35; i++) {
            String fan = serverLogin("139000000" + i, "d6h72k");
            AppHost.post("/userApi/comment_FollowUser.php", field(fan, "access_token"),
                    "user_id=" + field(fan, "user_id") + "&follow_user_id=10001&type=1");
        }
        AppHost.login("13800000001");
        AttentionOrFansActivity fans = (AttentionOrFansActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AttentionOrFansActivity.class)
                .putExtra("source", "fans").putExtra("user_id", "10001"));
        RecyclerView list = list(fans, 20);
        // Shrinking the list height and scrolling far past the end brings its last row into view,
        // which asks for the next page.
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 27, 10000);
        AppHost.assertNoPageAfterTheLast(list, AttentionOrFansActivityTest::fansPages, fans);
    }

    @Test
    public void blacklistPagesInAndAFailedPageIsAskedForAgain() {
        AppHost.login("13800000001");
        // Blocks 22 new users; with the one user already on the blacklist that is 23 rows, so 24
        // items after page 2.
        for (int i = 10; i < 32; i++) {
            String blocked = field(serverLogin("139000000" + i, "d6h72k"), "user_id");
            AppHost.post("/userApi/user_PullBlack.php", PublicResource.getInstance().getToken(), "user_id=10001&black_user_id=" + blocked);
        }
        // The first ask for page 2 meets a network error.
        AtomicBoolean failed = new AtomicBoolean();
        // The last call argument is the page number; getAndSet makes only the first page-2 call
        // fail. The returned service is put back in the finally block so later tests see normal
        // calls.
        ApiService api = AppHost.failCalls("getBlacklist", args -> "2".equals(args[args.length - 1]) && !failed.getAndSet(true));
        try {
            AttentionOrFansActivity black = (AttentionOrFansActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AttentionOrFansActivity.class)
                    .putExtra("source", "black"));
            RecyclerView list = list(black, 20);
            list.layout(0, 0, 1080, 400);
            list.scrollBy(0, 100000);
            AppHost.waitFor(failed::get, 10000);
            AppHost.settle(300);
            // Scrolling away and back to the end must ask for page 2 again after the failure; the
            // count of 24 proves the retry loaded it.
            list.scrollBy(0, -100000);
            list.scrollBy(0, 100000);
            AppHost.waitFor(() -> list.getAdapter().getItemCount() == 24, 10000);
        } finally {
            ApiClient.apiService = api;
        }
    }
}
