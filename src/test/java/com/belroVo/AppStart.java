/*
 * Launches the splash activity under Robolectric against the StubServer and follows up to five
 * activity starts. Each next screen is built from the intent the previous screen issued. It then
 * prints the final screen's class, title and visible texts. Each hop polls for at most five
 * seconds, draining the main looper before every check so posted work and server replies can land.
 */
package com.belroVo;

import android.app.Activity;
import android.content.Intent;

import com.belroVo.activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Starts the app as its host would: the stand-in server on a loopback port, then the launcher activity,
 * following each screen the app's own code opens, and prints the screen it reached and what it shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + SERVER.url(""));
        Activity screen = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        // The five-hop bound stops the walk even if screens keep launching one another.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            long end = System.currentTimeMillis() + 5000;
            while (next == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                next = Shadows.shadowOf(screen).getNextStartedActivity();
                if (next == null) Thread.sleep(50);
            }
            // An implicit intent has no component and cannot be built as a class, so the walk
            // stops there, just as it does on a timeout.
            if (next == null || next.getComponent() == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        waitFor(() -> true);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        for (String t : texts(screen.getWindow().getDecorView())) System.out.println("  " + t);
    }
}
