/*
 * Drives the problem-posting screen through Robolectric against the server the tests run on. The
 * happy path starts from the home drawer, goes through the category picker and back, and ends with
 * a server query. The other tests check the client-side refusals, the draft that outlives the
 * screen, and a server-side refusal. Each test signs in first, because the activities read the
 * current user that signIn leaves behind.
 */
package com.belroVo.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.PostAProblemActivity;
import com.belroVo.activity.searchInnovators.AddCategoryActivity;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.util.IdeaPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PostProblemTest extends AppTestBase {
    /** From the drawer: description, a category picked by search, submit; the problem is listed with that category. */
    @Test
    public void postProblemIsListed() throws Exception {
        // signIn returns the new account's user id, which the final server query needs to see
        // owner-only fields.
        String me = signIn("poster@acme.test", "Pat", "Poster");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        home.displayViewTypes(HomeMenuTypes.POST_A_PROBLEM);
        PostAProblemActivity post = follow(home, PostAProblemActivity.class);
        post.findViewById(R.id.txt_category).performClick();
        AddCategoryActivity pick = follow(post, AddCategoryActivity.class);
        ((EditText) pick.findViewById(R.id.etSearchToolbar)).setText("Cloud");
        // Advances the main looper's clock by a second so a delayed search on the typed text gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        // Robolectric never lays out a RecyclerView by itself, so each poll measures and lays it
        // out to get a view holder at position 0. The condition needs exactly one row, and that
        // row must be the searched category.
        waitFor(() -> { list.measure(0, 0); list.layout(0, 0, 1000, 2000); return list.findViewHolderForAdapterPosition(0) != null
                && list.getAdapter().getItemCount() == 1 && texts(list).contains("Cloud Hosting"); });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick.findViewById(R.id.btnContinue).performClick();
        assertTrue(pick.isFinishing());
        // Robolectric does not deliver a finished activity's result on its own, so the picker's
        // result is handed to the posting screen here.
        Problems.returnResult(post, pick);
        post.edt_description.setText("Our warehouse robots lose wifi in the cold store.");
        post.findViewById(R.id.btn_submit).performClick();
        waitFor(post::isFinishing);
        assertEquals("Problem posted", ShadowToast.getTextOfLatestToast());
        // Queries the server with no deadline filter and the search "warehouse". A
        // can_delete_problem of "1" shows that the poster owns the listed problem.
        String listed = Problems.list(me, "", "warehouse");
        assertTrue(listed, listed.contains("Cloud Hosting") && listed.contains("\"can_delete_problem\":\"1\""));
    }

    /** Empty description, then no category, are refused with their messages; the typed text is kept as a draft. */
    @Test
    public void emptyFieldsRefusedAndDraftKept() {
        signIn("drafter@acme.test", "Dora", "Drafter");
        ActivityController<PostAProblemActivity> c = Robolectric.buildActivity(PostAProblemActivity.class).setup();
        // Clears the field so the first submit sees an empty description, whatever the screen
        // started with.
        c.get().edt_description.setText("");
        c.get().findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter problem description", ShadowToast.getTextOfLatestToast());
        c.get().edt_description.setText("Half-written problem");
        c.get().findViewById(R.id.btn_submit).performClick();
        assertEquals("Select category", ShadowToast.getTextOfLatestToast());
        // Runs the full teardown. A fresh instance must then show the half-written text, which
        // proves the draft outlives the destroyed screen.
        c.pause().stop().destroy();
        PostAProblemActivity again = Robolectric.buildActivity(PostAProblemActivity.class).setup().get();
        assertEquals("Half-written problem", again.edt_description.getText().toString());
    }

    /** A refused post (the server no longer knows the account) shows the server's message and keeps the form. */
    @Test
    public void refusedPostKeepsTheForm() {
        signIn("gone@acme.test", "Gus", "Gone");
        IdeaPreferences prefs = new IdeaPreferences(RuntimeEnvironment.getApplication());
        // Rewrites the stored user's numeric user_id to 999999, so the app now sends an id the
        // server does not recognise.
        prefs.setUser(prefs.getUser().replaceFirst("\"user_id\":\"\\d+\"", "\"user_id\":\"999999\""));
        PostAProblemActivity post = Robolectric.buildActivity(PostAProblemActivity.class).setup().get();
        // Supplies the category as an activity result directly rather than going through the
        // picker, so only the description check is left to pass.
        post.onActivityResult(1001, 1001, new Intent().putExtra("termId", "4804").putExtra("name", "Cloud Hosting"));
        post.edt_description.setText("Forgotten account problem.");
        post.findViewById(R.id.btn_submit).performClick();
        // The message comes from the server's reply. That reply arrives asynchronously, so the
        // test waits for it instead of reading the latest toast at once.
        waitToast("Unknown user");
        assertFalse(post.isFinishing());
        assertEquals("Forgotten account problem.", post.edt_description.getText().toString());
    }
}
