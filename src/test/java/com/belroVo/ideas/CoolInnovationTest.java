/*
 * Tests of the cool-innovation flow. pick() opens a company's member picker from the enterprise
 * tab, ticks a member by designation, and returns the picker's result to the home activity. The
 * tab's FAB then opens CoolComposeActivity, whose send posts the idea. The server list of the
 * receiving user is read back to check the idea arrived with its cool flag set.
 */
package com.belroVo.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.coolInnovation.CoolComposeActivity;
import com.belroVo.coolInnovation.CoolCompanyUsersActivity;
import com.belroVo.coolInnovation.CoolEnterprisesSolutionListing;
import com.belroVo.entity.HomeMenuTypes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Users picked company by company come back as chips; the FAB opens the compose screen. */
public class CoolInnovationTest extends IdeaSteps {
    /** Picks the member with this designation in the company, through CoolCompanyUsersActivity, and hands the result back. */
    static void pick(HomeNewActivity home, CoolEnterprisesSolutionListing tab, String company, String designation) {
        // Clicking the company row asks the home activity to start the member picker for a result.
        clickRow(tab.getView().findViewById(R.id.rv_template), company);
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(home).getNextStartedActivityForResult();
        // The picker is built from the exact intent the home activity asked for, so it gets the
        // same extras.
        CoolCompanyUsersActivity members = Robolectric.buildActivity(CoolCompanyUsersActivity.class, asked.intent).setup().get();
        clickRow(members.findViewById(R.id.rl_users_list), designation);
        menu(members, R.id.menu_submit_cool);
        // The activities are built separately, so the picker's result code and intent are handed
        // to the home activity by hand, as if the picker had returned.
        Shadows.shadowOf(home).receiveResult(asked.intent, Shadows.shadowOf(members).getResultCode(), Shadows.shadowOf(members).getResultIntent());
        waitFor(() -> true);
        // Clears the starts recorded while picking, so follow() later sees the compose screen's
        // start.
        Shadows.shadowOf(home).clearNextStartedActivities();
    }

    @Test
    public void submitCoolInnovation() throws Exception {
        signIn("j9@ideas.test", "Jay", "Nine");
        HomeNewActivity home = home(HomeMenuTypes.SUBMIT_COOL_INNOVATION);
        CoolEnterprisesSolutionListing tab = fragment(home, CoolEnterprisesSolutionListing.class);
        pick(home, tab, "Globex", "CIO");
        tab.getView().findViewById(R.id.fab).performClick();

        CoolComposeActivity compose = follow(home, CoolComposeActivity.class);
        ((EditText) compose.findViewById(R.id.edt_description)).setText("A cool robot barista");
        compose.findViewById(R.id.btn_send).performClick();
        follow(compose, HomeNewActivity.class);
        assertEquals("Cool innovation submitted", ShadowToast.getTextOfLatestToast());
        String carol = receivedBy(idOf("carol@globex.test"));
        // The receiving user's list must hold the text and the is_cool_innovation flag set to "1".
        assertTrue(carol.contains("A cool robot barista") && carol.contains("\"is_cool_innovation\":\"1\""));
    }

    @Test
    public void emptyCoolDescriptionIsRefused() {
        signIn("cool1@ideas.test", "Co", "Ol");
        HomeNewActivity home = home(HomeMenuTypes.SUBMIT_COOL_INNOVATION);
        CoolEnterprisesSolutionListing tab = fragment(home, CoolEnterprisesSolutionListing.class);
        pick(home, tab, "Globex", "CIO");
        tab.getView().findViewById(R.id.fab).performClick();
        CoolComposeActivity compose = follow(home, CoolComposeActivity.class);
        // Nothing has been typed, so send must be refused with the empty-description toast.
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("Description is empty", ShadowToast.getTextOfLatestToast());
    }
}
