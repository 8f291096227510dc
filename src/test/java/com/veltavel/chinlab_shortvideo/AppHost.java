/*
 * Drives the app under Robolectric the way a user, the launcher and the system would, and talks to
 * the stub server that AppTestRunner starts. Its waits run the main looper between 20 ms sleeps,
 * so answers arriving on network threads are delivered to the screens. The server's output arrives
 * through the shared list in the system properties, which smsCode reads and signIn trims. signIn
 * clears the stored session, fills the login screen and returns the intent of the screen opened
 * next.
 */
package com.veltavel.chinlab_shortvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.ApiService;

import io.reactivex.Observable;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: plays the host's part for the app under Robolectric (starts what the app starts, grants what it asks). */
public final class AppHost {
    private AppHost() {
    }

    public static String server() {
        return System.getProperty("chinlab.server");
    }

    /** The stub server's log lines (SMS codes among them). */
    @SuppressWarnings("unchecked")
    public static List<String> serverLog() {
        // This is the list AppTestRunner puts under this key; its reader thread keeps appending to
        // it while tests read it.
        return (List<String>) System.getProperties().get("chinlab.server.log");
    }

    public static String smsCode(String phone) {
        waitFor(() -> lastSms(phone) != null, 10000);
        return lastSms(phone);
    }

    private static String lastSms(String phone) {
        // Copied first so the scan reads a fixed snapshot; scanning from the end makes the newest
        // code for the phone win.
        List<String> log = new ArrayList<>(serverLog());
        for (int i = log.size() - 1; i >= 0; i--) {
            // The ": " after the phone keeps phone numbers that are prefixes of others apart:
            // lines for 13800000002 never match 1380000000.
            if (log.get(i).startsWith("SMS code for " + phone + ": ")) {
                return log.get(i).substring(("SMS code for " + phone + ": ").length()).trim();
            }
        }
        return null;
    }

    /** POSTs a form to the stub server and returns its answer body. */
    public static String post(String path, String token, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) c.setRequestProperty("Authorization", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes the whole body one token; an empty body yields "".
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (Exception e) {
            // Any failure surfaces as an IllegalStateException, including an HTTP error status
            // that makes getInputStream throw.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's calls of one ApiService method whose arguments match meet a network error from now on; returns the
     * real service, which the caller puts back in ApiClient.apiService.
     */
    public static ApiService failCalls(String method, Predicate<Object[]> fails) {
        ApiService live = ApiClient.apiService;
        // The proxy answers matching calls with Observable.error(ConnectException), so subscribers
        // see an ordinary network failure. Every other call is forwarded to the real service.
        ApiClient.apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, m, args) -> m.getName().equals(method) && fails.test(args) ? Observable.error(new ConnectException()) : m.invoke(live, args));
        return live;
    }

    /**
     * Restores the server's seed once an earlier test's screens have handled their answers and stopped asking
     * (no request for 200 ms): they must not meet this test's session, as they could not in a new process.
     */
    public static void resetServer() {
        // seen starts at -1, so the loop runs at least once. It ends only after a 200 ms window
        // with no new log line: for example, 40 lines, then 43 after the first window and still 43
        // after the second, ends after two windows.
        for (int seen = -1; seen != serverLog().size(); ) {
            seen = serverLog().size();
            settle(200);
        }
        post("/admin/reset", null, "");
    }

    /** Runs the main looper until the condition holds, letting the app's network threads answer meanwhile. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline test, so it gets one last check after
            // the time has run out.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMs + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** With the last page in, scrolls the list away from its end and back: no further page is asked for and the footer says so. */
    public static void assertNoPageAfterTheLast(android.support.v7.widget.RecyclerView list, java.util.function.LongSupplier pagesAsked, Activity screen) {
        long asked = pagesAsked.getAsLong();
        // A real size lets the list lay out and scroll. The two large scrolls reach the top and
        // then the end again, where a further page would be asked for.
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // Half a second gives any request this triggered time to be counted before the two checks.
        settle(500);
        org.junit.Assert.assertEquals(asked, pagesAsked.getAsLong());
        org.junit.Assert.assertTrue(texts(screen).contains("没有更多了"));
    }

    /** Lets the app settle: main looper idle and no answer pending for a while. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Always runs for the full time, unlike waitFor, which stops once its condition holds.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume and makes it visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return type.cast(start(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /** Starts the manifest's launcher activity as the home screen would. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity the package manager resolves for the launcher intent and makes
        // it the explicit target.
        String launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return start(intent.setClassName(app, launcher));
    }

    /** Grants the permissions that the activity asked for last, as the user would. */
    public static void grant(Activity activity) {
        // Only the latest request is answered, and every permission in it comes back granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Waits for the activity to start another one, then starts that one. */
    public static Activity next(Activity from, long timeoutMs) {
        return start(started(from, null, timeoutMs));
    }

    /** Waits for the activity to start a screen of the type (any when null), skipping others it starts meanwhile; returns its intent. */
    public static Intent started(Activity from, Class<?> type, long timeoutMs) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the queue of started activities, skipping implicit intents with no component,
            // such as a browser view, and screens of other types. found is an array so the lambda
            // can set it.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && (type == null || i.getComponent().getClassName().equals(type.getName()))) found[0] = i;
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /**
     * Logs in through the app's own login screen with a phone the server knows (no invite code), as a user would,
     * and returns the screen the app opens next (the quiz or home).
     */
    public static Activity login(String phone) {
        return start(signIn(phone));
    }

    /** Logs in as login does, but leaves the screen the app opens unstarted and returns its intent. */
    public static Intent signIn(String phone) {
        // Clears the stored session first, so the login screen starts as it would on a fresh
        // install.
        com.veltavel.chinlab_shortvideo.contribute.base.PublicResource.getInstance().cleanSharedPreference();
        Activity login = start(com.veltavel.chinlab_shortvideo.contribute.activity.IphoneSpeedyLoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.et_iphone)).setText(phone);
        View sms = login.findViewById(R.id.tv_sms_code);
        // Waits up to 10 s for the code button to become clickable before pressing it.
        waitFor(sms::isEnabled, 10000);
        // Drops earlier code lines for this phone, so smsCode can only find the code this click
        // produces.
        serverLog().removeIf(line -> line.startsWith("SMS code for " + phone + ": "));
        sms.performClick();
        ((android.widget.EditText) login.findViewById(R.id.et_sms_code)).setText(smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        return started(login, null, 10000);
    }

    /** The text of the TextView with the id on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Puts a video file of the length and size in the phone's camera folder and returns its path. */
    public static String video(String name, long ms, int bytes) throws java.io.IOException {
        // The file goes under DCIM/Camera of the emulated external storage.
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            // setLength gives the file its byte size with no content. The shadow metadata
            // registered next makes MediaMetadataRetriever report ms as the duration, which
            // VideoScanUtils reads.
            out.setLength(bytes);
        }
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        return file.getPath();
    }

    /** The texts shown on the activity's screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) return;
        // Buttons are TextViews too, so their labels appear; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
