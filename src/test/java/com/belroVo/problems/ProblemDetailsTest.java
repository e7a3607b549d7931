package com.belroVo.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.EditPostAProblemActivity;
import com.belroVo.activity.SubmitIdeaToProblemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProblemDetailsTest extends AppTestBase {
    /** J22: a non-owner submits an idea; the owner sees it under the problem. */
    @Test
    public void submitIdeaReachesOwner() throws Exception {
        String owner = signIn("owner22@globex.test", "Olga", "Owner");
        String problem = Problems.post(owner, "Our invoices take a week to approve.", "");
        signIn("solver22@acme.test", "Sam", "Solver");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubmitIdeaToProblemActivity.class)
                .putExtra("problem_id", problem).putExtra("problem_owner_id", owner).putExtra("problem_description", "Our invoices take a week to approve.");
        SubmitIdeaToProblemActivity submit = Robolectric.buildActivity(SubmitIdeaToProblemActivity.class, in).setup().get();
        submit.edt_description.setText("Route invoices through an approval bot.");
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor(submit::isFinishing);
        assertEquals(111, shadowOf(submit).getResultCode());
        assertEquals("Idea submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(Problems.details(problem, owner).contains("Route invoices through an approval bot."));
    }

    /** J23: the owner edits the description and deadline; the list shows the new text. */
    @Test
    public void editProblemIsSaved() throws Exception {
        String me = signIn("owner23@globex.test", "Otto", "Owner");
        String problem = Problems.post(me, "Printers jam every morning.", "");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EditPostAProblemActivity.class).putExtra("problem_id", problem)
                .putExtra("problem_owner_id", me).putExtra("problem_description", "Printers jam every morning.").putExtra("dead_line", "2030-01-31");
        EditPostAProblemActivity edit = Robolectric.buildActivity(EditPostAProblemActivity.class, in).setup().get();
        assertEquals("Printers jam every morning.", edit.edt_description.getText().toString());
        edit.edt_description.setText("Printers jam every morning in the cold.");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals(111, shadowOf(edit).getResultCode());
        assertEquals("Problem updated", ShadowToast.getTextOfLatestToast());
        String listed = Problems.list(me, "", "in the cold");
        assertTrue(listed, listed.contains(problem) && listed.contains("2030-01-31"));
    }

    /** Empty idea and description are refused with their messages; another's problem can't be edited. */
    @Test
    public void emptyFieldsAndForeignEditAreRefused() throws Exception {
        String owner = signIn("owner23b@globex.test", "Opal", "Owner");
        String problem = Problems.post(owner, "Badge readers fail in rain.", "");
        signIn("other23@acme.test", "Oscar", "Other");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubmitIdeaToProblemActivity.class).putExtra("problem_id", problem);
        SubmitIdeaToProblemActivity submit = Robolectric.buildActivity(SubmitIdeaToProblemActivity.class, in).setup().get();
        submit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter your idea", ShadowToast.getTextOfLatestToast());
        in = new Intent(RuntimeEnvironment.getApplication(), EditPostAProblemActivity.class).putExtra("problem_id", problem).putExtra("problem_description", "Badge readers fail in rain.");
        EditPostAProblemActivity edit = Robolectric.buildActivity(EditPostAProblemActivity.class, in).setup().get();
        edit.edt_description.setText(" ");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter problem description", ShadowToast.getTextOfLatestToast());
        edit.edt_description.setText("Hijacked.");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Only the owner can edit this problem".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertTrue(Problems.list(owner, "", "Badge readers").contains("fail in rain."));
    }
}
