/*
 * Checks that a request sent with an out-of-date token is still answered. The test signs in,
 * renews the token on the server so the stored one is stale, and sets the profile's is_question
 * with the new token. Launching the app must then reach HomeActivity, which depends on that
 * profile answer. Start-up must also leave a different stored token that the server accepts.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import android.Manifest;
import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.veltavel.chinlab_shortvideo.AppHost;
import com.veltavel.chinlab_shortvideo.AppTestRunner;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppInterceptorTest {
    @Before
    public void reset() {
        // Every test starts from a fresh server and empty shared preferences, so one test's
        // sign-in cannot carry into the next.
        AppHost.resetServer();
        PublicResource.getInstance().cleanSharedPreference();
    }

    /** The start's profile request goes out with a token the server has since replaced, and is still answered. */
    @Test
    public void oldTokenIsRenewedAndTheRequestAnswered() {
        AppHost.signIn("13800000004");
        String old = PublicResource.getInstance().getToken();
        // AppHost.post does not store what it gets back, so after this call the app still holds
        // the old token while the server has issued a new one under data.access_token.
        JsonObject renewed = answer(AppHost.post("/userApi/user_GetToken.php", null,
                "user_id=10004&session_key=" + PublicResource.getInstance().getSessionKey()));
        String other = renewed.getAsJsonObject("data").get("access_token").getAsString();
        // Sent with the new token, so the app's stored token stays stale until the app itself
        // renews it.
        AppHost.post("/userApi/user_UpdateUserInfo.php", other, "user_id=10004&is_question=1");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity start = AppHost.launch();
        // The answer (is_question now 1) reached the start screen, which routes home.
        assertEquals(HomeActivity.class.getName(), AppHost.started(start, null, 10000).getComponent().getClassName());
        String token = PublicResource.getInstance().getToken();
        // Start-up replaced the stored token, and the replacement gets state 0 on a profile
        // request.
        assertNotEquals(old, token);
        assertEquals(0, answer(AppHost.post("/userApi/user_GetUserInfo.php", token, "user_id=10004")).get("state").getAsInt());
    }

    static JsonObject answer(String json) {
        return new Gson().fromJson(json, JsonObject.class);
    }
}
