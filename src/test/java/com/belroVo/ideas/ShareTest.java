/*
 * Checks both ways a company's details screen is shared. details looks up a listing through the
 * search API and opens the details screen with its id; inside the app the share icon leads through
 * company and member pickers to compose, which shows a company card that the sent idea carries.
 * Outside the app the link-share icon starts a chooser wrapping a plain-text send intent.
 */
package com.belroVo.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.activity.searchInnovators.SearchShareInnovatorsActivity;
import com.belroVo.fragment.EnterprisesSolutionListing;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A company's details screen shared with network users as an idea card, or outside the app. */
public class ShareTest extends IdeaSteps {
    /** The company details screen as a list row opens it (Data = the listing's post id), once loaded. */
    static SearchInnovatorsDetailedActivity details(String company) throws Exception {
        // The first search result's "ID" is used; an empty "data" array makes getJSONObject(0)
        // throw JSONException.
        String id = new JSONObject(Util.excuteJsonPost(new JSONObject().put("search", company), Constants.GET_SEARCH_COMPANIES_LIST)).getJSONArray("data").getJSONObject(0).getString("ID");
        SearchInnovatorsDetailedActivity a = Robolectric.buildActivity(SearchInnovatorsDetailedActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchInnovatorsDetailedActivity.class).putExtra("Data", id)).setup().get();
        // The company name shows up only once the details have loaded, so the test waits for it
        // before returning.
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(company));
        return a;
    }

    /** Share → pick members → the compose screen shows the company card, and the sent idea carries it. */
    @Test
    public void shareCompanyWithNetworkUsers() throws Exception {
        String me = signIn("j25@ideas.test", "Jay", "Twentyfive");
        SearchInnovatorsDetailedActivity company = details("CloudCo");
        // ivShare starts the in-app share flow, unlike ivLinkShare, which the next test uses to
        // share outside the app.
        company.findViewById(R.id.ivShare).performClick();
        SearchShareInnovatorsActivity share = follow(company, SearchShareInnovatorsActivity.class);
        clickRow(fragment(share, EnterprisesSolutionListing.class).getView().findViewById(R.id.companyRecyclerView), "Globex");
        CompanyUsersActivity members = follow(share, CompanyUsersActivity.class);
        clickRow(members.findViewById(R.id.rl_users_list), "CIO");
        menu(members, R.id.menu_submit_cool);
        choose(members, R.id.shareSubmitRadioButton);

        ComposeActivity compose = follow(members, ComposeActivity.class);
        // The company card area is visible in compose when it is reached from this share flow.
        assertEquals(View.VISIBLE, compose.findViewById(R.id.share_search).getVisibility());
        assertTrue(texts(compose.findViewById(R.id.share_search)).contains("CloudCo"));
        ((EditText) compose.findViewById(R.id.edt_description)).setText("Worth a look for our migration");
        compose.findViewById(R.id.btn_send).performClick();
        follow(compose, HomeNewActivity.class);
        assertEquals("Idea Sent Successfully", ShadowToast.getTextOfLatestToast());
        String sent = sentBy(me);
        // Matched against the raw JSON text, so the server must send is_company_shared as the
        // string "1" with this exact quoting.
        assertTrue(sent, sent.contains("\"is_company_shared\":\"1\"") && sent.contains("\"share_company_name\":\"CloudCo\""));
    }

    /** The details show the company's phone; the link-share icon offers a chooser with the company's name and the store links. */
    @Test
    public void shareCompanyOutsideTheApp() throws Exception {
        signIn("j26@ideas.test", "Jay", "Twentysix");
        SearchInnovatorsDetailedActivity company = details("CloudCo");
        assertTrue(texts(company.findViewById(R.id.ll_business_phone_number)).contains("+1 555 0100"));
        // Clearing earlier started intents makes getNextStartedActivity return the one the
        // link-share click starts.
        Shadows.shadowOf(company).clearNextStartedActivities();
        company.findViewById(R.id.ivLinkShare).performClick();
        Intent chooser = Shadows.shadowOf(company).getNextStartedActivity();
        // The click wraps the send intent in an ACTION_CHOOSER, and the real send intent sits in
        // its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must contain the company name line and the app's store listing address.
        assertTrue(text, text.contains("Company Name: CloudCo") && text.contains("play.google.com/store/apps/details?id=com.belroVo"));
    }
}
