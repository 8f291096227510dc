/*
 * Checks that the specialty screen, opened on its own, shows the tags saved for the user and saves
 * a changed choice to both the server and the local store. The test first sets user 10004's
 * specialities on the server, then opens the personal info screen so that the profile is fetched
 * into PublicResource. The specialty screen is expected to read its selection from that stored
 * value. Then one tag is deselected, another selected, and the saved comma-joined value is
 * checked.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivityTest.serverUser;
import static com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SpecialtyActivityTest {
    @Before
    public void reset() throws Exception {
        AppHost.resetServer();
        PersonalInfoActivityTest.allowClicks();
    }

    @Test
    public void startedOnItsOwnItShowsTheStoredTagsAndSavesTheChoice() throws Exception {
        AppHost.login("13800000004");
        // The specialities are written through the server API, and opening PersonalInfoActivity
        // fetches the profile, so PublicResource holds them before the specialty screen starts.
        AppHost.post("/userApi/user_UpdateUserInfo.php", PublicResource.getInstance().getToken(), "user_id=10004&user_speciality=" + URLEncoder.encode("唱歌,写作", "UTF-8"));
        AppHost.start(PersonalInfoActivity.class);
        AppHost.waitFor(() -> "唱歌,写作".equals(PublicResource.getInstance().getUserPeciality()), 10000);

        SpecialtyActivity specialty = AppHost.start(SpecialtyActivity.class);
        RecyclerView grid = specialty.findViewById(R.id.recycler_view);
        // The grid holds 8 tag cells once loaded; the loop below relies on all of them being laid
        // out.
        AppHost.waitFor(() -> grid.getChildCount() == 8, 5000);
        // Tags are keyed by their label so later clicks don't depend on cell order, while selected
        // keeps grid order for the comparison.
        Map<String, Button> tags = new HashMap<>();
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button b = grid.getChildAt(i).findViewById(R.id.btn);
            tags.put(b.getText().toString(), b);
            if (b.isSelected()) selected.add(b.getText().toString());
        }
        assertEquals(List.of("唱歌", "写作"), selected);

        // Deselecting 写作 and selecting 演戏 leaves 唱歌 and 演戏, which must be saved in that order as
        // "唱歌,演戏".
        tags.get("写作").performClick();
        tags.get("演戏").performClick();
        tap(specialty.findViewById(R.id.tv_right));
        AppHost.waitFor(specialty::isFinishing, 10000);
        // The new value must reach both the server's user record and the local store.
        assertTrue(serverUser("10004").contains("\"user_speciality\":\"唱歌,演戏\""));
        assertEquals("唱歌,演戏", PublicResource.getInstance().getUserPeciality());
    }
}
