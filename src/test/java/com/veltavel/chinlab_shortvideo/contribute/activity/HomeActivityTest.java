/*
 * Tests the home screen's tab bar and startup work. It also tests the explainer video, which opens
 * once for each stored explainer name, and the explainer player's tap-to-pause. Shared preference
 * setters decide up front whether the explainer counts as watched. Tab checks go through the tab
 * bar's own container, because pages above it reuse the same view ids. They idle the main looper
 * so fragment switches finish before visible fragments and selected labels are read.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;
import com.veltavel.chinlab_shortvideo.contribute.fragment.FindFragment;
import com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragment;
import com.veltavel.chinlab_shortvideo.contribute.fragment.PickFragment;
import com.veltavel.chinlab_shortvideo.contribute.fragment.TaskFragment;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.view.AutoUploadDialog;
import com.veltavel.chinlab_shortvideo.library.view.MyVideoPlay;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {
    /**
     * The explainer name the stub server returns; storing it as watched keeps home from opening
     * the explainer.
     */
    private static final String EXPLAINER = "新手指引";

    @Before
    public void reset() {
        AppHost.resetServer();
    }

    @Test
    public void opensOnTheTaskTabAndEachTabButtonShowsItsFragment() {
        seenExplainer(EXPLAINER, true);
        DaoSession db = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chinlab.db").getWritableDb()).newSession();
        // A stale local follow row for 10004; after login the sync must leave only the server's
        // two follows, 10002 and 10003.
        db.getAllAttentionDBDao().insertOrReplace(new AllAttentionDB(10004L, 10004L));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Lowering the installed version code makes the server's version newer, so the update
        // dialog is expected.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 9;

        HomeActivity home = (HomeActivity) AppHost.login("13800000001");
        assertTab(home, TaskFragment.class, R.id.tv_task, R.id.view_task);
        // Three asynchronous startup results are awaited together: update dialog, loaded video
        // list and synced follow table.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AutoUploadDialog && !home.getVideoList().isEmpty()
                && db.getAllAttentionDBDao().count() == 2, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<Long> follows = new ArrayList<>();
        for (AllAttentionDB row : db.getAllAttentionDBDao().loadAll()) follows.add(row.getUser_id());
        assertTrue(follows.contains(10002L) && follows.contains(10003L));

        click(home, R.id.ll_pic);
        assertTab(home, PickFragment.class, R.id.tv_pic, R.id.view_pic);
        click(home, R.id.ll_find);
        assertTab(home, FindFragment.class, R.id.tv_find, R.id.view_find);
        click(home, R.id.ll_mine);
        assertTab(home, MineFragment.class, R.id.tv_mine, R.id.view_mine);
        click(home, R.id.ll_task);
        assertTab(home, TaskFragment.class, R.id.tv_task, R.id.view_task);
        // Switching tabs never starts another screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // One back press only shows the press-again toast; the screen stays open.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theExplainerOpensOncePerActivityNameAndOnlyItsButtonClosesIt() {
        seenExplainer(EXPLAINER, false);
        Activity home = AppHost.login("13800000001");
        Activity video = AppHost.next(home, 10000);
        assertEquals(VideoActivity.class, video.getClass());
        View btn = video.findViewById(R.id.btn);
        // The explainer ignores back, and its close button starts hidden.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(video.isFinishing());
        assertFalse(btn.isShown());

        // The close button appears only after main-looper time passes; 20 s is enough here.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(btn.isShown());
        btn.performClick();
        assertTrue(video.isFinishing());

        // A new home with the same watched name still asks the server, but starts no explainer.
        long asked = explainerRequests();
        Activity again = AppHost.start(HomeActivity.class);
        AppHost.waitFor(() -> explainerRequests() > asked, 10000);
        AppHost.settle(1000);
        assertNull(shadowOf(again).getNextStartedActivity());

        // A different stored name no longer matches the server's, so the explainer opens again and
        // the stored name becomes the server's.
        seenExplainer("上期活动", true);
        Activity other = AppHost.start(HomeActivity.class);
        assertEquals(VideoActivity.class, AppHost.next(other, 10000).getClass());
        assertEquals(EXPLAINER, PublicResource.getInstance().getExlpain());
    }

    private static long explainerRequests() {
        return new ArrayList<>(AppHost.serverLog()).stream().filter(line -> line.contains("user_ExplainVideo")).count();
    }

    private static void seenExplainer(String name, boolean watched) {
        PublicResource.getInstance().setExlpain(name);
        PublicResource.getInstance().setIsPlay(watched);
    }

    /** The tab bar's own view: the feed and mine pages hold views with the same ids above it. */
    private static View tabBar(HomeActivity home, int id) {
        // The task label's grandparent is the tab bar container, and searching from there avoids
        // the same ids in the pages above it.
        return ((View) home.tvTask.getParent().getParent()).findViewById(id);
    }

    private static void click(HomeActivity home, int id) {
        tabBar(home, id).performClick();
        // Idling lets the fragment switch complete before the next assertion reads visibility.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Exactly one fragment is visible and of the expected type, only the chosen tab label is
     * selected, and its marker view is visible.
     */
    private static void assertTab(HomeActivity home, Class<? extends Fragment> type, int tab, int mark) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown.add(f);
        assertEquals(1, shown.size());
        assertEquals(type, shown.get(0).getClass());
        for (int id : new int[]{R.id.tv_task, R.id.tv_pic, R.id.tv_find, R.id.tv_mine}) {
            assertEquals(id == tab, tabBar(home, id).isSelected());
        }
        assertEquals(View.VISIBLE, tabBar(home, mark).getVisibility());
    }

    @Test
    public void theExplainerPausedByATapPausesAgainByATapAfterTheAppReturns() {
        // The explainer screen is built directly with a video name extra, without login or home.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video_name", "video/1.mp4")).setup();
        MyVideoPlay player = screen.get().findViewById(R.id.player);
        // Taps less than a second apart count once.
        AppHost.settle(1100);
        player.performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        // A full pause, stop, restart and resume cycle resumes playback even though the user had
        // paused it.
        screen.pause().stop().restart().resume();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        AppHost.settle(1100);
        // After returning, a tap must still pause, and the stop icon shows.
        player.performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.iv_stop).getVisibility());
    }
}
