/*
 * Tests the video picker: how its grid marks clips that were already uploaded, how a later open
 * picks up new clips, and how the chosen clip is returned. A clip is marked by a visible ll_no
 * view, using names from the server's upload list and from the local UploadVideoDB rows, merged
 * together. A marked clip opens nothing when tapped. The tests also recreate the screen while the
 * preview is open and make the call that sends local names to the server fail.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static com.veltavel.chinlab_shortvideo.AppHost.video;
import static com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivityUploadTest.cell;
import static com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivityUploadTest.grid;
import static com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivityUploadTest.uploadRecords;
import static com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivityUploadTest.uploadedNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker's grid and the upload records it marks it by (the server's list and the local UploadVideoDB rows). */
@RunWith(AppTestRunner.class)
public class VideoSelectActivityTest {
    /**
     * videoLocations is static and holds the scanned clips, so each test starts with a new empty
     * list.
     */
    @Before
    public void reset() {
        AppHost.resetServer();
        BaseApplication.videoLocations = new ArrayList<>();
        BaseApplication.initialized = false;
    }

    /**
     * Replaces every local upload record with one row per given name.
     */
    static void localRecords(String... names) {
        uploadRecords().deleteAll();
        for (String name : names) {
            UploadVideoDB row = new UploadVideoDB();
            row.setVideoName(name);
            uploadRecords().insert(row);
        }
    }

    /**
     * A cell counts as marked when its ll_no view is visible.
     */
    static boolean marked(View cell) {
        return cell.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE;
    }

    @Test
    public void serverAndLocalRecordsAreMergedAndMarkTheirVideos() throws Exception {
        // The first clip has no local record, so its mark can only come from the server's upload
        // list for user 10001.
        video("VID_20251212_101010.mp4", 6000, 1000);
        video("local.mp4", 7000, 1000);
        video("fresh.mp4", 8000, 1000);
        Activity home = AppHost.login("13800000001");
        localRecords("local.mp4");
        Activity picker = AppHost.start(new Intent(home, VideoSelectActivity.class));
        RecyclerView grid = grid(picker);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(marked(cell(grid, "VID_20251212_101010.mp4")));
        assertTrue(marked(cell(grid, "local.mp4")));
        View fresh = cell(grid, "fresh.mp4");
        assertEquals(View.GONE, fresh.findViewById(R.id.ll_no).getVisibility());
        // The clip's 8000 ms duration shows as "00:08".
        assertEquals("00:08", ((TextView) fresh.findViewById(R.id.video_time)).getText().toString());
        // Afterwards the local records hold both the server's and the local names; a set compares
        // them without regard to order.
        assertEquals(new HashSet<>(Arrays.asList("VID_20251212_101010.mp4", "local.mp4")), new HashSet<>(uploadedNames()));
        while (shadowOf(picker).getNextStartedActivity() != null) ;
        cell(grid, "local.mp4").findViewById(R.id.iv_slt).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void aClipAddedAfterTheFirstOpenIsListedOnTheNextOpen() throws Exception {
        video("VID_20251212_101010.mp4", 6000, 1000);
        Activity home = AppHost.login("13800000001");
        Activity picker = AppHost.start(new Intent(home, VideoSelectActivity.class));
        assertEquals(1, grid(picker).getAdapter().getItemCount());
        picker.finish();
        video("new.mp4", 7000, 1000);
        // The second open shows the cached list at once, then the rescan.
        RecyclerView shown = grid(AppHost.start(new Intent(home, VideoSelectActivity.class)));
        // The second open first shows the cached one-clip list, so the test waits until the rescan
        // adds the new clip.
        AppHost.waitFor(() -> shown.getAdapter().getItemCount() == 2, 10000);
        RecyclerView grid = grid((Activity) shown.getContext());
        assertTrue(marked(cell(grid, "VID_20251212_101010.mp4")));
        assertEquals("00:07", ((TextView) cell(grid, "new.mp4").findViewById(R.id.video_time)).getText().toString());
        assertEquals(View.GONE, cell(grid, "new.mp4").findViewById(R.id.ll_no).getVisibility());
    }

    @Test
    public void theChosenVideoIsReturnedAfterTheScreenIsRecreated() throws Exception {
        video("a.mp4", 6000, 1000);
        video("b.mp4", 7000, 1000);
        Activity home = AppHost.login("13800000001");
        // A controller is built instead of using AppHost.start so that the screen can be
        // recreated.
        ActivityController<VideoSelectActivity> picker = Robolectric.buildActivity(VideoSelectActivity.class, new Intent(home, VideoSelectActivity.class)).setup();
        RecyclerView grid = grid(picker.get());
        // Cell 1 shows the clip at index 1 of videoLocations, so its name is what the picker
        // should return.
        String chosen = BaseApplication.videoLocations.get(1).getVideo_name();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_slt).performClick();
        // The preview is open when the screen turns.
        picker.recreate();
        // The preview's result (request 100, result 200) reaches the recreated instance, which
        // must still return the clip chosen before the turn.
        shadowOf(picker.get()).callOnActivityResult(100, 200, null);
        assertEquals(chosen, shadowOf(picker.get()).getResultIntent().getStringExtra("videoName"));
    }

    @Test
    public void localVideosAreListedWhenTheLocalRecordsCannotBeSent() throws Exception {
        video("local.mp4", 7000, 1000);
        // User 10002's server list is empty, so the picker sends the local names to the server;
        // failing that call still leaves the local record marking its clip.
        Activity home = AppHost.login("13800000002");
        localRecords("local.mp4");
        // The server's list is empty, so the local names are sent back to it: that call finds no network.
        ApiService live = AppHost.failCalls("createVideoNameRange", args -> true);
        try {
            assertTrue(marked(cell(grid(AppHost.start(new Intent(home, VideoSelectActivity.class))), "local.mp4")));
        } finally {
            ApiClient.apiService = live;
        }
    }
}
