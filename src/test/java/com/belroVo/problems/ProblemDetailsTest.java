/*
 * Exercises the problem details screen and the two screens it launches from its toolbar menu,
 * submitting an idea and editing the problem. Problems are seeded straight over HTTP, and then the
 * screen is opened as the list opens it. Because signIn changes the current user, the order of
 * signIn calls decides whose eyes the screen sees through. Results from the child screens are
 * handed back by hand, and the reload shows up as a fresh ProblemDetailsActivity started by the
 * old one.
 */
package com.belroVo.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.EditPostAProblemActivity;
import com.belroVo.activity.ProblemDetailsActivity;
import com.belroVo.activity.SubmitIdeaToProblemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProblemDetailsTest extends AppTestBase {
    /** The owner sees the problem's header, deadline and the ideas sent to it. */
    @Test
    public void problemShowsItsIdeas() throws Exception {
        // Both accounts are created, but the last signIn wins, so the owner is the one viewing the
        // screen.
        String solver = signIn("solver21@acme.test", "Sid", "Solver");
        String me = signIn("owner21@globex.test", "Olive", "Owner");
        // The returned value is the problem id from the server's reply, and every later call uses
        // it.
        String problem = Problems.post(me, "Our loading dock floods in storms.", "2031-05-01");
        Problems.idea(solver, problem, "Raise the dock with a concrete ramp.");
        ProblemDetailsActivity details = Problems.open(problem);
        View screen = details.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Raise the dock with a concrete ramp."));
        // The category text comes from the term id that Problems.post always sends. The deadline
        // label is spelled "DeadLine : " here, unlike the edit form.
        assertTrue(texts(screen).containsAll(java.util.List.of("Our loading dock floods in storms.", "Olive Owner", "Cloud Hosting", "DeadLine : 2031-05-01")));
        // For the owner the privacy note stays hidden. The problem was posted without media, so
        // the media section is hidden too.
        assertEquals(View.GONE, details.ideaPrivacyLayout.getVisibility());
        assertEquals(View.GONE, details.mediaSection.getVisibility());
    }

    /** A non-owner picks "submit idea" from the menu; the screen reloads showing the idea. */
    @Test
    public void submitIdeaFromDetails() throws Exception {
        String owner = signIn("owner22@globex.test", "Olga", "Owner");
        String problem = Problems.post(owner, "Our invoices take a week to approve.", "");
        signIn("solver22@acme.test", "Sam", "Solver");
        ProblemDetailsActivity details = Problems.open(problem);
        // The owner id is filled only once the details have loaded, so the menu is not used before
        // the screen knows whose problem it is.
        waitFor(() -> details.problemOwnerId.equals(owner));
        assertTrue(texts(details.getWindow().getDecorView()).contains("Our invoices take a week to approve."));
        // The current user is not the owner, so this item is the one offered.
        Problems.menu(details, R.id.action_submit_idea_to_problem);
        SubmitIdeaToProblemActivity submit = follow(details, SubmitIdeaToProblemActivity.class);
        assertEquals("Our invoices take a week to approve.", submit.txt_problem.getText().toString());
        submit.edt_description.setText("Route invoices through an approval bot.");
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor(submit::isFinishing);
        assertEquals("Idea submitted", ShadowToast.getTextOfLatestToast());
        Problems.returnResult(details, submit);
        // After the result comes back, the details screen starts a new copy of itself, and that
        // copy is the reload checked here.
        ProblemDetailsActivity reloaded = follow(details, ProblemDetailsActivity.class);
        waitFor(() -> texts(reloaded.list_view).contains("Route invoices through an approval bot."));
    }

    /** The owner picks "edit" from the menu; the form is filled, and the saved text shows after reload. */
    @Test
    public void editProblemFromDetails() throws Exception {
        String me = signIn("owner23@globex.test", "Otto", "Owner");
        String problem = Problems.post(me, "Printers jam every morning.", "2030-01-31");
        ProblemDetailsActivity details = Problems.open(problem);
        waitFor(() -> details.problemOwnerId.equals(me));
        Problems.menu(details, R.id.action_edit_problem);
        EditPostAProblemActivity edit = follow(details, EditPostAProblemActivity.class);
        assertEquals("Printers jam every morning.", edit.edt_description.getText().toString());
        // The edit form prefixes the deadline with "Deadline : ", with a lowercase l, unlike the
        // details header.
        assertEquals("Deadline : 2030-01-31", edit.txt_deadline.getText().toString());
        edit.edt_description.setText("Printers jam every morning in the cold.");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Problem updated", ShadowToast.getTextOfLatestToast());
        Problems.returnResult(details, edit);
        ProblemDetailsActivity reloaded = follow(details, ProblemDetailsActivity.class);
        waitFor(() -> reloaded.txt_desc_name.getText().toString().equals("Printers jam every morning in the cold."));
    }

    /** Ideas hidden from a non-owner show the privacy note; an unknown problem closes the screen. */
    @Test
    public void hiddenIdeasAndUnknownProblem() throws Exception {
        String owner = signIn("owner21b@globex.test", "Omar", "Owner");
        String solver = signIn("solver21b@acme.test", "Sue", "Solver");
        String problem = Problems.post(owner, "Vans idle too long at depots.", "");
        Problems.idea(solver, problem, "Fit idle-stop timers.");
        // A third account views the problem, so neither the owner nor the idea's author is
        // looking.
        signIn("viewer21b@acme.test", "Vic", "Viewer");
        ProblemDetailsActivity details = Problems.open(problem);
        waitFor(() -> details.ideaPrivacyLayout.getVisibility() == View.VISIBLE);
        assertFalse(texts(details.list_view).contains("Fit idle-stop timers."));
        // No seeded problem has this id, and the screen finishes itself once the lookup fails.
        ProblemDetailsActivity unknown = Problems.open("999999");
        waitFor(unknown::isFinishing);
    }

    /** Empty idea and description are refused with their messages; another's problem can't be edited. */
    @Test
    public void emptyFieldsAndForeignEditAreRefused() throws Exception {
        String owner = signIn("owner23b@globex.test", "Opal", "Owner");
        String problem = Problems.post(owner, "Badge readers fail in rain.", "");
        signIn("other23@acme.test", "Oscar", "Other");
        // The submit screen is built straight from an intent carrying only the problem id, without
        // going through the details screen.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubmitIdeaToProblemActivity.class).putExtra("problem_id", problem);
        SubmitIdeaToProblemActivity submit = Robolectric.buildActivity(SubmitIdeaToProblemActivity.class, in).setup().get();
        submit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter your idea", ShadowToast.getTextOfLatestToast());
        in = new Intent(RuntimeEnvironment.getApplication(), EditPostAProblemActivity.class).putExtra("problem_id", problem).putExtra("problem_description", "Badge readers fail in rain.");
        EditPostAProblemActivity edit = Robolectric.buildActivity(EditPostAProblemActivity.class, in).setup().get();
        // A single space is refused the same way as empty text, so the check ignores whitespace.
        edit.edt_description.setText(" ");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter problem description", ShadowToast.getTextOfLatestToast());
        edit.edt_description.setText("Hijacked.");
        edit.findViewById(R.id.btn_submit).performClick();
        // This refusal comes from the server, not the form, because the current user did not post
        // the problem.
        waitToast("Only the owner can edit this problem");
        assertFalse(edit.isFinishing());
        // Reading the list as the owner confirms the stored text was left unchanged.
        assertTrue(Problems.list(owner, "", "Badge readers").contains("fail in rain."));
    }
}
