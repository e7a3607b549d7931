/*
 * Tests the interest-area innovator lists, the recommend dialog, and the company and product
 * detail screens, including unknown ids, empty areas, refused and unreachable servers, and a
 * refused recommendation. Screens are reached either by tapping through from home or by building
 * an activity directly with a "Data" extra through open. IDs the screens should receive are looked
 * up with direct calls to the test server through the app's Util helpers, so the checks do not
 * depend on fixed seed ids. Failure cases send the app's Retrofit clients elsewhere with
 * retrofitAt.
 */
package com.belroVo.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.ProductDetailedActivity;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.activity.searchInnovators.SearchInnovatorsListActivity;
import com.belroVo.activity.searchInnovators.YoutubeVideosActivity;
import com.belroVo.fragment.CompanyProductFragment;
import com.belroVo.fragment.searchInnovators.RecommandationDialog;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/** Innovators by interest area, recommending, company and product details. */
public class InnovatorsTest extends DirectoryBase {
    /**
     * The form body is not URL-encoded, so titles passed in must need no encoding, as "CloudCo"
     * and "AppForge" do. It takes the ID of the first match and throws JSONException when the
     * server finds none.
     */
    static String listingId(String title) throws Exception {
        return new JSONObject(Util.postFormData(Constants.GET_SEARCH_COMPANIES_LIST, "search=" + title)).getJSONArray("data").getJSONObject(0).getString("ID");
    }

    /**
     * setup drives the activity through create, start and resume, so its loading begins before
     * this returns.
     */
    static <T extends android.app.Activity> T open(Class<T> c, String data) {
        return Robolectric.buildActivity(c, new Intent().putExtra("Data", data)).setup().get();
    }

    /** A home tile lists that area's innovators; a row opens the company. */
    @Test
    public void tileListsInnovatorsOfItsArea() throws Exception {
        HomeNewActivity home = home("j27@acme.test");
        // This home tile opens the list for one interest area.
        home.findViewById(R.id.rl_cloud_hosting).performClick();
        SearchInnovatorsListActivity list = follow(home, SearchInnovatorsListActivity.class);
        // Two rows are waited for, and the first must be CloudCo, which puts the order under test.
        List<View> rows = rows(list.findViewById(R.id.rv_homeSearch), 2);
        assertEquals("CloudCo", ((android.widget.TextView) rows.get(0).findViewById(R.id.txt_username)).getText().toString());
        assertTrue(shown(list).contains("Nimbus Apps"));
        // AppForge belongs to a different area in the seed data, so it must not appear in this
        // list.
        assertFalse(shown(list).contains("AppForge"));
        rows.get(0).performClick();
        SearchInnovatorsDetailedActivity details = follow(list, SearchInnovatorsDetailedActivity.class);
        // The detail screen receives the company's listing ID, which is the ID the company search
        // returns for that title.
        assertEquals(listingId("CloudCo"), details.getIntent().getStringExtra("Data"));
    }

