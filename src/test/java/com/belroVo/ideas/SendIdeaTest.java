package com.belroVo.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.EnterprisesSolutionListing;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SendIdeaTest extends IdeaSteps {
    /** J6: drawer "Submit idea" → a company → its members → "submit" → compose → sent; the server lists it for both sides. */
    @Test
    public void sendIdeaToCompanyMembers() throws Exception {
        String me = signIn("j6@ideas.test", "Jay", "Six");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        home.displayViewTypes(HomeMenuTypes.SUBMIT_IDEA);
        waitFor(() -> true);
        EnterprisesSolutionListing enterprises = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof EnterprisesSolutionListing && enterprises == null) enterprises = (EnterprisesSolutionListing) f;
        clickRow(enterprises.getView().findViewById(R.id.companyRecyclerView), "Globex");

        CompanyUsersActivity members = follow(home, CompanyUsersActivity.class);
        clickRow(members.findViewById(R.id.rl_users_list), "CIO");
        menu(members, R.id.menu_submit_cool);
        DialogFragment choose = (DialogFragment) members.getSupportFragmentManager().getFragments().get(0);
        choose.getView().findViewById(R.id.shareSubmitRadioButton).performClick();
        choose.getView().findViewById(R.id.tvConfirm).performClick();

        ComposeActivity compose = follow(members, ComposeActivity.class);
        ((EditText) compose.findViewById(R.id.edt_description)).setText("Let us pilot a shared data lake");
        compose.findViewById(R.id.btn_send).performClick();
        follow(compose, HomeNewActivity.class);
        assertEquals("Idea Sent Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(sentBy(me).contains("Let us pilot a shared data lake"));
        String carol = idOf("carol@globex.test");
        assertTrue(receivedBy(carol).contains("Let us pilot a shared data lake"));
    }
}
