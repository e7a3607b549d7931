/*
 * Shared setup for the inbox tests: each test gets a new sender and reader, ideas are posted as
 * form data the way ComposeActivity sends them, and the inbox is reached through the home screen's
 * drawer. openInbox depends on drawerRow and waits through loaded until the first page shows; rows
 * and row read the recycler view's children after forcing a tall layout. Server-side checks read
 * the reader's first inbox page through inboxOf.
 */
package com.belroVo.inbox;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.fragment.InboxMainFragment;
import com.belroVo.fragment.InboxSwipeCardFragment;
import com.belroVo.fragment.InboxSwipeListFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A sender and a signed-in reader; ideas sent as ComposeActivity sends them; the inbox opened from the drawer. */
abstract class InboxTestBase extends AppTestBase {
    String sender, me;

    @Before
    public void users() {
        // One nanoTime value builds both emails, so each test's pair is new and the reader's inbox
        // holds only this test's ideas.
        long t = System.nanoTime();
        sender = signIn("s" + t + "@inbox.test", "Sam", "Sender");
        // The reader signs in last, so it is the signed-in user when screens are opened.
        me = signIn("m" + t + "@inbox.test", "Mia", "Reader");
    }

    static void send(String from, String to, String text) {
        try {
            // The text goes into the form body unencoded, so callers pass text with no & or = in
            // it.
            Util.postFormData(Constants.POST_IDEA_TO_MULTIPLE_USERS_NEW, "user_id=" + from + "&users=" + to + "&description=" + text + "&status=published");
        } catch (Exception e) {
            // Checked exceptions become AssertionError so test methods calling send need not
            // declare them.
            throw new AssertionError(e);
        }
    }

    /** The reader's inbox page 1 as the server lists it. */
    static JSONObject inboxOf(String user) throws Exception {
        // Only the first six ideas come back (page 1, six per page), which is enough for one
        // test's ideas.
        return new JSONObject(Util.excuteJsonPost(new JSONObject().put("user_id", user).put("page", 1).put("per_page", 6), Constants.GET_IDEAS_BY_USERID_AND_RATING));
    }

    static HomeNewActivity home(int flag) {
        // The "flag" extra picks the inbox layout; callers pass an InboxTypes ordinal.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeNewActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(HomeNewActivity.class, i).setup().get();
    }

    /** The drawer row with this title, after the drawer opened. */
    static View drawerRow(HomeNewActivity home, String title) {
        // Closing without animation and waiting for the drawer fragment to go, then reopening,
        // makes the rows come from a newly created drawer fragment.
        home.drawerLayout.closeDrawer(GravityCompat.START, false);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer) == null);
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer) != null);
        // Returns the first row whose texts include the title; if none does, an AssertionError
        // names it.
        for (View row : rows(home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView().findViewById(R.id.menuRecyclerView)))
            if (texts(row).contains(title)) return row;
        throw new AssertionError("no row " + title);
    }

    /** Opens "Ideas Received" from the drawer and waits for the first page. */
    static InboxMainFragment openInbox(HomeNewActivity home) {
        // The row's container view is the one clicked, so the drawer's click handling runs as on a
        // tap.
        drawerRow(home, "Ideas Received").findViewById(R.id.container).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof InboxMainFragment);
        InboxMainFragment inbox = (InboxMainFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> loaded(inbox));
        return inbox;
    }

    /** The list stopped refreshing, or the cards show a card or the reload button. */
    static boolean loaded(InboxMainFragment inbox) {
        // Before the child fragment has a view, nothing has loaded.
        if (inbox.child.getView() == null) return false;
        if (inbox.child instanceof InboxSwipeListFragment) return !((InboxSwipeListFragment) inbox.child).swipeRefreshLayout.isRefreshing();
        InboxSwipeCardFragment cards = (InboxSwipeCardFragment) inbox.child;
        // For cards, either a card was added or the reload button shows, which covers an empty or
        // failed load.
        return cards.swipeCardView.getChildCount() > 0 || cards.btn_reload.getVisibility() == View.VISIBLE;
    }

    static List<View> rows(RecyclerView rv) {
        // A layout 20000 tall gives the recycler view room to create a child for each row, not
        // only those that fit the screen.
        layout(rv, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** The list row showing this text, once the list shows it. */
    static View row(RecyclerView rv, String text) {
        View[] found = new View[1];
        // A lambda cannot assign a local, so the one-element array records each row tested; when
        // anyMatch stops, it holds the match.
        waitFor(() -> rows(rv).stream().anyMatch(r -> texts(found[0] = r).contains(text)));
        return found[0];
    }
}
