/*
 * Robolectric tests cover the personal-info screen: editing the nickname, uploading an avatar from
 * the album or the camera, and setting gender, birthday and area, which raises the profile
 * completion percentage. Each test logs in a phone the server knows and opens the screen, either
 * directly or through the profile tab. It then checks both the screen and the server's copy of the
 * profile, read through serverUser. Avatar tests also compare the stored bytes at the download
 * address and the address Glide was asked to load. The static helpers are package-visible for
 * reuse, and the ButterKnife debounce is reset before every test.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static com.veltavel.chinlab_shortvideo.AppHost.started;
import static com.veltavel.chinlab_shortvideo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PersonalInfoActivityTest {
    @Before
    public void reset() throws Exception {
        AppHost.resetServer();
        // Without this reset, a debounce flag left off by another test would silently drop the
        // first click in this one.
        allowClicks();
    }

    /** ButterKnife's click debounce is process-wide: a tap left pending by an earlier test must not swallow this one's. */
    static void allowClicks() throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // target.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A finger tap: unlike performClick, it does nothing on a view that is not clickable. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The down and up events land on the same point 50 ms apart. A view treats them as a click
        // only if it is clickable, and it posts that click to the main looper.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling the main looper runs the click the view posted, so its effects are visible when
        // tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's profile as the server holds it. */
    static String serverUser(String id) {
        // The request carries the stored login token and an empty self_userid; the reply is the
        // raw text, which callers search for fields.
        return AppHost.post("/userApi/user_GetUserInfo.php", PublicResource.getInstance().getToken(), "user_id=" + id + "&self_userid=");
    }

    /** The address Glide loaded into the image view (its current request's model). */
    static Object shownImage(ImageView view) {
        try {
            // Glide keeps its current request in the view's tag. Its model field holds what was
            // loaded, here the full download address. A tag without that field ends in
            // IllegalStateException.
            Object request = view.getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static View mineView(AppCompatActivity home) {
        home.findViewById(R.id.ll_mine).performClick();
        // The settle gives the tab switch time to attach MineFragment before the fragment list is
        // searched.
        AppHost.settle(300);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        // Reached when no MineFragment is attached after the tab click.
        throw new AssertionError("no mine tab");
    }

    @Test
    public void nicknameEditedFromTheProfileIsStoredOnTheServer() {
        AppCompatActivity home = (AppCompatActivity) AppHost.login("13800000001");
        View mine = mineView(home);
        mine.findViewById(R.id.rl_info).performClick();
        // started takes the intent the profile tab fired. Building from a controller lets the test
        // stop and later restart the screen, as happens when the editor covers it and then closes.
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class, started(home, PersonalInfoActivity.class, 5000)).setup();
        assertEquals("小林", text(info.get(), R.id.tv_nick_name));

        info.get().findViewById(R.id.rl_nick_name).performClick();
        Activity edit = AppHost.start(started(info.get(), EditActivity.class, 5000));
        // Pausing and stopping the info screen makes the restart and resume below a real return to
        // it, which must show the new name.
        info.pause().stop();
        assertEquals("小林", text(edit, R.id.et));
        ((EditText) edit.findViewById(R.id.et)).setText("小林同学");
        // The counter shows characters typed out of a limit of 14: four characters give "4/14".
        assertEquals("4/14", text(edit, R.id.tv_count));
        // tap is used because it respects the button's clickable state, where performClick would
        // click it regardless.
        tap(edit.findViewById(R.id.tv_right));
        AppHost.waitFor(edit::isFinishing, 10000);

        // The server's profile must hold the new name before either screen is checked.
        assertTrue(serverUser("10001").contains("\"user_nikename\":\"小林同学\""));
        info.restart().resume();
        assertEquals("小林同学", text(info.get(), R.id.tv_nick_name));
        // The profile tab, which stayed alive under both screens, must also show the new name.
        assertEquals("小林同学", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndShownHereAndOnTheProfile() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppHost.login("13800000001");
        View mine = mineView(home);
        mine.findViewById(R.id.rl_info).performClick();
        PersonalInfoActivity info = (PersonalInfoActivity) AppHost.start(started(home, PersonalInfoActivity.class, 5000));

        info.findViewById(R.id.ll_avatar).performClick();
        // tv_2 is the album choice, which requests only storage permission before opening the
        // picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(info).getLastRequestedPermission().requestedPermissions));
        AppHost.grant(info);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 8x8 PNG is written to external storage, and its file Uri is returned as the pick
        // result, so the screen has bytes to upload.
        File image = new File(Environment.getExternalStorageDirectory(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The key is expected to start with avatar/ followed by the last four digits of the user
        // id: 10001 gives avatar/0001, and in the camera test 10002 gives avatar/0002.
        AppHost.waitFor(() -> PublicResource.getInstance().getUserImage().startsWith("avatar/0001"), 20000);
        String key = PublicResource.getInstance().getUserImage();
        assertTrue(serverUser("10001").contains("\"user_image\":\"" + key + "\""));
        // Downloading the key from the download base and comparing it byte for byte proves the
        // file was uploaded unchanged.
        byte[] stored = new java.net.URL(Config.DOWNLOAD_BASE_URL + key).openStream().readAllBytes();
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(image.toPath()), stored));
        // Both this screen and the profile tab must load the full download address of the new key.
        assertEquals(Config.DOWNLOAD_BASE_URL + key, shownImage(info.findViewById(R.id.iv_avatar)));
        assertEquals(Config.DOWNLOAD_BASE_URL + key, shownImage(mine.findViewById(R.id.iv_avatar)));
    }

    @Test
    public void cameraChoiceAsksForCameraAndUploadsThePhoto() throws Exception {
        AppHost.login("13800000002");
        PersonalInfoActivity info = AppHost.start(PersonalInfoActivity.class);
        info.findViewById(R.id.ll_avatar).performClick();
        // tv_1 is the camera choice, which asks for camera and storage permissions together, in
        // that order.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(info).getLastRequestedPermission().requestedPermissions));
        AppHost.grant(info);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the photo where the shared address points: the app's cache (file_paths "cache").
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the cache directory under the Uri's last path segment, which
        // is where the screen reads the captured photo.
        ImageIO.write(new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(info.getCacheDir(), photo.getLastPathSegment()));
        // A camera result carries no data intent; the screen must find the photo through the
        // output address it passed in.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        AppHost.waitFor(() -> PublicResource.getInstance().getUserImage().startsWith("avatar/0002"), 20000);
        assertTrue(serverUser("10002").contains("\"user_image\":\"" + PublicResource.getInstance().getUserImage() + "\""));
    }

    @Test
    public void completionCountsTheFilledFieldsAsGenderBirthdayAndAreaAreSet() {
        AppHost.login("13800000004");
        PersonalInfoActivity info = AppHost.start(PersonalInfoActivity.class);
        // Nickname and avatar of nine fields.
        assertEquals("22%", text(info, R.id.tv_progress));

        info.findViewById(R.id.rl_gender).performClick();
        // Choosing tv_2 shows 女 on screen and stores user_agent "2" on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        AppHost.waitFor(() -> "女".equals(text(info, R.id.tv_gender)), 10000);
        assertEquals("33%", text(info, R.id.tv_progress));
        assertTrue(serverUser("10004").contains("\"user_agent\":\"2\""));

        info.findViewById(R.id.rl_birthday).performClick();
        // Confirming the birthday dialog without changing it keeps its default date, 1990-01-01.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "44%".equals(text(info, R.id.tv_progress)), 10000);
        assertEquals("1990-01-01", text(info, R.id.tv_birthday));
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so the expected value is local midnight of that day in
        // whole seconds, which is how the server holds user_age.
        day.clear();
        day.set(1990, 0, 1);
        assertTrue(serverUser("10004").contains("\"user_age\":\"" + day.getTimeInMillis() / 1000 + "\""));

        AppHost.waitFor(() -> {
            // The row is clicked again on each poll until a showing dialog holds a custom view, so
            // the wait also covers a first tap that opens no dialog.
            info.findViewById(R.id.rl_area).performClick();
            return ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom) != null;
        }, 10000);
        AlertDialog area = ShadowAlertDialog.getLatestAlertDialog();
        // The custom view's first child holds the three wheels; the third wheel is set to index 3
        // to pick the district that the next check expects.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) area.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(2)).setValue(3);
        area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "北京市北京市海淀区".equals(text(info, R.id.tv_area)), 10000);
        // Area is the fifth filled field, so 5/9 shows as 55%.
        assertEquals("55%", text(info, R.id.tv_progress));
        assertTrue(serverUser("10004").contains("\"user_location\":\"北京市北京市海淀区\""));
    }
}
