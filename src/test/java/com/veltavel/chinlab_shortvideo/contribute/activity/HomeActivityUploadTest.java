/*
 * Tests uploading a device video from the home screen. Helpers open the picker, grant storage if
 * asked, and tap a grid cell. They then confirm the preview and pass each activity result back by
 * hand, preview to picker and picker to home. BaseApplication's static video list and upload flag
 * outlive a test, so they are reset before each one. Checks cover the server's works list, the
 * local upload records, per-video upload marks, and refusals for bad durations or a pick during a
 * running upload.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoLocationInfo;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.UploadVideoDBDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.veltavel.chinlab_shortvideo.AppHost.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Uploading a video from the device through the picker, the preview and the object storage. */
@RunWith(AppTestRunner.class)
public class HomeActivityUploadTest {
    @Before
    public void reset() {
        AppHost.resetServer();
        // These statics persist across tests in the same process; the flag set to true below means
        // an upload is in progress.
        BaseApplication.videoLocations = new ArrayList<>();
        BaseApplication.initialized = false;
    }

    /** Opens the picker from the screen's upload button, as the user taps it and grants storage. */
    static Intent openPicker(Activity from, int button) {
        from.findViewById(button).performClick();
        // Grants only when the button triggered a permission request; with storage already granted
        // it goes straight on.
        if (shadowOf(from).getLastRequestedPermission() != null) {
            AppHost.grant(from);
        }
        return AppHost.started(from, VideoSelectActivity.class, 10000);
    }

    /** The picker's grid, laid out once the videos are listed. */
    static RecyclerView grid(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> list.getAdapter() != null, 10000);
        // A 4000 px tall layout creates every cell, since findViewHolderForAdapterPosition returns
        // null for positions not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Assumes grid positions follow the order of BaseApplication.videoLocations; an
            // unlisted name fails the test.
            if (BaseApplication.videoLocations.get(i).getVideo_name().equals(name)) {
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Picks the named video from the screen's upload button, confirms the preview and hands the choice back. */
    static void pick(Activity from, int button, String name) {
        Intent select = openPicker(from, button);
        Activity picker = AppHost.start(select);
        cell(grid(picker), name).findViewById(R.id.iv_slt).performClick();
        Intent preview = AppHost.started(picker, PreviewVideoActivity.class, 10000);
        Activity player = AppHost.start(preview);
        player.findViewById(R.id.iv_submit).performClick();
        shadowOf(picker).receiveResult(preview, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertTrue(picker.isFinishing());
        // Robolectric does not forward results, so the preview's result reaches the picker and
        // then the picker's result reaches home.
        shadowOf(from).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Like AppHost.waitFor, with the main looper's clock running (the mine tab shows results after a delay). */
    static void waitRunning(java.util.function.BooleanSupplier condition, long ms) {
        AppHost.waitFor(() -> {
            // Moves the main looper clock 100 ms on each poll, so delayed posts run while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, ms);
    }

    static String post(String api, String form) {
        return AppHost.post("/userApi/" + api + ".php", PublicResource.getInstance().getToken(), form);
    }

    static UploadVideoDBDao uploadRecords() {
        // Opens the app's database file afresh on each call.
        return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chinlab.db").getWritableDb())
                .newSession().getUploadVideoDBDao();
    }

    static List<String> uploadedNames() {
        List<String> names = new ArrayList<>();
        for (UploadVideoDB row : uploadRecords().loadAll()) names.add(row.getVideoName());
        return names;
    }

    @Test
    public void pickedVideoIsUploadedAndListedAmongTheWorks() throws Exception {
        // The second argument is the duration in ms; both videos fall inside the accepted range.
        video("1.mp4", 8000, 1000);
        video("11.mp4", 8000, 300 * 1024);
        Activity home = AppHost.login("13800000001");
        // The user has uploaded many videos before: the picker's sync stores one record for each.
        StringBuilder earlier = new StringBuilder("VID_20251212_101010.mp4");
        // One VID_ name plus old1 to old30 makes 31 earlier names; after the new upload the local
        // records number 32.
        for (int i = 1; i <= 30; i++) earlier.append(",old").append(i).append(".mp4");
        post("comment_CreateUserVideoName", "user_id=10001&begin_video_name=" + earlier + "&end_video_name=");
        home.findViewById(R.id.ll_mine).performClick();
        AppHost.settle(100);
        // Before the pick, the works list holds no uploaded video entry.
        assertFalse(post("Comment_GetUserVideoWorks", "user_id=10001&page=1&type=").contains("\"video/0001"));

        pick(home, R.id.rl_video, "11.mp4");
        ProgressBar progress = home.findViewById(R.id.pb_progress);
        // Waits up to 30 s for the progress bar to reach 100 with the upload panel visible.
        AppHost.waitFor(() -> progress.getProgress() == 100 && home.findViewById(R.id.rl_up).isShown(), 30000);
        waitRunning(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // The in-progress flag is cleared once the upload succeeds.
        assertFalse(BaseApplication.initialized);
        assertTrue(post("Comment_GetUserVideoWorks", "user_id=10001&page=1&type=").contains("\"video/0001"));
        AppHost.waitFor(() -> uploadedNames().contains("11.mp4"), 10000);
        assertEquals(32, uploadedNames().size());
        for (VideoLocationInfo v : BaseApplication.videoLocations) {
            // Only the uploaded video is marked as uploaded; the message names any video that
            // breaks this.
            assertEquals(v.getVideo_name(), v.getVideo_name().equals("11.mp4"), v.isUpload());
        }
    }

    @Test
    public void videosUnder5sOrOver21sAndPicksDuringAnUploadAreRefused() throws Exception {
        // Durations of one millisecond under 5000 and one over 21000.
        video("short.mp4", 4999, 1000);
        video("long.mp4", 21001, 1000);
        Activity home = AppHost.login("13800000001");
        int log = AppHost.serverLog().size();
        pick(home, R.id.rl_video, "short.mp4");
        assertEquals("视频时长不能少于5s", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.initialized);
        AppHost.settle(100);
        pick(home, R.id.rl_video, "long.mp4");
        assertEquals("视频时长不能超过20s", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.initialized);

        BaseApplication.initialized = true;
        AppHost.settle(100);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.rl_video).performClick();
        assertEquals(home.getString(R.string.can_not_up_now), ShadowToast.getTextOfLatestToast());
        AppHost.settle(500);
        assertNull(shadowOf(home).getNextStartedActivity());
        // No object-storage token was requested since the earlier log mark, so no refused pick
        // began an upload.
        assertFalse(String.join("\n", AppHost.serverLog().subList(log, AppHost.serverLog().size())).contains("GetAuthFileToken"));
    }
}
