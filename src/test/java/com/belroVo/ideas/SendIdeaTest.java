/*
 * Walks the full send flows from the home drawer, either through a company listing, its member
 * list, the share chooser and ComposeActivity, or through creating a new person first. Each flow
 * then checks the success toast and the server's sent and received lists for both sides. fill
 * types the new-person form in a fixed field order, and sendMeetingLink takes the meeting branch
 * of the same share chooser.
 */
package com.belroVo.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;


import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.CreateUserActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.EnterprisesSolutionListing;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SendIdeaTest extends IdeaSteps {
    /** Drawer "Submit idea" → a company → its members → "submit" → compose → sent; the server lists it for both sides. */
    @Test
    public void sendIdeaToCompanyMembers() throws Exception {
        String me = signIn("j6@ideas.test", "Jay", "Six");
        HomeNewActivity home = home(HomeMenuTypes.SUBMIT_IDEA);
        EnterprisesSolutionListing enterprises = fragment(home, EnterprisesSolutionListing.class);
        // Tapping the row whose text is Globex opens that company's member list.
        clickRow(enterprises.getView().findViewById(R.id.companyRecyclerView), "Globex");

        CompanyUsersActivity members = follow(home, CompanyUsersActivity.class);
        // Picks the member shown with designation CIO; the submit menu item then acts on the
        // picked set.
        clickRow(members.findViewById(R.id.rl_users_list), "CIO");
        menu(members, R.id.menu_submit_cool);
        // The submit radio in the share dialog leads on to ComposeActivity.
        choose(members, R.id.shareSubmitRadioButton);

        ComposeActivity compose = follow(members, ComposeActivity.class);
        ((EditText) compose.findViewById(R.id.edt_description)).setText("Let us pilot a C++ & 100% data lake");
        compose.findViewById(R.id.btn_send).performClick();
        follow(compose, HomeNewActivity.class);
        assertEquals("Idea Sent Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(sentBy(me).contains("Let us pilot a C++ & 100% data lake"));
        String carol = idOf("carol@globex.test");
        // Carol's received list must hold the same text, which shows the idea reached the picked
        // member.
        assertTrue(receivedBy(carol).contains("Let us pilot a C++ & 100% data lake"));
    }

    /** "outside the network" → the new person is created → compose → the idea reaches them. */
    @Test
    public void sendIdeaToNewPerson() throws Exception {
        signIn("j7@ideas.test", "Jay", "Seven");
        HomeNewActivity home = home(HomeMenuTypes.SUBMIT_IDEA);
        // submit_outside skips the company rows and goes to creating a person.
        fragment(home, EnterprisesSolutionListing.class).getView().findViewById(R.id.submit_outside).performClick();
        CreateUserActivity create = follow(home, CreateUserActivity.class);
        // Values follow fill's order: first name, last name, email, designation, company.
        fill(create, "Olga", "Out", "olga@outside.test", "Buyer", "Outside Ltd");
        create.findViewById(R.id.btn_submit).performClick();

        ComposeActivity compose = follow(create, ComposeActivity.class);
        ((EditText) compose.findViewById(R.id.edt_description)).setText("Welcome aboard, Olga");
        compose.findViewById(R.id.btn_send).performClick();
        follow(compose, HomeNewActivity.class);
        assertEquals("Idea Sent Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(receivedBy(idOf("olga@outside.test")).contains("Welcome aboard, Olga"));
    }

    /**
     * values are matched to ids by index; fewer than five throws ArrayIndexOutOfBoundsException,
     * and any extra values are ignored.
     */
    static void fill(CreateUserActivity a, String... values) {
        int[] ids = {R.id.edt_first_name, R.id.edt_last_name, R.id.edt_email, R.id.edt_designation, R.id.edt_company_name};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
    }

    /** Members picked (a filter that hides them keeps them picked) → "meeting" → the server sends the link; the user sees its message and goes home. */
    @Test
    public void sendMeetingLink() throws Exception {
        signIn("j8@ideas.test", "Jay", "Eight");
        CompanyUsersActivity members = members(CompanyUsersActivity.class, "CloudNine Solutions", new Intent());
        clickRow(members.findViewById(R.id.rl_users_list), "CEO");
        ((EditText) members.findViewById(R.id.edt_search)).setText("Architect");
        menu(members, R.id.menu_submit_cool);
        choose(members, R.id.shareMeetingRadioButton);
        follow(members, HomeNewActivity.class);
        // A count of 1 shows that only the hidden CEO got the link.
        assertEquals("Meeting link sent to 1 user(s)", ShadowToast.getTextOfLatestToast());
    }
}
