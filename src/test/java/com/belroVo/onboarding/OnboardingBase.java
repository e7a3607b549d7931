/*
 * Shared helpers for the onboarding tests: access to stored preferences, and reading which screen
 * an activity started once its background work has run.
 */
package com.belroVo.onboarding;

import android.app.Activity;
import android.content.Intent;

import com.belroVo.AppTestBase;
import com.belroVo.util.IdeaPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shared steps of the onboarding tests. */
abstract class OnboardingBase extends AppTestBase {
    /**
     * Each call makes a new IdeaPreferences on the application, so it reads whatever the app
     * stored last.
     */
    static IdeaPreferences prefs() {
        return new IdeaPreferences(RuntimeEnvironment.getApplication());
    }

    /** The next screen the activity started, once its background work has run. */
    static Intent next(Activity from) {
        // The one-element array lets the lambda keep the intent it found, since a local captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Polling covers launches made after background work; getNextStartedActivity removes the
        // intent it returns, so each launch is read only once.
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static String nextScreen(Activity from) {
        return next(from).getComponent().getClassName();
    }
}
