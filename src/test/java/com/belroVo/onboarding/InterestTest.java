/*
 * Tests the interest-area step that follows sign-in: the intro video it opens, its Skip, and the
 * searchable list of interest areas. step() builds the step activity, and list() takes the video
 * launch off the queue with next and taps the interest button to reach the list activity. Search
 * is delayed on the main looper, so the tests move Robolectric's clock forward and then poll until
 * the list fills from the server. rows() gives the RecyclerView a fixed size so that view holders
 * exist to read and click.
 */
package com.belroVo.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.IntroVideoActivity;
import com.belroVo.activity.searchInnovators.SelectInterestAreaActivity;
import com.belroVo.activity.searchInnovators.SelectInterestAreaListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class InterestTest extends OnboardingBase {
    static SelectInterestAreaActivity step() {
        return Robolectric.buildActivity(SelectInterestAreaActivity.class).setup().get();
    }

    static SelectInterestAreaListActivity list() {
        SelectInterestAreaActivity step = step();
        // The step starts the intro video on creation; removing that launch first lets follow find
        // the list activity.
        next(step);
        step.findViewById(R.id.buttonInterestArea).performClick();
        return follow(step, SelectInterestAreaListActivity.class);
    }

    static void type(SelectInterestAreaListActivity list, String text) {
        ((TextView) list.findViewById(R.id.et_search_text)).setText(text);
    }

    static RecyclerView rows(SelectInterestAreaListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv_business_list);
        // Without measure and layout the RecyclerView creates no children, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    /** The interest-area step opens the intro video over itself; Skip then goes home. */
    @Test
    public void introVideoOpensThenSkipGoesHome() {
        signIn("vera@video.test", "Vera", "Video");
        SelectInterestAreaActivity step = step();
        // The video is the first screen started, and the step stays underneath, which is why Skip
        // can be clicked on it afterwards.
        IntroVideoActivity video = follow(step, IntroVideoActivity.class);
        assertEquals("Intro Video", video.getTitle().toString());
        assertEquals("https://www.youtube.com/watch?v=NLEY3JpiIBg&t=7s", video.getIntent().getStringExtra("url"));
        step.findViewById(R.id.btnSkip).performClick();
        assertEquals(HomeNewActivity.class.getName(), nextScreen(step));
    }

    /** A searched interest area, chosen and continued, is sent to the server and home opens. */
    @Test
    public void chosenInterestSendsRecommendations() {
        signIn("ivy@interest.test", "Ivy", "Interest");
        SelectInterestAreaListActivity list = list();
        type(list, "Virtual");
        // Advancing the clock one second lets the delayed search run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Results arrive in the background, so poll until the backing list is filled.
        waitFor(() -> !list.searchInnovatorsModelArrayList.isEmpty());
        RecyclerView.ViewHolder row = rows(list).findViewHolderForAdapterPosition(0);
        assertEquals("Virtual Reality", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        // Clicking the row chooses it, and choosing enables Continue.
        row.itemView.performClick();
        View next = list.findViewById(R.id.btn_continue);
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(HomeNewActivity.class.getName(), nextScreen(list));
        // This toast confirms the chosen area was sent before home opened.
        assertEquals("Recommendations sent to your inbox", ShadowToast.getTextOfLatestToast());
    }

    /** Rules: search needs 3 characters and waits 1 s; Continue waits for a choice; clear empties the list. */
    @Test
    public void searchWaitsThenContinueNeedsAChoice() {
        signIn("sam@search.test", "Sam", "Search");
        SelectInterestAreaListActivity list = list();
        // Two characters are below the three that search needs, so the list stays empty even after
        // two seconds.
        type(list, "Da");
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(list.searchInnovatorsModelArrayList.isEmpty());
        type(list, "Data");
        // 999 ms stops one millisecond short of the delay, so nothing is fetched yet; the next
        // millisecond reaches it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(list.searchInnovatorsModelArrayList.isEmpty());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        waitFor(() -> !list.searchInnovatorsModelArrayList.isEmpty());
        assertEquals("Data Analytics", list.searchInnovatorsModelArrayList.get(0).getName());
        // A shown result is not a choice, so Continue stays disabled until a row is clicked.
        assertFalse(list.findViewById(R.id.btn_continue).isEnabled());
        // The adapter holds exactly one row, the single match.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        list.findViewById(R.id.iv_clear_search).performClick();
        // After clearing, no row shows the earlier result.
        assertTrue(texts(rows(list)).stream().noneMatch(t -> t.equals("Data Analytics")));
        list.findViewById(R.id.btnSkip).performClick();
        assertEquals(HomeNewActivity.class.getName(), nextScreen(list));
    }
}
