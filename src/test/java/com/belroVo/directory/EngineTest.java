/*
 * Opens the recommendation engine from the home screen and tests its three search tabs:
 * specializations, companies and products. Each test waits for a tab's list to load from the test
 * server, types into the tab's search field, and advances the main looper's clock so the delayed
 * search runs. It then waits until the tab's model list matches, and taps rows or share cards,
 * checking which explicit activity starts next and with which extras. The searches stay inside one
 * RecommendationsEnginesActivity, and its fragments are found by type.
 */
package com.belroVo.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.ProductDetailedActivity;
import com.belroVo.activity.RecommendationsEnginesActivity;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.activity.searchInnovators.SearchInnovatorsListActivity;
import com.belroVo.activity.searchInnovators.SearchShareInnovatorsActivity;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.fragment.CompaniesFragment;
import com.belroVo.fragment.ProductsFragment;
import com.belroVo.fragment.ServiceSpecializationFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The recommendation engine's specialization, company and product searches. */
public class EngineTest extends DirectoryBase {
    /**
     * follow fails unless the next explicit activity started from home is
     * RecommendationsEnginesActivity, and it returns that activity built and set up.
     */
    static RecommendationsEnginesActivity engine(String email) {
        HomeNewActivity home = home(email);
        home.findViewById(R.id.recommendation_engine).performClick();
        return follow(home, RecommendationsEnginesActivity.class);
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs only the delayed tasks that
     * fall due within it, so ms decides whether a search delay has elapsed.
     */
    static void type(Fragment tab, String text, long ms) {
        ((EditText) tab.requireView().findViewById(R.id.etSearchToolbar)).setText(text);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Entries are joined in list order with commas, so order matters: "CloudCo,Nimbus Apps" does
     * not equal "Nimbus Apps,CloudCo". terms picks getName for specialization entries and
     * getPost_title for company and product entries.
     */
    static String names(List<SearchInnovatorsModel> l, boolean terms) {
        return l.stream().map(m -> terms ? m.getName() : m.getPost_title()).collect(Collectors.joining(","));
    }

    /** Row n of a tab's list, tapped, once the list holds what the search found. */
    static void tap(Fragment tab, int n) {
        // The row comes from the tab's own RecyclerView, which is the list that search results
        // fill.
        RecyclerView list = tab.requireView().findViewById(R.id.rv_homeSearch);
        // rows is asked for n + 1 rows so that get(n) is in range.
        rows(list, n + 1).get(n).performClick();
    }

    /** The first row's share card opens the share screen. */
    static void share(Fragment tab) {
        // The click goes to the share card inside the first row, not to the row itself.
        rows(tab.requireView().findViewById(R.id.rv_homeSearch), 1).get(0).findViewById(R.id.cvShare_product).performClick();
        follow(tab.requireActivity(), SearchShareInnovatorsActivity.class);
    }

    /**
     * The three tabs are searched in turn inside one activity, each starting from where the
     * previous tab's check left off.
     */
    @Test
    public void searchesEachTabAndOpensTheFind() {
        RecommendationsEnginesActivity a = engine("j31@acme.test");
        ServiceSpecializationFragment spec = fragment(a, ServiceSpecializationFragment.class);
        // The seed data gives five specializations; waiting for them means the search starts after
        // the first load.
        waitFor(() -> spec.getMArrayList().size() == 5);
        type(spec, "Cloud", 800);
        // "Cloud" narrows the list to a single term.
        waitFor(() -> names(spec.getMArrayList(), true).equals("Cloud Hosting"));
        tap(spec, 0);
        SearchInnovatorsListActivity list = follow(a, SearchInnovatorsListActivity.class);
        // Tapping a specialization passes its term id as "Data" and its name as "title".
        assertEquals("4804", list.getIntent().getStringExtra("Data"));
        assertEquals("Cloud Hosting", list.getIntent().getStringExtra("title"));

        CompaniesFragment companies = fragment(a, CompaniesFragment.class);
        type(companies, "virtual reality", 800);
        waitFor(() -> names(companies.getMArrayList(), false).equals("VRverse Studio"));
        tap(companies, 0);
        // The id is read from the model after the tap, and it must equal the "Data" extra of the
        // details screen.
        String vrId = companies.getMArrayList().get(0).getID();
        assertEquals(vrId, follow(a, SearchInnovatorsDetailedActivity.class).getIntent().getStringExtra("Data"));
        share(companies);

        ProductsFragment products = fragment(a, ProductsFragment.class);
        type(products, "Dashboard", 800);
        waitFor(() -> names(products.getMArrayList(), false).equals("Insight Dashboard"));
        tap(products, 0);
        assertEquals(products.getMArrayList().get(0).getID(), follow(a, ProductDetailedActivity.class).getIntent().getStringExtra("Data"));
        share(products);
    }

    /** A search the server refuses ends each tab's loading with "No Result Found". */
    @Test
    public void refusedSearchShowsNoResult() throws Exception {
        // A separate account is used here, and the search requests go to the refusing base through
        // retrofitAt.
        RecommendationsEnginesActivity a = engine("j31c@acme.test");
        CompaniesFragment companies = fragment(a, CompaniesFragment.class);
        ProductsFragment products = fragment(a, ProductsFragment.class);
        // Both tabs finish their first loads against the real base before the redirect, so only
        // the typed searches reach the refusing base.
        waitFor(() -> companies.getMArrayList().size() == 5 && !products.getMArrayList().isEmpty());
        // retrofitAt clears BelrovoModel.INSTANCE, so the app builds its client again with this
        // base, and restores both URLs when the steps end or fail.
        retrofitAt(SERVER.url("nowhere/"), () -> {
            for (Fragment tab : List.of(companies, products)) {
                type(tab, "Cloud", 800);
                RecyclerView list = tab.requireView().findViewById(R.id.rv_homeSearch);
                waitFor(() -> texts(list).contains("No Result Found"));
            }
        });
    }

    /** A search waits 800 ms after typing stops, needs more than 2 characters, and shows "No Result Found" when empty. */
    @Test
    public void searchDebouncesAndShowsEmptyResult() {
        RecommendationsEnginesActivity a = engine("j31b@acme.test");
        CompaniesFragment companies = fragment(a, CompaniesFragment.class);
        waitFor(() -> companies.getMArrayList().size() == 5);
        // Two characters are still ignored after 1000 ms, longer than the 800 ms wait, so the
        // minimum-length rule is what holds the search back.
        type(companies, "Cl", 1000);
        assertEquals("", companies.getSearch());
        // "Clo" is followed by "Clou" 700 ms later, and another 700 ms pass: 1400 ms since the
        // first keystroke, yet still no search, because each keystroke restarts the wait.
        type(companies, "Clo", 700);
        type(companies, "Clou", 700);
        assertEquals("", companies.getSearch());
        // The extra 100 ms completes 800 ms since "Clou", so the search fires with that text.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Clou", companies.getSearch());
        waitFor(() -> names(companies.getMArrayList(), false).equals("CloudCo,Nimbus Apps"));
        type(companies, "zzzz", 800);
        RecyclerView list = companies.requireView().findViewById(R.id.rv_homeSearch);
        waitFor(() -> companies.getMArrayList().isEmpty() && texts(list).contains("No Result Found"));
        // The empty result still leaves one row, the no-result row.
        assertTrue(rows(list, 1).size() == 1);
    }
}
