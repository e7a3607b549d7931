/*
 * Tests of the team and company-member listings opened from the home menu: search, the selection
 * rules, paging, and opening member screens. Each test seeds members on the test server, opens a
 * listing, and waits on the fragment's list fields, because results arrive asynchronously.
 * search() types into a search field and moves the main looper's clock forward. names() flattens a
 * result list into one string for comparison.
 */
package com.belroVo.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.CompanyMemberListActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.ZoomImageActivity;
import com.belroVo.entity.CompanyUser;
import com.belroVo.fragment.ChooseShareFragment;
import com.belroVo.fragment.CompanyMemberListing;
import com.belroVo.fragment.MyTeamListing;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** One's team (search, select, paging) and company members. */
public class PeopleTest extends DirectoryBase {
    /**
     * Sets the text, then advances the paused main looper by one second, so any work the field
     * posts with a delay of up to a second runs before the test goes on.
     */
    static void search(View field, String text) {
        ((android.widget.EditText) field).setText(text);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Joins usernames with commas; for example, users "A" and "B" give "A,B", so an exact match
     * also proves how many rows there are and in what order.
     */
    static String names(List<CompanyUser> l) { return l.stream().map(CompanyUser::getUsername).collect(Collectors.joining(",")); }

    /** The team lists and searches one's company; picking a member offers the share choices. */
    @Test
    public void teamSearchAndSelect() throws Exception {
        member("tina@acme.test", "Tina", "Acme", "");
        HomeNewActivity home = home("j32@acme.test");
        menu(home, R.string.myTeam);
        MyTeamListing team = content(home, MyTeamListing.class);
        // Waits for the unfiltered first load, so the search below replaces a list that is already
        // loaded.
        waitFor(() -> team.arrayList.size() > 0);
        search(team.edt_search, "Tina");
        waitFor(() -> names(team.arrayList).equals("Tina Mate"));
        View layoutBottom = team.requireView().findViewById(R.id.layoutBottomSubmit);
        // Clicking the only row selects that member, and selecting must reveal the bottom submit
        // bar checked next.
        rows(team.recyclerView, 1).get(0).performClick();
        assertEquals(View.VISIBLE, layoutBottom.getVisibility());
        team.requireView().findViewById(R.id.sumbitInnovation).performClick();
        // An always-true wait is used as a settle step, so the dialog fragment's transaction is
        // committed before the lookup.
        waitFor(() -> true);
        // The share dialog is found by its class name as tag in the child fragment manager, so the
        // listing must show it under that tag.
        assertNotNull(team.getChildFragmentManager().findFragmentByTag(ChooseShareFragment.class.getName()));
    }

    /** Rules: one's own row can't be picked, and sharing with nobody picked asks for a choice. */
    @Test
    public void ownRowIsNotSelectableAndNothingSelectedIsRefused() {
        HomeNewActivity home = home("self@acme.test");
        menu(home, R.string.myTeam);
        MyTeamListing team = content(home, MyTeamListing.class);
        waitFor(() -> team.arrayList.size() > 0);
        // Searching by one's own email leaves only the signed-in user's row.
        search(team.edt_search, "self@acme.test");
        waitFor(() -> team.arrayList.size() == 1);
        rows(team.recyclerView, 1).get(0).performClick();
        // Clicking one's own row must leave the selection empty.
        assertTrue(team.selectedArray.isEmpty());
        // With nothing selected, submitting is refused with a toast.
        team.requireView().findViewById(R.id.sumbitDigiCal).performClick();
        assertEquals("Select at least one option", ShadowToast.getTextOfLatestToast());
    }

    /** Paging: the next page of 10 loads when the list is scrolled to its end. */
    @Test
    public void teamPagesByTen() throws Exception {
        // Twelve matching members fill one page of ten plus a second page of two.
        for (int i = 0; i < 12; i++) member("pager" + i + "@acme.test", "Pager" + i, "Acme", "");
        HomeNewActivity home = home("pages@acme.test");
        menu(home, R.string.myTeam);
        MyTeamListing team = content(home, MyTeamListing.class);
        waitFor(() -> team.arrayList.size() > 0);
        search(team.edt_search, "Pager");
        // Exactly 10 shows that the first request is limited to the page size.
        waitFor(() -> team.arrayList.size() == 10);
        RecyclerView list = team.recyclerView;
        rows(list, 10);
        list.scrollToPosition(9);
        // The list is laid out again with a 20000-pixel height on each pass, so the scroll to row
        // 9 registers as reaching the end; the next page then brings the total to 10 + 2 = 12.
        waitFor(() -> { list.layout(0, 0, 1080, 20000); return team.arrayList.size() == 12; });
    }

    /** A company found by name opens its members; a member's photo opens zoomed. */
    @Test
    public void companyMembersBySearch() throws Exception {
        // The member gets a picture URL served by the test server, so the row has a photo to open.
        member("zed@zoomco.test", "Zed", "ZoomCo", SERVER.url("uploads/seed/logo.png"));
        HomeNewActivity home = home("j33@acme.test");
        menu(home, R.string.company_members);
        CompanyMemberListing companies = content(home, CompanyMemberListing.class);
        search(companies.edt_search, "ZoomCo");
        waitFor(() -> companies.arrayList.size() == 1);
        rows(companies.recyclerView, 1).get(0).performClick();
        CompanyMemberListActivity members = follow(home, CompanyMemberListActivity.class);
        assertEquals("ZoomCo", members.getTitle().toString());
        // The member list belongs to the activity's fragment, so the test waits on that fragment's
        // list, not the activity.
        waitFor(() -> names(members.fragment.arrayList).equals("Zed Mate"));
        // The click goes to the row's image view, not the row, because the image opens the zoom
        // screen.
        rows(members.fragment.recyclerView, 1).get(0).findViewById(R.id.cvImg).performClick();
        ZoomImageActivity zoom = follow(members, ZoomImageActivity.class);
        assertEquals("Zed Mate", zoom.getTitle().toString());
    }

    /** Rule: companies are only looked up for a non-empty search; clearing it empties the list. */
    @Test
    public void companyListNeedsASearch() {
        HomeNewActivity home = home("blank33@acme.test");
        menu(home, R.string.company_members);
        CompanyMemberListing companies = content(home, CompanyMemberListing.class);
        search(companies.edt_search, "Globex");
        waitFor(() -> companies.arrayList.size() == 1);
        search(companies.edt_search, "");
        // An always-true wait lets any reply to the cleared search arrive before the check.
        waitFor(() -> true);
        // Both conditions are needed: an empty query must empty the list and must also leave the
        // refresh spinner stopped.
        assertTrue(companies.arrayList.isEmpty() && !companies.swipeRefreshLayout.isRefreshing());
    }
}
