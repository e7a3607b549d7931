/*
 * Tests the question-and-answer screen reached from a home tile. A typed question goes to the
 * server and the answer text is shown. The failure test points the base URL at a path the server
 * does not serve and rebuilds the model singleton. It then restores both, because other tests
 * share these statics.
 */
package com.belroVo.projectstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.AskMeAnyThingsActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.network.models.BelrovoModel;
import com.belroVo.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AskMeAnythingTest extends AppTestBase {

    /**
     * Types the question, taps ask, and waits until the button is enabled again, taking that as
     * the sign the reply has been handled. It returns whatever the answer view shows at that
     * moment.
     */
    static String ask(AskMeAnyThingsActivity a, String question) {
        ((EditText) a.findViewById(R.id.edt_question)).setText(question);
        Button ask = a.findViewById(R.id.btn_ask);
        ask.performClick();
        // If the question is refused before any request, the button is already enabled, so this
        // returns at once.
        waitFor(ask::isEnabled);
        return ((TextView) a.findViewById(R.id.txt_answer)).getText().toString();
    }

    /** From the home tile, a question gets the server's answer, naming the innovators that match it. */
    @Test
    public void questionGetsAnswer() {
        signIn("asker@acme.test", "Ada", "Asker");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.rl_ask_anything) != null);
        home.findViewById(R.id.rl_ask_anything).performClick();
        AskMeAnyThingsActivity a = follow(home, AskMeAnyThingsActivity.class);
        String answer = ask(a, "Who can do cloud hosting for us?");
        assertTrue(answer, answer.startsWith("For \"Who can do cloud hosting for us?\" these innovators can help:"));
        assertTrue(answer, answer.contains("CloudCo") && answer.contains("Nimbus Apps"));
    }

    /** An empty question is refused with a toast; a failed reply shows "Failure". */
    @Test
    public void emptyQuestionAndFailedReply() {
        AskMeAnyThingsActivity a = Robolectric.buildActivity(AskMeAnyThingsActivity.class).setup().get();
        // A blank question never reaches the server, so the answer stays empty.
        assertEquals("", ask(a, "  "));
        assertEquals("Ask a question", ShadowToast.getTextOfLatestToast());
        String base = Constants.BASE_URL;
        Constants.BASE_URL = SERVER.url("nowhere/");
        // Clearing the singleton makes the model be built again, so it uses the changed base URL.
        BelrovoModel.INSTANCE = null;
        try {
            assertEquals("Failure", ask(Robolectric.buildActivity(AskMeAnyThingsActivity.class).setup().get(), "Who can do cloud hosting?"));
        } finally {
            Constants.BASE_URL = base;
            BelrovoModel.INSTANCE = null;
        }
    }
}
