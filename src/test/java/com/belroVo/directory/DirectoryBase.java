/*
 * Helpers for directory tests that start from a signed-in home screen. home signs in and builds
 * HomeNewActivity; drawer and menu tap items in its navigation drawer; content waits for the
 * fragment in the main content area. rows lays a RecyclerView out tall enough that the requested
 * rows are bound, so tests can click or read single rows. member registers extra users through the
 * same login endpoint.
 */
package com.belroVo.directory;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;

import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Home screen of a signed-in user, its drawer, and list rows. */
abstract class DirectoryBase extends AppTestBase {
    /**
     * Signing in comes first, so the user is stored before the activity is created.
     */
    static HomeNewActivity home(String email) {
        signIn(email, "Alice", "Smith");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // Returns only once the tiles view exists in the hierarchy.
        waitFor(() -> home.findViewById(R.id.tiles) != null);
        return home;
    }

    /** Opens the drawer and taps the view with this id in it. */
    static void drawer(HomeNewActivity home, int id) {
        DrawerLayout d = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        d.openDrawer(GravityCompat.START, false);
        waitFor(() -> home.findViewById(id) != null);
        home.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Opens the drawer and taps its menu row with this label. */
    static void menu(HomeNewActivity home, int label) {
        drawer(home, R.id.menuRecyclerView);
        String text = home.getString(label);
        // Takes the first of at least 15 bound rows whose texts contain the label and clicks its
        // container view rather than the row itself. get() throws if no row matches.
        rows(home.findViewById(R.id.menuRecyclerView), 15).stream().filter(r -> texts(r).contains(text)).findFirst().get().findViewById(R.id.container).performClick();
        waitFor(() -> true);
    }

    /** The fragment the home screen shows, once it is of this class. */
    @SuppressWarnings("unchecked")
    static <T> T content(HomeNewActivity home, Class<T> c) {
        // The wait continues while main_content holds a fragment of another class, ending only on
        // replacement or timeout.
        waitFor(() -> c.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.main_content)));
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Whether this activity started one of class c (earlier starts are skipped). */
    static boolean started(Activity a, Class<?> c) {
        // Every queued start is consumed while searching, so a later call sees only starts made
        // after this one.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return true;
        return false;
    }

    /** Another user of a company, signed up through the login endpoint. */
    static String member(String email, String first, String company, String picture) throws Exception {
        JSONObject p = new JSONObject().put("email", email).put("first_name", first).put("last_name", "Mate").put("company_name", company)
                .put("designation", "Engineer").put("picture_url", picture);
        // Returns the new user's id. Unlike signIn, nothing is stored in preferences, so the
        // signed-in user does not change.
        return new JSONObject(Util.excuteJsonPost(p, Constants.LOGIN_WITH_LINKEDIN)).getString("user_id");
    }

    /** Row views of a list, once it holds at least n of them. */
    static List<View> rows(RecyclerView list, int n) {
        // The first wait ensures the adapter reports at least n items before any layout is tried.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        // measure(0, 0) passes an unspecified spec. The 20000-pixel layout height lets the list
        // bind rows until it holds n children.
        waitFor(() -> { list.measure(0, 0); list.layout(0, 0, 1080, 20000); return list.getChildCount() >= n; });
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    static List<String> shown(Activity a) { return texts(a.getWindow().getDecorView()); }
}
