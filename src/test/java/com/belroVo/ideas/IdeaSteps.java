/*
 * Shared steps for the idea tests, built on AppTestBase. clickRow() finds a list row by its
 * visible text after laying the list out. home() opens a home screen on a drawer choice. choose()
 * answers the share dialog. menu() fires a toolbar item without a real toolbar. members() opens a
 * company's member picker. The remaining helpers call the server with Util and return its replies:
 * sent and received lists, a user's id, and a company's id.
 */
package com.belroVo.ideas;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.ChooseShareFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.robolectric.fakes.RoboMenu;

/** Shared steps for the idea tests: clicking a list row by its text, reading the server's lists back. */
abstract class IdeaSteps extends AppTestBase {
    /** Clicks the row of the list that shows the text, once the list shows it. */
    static void clickRow(RecyclerView list, String text) {
        // A one-element array holds the found row, because the lambda can only capture effectively
        // final locals.
        View[] row = new View[1];
        waitFor(() -> {
            // Lays the list out again on every pass, 4000 pixels high, so rows bound after the
            // data arrives become children to scan.
            layout(list, 4000);
            // Only laid-out children are scanned, so a row below the laid-out height is never
            // found.
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) { row[0] = list.getChildAt(i); return true; }
            return false;
        });
        // The click happens after the wait, on the row that was found.
        row[0].performClick();
    }

    /** HomeNewActivity with the drawer row picked, what it started on the way cleared. */
    static HomeNewActivity home(HomeMenuTypes row) {
        HomeNewActivity home = org.robolectric.Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // Switches to the chosen drawer screen directly, without opening the drawer.
        home.displayViewTypes(row);
        waitFor(() -> true);
        // Clears what startup and the switch started, so later reads see only the test's own
        // starts.
        org.robolectric.Shadows.shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** In the ChooseShareFragment dialog: checks the option (none when 0) and confirms. */
    static void choose(FragmentActivity a, int option) {
        View dialog = fragment(a, ChooseShareFragment.class).getView();
        // option is a view id; 0 skips the check, so only the confirm is clicked.
        if (option != 0) dialog.findViewById(option).performClick();
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> true);
    }

    /** The user's sent list (Api/sendideasByuserID) and received list (Api/getideasByuserIDAndRating) as the server gives them. */
    static String sentBy(String userId) throws Exception {
        // Reads only page 1 with 50 entries, so a user with more sent ideas may not have them all
        // here.
        return Util.excuteJsonPost(new JSONObject().put("user_id", userId).put("page", 1).put("per_page", 50), Constants.SENT_IDEAS_BY_USERID);
    }

    /** A seeded user's id, from the login reply the server gives them. */
    static String idOf(String email) throws Exception {
        // Posts only the email to the login endpoint and takes user_id from its reply, so the
        // email must belong to a seeded user.
        return new JSONObject(Util.excuteJsonPost(new JSONObject().put("email", email), Constants.LOGIN_WITH_LINKEDIN)).getString("user_id");
    }

    /** A company's id as the company picker gets it (Api/companiesByCompanyType). */
    static String companyId(String name) throws Exception {
        // Fills the URL placeholders: ~1 empty, ~2 the name, ~3 "1", ~4 "15". Then it takes the
        // first company in the reply, so the name must bring the wanted company first.
        return new org.json.JSONArray(Util.excuteGet(Constants.GET_COMPANIES_BY_COMPANY_TYPE.replace("~1", "").replace("~2", name).replace("~3", "1").replace("~4", "15")))
                .getJSONObject(0).getString("company_id");
    }

    /** CompanyUsersActivity as a company row of the picker opens it. */
    static <A extends CompanyUsersActivity> A members(Class<A> type, String company, android.content.Intent extras) throws Exception {
        // setClass and the extras are applied to the intent passed in, so the caller's intent is
        // changed too.
        return org.robolectric.Robolectric.buildActivity(type, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)
                .putExtra("company_id", companyId(company)).putExtra("company_name", company).putExtra("load_company", 0)).setup().get();
    }

    /** Picks a toolbar item from the menu the activity itself builds. */
    static void menu(android.app.Activity a, int itemId) {
        RoboMenu m = new RoboMenu(a);
        // The activity fills the fake menu itself, so only items it really adds can be found.
        a.onCreateOptionsMenu(m);
        // findItem returns null for an item the activity did not add, and that null is passed on
        // to onOptionsItemSelected.
        a.onOptionsItemSelected(m.findItem(itemId));
        waitFor(() -> true);
    }

    static String receivedBy(String userId) throws Exception {
        // Uses the same page 1, 50-per-page limit as sentBy.
        return Util.excuteJsonPost(new JSONObject().put("user_id", userId).put("page", 1).put("per_page", 50), Constants.GET_IDEAS_BY_USERID_AND_RATING);
    }
}
