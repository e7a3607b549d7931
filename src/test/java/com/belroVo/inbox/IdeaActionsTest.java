/*
 * Exercises what a reader can do with a received idea: like, dislike, favourite, delete and
 * forward. Each test starts from InboxTestBase's fresh sender and reader, sends an idea, opens the
 * inbox in list or card layout, and acts on the row or card showing the idea. Results are checked
 * both in the UI (toasts, rows, started activities) and on the server (like counts, favourites,
 * the inbox page, the recipient's inbox).
 */
package com.belroVo.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.FavouritesActivity;
import com.belroVo.activity.ForwardWithTabsActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.coolInnovation.ForwardCoolWithTabsActivity;
import com.belroVo.entity.InboxTypes;
import com.belroVo.fragment.ChooseShareFragment;
import com.belroVo.fragment.EnterprisesSolutionListing;
import com.belroVo.fragment.FavouriteSwipeCardFragment;
import com.belroVo.fragment.InboxMainFragment;
import com.belroVo.fragment.InboxSwipeCardFragment;
import com.belroVo.fragment.InboxSwipeListFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;


/** Like/dislike, favourites, delete and forward of a received idea. */
public class IdeaActionsTest extends InboxTestBase {
    /**
     * Set by list() for the test's later steps; tests that skip list() assign home themselves.
     */
    InboxMainFragment inbox;
    HomeNewActivity home;

    /**
     * Sends the text from sender to me, opens the home screen in list layout and its inbox, and
     * returns the inbox's recycler view; it also stores home and inbox in the fields.
     */
    RecyclerView list(String text) {
        send(sender, me, text);
        // The LIST ordinal goes into the "flag" extra, which picks the list layout; the cast below
        // relies on that.
        inbox = openInbox(home = home(InboxTypes.LIST.ordinal()));
        return ((InboxSwipeListFragment) inbox.child).recyclerView;
    }

    /** Like on a list row tells the server and the user; the idea becomes a favourite. */
    @Test
    public void likeFromList() throws Exception {
        row(list("Like me"), "Like me").findViewById(R.id.img_like).performClick();
        waitToast(home.getString(R.string.idea_like_successfully));
        // The reader is fresh for each test, so the first idea on page 1 is the one just liked.
        assertEquals("1", inboxOf(me).getJSONArray("user_ideas").getJSONObject(0).getString("like_count"));
        // Exactly one favourite is expected, showing the like also made the idea a favourite.
        JSONObject favs = new JSONObject(Util.excuteJsonPost(new JSONObject().put("user_id", me), Constants.GET_ALL_FAVOURITE_API));
        assertEquals(1, favs.getJSONArray("data").length());
    }

    /** Dislike on a swipe card is sent with status 0 and told to the user. */
    @Test
    public void dislikeFromCard() throws Exception {
        send(sender, me, "Not for me");
        home = home(InboxTypes.CARD.ordinal());
        // The CARD flag makes the inbox child a swipe card fragment, which this cast needs.
        InboxSwipeCardFragment cards = (InboxSwipeCardFragment) openInbox(home).child;
        cards.swipeCardView.getSelectedView().findViewById(R.id.img_dislike).performClick();
        waitToast(home.getString(R.string.idea_dislike_successfully));
        assertEquals("1", inboxOf(me).getJSONArray("user_ideas").getJSONObject(0).getString("dis_like_count"));
    }

