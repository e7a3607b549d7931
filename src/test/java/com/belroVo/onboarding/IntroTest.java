/*
 * Checks the intro slides: three taps on Next pass the CircleViewFlow slides, after which it
 * records the intro as done, starts sign-in and finishes.
 */
package com.belroVo.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.viewflow.CircleViewFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class IntroTest extends AppTestBase {
    /** The last slide marks the intro done and goes on to sign-in. */
    @Test
    public void introSlidesEndInSignIn() {
        CircleViewFlow intro = Robolectric.buildActivity(CircleViewFlow.class).setup().get();
        Button next = intro.findViewById(R.id.btn_next);
        next.performClick();
        next.performClick();
        next.performClick();
        // The started intent is read without polling, so the launch has already happened by the
        // end of the third click.
        Intent started = Shadows.shadowOf(intro).getNextStartedActivity();
        assertEquals("com.belroVo.activity.LoginActivity", started.getComponent().getClassName());
        // A new IdeaPreferences reads the same stored flag that the splash uses to skip the intro.
        assertTrue(new IdeaPreferences(intro).getIntroDone());
        assertTrue(intro.isFinishing());
    }
}
