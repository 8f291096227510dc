/*
 * Checks what BaseApplication.onCreate does on a later start with a logged-in user. It logs user
 * 10002 in, seeds an upload record, a comment result and an empty local video, then runs onCreate
 * again. It expects the local upload name to reach the server and the scanned entry to come back
 * marked as uploaded. The upload record must be kept, the comment results emptied and the device
 * id unchanged.
 */
package com.veltavel.chinlab_shortvideo;

import android.os.Environment;

import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.CommentResultBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoLocationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(AppTestRunner.class)
public class BaseApplicationTest {
    @Before
    public void reset() {
        // Before each test, waits for earlier tests' screens to go quiet, restores the server seed
        // and clears the stored session.
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    /** The next start with user 10002 logged in: local upload names reach the server and come back marked. */
    @Test
    public void nextStartKeepsTheDeviceIdAndSyncsUploadRecords() throws Exception {
        AppHost.signIn("13800000002");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String deviceId = PublicResource.getInstance().getDeviceUuid();
        assertFalse(deviceId.isEmpty());
        app.getDaoSession().getUploadVideoDBDao().insert(new UploadVideoDB(1L, "VID_local.mp4"));
        app.getDaoSession().getCommentResultBeanDao().insert(new CommentResultBean());
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/VID_local.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();

        // A second onCreate on the same application plays the next start.
        app.onCreate();
        assertSame(app, BaseApplication.getInstance());

        String token = PublicResource.getInstance().getToken();
        // Polls the server's own list of this user's upload names, using the token the login
        // stored.
        AppHost.waitFor(() -> AppHost.post("/userApi/comment_GetUserUploadVideoName.php", token, "user_id=10002").contains("VID_local.mp4"), 10000);
        AppHost.waitFor(() -> {
            // The list is copied before iterating, so the loop reads a fixed snapshot.
            for (VideoLocationInfo info : new ArrayList<>(BaseApplication.videoLocations)) {
                if (info.getVideo_name().equals("VID_local.mp4") && info.isUpload()) return true;
            }
            return false;
        }, 10000);
        assertEquals("VID_local.mp4", app.getDaoSession().getUploadVideoDBDao().queryBuilder().unique().getVideoName());
        assertEquals(0, app.getDaoSession().getCommentResultBeanDao().count());
        assertEquals(deviceId, PublicResource.getInstance().getDeviceUuid());
    }
}
