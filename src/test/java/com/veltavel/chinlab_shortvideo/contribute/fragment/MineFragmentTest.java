/*
 * Exercises the profile screen of MineFragment, both as the signed-in user's mine tab and inside
 * OtherAccountActivity for another user, against the fake server. The helpers wait rather than
 * sleep: fragment, page and grid poll up to 10 s for a fragment, one of the two child pages, or a
 * grid with a given cover count, and profile combines these after starting the activity. Server
 * state is checked directly through AppHost.post, with serverLogin, field and userPer reading raw
 * JSON answers, so each assertion compares what the screen shows with what the server stored.
 * reset gives each test a fresh server and cleared shared preferences.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.OtherAccountActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.PickActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.veltavel.chinlab_shortvideo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineFragmentTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    /** A user's tap: ButterKnife's listeners ignore a tap until the tap before it has been handled. */
    public static void click(View view) {
        // Draining the main looper before the tap lets any pending tap finish first, and draining
        // it after lets this tap's handling run before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // A one-slot array holds the match because the lambda may only capture effectively final
        // variables; when several fragments qualify, the last one listed is kept.
        Object[] found = new Object[1];
        AppHost.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        }, 10000);
        return type.cast(found[0]);
    }

    /** One of the profile's two pages (0 works, 1 likes), once it shows. */
    static Fragment page(MineFragment mine, int page) {
        // Both pages must be attached before indexing by position, so page 1 means the second
        // child fragment, and it must have a view before its grid is looked up.
        AppHost.waitFor(() -> mine.getChildFragmentManager().getFragments().size() == 2
                && mine.getChildFragmentManager().getFragments().get(page).getView() != null, 10000);
        return mine.getChildFragmentManager().getFragments().get(page);
    }

    /** A page's grid, once it holds the given number of covers. */
    static RecyclerView grid(MineFragment mine, int page, int count) {
        RecyclerView grid = page(mine, page).getView().findViewById(R.id.recycler_view);
        // In these tests the adapter holds one item more than the covers, so a grid with 3 covers
        // is ready when getItemCount() is 4.
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count + 1, 10000);
        return grid;
    }

    @Test
    public void mineTabShowsProfileCountsAndWorks() {
        HomeActivity home = (HomeActivity) AppHost.login("13800000001");
        click(home.findViewById(R.id.ll_mine));
        MineFragment mine = fragment(home, MineFragment.class);
        // Waiting on the fans count confirms the profile answer has been applied before the other
        // fields are read.
        AppHost.waitFor(() -> text(mine.getView(), R.id.tv_fans).equals("1"), 10000);
        assertEquals("小林", text(mine.getView(), R.id.tv_name));
        assertEquals("爱拍校园日常", text(mine.getView(), R.id.tv_sign));
        assertEquals("2", text(mine.getView(), R.id.tv_attention));
        assertEquals("2", text(mine.getView(), R.id.tv_pic));

        RecyclerView works = grid(mine, 0, 3);
        TabLayout tab = mine.getView().findViewById(R.id.tab);
        grid(mine, 1, 1);
        // The tab titles carry the counts, and they are read only once both grids have loaded.
        AppHost.waitFor(() -> "作品 3".equals(tab.getTabAt(0).getText()) && "喜欢 1".equals(tab.getTabAt(1).getText()), 10000);
        works.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        works.layout(0, 0, 1080, 1920);
        // Tapping the second cover opens the pager on all 3 works, with nowVideoIndex 1 (the
        // tapped position) and type 1.
        works.getChildAt(1).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getParcelableArrayListExtra("videoList").size());
        assertEquals(1, pick.getIntExtra("nowVideoIndex", -1));
        assertEquals(1, pick.getIntExtra("type", -1));
    }

    /** Logs a phone in on the server alone (not in the app) and returns the server's answer (user_id, access_token). */
    public static String serverLogin(String phone, String invite) {
        // Earlier SMS code lines for this phone are removed from the log before a new code is
        // requested, so only the new request's line remains for smsCode.
        AppHost.serverLog().removeIf(line -> line.startsWith("SMS code for " + phone + ": "));
        AppHost.post("/userApi/user_GetCode.php", null, "user_name=" + phone);
        // The invite code is added to the form only when one is given.
        return AppHost.post("/userApi/user_CheckPhoneCode.php", null, "user_name=" + phone
                + "&sms_code=" + AppHost.smsCode(phone) + (invite == null ? "" : "&invite_code=" + invite));
    }

    public static String field(String json, String name) {
        // The pattern accepts quoted or bare values and stops at a quote, comma or closing brace,
        // so {"user_id":10001,"access_token":"ab"} gives "10001" for user_id and "ab" for
        // access_token. It returns the first match anywhere in the text, nested objects included,
        // or null.
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** user_per of the signed-in user to another, as the server records it. */
    public static int userPer(String other) {
        // Integer.parseInt throws NumberFormatException when the answer has no user_per, since
        // field then returns null.
        return Integer.parseInt(field(AppHost.post("/userApi/user_GetUserInfo.php", PublicResource.getInstance().getToken(),
                "user_id=" + other + "&self_userid=" + PublicResource.getInstance().getUserId()), "user_per"));
    }

    static MineFragment profile(String userId) {
        OtherAccountActivity other = (OtherAccountActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), OtherAccountActivity.class).putExtra("user_id", userId));
        MineFragment mine = fragment(other, MineFragment.class);
        // Shown once both the profile and its counts (which build the two tabs) have answered.
        AppHost.waitFor(() -> !text(mine.getView(), R.id.tv_name).isEmpty()
                && mine.getView().<TabLayout>findViewById(R.id.tab).getTabCount() == 2, 10000);
        return mine;
    }

    static void tapUntil(MineFragment mine, String shown) {
        click(mine.getView().findViewById(R.id.tv_relationship));
        // The awaited text confirms that the server's answer was applied to the button, not only
        // that the tap happened.
        AppHost.waitFor(() -> text(mine.getView(), R.id.tv_relationship).equals(shown), 10000);
    }

    @Test
    public void relationButtonSendsWhatItShows() {
        AppHost.login("13800000002");
        MineFragment fan = profile("10003");
        // Following changes user_per from 2 to 3 here and unfollowing returns it to 2; for a user
        // with no relation, the same tap moves it from 0 to 1.
        assertEquals(2, userPer("10003"));
        assertEquals("关注", text(fan.getView(), R.id.tv_relationship));
        tapUntil(fan, "已关注");
        assertEquals(3, userPer("10003"));
        tapUntil(fan, "关注");
        assertEquals(2, userPer("10003"));

        // 10001 already shows as followed, and unfollowing from that state also lands on 2.
        MineFragment mutual = profile("10001");
        assertEquals("已关注", text(mutual.getView(), R.id.tv_relationship));
        tapUntil(mutual, "关注");
        assertEquals(2, userPer("10001"));

        MineFragment stranger = profile("10004");
        assertEquals(0, userPer("10004"));
        tapUntil(stranger, "已关注");
        assertEquals(1, userPer("10004"));
    }

    @Test
    public void blockedProfilesShowTheirNotices() {
        AppHost.login("13800000001");
        MineFragment blocked = profile("10004");
        // The blocked notice appears on the works page, and tapping fans only repeats it as a
        // toast.
        Fragment works = page(blocked, 0);
        AppHost.waitFor(() -> text(works.getView(), R.id.tv_desc).equals("你已将该用户拉黑，信息暂无法查看"), 10000);
        click(blocked.getView().findViewById(R.id.ll_fans));
        assertEquals("你已将该用户拉黑，信息暂无法查看", ShadowToast.getTextOfLatestToast());
        click(blocked.getView().findViewById(R.id.tv_relationship));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> text(blocked.getView(), R.id.tv_relationship).equals("已关注"), 10000);
        assertEquals(1, userPer("10004"));

        // 10004 logs in on the server only, so the app stays signed in as 10001, and then blocks
        // 10001; the profile opened next shows the other side's notice and refuses to follow.
        AppHost.post("/userApi/user_PullBlack.php", field(serverLogin("13800000004", null), "access_token"), "user_id=10004&black_user_id=10001");
        MineFragment blocker = profile("10004");
        Fragment theirs = page(blocker, 0);
        AppHost.waitFor(() -> text(theirs.getView(), R.id.tv_desc).equals("由于对方隐私设置，你暂时无法查看"), 10000);
        click(blocker.getView().findViewById(R.id.tv_relationship));
        assertEquals("由于对方隐私设置，你暂时无法关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockFromTheMoreMenuDropsTheFollowAndCloses() {
        AppHost.login("13800000001");
        DaoMaster.DevOpenHelper db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chinlab.db");
        // The follow list is stored locally in the background, so the test first waits for 10002's
        // row; otherwise the later null check could pass without any deletion having happened.
        AppHost.waitFor(() -> new DaoMaster(db.getWritableDb()).newSession().getAllAttentionDBDao().load(10002L) != null, 10000);
        MineFragment mine = profile("10002");
        Activity other = mine.getActivity();
        click(mine.getView().findViewById(R.id.iv_setting));
        // The more menu's block entry opens a confirm dialog, which is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the success toast, 1500 ms of simulated time are run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(other.isFinishing());
        assertEquals(0, userPer("10002"));
        assertTrue(AppHost.post("/userApi/user_GetPullBlackList.php", PublicResource.getInstance().getToken(), "user_id=10001").contains("10002"));
        // Blocking also drops the follow locally, so 10002's row is gone; the helper is closed at
        // the end.
        assertNull(new DaoMaster(db.getWritableDb()).newSession().getAllAttentionDBDao().load(10002L));
        db.close();
    }

    @Test
    public void aFollowBeforeTheMineTabHasLoadedOnlyUpdatesItsCounts() {
        HomeActivity home = (HomeActivity) AppHost.login("13800000002");
        RecyclerView feed = PickFragmentTest.openFeed(home);
        // The mine tab opens in maintenance: its profile and tabs never come.
        AppHost.post("/admin/set", null, "maintenance=1");
        click(home.findViewById(R.id.ll_mine));
        MineFragment mine = fragment(home, MineFragment.class);
        AppHost.settle(500);
        AppHost.post("/admin/set", null, "maintenance=0");
        feed.getChildAt(0).findViewById(R.id.iv_atten).performClick();
        AppHost.waitFor(() -> text(mine.getView(), R.id.tv_attention).equals("2"), 10000);
        // Zero tabs shows that the follow only refreshed the counts and did not build the pages
        // that the failed load never built.
        assertEquals(0, mine.getView().<TabLayout>findViewById(R.id.tab).getTabCount());
    }

    @Test
    public void recreatedProfileScreenHoldsOneProfile() {
        AppHost.login("13800000001");
        ActivityController<OtherAccountActivity> other = Robolectric.buildActivity(OtherAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherAccountActivity.class).putExtra("user_id", "10002")).setup();
        // Recreation restores the attached fragments, so a count of exactly one shows that the
        // screen does not add a second MineFragment on top of the restored one.
        other.recreate();
        AppHost.settle(300);
        assertEquals(1, other.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).count());
    }
}