    /** A liked idea is listed on the favourites screen the inbox menu opens. */
    @Test
    public void likedIdeaListedInFavourites() {
        row(list("Keep this"), "Keep this").findViewById(R.id.img_like).performClick();
        waitToast(home.getString(R.string.idea_like_successfully));
        // RoboMenu lets the test inflate the inbox's menu and select its item without a real
        // toolbar.
        RoboMenu menu = new RoboMenu(home);
        inbox.onCreateOptionsMenu(menu, home.getMenuInflater());
        inbox.onOptionsItemSelected(menu.findItem(R.id.menu_top_bar));
        FavouritesActivity favs = follow(home, FavouritesActivity.class);
        FavouriteSwipeCardFragment cards = (FavouriteSwipeCardFragment) favs.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> texts(cards.swipeCardView).contains("Keep this"));
        // Liking the same idea again from favourites is refused with the "already like" message.
        cards.swipeCardView.getSelectedView().findViewById(R.id.img_like).performClick();
        waitToast(favs.getString(R.string.you_already_like_this_idea));
    }

    /** A failed favourites load tells the user the inbox is empty. */
    @Test
    public void failedFavouritesLoadSaysEmpty() {
        // The endpoint is a static field shared by all tests, so it is swapped for an unavailable
        // URL on the test server and restored in finally.
        String url = Constants.GET_ALL_FAVOURITE_API;
        Constants.GET_ALL_FAVOURITE_API = SERVER.url("Api/unavailable");
        try {
            // setup runs the activity's lifecycle, which starts the favourites load that then
            // fails.
            Robolectric.buildActivity(FavouritesActivity.class).setup();
            waitToast("Inbox is empty");
        } finally {
            Constants.GET_ALL_FAVOURITE_API = url;
        }
    }

    /** Delete asks first, then the server drops the idea from the inbox and the list reloads. */
    @Test
    public void deleteAfterConfirm() throws Exception {
        RecyclerView rv = list("Delete me");
        row(rv, "Delete me").findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation dialog must show the "are you sure" message; nothing is deleted until
        // the positive button is pressed.
        assertEquals(home.getString(R.string.are_you_sure_delete), ((ShadowAlertDialog) org.robolectric.Shadows.shadowOf(dialog)).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast(home.getString(R.string.idea_deleted_successfully));
        assertEquals(0, inboxOf(me).getJSONArray("user_ideas").length());
        // rows is re-read on each check, so this waits until the reloaded list no longer shows the
        // idea.
        waitFor(() -> rows(rv).stream().noneMatch(r -> texts(r).contains("Delete me")));
    }

    /** Forward → the forward tabs → a company → its member → "submit" → compose, prefilled, forwards the idea to them. */
    @Test
    public void forwardToAnotherUser() throws Exception {
        // nanoTime makes the text unique, so the recipient's inbox check cannot match an idea
        // forwarded by an earlier run.
        String text = "Pass it on " + System.nanoTime();
        row(list(text), text).findViewById(R.id.img_forward).performClick();
        ForwardWithTabsActivity tabs = follow(home, ForwardWithTabsActivity.class);
        assertEquals("Forward Idea", tabs.getTitle().toString());
        row(fragment(tabs, EnterprisesSolutionListing.class).getView().findViewById(R.id.companyRecyclerView), "Globex").performClick();
        CompanyUsersActivity members = follow(tabs, CompanyUsersActivity.class);
        row(members.findViewById(R.id.rl_users_list), "CIO").performClick();
        RoboMenu menu = new RoboMenu(members);
        members.onCreateOptionsMenu(menu);
        members.onOptionsItemSelected(menu.findItem(R.id.menu_submit_cool));
        // In ChooseShareFragment, picking submit and then confirming leads to compose, which
        // should already hold the forwarded text.
        View choose = fragment(members, ChooseShareFragment.class).getView();
        choose.findViewById(R.id.shareSubmitRadioButton).performClick();
        choose.findViewById(R.id.tvConfirm).performClick();
        ComposeActivity compose = follow(members, ComposeActivity.class);
        assertEquals(text, ((EditText) compose.findViewById(R.id.edt_description)).getText().toString());
        compose.findViewById(R.id.btn_send).performClick();
        waitToast("Idea forwarded");
        // The recipient's user_id is fetched by email from the sign-in endpoint so their inbox can
        // be read.
        String carol = new JSONObject(Util.excuteJsonPost(new JSONObject().put("email", "carol@globex.test"), Constants.LOGIN_WITH_LINKEDIN)).getString("user_id");
        assertTrue(inboxOf(carol).toString().contains(text));
    }

    /** A cool innovation is forwarded through the cool forward tabs instead. */
    @Test
    public void coolIdeaForwardsThroughCoolTabs() throws Exception {
        // Posting to COOL_SUBMIT with empty file fields makes the idea arrive as a cool
        // innovation.
        Util.postData(new JSONObject().put("user_id", sender).put("users", me).put("description", "Cool one").put("file_data", "").put("file_name", "").toString(), Constants.COOL_SUBMIT);
        inbox = openInbox(home = home(InboxTypes.LIST.ordinal()));
        row(((InboxSwipeListFragment) inbox.child).recyclerView, "Cool one").findViewById(R.id.img_forward).performClick();
        // getIntExtra defaults to 0, so the assertion fails unless the cool forward screen was
        // given "from" set to 3.
        assertEquals(3, follow(home, ForwardCoolWithTabsActivity.class).getIntent().getIntExtra("from", 0));
    }
}
