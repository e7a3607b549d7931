/*
 * Covers the company listing form, hosted either in the home activity's main content or in
 * AddCompanyActivity opened from sign-up. Helpers find the form fragment in whichever container
 * the host uses and wait for both picker lists to arrive from the server. They also open a picker
 * sheet and tap a row, fill text fields and submit. The tests check a created listing on the
 * server, the order in which empty fields are refused, and a listing endpoint that cannot be
 * reached.
 */
package com.belroVo.projectstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.AddCompanyActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.UserDetailedActivity;
import com.belroVo.fragment.HomeMainFragment;
import com.belroVo.fragment.CreateCompanyFragment;
import com.belroVo.network.models.BelrovoModel;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

public class CreateCompanyTest extends AppTestBase {

    /** The home screen of a signed-in user, with its create-company tile tapped. */
    static HomeNewActivity fromHomeTile() {
        signIn("lister@acme.test", "Lena", "Lister");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.rl_create_company) != null);
        home.findViewById(R.id.rl_create_company).performClick();
        return loaded(home);
    }

    /** AddCompanyActivity as sign-up's "add company" button opens it. */
    static AddCompanyActivity fromSignUp() {
        signIn("signup@acme.test", "Sam", "Signup");
        UserDetailedActivity signUp = Robolectric.buildActivity(UserDetailedActivity.class).setup().get();
        signUp.findViewById(R.id.btnAddCompany).performClick();
        return loaded(follow(signUp, AddCompanyActivity.class));
    }

    static <T extends FragmentActivity> T loaded(T host) {
        // The form sits in main_content on the home activity and in container on
        // AddCompanyActivity, and the waiting is the same for both hosts.
        waitFor(() -> host.getSupportFragmentManager().findFragmentById(host instanceof HomeNewActivity ? R.id.main_content : R.id.container) instanceof CreateCompanyFragment);
        CreateCompanyFragment f = (CreateCompanyFragment) host.getSupportFragmentManager().findFragmentById(host instanceof HomeNewActivity ? R.id.main_content : R.id.container);
        // The pickers are usable only once both lists have been fetched, so every test starts
        // after this.
        waitFor(() -> !f.getMServiceCategoryLists().isEmpty() && !f.getMServiceSpecializationList().isEmpty());
        return host;
    }

    static List<String> sheetRows(Dialog sheet) {
        RecyclerView rv = sheet.findViewById(R.id.rvSheet);
        layout(rv, 2000);
        return texts(rv);
    }

    /** Opens the sheet behind a field, optionally searches it, and taps the row with that name. */
    static List<String> pick(Activity host, int field, String search, String name) {
        host.findViewById(field).performClick();
        // The sheet is taken to be the most recently shown dialog, so no other dialog may open
        // between the click and this call.
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (search != null) ((EditText) sheet.findViewById(R.id.etSearchToolbar)).setText(search);
        // Rows are read before the tap, so the returned list shows what the sheet offered.
        List<String> rows = sheetRows(sheet);
        RecyclerView rv = sheet.findViewById(R.id.rvSheet);
        // Taps every laid-out row whose texts include the name. A name that matches no row leaves
        // the field unset.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(name)) rv.getChildAt(i).performClick();
        return rows;
    }

    static void fill(Activity host, int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    static String submit(Activity host) {
        host.findViewById(R.id.btnContinue).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the home tile, picking a category and a specialization and filling the form lists the company, then goes home. */
    @Test
    public void createCompanyListing() throws Exception {
        HomeNewActivity host = fromHomeTile();
        // The sheet behind etSpecialization lists these three entries. The next line shows it is
        // titled as the service category sheet.
        assertEquals(List.of("IT Services", "Consulting", "Software Products"), pick(host, R.id.etSpecialization, null, "Consulting"));
        assertEquals("Select Service Category", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        // The lowercase search still finds the capitalised entry, and it narrows the sheet to that
        // single row.
        assertEquals(List.of("Cloud Hosting"), pick(host, R.id.etServiceCategory, "cloud", "Cloud Hosting"));
        assertEquals("Consulting", ((TextView) host.findViewById(R.id.etSpecialization)).getText().toString());
        assertEquals("Cloud Hosting", ((TextView) host.findViewById(R.id.etServiceCategory)).getText().toString());
        fill(host, R.id.etBusinessName, "Skyline Hosting");
        fill(host, R.id.etURL, "https://skyline.test");
        fill(host, R.id.etLinkText, "Skyline");
        fill(host, R.id.etCompanyOverview, "Green data centres for small firms.");
        submit(host);
        // On success the home host swaps the form back to the home fragment.
        waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HomeMainFragment);
        assertEquals("Listing created", ShadowToast.getTextOfLatestToast());
        // Asks the server directly, because the listing is not shown anywhere on screen.
        String listed = Util.excuteGet(SERVER.url("api/searchCompaniesDataList?term_id=4804&search=Skyline"));
        assertTrue(listed, listed.contains("\"post_title\":\"Skyline Hosting\"") && listed.contains("Green data centres for small firms."));
    }

    /** Each empty field is refused in order with its message, and nothing is sent; once listed, sign-up's form closes with result 111. */
    @Test
    public void emptyFieldsAreRefusedInOrder() {
        AddCompanyActivity host = fromSignUp();
        // The first refusal is cleared by the etSpecialization pick, and the later specialization
        // refusal by the etServiceCategory pick. Each message points at the field checked in that
        // order.
        assertEquals("Select Service Category", submit(host));
        pick(host, R.id.etSpecialization, null, "IT Services");
        assertEquals("Please enter business name", submit(host));
        fill(host, R.id.etBusinessName, "Half Done Ltd");
        assertEquals("Please enter URL", submit(host));
        fill(host, R.id.etURL, "https://half.test");
        assertEquals("Please enter link text", submit(host));
        fill(host, R.id.etLinkText, "Half");
        assertEquals("Select Service Specialization", submit(host));
        pick(host, R.id.etServiceCategory, null, "Data Analytics");
        assertEquals("Please enter company overview", submit(host));
        // None of the refusals closed the form.
        assertFalse(host.isFinishing());
        fill(host, R.id.etCompanyOverview, "Half of a company.");
        submit(host);
        waitFor(host::isFinishing);
        // Opened from sign-up, the form finishes with result code 111 once the listing is saved.
        assertEquals(111, Shadows.shadowOf(host).getResultCode());
    }

    /** A listing server that cannot be reached: the loader closes, the error is toasted, the form stays. */
    @Test
    public void unreachableServerShowsError() {
        AddCompanyActivity host = fromSignUp();
        pick(host, R.id.etSpecialization, null, "IT Services");
        pick(host, R.id.etServiceCategory, null, "Cyber Security");
        for (int id : new int[]{R.id.etBusinessName, R.id.etURL, R.id.etLinkText, R.id.etCompanyOverview}) fill(host, id, "Offline Co");
        // Port 0 takes any free port. Stopping the server right after reading its URL leaves an
        // address where connections are refused.
        StubServer gone = StubServer.start(0);
        String base = Constants.BASE_URL_GIG_STAR;
        Constants.BASE_URL_GIG_STAR = gone.url("gigstar/");
        gone.stop();
        // Rebuilt so the next request uses the changed listing base URL.
        BelrovoModel.INSTANCE = null;
        try {
            submit(host);
            // The loader is showing as soon as submit is tapped, before the failure comes back.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The toast carries the connection error's own message.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
            assertFalse(host.isFinishing());
        } finally {
            Constants.BASE_URL_GIG_STAR = base;
            BelrovoModel.INSTANCE = null;
        }
    }
}
