/*
 * Tests of the recipient checks. The member picker refuses a submit with nobody ticked. The share
 * dialog refuses a confirm with no option. CreateUserActivity checks its fields in a fixed order
 * and refuses an email the server already knows. Each test signs in first, then opens the screen
 * directly with the helpers in IdeaSteps.
 */
package com.belroVo.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.activity.CreateUserActivity;
import com.belroVo.fragment.ChooseShareFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The recipient checks: picking members, the share-option dialog, and creating an outside person. */
public class RecipientRulesTest extends IdeaSteps {
    @Test
    public void submitNeedsASelectedMember() throws Exception {
        signIn("nobody@ideas.test", "No", "Body");
        CompanyUsersActivity members = members(CompanyUsersActivity.class, "Globex", new Intent());
        clickRow(members.findViewById(R.id.rl_users_list), "CIO");
        // A second click on the same row unticks it, leaving nobody selected.
        clickRow(members.findViewById(R.id.rl_users_list), "CIO");
        menu(members, R.id.menu_submit_cool);
        assertEquals("Select at least one user", ShadowToast.getTextOfLatestToast());
        // After the refusal no share dialog may be among the picker's fragments.
        assertTrue(members.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ChooseShareFragment));
    }

    @Test
    public void confirmNeedsAnOption() throws Exception {
        signIn("nooption@ideas.test", "No", "Option");
        CompanyUsersActivity members = members(CompanyUsersActivity.class, "Globex", new Intent());
        clickRow(members.findViewById(R.id.rl_users_list), "CIO");
        menu(members, R.id.menu_submit_cool);
        // 0 confirms the dialog without ticking any option.
        choose(members, 0);
        assertEquals("Select at least one option", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(members).getNextStartedActivity());
    }

    /** CreateUserActivity checks its fields in order, each with its own message. */
    @Test
    public void newPersonFieldsAreCheckedInOrder() {
        signIn("fields@ideas.test", "Fi", "Elds");
        CreateUserActivity create = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        // Each step fills one more field than the step before, so each message belongs to the
        // first field that is still empty or invalid; an email that ends at '@' fails only the
        // format check.
        String[][] steps = {{"", "", "", "", ""}, {"Olga", "", "", "", ""}, {"Olga", "Out", "", "", ""}, {"Olga", "Out", "olga@", "", ""},
                {"Olga", "Out", "olga@out.test", "", ""}, {"Olga", "Out", "olga@out.test", "Buyer", ""}};
        String[] messages = {"Enter First Name", "Enter Last Name", "Enter Email", "Enter Valid Email", "Enter Designation", "Enter Company Name"};
        for (int i = 0; i < steps.length; i++) {
            // Uses the fill helper from SendIdeaTest, with the five values in the order given.
            SendIdeaTest.fill(create, steps[i]);
            create.findViewById(R.id.btn_submit).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // Every step was refused, so the screen started nothing.
        assertNull(Shadows.shadowOf(create).getNextStartedActivity());
    }

    /** An email the server already knows: the "Alert" dialog, whose Continue closes the screen. */
    @Test
    public void existingPersonIsRefused() {
        signIn("exists@ideas.test", "Ex", "Ists");
        CreateUserActivity create = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        // The email belongs to a seeded user, so the server reports that the person already
        // exists.
        SendIdeaTest.fill(create, "Carol", "White", "carol@globex.test", "CIO", "Globex");
        create.findViewById(R.id.btn_submit).performClick();
        // The title check picks the server's alert over any other dialog shown while waiting.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Alert".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("User Already Exist", Shadows.shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button must end the screen, which the wait on isFinishing confirms.
        waitFor(create::isFinishing);
    }
}
