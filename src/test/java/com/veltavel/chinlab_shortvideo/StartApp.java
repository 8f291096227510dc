/*
 * Polls in 100 ms steps. Each round first answers an ungranted permission request, then follows a
 * started explicit intent to the next screen. Any grant or new screen resets the idle counter. The
 * loop stops after 50 quiet rounds in a row, which is about 5 s of settled screen time.
 */
package com.veltavel.chinlab_shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): starts the app from its launcher activity against the stub server,
 * grants what it asks, follows the screens it opens until it settles, and prints the screen it reached.
 * Not a test: `bash build/start.sh` runs it by name.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Activity screen = AppHost.launch();
        for (int settled = 0; settled < 50; ) {
            AppHost.settle(100);
            // Checks only the first requested permission, and grants only while it is still
            // denied, so an already-answered request does not reset the counter forever.
            if (shadowOf(screen).getLastRequestedPermission() != null && screen.checkSelfPermission(
                    shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                AppHost.grant(screen);
                settled = 0;
                continue;
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Intents with no component, such as implicit view intents, cannot be started here and
            // count as a quiet round.
            if (next != null && next.getComponent() != null) {
                screen = AppHost.start(next);
                settled = 0;
            } else {
                settled++;
            }
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Texts on screen: " + AppHost.texts(screen));
    }
}