    /** The "recommended" label of a row recommends that area's companies from the dialog. */
    @Test
    public void recommendedRowSendsRecommendation() throws Exception {
        String user = signIn("j28@acme.test", "Rec", "Ommender");
        // A recommendation for term 7851 is posted as this user before the list opens.
        Util.excuteJsonPost(new JSONObject().put("user_id", user).put("term_id", "7851"), Constants.SEND_IDEA_RECOMMENDATION);
        SearchInnovatorsListActivity list = Robolectric.buildActivity(SearchInnovatorsListActivity.class,
                new Intent().putExtra("Data", "9505").putExtra("title", "App Development")).setup().get();
        List<View> rows = rows(list.findViewById(R.id.rv_homeSearch), 2);
        // The row is found by its text, so the check does not depend on row order.
        View appForge = rows.stream().filter(r -> texts(r).contains("AppForge")).findFirst().get();
        View label = appForge.findViewById(R.id.txt_recommended);
        assertEquals(View.VISIBLE, label.getVisibility());
        label.performClick();
        // Running the main looper once commits the dialog's fragment transaction, so the lookup by
        // tag can find it.
        waitFor(() -> true);
        RecommandationDialog dialog = (RecommandationDialog) list.getSupportFragmentManager().findFragmentByTag(RecommandationDialog.class.getName());
        dialog.requireView().findViewById(R.id.btnSend).performClick();
        // A successful send shows the toast, starts HomeNewActivity and finishes the list.
        waitFor(() -> list.isFinishing());
        assertEquals("Recommendations sent to your inbox", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeNewActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** A company's details, its products and reviews, app link and videos. */
    @Test
    public void companyDetailsShowProductsReviewsAndVideos() throws Exception {
        signIn("j29@acme.test", "Det", "Ails");
        SearchInnovatorsDetailedActivity details = open(SearchInnovatorsDetailedActivity.class, listingId("AppForge"));
        // The detail fields are read only after the model has arrived from the server.
        waitFor(() -> details.searchInnovatorsModel != null);
        CompanyProductFragment products = (CompanyProductFragment) details.getSupportFragmentManager().findFragmentById(R.id.companyProductFragment);
        // Product rows are captured here and clicked only at the end of the test, after the link
        // checks.
        List<View> productRows = rows(products.recyclerView, 1);
        // Reviews arrive separately, so the test waits for a review text before it reads what the
        // screen shows.
        waitFor(() -> shown(details).contains("Shipped our app in six weeks."));
        List<String> seen = shown(details);
        assertTrue(seen.toString(), seen.contains("AppForge") && seen.contains("App Development, Data Analytics") && seen.contains("AppForge Starter Kit"));
        details.findViewById(R.id.tv_android).performClick();
        // The app link opens as a viewed URL without a target check, so the intent is recorded as
        // started.
        assertEquals("https://play.google.com/store/apps/details?id=test.appforge", Shadows.shadowOf(details).getNextStartedActivity().getDataString());
        Shadows.shadowOf(details.getApplication()).checkActivities(true); // neither WhatsApp nor a store: nothing opens, nothing crashes
        details.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        // Checking is turned off again so the later launches are recorded without needing an
        // activity that resolves them.
        Shadows.shadowOf(details.getApplication()).checkActivities(false);
        assertEquals(View.VISIBLE, details.ll_videos.getVisibility());
        details.ll_videos.performClick();
        YoutubeVideosActivity videos = follow(details, YoutubeVideosActivity.class);
        // The seed data gives this company two videos.
        assertEquals(2, videos.arrayList.size());
        videos.findViewById(R.id.image).performClick();
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", Shadows.shadowOf(videos).getNextStartedActivity().getDataString());
        // Clicking a product row leads to that product's detail screen, whose title must match.
        productRows.get(0).performClick();
        ProductDetailedActivity product = follow(details, ProductDetailedActivity.class);
        waitFor(() -> product.searchInnovatorsModel != null);
        assertEquals("AppForge Starter Kit", product.txt_title.getText().toString());
    }

    /** A product's details and reviews; its company link opens the company. */
    @Test
    public void productDetailsShowReviewsAndLeadToCompany() throws Exception {
        signIn("j30@acme.test", "Pro", "Duct");
        // The product id comes from the product search, which is a JSON post rather than the form
        // post used by listingId.
        String id = new JSONObject(Util.excuteJsonPost(new JSONObject().put("search", "CloudCo VPS"), Constants.GET_PRODUCT_LIST)).getJSONArray("data").getJSONObject(0).getString("ID");
        ProductDetailedActivity product = open(ProductDetailedActivity.class, id);
        waitFor(() -> shown(product).contains("Fast and stable."));
        List<String> seen = shown(product);
        // The price, product name and company name must all be shown once the reviews have loaded.
        assertTrue(seen.toString(), seen.contains("CloudCo VPS") && seen.contains("$49") && seen.contains("CloudCo"));
        product.product_company.performClick();
        SearchInnovatorsDetailedActivity company = follow(product, SearchInnovatorsDetailedActivity.class);
        // The company link passes the same listing ID that the company search returns.
        assertEquals(listingId("CloudCo"), company.getIntent().getStringExtra("Data"));
    }

    /** Failure: an id the server doesn't know says "Details not found" and closes the screen. */
    @Test
    public void unknownCompanyOrProductClosesWithMessage() {
        signIn("missing@acme.test", "Mis", "Sing");
        // "999999" is an id the seed data does not contain.
        SearchInnovatorsDetailedActivity company = open(SearchInnovatorsDetailedActivity.class, "999999");
        waitFor(company::isFinishing);
        assertEquals("Details not found", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the second assertion sees the product screen's toast, not
        // the company screen's.
        ShadowToast.reset();
        ProductDetailedActivity product = open(ProductDetailedActivity.class, "999999");
        waitFor(product::isFinishing);
        assertEquals("Details not found", ShadowToast.getTextOfLatestToast());
    }

    /** Empty: an area without innovators shows the no-result row. */
    @Test
    public void areaWithoutInnovatorsShowsNoResult() {
        signIn("empty@acme.test", "Em", "Pty");
        // Area 3120 has no innovators in the seed data.
        SearchInnovatorsListActivity list = open(SearchInnovatorsListActivity.class, "3120");
        RecyclerView rv = list.findViewById(R.id.rv_homeSearch);
        waitFor(() -> { rows(rv, 1); return texts(rv).contains("No Result Found"); });
        // The adapter holds exactly one item, the no-result row, rather than no items.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** Failure: a refused answer, or none, ends the loading with the no-result row. */
    @Test
    public void failedListShowsNoResult() throws Exception {
        signIn("failed@acme.test", "Fai", "Led");
        int closed;
        // Port 0 picks a free loopback port, and the socket is closed when the try block ends, so
        // connections to that port are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        // The two bases cover a server that answers with a refusal and an address where no server
        // answers at all.
        for (String base : new String[]{SERVER.url("nowhere/"), "http://127.0.0.1:" + closed + "/"})
            retrofitAt(base, () -> {
                // The activity is opened inside the steps, after retrofitAt has cleared the
                // client, so its requests use this base.
                RecyclerView rv = open(SearchInnovatorsListActivity.class, "9505").findViewById(R.id.rv_homeSearch);
                waitFor(() -> { rows(rv, 1); return texts(rv).contains("No Result Found"); });
            });
    }

    /** Refused: the server's message is shown and the list stays open. */
    @Test
    public void refusedRecommendationShowsServerMessage() throws Exception {
        // A recommendation for term 9286 is posted under a real user first.
        Util.excuteJsonPost(new JSONObject().put("user_id", signIn("other28@acme.test", "Oth", "Er")).put("term_id", "9286"), Constants.SEND_IDEA_RECOMMENDATION);
        com.belroVo.util.IdeaPreferences prefs = new com.belroVo.util.IdeaPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        // The stored user id is rewritten to one the server doesn't know, so the send from the
        // dialog is refused with the server's message.
        prefs.setUser(new JSONObject(prefs.getUser()).put("user_id", "999999").toString());
        SearchInnovatorsListActivity list = open(SearchInnovatorsListActivity.class, "9286");
        rows(list.findViewById(R.id.rv_homeSearch), 1).get(0).findViewById(R.id.txt_recommended).performClick();
        // As before, one looper pass commits the dialog before it is looked up.
        waitFor(() -> true);
        ((RecommandationDialog) list.getSupportFragmentManager().findFragmentByTag(RecommandationDialog.class.getName())).requireView().findViewById(R.id.btnSend).performClick();
        waitToast("Unknown user");
        // A refusal leaves the list open, unlike the success case, which finishes it.
        assertFalse(list.isFinishing());
    }
}
