/*
 * Checks the projects screen end to end. open starts ProjectsActivity and waits for its
 * ProjectsFragment, page moves that fragment's ViewPager and returns the page then shown, and rows
 * lays a list out tall enough to read its row texts. The tests sign in to the projects module
 * through the activity, browse and filter the public list, switch the category tabs of the user's
 * projects and bids, and point Retrofit at a missing path to drive the failed sign-in and
 * refused-page cases.
 */
package com.belroVo.projectstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.projects.activities.ProjectsActivity;
import com.belroVo.projects.fragment.ProjectsFragment;
import com.belroVo.network.viewmodels.LoginViewModel;
import com.belroVo.util.IdeaPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ProjectsTest extends AppTestBase {

    static ProjectsActivity open() {
        ProjectsActivity a = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        // The fragment appears only after a successful sign-in, as failedSignInShowsNoProjects
        // shows, so open waits for it.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.homeRelLay) instanceof ProjectsFragment);
        return a;
    }

    static List<String> rows(View page, int id) {
        RecyclerView list = page.findViewById(id);
        // A height of 4000 lets the recycler bind rows beyond a normal screen, so texts sees more
        // of the list.
        layout(list, 4000);
        return texts(list);
    }

    static View page(ProjectsActivity a, int index) {
        ProjectsFragment f = (ProjectsFragment) a.getSupportFragmentManager().findFragmentById(R.id.homeRelLay);
        ((ViewPager) f.requireView().findViewById(R.id.viewPager)).setCurrentItem(index);
        // The page view is read after setCurrentItem, so it is taken to belong to the index just
        // chosen.
        return f.getFragment().requireView();
    }

    /** The screen signs in to the projects module, keeps the token, and lists projects with their bid counts and my bids with it, each list's empty next page ending its loading row. */
    @Test
    public void browseProjectsAndMyBids() {
        ProjectsActivity a = open();
        // A stored, non-empty project token shows the sign-in reply was kept.
        assertFalse(new IdeaPreferences(a).getProjectToken().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        View browse = page(a, 0);
        waitFor(() -> rows(browse, R.id.recyclerView).contains("Build a food delivery app"));
        List<String> projects = rows(browse, R.id.recyclerView);
        // "$100 - 500" and "3 Bids" are a budget range and a bid count shown on project rows.
        assertTrue(projects.toString(), projects.containsAll(List.of("Design a company logo", "Migrate a WordPress site", "$100 - 500", "3 Bids")));
        RecyclerView list = browse.findViewById(R.id.recyclerView);
        // The count must settle at 12 after the last project appears, which requires the later
        // page's load and the loading row's removal to be done.
        waitFor(() -> rows(browse, R.id.recyclerView).contains("Robotic arm calibration") && list.getAdapter().getItemCount() == 12);

        View mine = page(a, 1);
        assertEquals("My Projects", a.getSupportActionBar().getTitle());
        waitFor(() -> rows(mine, R.id.recyclerView).contains("Build a food delivery app"));
        List<String> categories = rows(mine, R.id.recyclerViewHorizontal);
        // Tab texts alternate label and count, so five tabs give ten entries.
        assertEquals(List.of("Active Projects", "1", "Active Bids", "2", "Past Projects", "1", "Milestone", "1", "Invoice", "1"), categories);
        assertTrue(rows(mine, R.id.recyclerView).containsAll(List.of("$250", "Duration 10 Days")));

        RecyclerView tabs = mine.findViewById(R.id.recyclerViewHorizontal);
        // Adapter position 1 is Active Bids, whose list replaces the active projects' rows.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> rows(mine, R.id.recyclerView).contains("Design a company logo"));
        assertTrue(rows(mine, R.id.recyclerView).contains("Data pipeline for IoT sensors"));
        RecyclerView bids = mine.findViewById(R.id.recyclerView);
        // The adapter count of 2 matches the Active Bids count shown on the tab.
        waitFor(() -> rows(mine, R.id.recyclerView).size() > 0 && bids.getAdapter().getItemCount() == 2);
        // Position 4 is the Invoice tab.
        tabs.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor(() -> rows(mine, R.id.recyclerView).contains("Migrate a WordPress site"));
        assertTrue(rows(mine, R.id.recyclerView).contains("$600"));
    }

    /** Browse's search filters the loaded projects; no match shows the empty row; clearing brings all back. */
    @Test
    public void browseSearchFiltersLoadedProjects() {
        ProjectsActivity a = open();
        View browse = page(a, 0);
        RecyclerView list = browse.findViewById(R.id.recyclerView);
        waitFor(() -> rows(browse, R.id.recyclerView).size() > 0 && list.getAdapter().getItemCount() == 12);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Opens the toolbar search action, which shows searchView; its first child is used as the
        // text field.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText query = (EditText) ((android.view.ViewGroup) a.findViewById(R.id.searchView)).getChildAt(0);
        query.setText("Logo");
        // Filtering works on rows already loaded, so the result is asserted at once; only the
        // first text is compared because a row shows several.
        assertEquals(List.of("Design a company logo"), rows(browse, R.id.recyclerView).subList(0, 1));
        assertFalse(rows(browse, R.id.recyclerView).contains("Build a food delivery app"));
        query.setText("zzz");
        // No match leaves the single "No Result Found" row.
        assertEquals(List.of("No Result Found"), rows(browse, R.id.recyclerView));
        query.setText("");
        assertTrue(rows(browse, R.id.recyclerView).containsAll(List.of("Build a food delivery app", "Data pipeline for IoT sensors")));
    }

    /** A failed sign-in reply stores no token, hides the spinner, tells the user and shows no tabs. */
    @Test
    public void failedSignInShowsNoProjects() throws Exception {
        // retrofitAt points the projects client at a missing path while the block runs, so the
        // sign-in gets a 404.
        retrofitAt(SERVER.url("nowhere/"), () -> {
            ProjectsActivity a = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
            // mViewModel is private, so reflection reads it to inspect the sign-in response.
            java.lang.reflect.Field f = ProjectsActivity.class.getDeclaredField("mViewModel");
            f.setAccessible(true);
            LoginViewModel vm = (LoginViewModel) f.get(a);
            waitFor(() -> vm.getMResponseLogin().getValue() != null);
            assertEquals(404, vm.getMResponseLogin().getValue().code());
            assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
            assertEquals("Unable to sign in", ShadowToast.getTextOfLatestToast());
            // No ProjectsFragment is added after a failed sign-in, so no tabs appear.
            assertEquals(null, a.getSupportFragmentManager().findFragmentById(R.id.homeRelLay));
            assertEquals("", new IdeaPreferences(a).getProjectToken());
        });
    }

    /** A list page the projects module refuses ends the loading row with the empty row. */
    @Test
    public void refusedListEndsItsLoading() throws Exception {
        ProjectsActivity a = open();
        View mine = page(a, 1);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // An adapter count of 1 is the single active project once loading has ended.
        waitFor(() -> rows(mine, R.id.recyclerView).contains("Build a food delivery app") && list.getAdapter().getItemCount() == 1);
        retrofitAt(SERVER.url("nowhere/"), () -> {
            ((RecyclerView) mine.findViewById(R.id.recyclerViewHorizontal)).findViewHolderForAdapterPosition(1).itemView.performClick();
            waitFor(() -> rows(mine, R.id.recyclerView).equals(List.of("No Result Found")));
        });
    }
}
