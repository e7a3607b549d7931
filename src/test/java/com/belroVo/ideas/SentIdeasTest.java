package com.belroVo.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.belroVo.R;
import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.SentDetailsActivity;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.SentIdeaFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sent list, its thread, a follow-up message and an edit, with their empty-text checks. */
public class SentIdeasTest extends IdeaSteps {
    /** Signs in, sends an idea to Carol through ComposeActivity, and opens it from drawer "idea submitted". */
    static SentDetailsActivity openSent(String email, String text) throws Exception {
        signIn(email, "Sam", "Sender");
        ComposeActivity compose = ComposeTest.compose(idOf("carol@globex.test"));
        ComposeTest.send(compose, text);
        follow(compose, HomeNewActivity.class);
        HomeNewActivity home = home(HomeMenuTypes.IDEAS_SUBMITTED);
        clickRow(fragment(home, SentIdeaFragment.class).getView().findViewById(R.id.list_view), text);
        return follow(home, SentDetailsActivity.class);
    }

    /** Writes into the dialog a toolbar item opened and presses its button. */
    static void answer(SentDetailsActivity a, int item, String text) {
        menu(a, item);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.message)).setText(text);
        d.findViewById(R.id.button_ok).performClick();
        waitFor(() -> true);
    }

    /** The sent idea is listed and its row opens the thread with the idea and its recipients (designation, company). */
    @Test
    public void viewSentIdea() throws Exception {
        SentDetailsActivity sent = openSent("j16@ideas.test", "Solar roofs for the depot");
        waitFor(() -> texts(sent.getWindow().getDecorView()).contains("Solar roofs for the depot"));
        assertTrue(texts(sent.getWindow().getDecorView()).contains("CIO, Globex"));
    }

    /** A follow-up message is posted, and the relaunched thread shows it. */
    @Test
    public void followUpOnSentIdea() throws Exception {
        SentDetailsActivity sent = openSent("j17@ideas.test", "Shared parking app");
        answer(sent, R.id.message, "Any feedback yet? C++ & 100%");
        SentDetailsActivity again = follow(sent, SentDetailsActivity.class);
        assertEquals("Message posted", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(again.getWindow().getDecorView()).toString().contains("Any feedback yet? C++ & 100%"));
    }

    /** The idea's text is edited; the server lists the new text. */
    @Test
    public void editSentIdea() throws Exception {
        SentDetailsActivity sent = openSent("j18@ideas.test", "Drone delivery v1");
        answer(sent, R.id.edit, "Drone delivery v2");
        follow(sent, HomeNewActivity.class);
        assertEquals("Idea updated", ShadowToast.getTextOfLatestToast());
        String list = sentBy(sent.getIntent().getStringExtra("myUserId"));
        assertTrue(list.contains("Drone delivery v2") && !list.contains("Drone delivery v1"));
    }

    @Test
    public void emptyMessageAndEditAreRefused() throws Exception {
        SentDetailsActivity sent = openSent("empty-msg@ideas.test", "Quiet idea");
        answer(sent, R.id.message, "");
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        answer(sent, R.id.edit, "");
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(sent).getNextStartedActivity());
    }
}
