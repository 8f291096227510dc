/*
 * Drives the comment sheet as a user would, and checks both what it shows and what the fake server
 * records. openSheet taps a feed page's comment icon and finds the sheet among the host's
 * fragments. send fills the input dialog the sheet opens and taps its send button, and post also
 * waits for the reply. shown flattens the count line and the visible comments into one string, and
 * close taps the close icon. The tests chain these after a login and a feed opened through
 * PickFragmentTest. reset starts each test with a fresh server and an empty app map list, which
 * the window test edits directly.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.PickActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.CommentResultBean;
import com.veltavel.chinlab_shortvideo.library.db.CommentResultBeanDao;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class CommentBottomSheetFragmentTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        // The map list lives on the application object, so entries from an earlier test would
        // still be there without this; the window test rewrites every entry in it.
        BaseApplication.getInstance().getMapList().clear();
    }

    /** Taps the comment icon of the page on screen and returns the sheet once the server's comments are in. */
    public static CommentBottomSheetFragment openSheet(RecyclerView pager) {
        FragmentActivity host = (FragmentActivity) pager.getContext();
        // Only the pager's first laid-out child is tapped, so this acts on whichever page is on
        // screen.
        pager.getChildAt(0).findViewById(R.id.ll_my_pl).performClick();
        AppHost.settle(1000);
        CommentBottomSheetFragment sheet = null;
        // If several sheets are attached the last one listed wins; if none is, null is returned
        // and callers fail when they reach for its view.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentBottomSheetFragment) sheet = (CommentBottomSheetFragment) f;
        }
        return sheet;
    }

    /** Writes the comment in the bar the sheet opens and sends it. */
    public static void post(CommentBottomSheetFragment sheet, String text) {
        send(sheet, text);
        AppHost.settle(1000);
    }

    /** Sends the comment without waiting for the server's answer. */
    static void send(CommentBottomSheetFragment sheet, String text) {
        sheet.getView().findViewById(R.id.tv_comment).performClick();
        // The input bar is found by position: the latest dialog's content view holds the bar as
        // its first child, whose child 0 is the text field and child 1 the send button, so
        // reordering that layout breaks this helper.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText(text);
        bar.getChildAt(1).performClick();
    }

    /** The count line and the comments the sheet shows, top first. */
    public static String shown(CommentBottomSheetFragment sheet) {
        RecyclerView list = sheet.getView().findViewById(R.id.recyclerview);
        StringBuilder out = new StringBuilder(((TextView) sheet.getView().findViewById(R.id.tv_comment_count)).getText());
        // Only children the list has laid out are read, not the adapter's full count, so a long
        // list yields just its visible rows, for example "1条评论|好看".
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append("|").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_context_father)).getText());
        }
        return out.toString();
    }

    static void close(CommentBottomSheetFragment sheet) {
        sheet.getView().findViewById(R.id.iv_comment_close).performClick();
        AppHost.settle(300);
    }

    @Test
    public void postedCommentShowsAtOnceAndTheCloseButtonCloses() {
        RecyclerView feed = PickFragmentTest.openFeed((HomeActivity) AppHost.login("13800000001"));
        CommentBottomSheetFragment sheet = openSheet(feed);
        assertEquals("0条评论", shown(sheet));
        post(sheet, "好看");
        assertEquals("1条评论|好看", shown(sheet));
        assertEquals("1", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_my_pl)).getText().toString());
        // The server log must hold a call to comment_CommentVideo.php whose logged result ends in
        // " -> 0".
        assertTrue(AppHost.serverLog().stream().anyMatch(l -> l.contains("comment_CommentVideo.php -> 0")));
        close(sheet);
        assertFalse(sheet.isAdded());
    }

    @Test
    public void commentClosedBeforeItsAnswerIsKeptAndShowsOnReopenOnlyWithinItsWindow() {
        RecyclerView feed = PickFragmentTest.openFeed((HomeActivity) AppHost.login("13800000001"));
        CommentBottomSheetFragment sheet = openSheet(feed);
        // The sheet is closed before the server answers; the answer still keeps the local copy.
        send(sheet, "好看");
        // Closing right after send means the reply arrives with no sheet attached; the feed count
        // still reaching 1 shows that the reply is handled anyway.
        close(sheet);
        assertEquals("1", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_my_pl)).getText().toString());
        // The server lists the comment only two minutes on; meanwhile the app shows its own copy.
        sheet = openSheet(feed);
        assertEquals("1条评论|好看", shown(sheet));
        close(sheet);

        // 123 s on, past the app's 122 s window.
        CommentResultBeanDao local = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chinlab.db")
                .getWritableDb()).newSession().getCommentResultBeanDao();
        // Each stored creation time is moved back 123000 ms, that is 123 s, one second past the
        // 122 s window, so the local copy is now too old to be shown.
        for (CommentResultBean c : local.loadAll()) {
            c.setCreate_time(c.getCreate_time() - 123000);
            local.update(c);
        }
        // The in-memory maps carry their own commentCreateTime and are moved back by the same
        // amount; Long.parseLong throws if an entry has no such key.
        for (Map<String, String> m : BaseApplication.getInstance().getMapList()) {
            m.put("commentCreateTime", String.valueOf(Long.parseLong(m.get("commentCreateTime")) - 123000));
        }
        sheet = openSheet(feed);
        // With both copies aged out and the server not yet listing the comment, the sheet falls
        // back to zero comments.
        assertEquals("0条评论", shown(sheet));
    }

    @Test
    public void likeAnsweredAfterTheSheetClosedIsKeptOnTheServer() {
        // 10002's one liked video (9) has one comment, opened from the likes grid in the pager.
        AppHost.login("13800000002");
        MineFragment mine = MineFragmentTest.profile("10002");
        RecyclerView likes = MineFragmentTest.grid(mine, 1, 1);
        // RecyclerView only creates child views during layout, so the grid is measured and laid
        // out at 1080x1920 before its first cover can be tapped.
        likes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        likes.layout(0, 0, 1080, 1920);
        likes.getChildAt(0).performClick();
        // The tap starts PickActivity; its intent is taken from the profile activity within 10 s
        // and then launched so the pager can be driven.
        PickActivity pick = (PickActivity) AppHost.start(AppHost.started(mine.getActivity(), PickActivity.class, 10000));
        RecyclerView pager = pick.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> pager.getChildCount() > 0, 10000);
        CommentBottomSheetFragment sheet = openSheet(pager);
        assertEquals("1条评论|拍得真好", shown(sheet));
        RecyclerView list = sheet.getView().findViewById(R.id.recyclerview);
        // The like is tapped and the sheet closed at once, so the server's answer comes after the
        // sheet is gone; the direct query for video 9 then shows the comment's zan as true.
        list.getChildAt(0).findViewById(R.id.tv_zan_father).performClick();
        close(sheet);
        AppHost.settle(500);
        assertTrue(AppHost.post("/userApi/comment_GetVideoComment.php", PublicResource.getInstance().getToken(), "video_id=9").contains("\"zan\":true"));
    }
}
