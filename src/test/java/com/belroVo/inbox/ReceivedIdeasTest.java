/*
 * Exercises the received-ideas inbox against the test server. Each test first sends ideas from one
 * account to another, then builds the home activity with the inbox layout picked by an InboxTypes
 * ordinal, opens the inbox and inspects its child fragment. The list child is read through its
 * RecyclerView and backing list, and the card child through its swipe view and reload button.
 * Loading runs in the background, so every check after a refresh, scroll or swipe polls with
 * waitFor instead of asserting at once. One test rewrites a static Constants URL and restores it
 * in finally, so later tests see the real endpoint.
 */
package com.belroVo.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.entity.InboxTypes;
import com.belroVo.fragment.InboxMainFragment;
import com.belroVo.fragment.InboxSwipeCardFragment;
import com.belroVo.fragment.InboxSwipeListFragment;

import com.belroVo.util.Constants;

import org.junit.Test;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;


/** Received ideas as a list or as cards, drawer badges, and the paging and swipe rules. */
public class ReceivedIdeasTest extends InboxTestBase {
    /** An idea sent through the server shows in the list; pull-to-refresh brings a newer one. */
    @Test
    public void listShowsReceivedIdeasAndRefreshes() {
        // The idea is sent before the activity is built, so it is already on the server when the
        // inbox makes its first load.
        send(sender, me, "Cut hosting costs");
        InboxMainFragment inbox = openInbox(home(InboxTypes.LIST.ordinal()));
        // The inbox holds either a list or a card fragment in its child field; the LIST ordinal
        // passed to home decides which, and this cast depends on it.
        InboxSwipeListFragment list = (InboxSwipeListFragment) inbox.child;
        assertTrue(texts(row(list.recyclerView, "Cut hosting costs")).contains("Sam Sender"));
        send(sender, me, "Second thought");
        // Calling onRefresh directly does what the pull gesture would; the newer idea arrives
        // asynchronously, hence the poll below.
        list.onRefresh();
        // Counting only rows that show the sender's name ignores any rows that are not ideas; two
        // matches means both ideas are loaded.
        waitFor(() -> rows(list.recyclerView).stream().filter(r -> texts(r).contains("Sam Sender")).count() == 2);
        row(list.recyclerView, "Second thought");
    }

    /** A link whose path has dots keeps its host when the list reads it from an idea. */
    @Test
    public void linkWithDottedPathKeepsItsHost() {
        // The path holds two dots after the host, so the URL read back from getLinkUrl must equal
        // this whole string, not a piece cut at a later dot.
        String link = SERVER.url("files/guide.v2.html");
        send(sender, me, "Read " + link);
        HomeNewActivity home = home(InboxTypes.LIST.ordinal());
        openInbox(home);
        // inboxlist on the activity holds the parsed ideas; anyMatch means extra entries do not
        // affect the check.
        assertTrue(home.inboxlist.stream().anyMatch(i -> link.equals(i.getLinkUrl())));
    }

    /** With the card flag the same idea shows as a swipe card; the menu's reload loads it again. */
    @Test
    public void cardsShowReceivedIdeaAndReload() {
        send(sender, me, "Card idea");
        // The CARD ordinal makes the inbox hold InboxSwipeCardFragment instead of the list.
        HomeNewActivity home = home(InboxTypes.CARD.ordinal());
        InboxMainFragment inbox = openInbox(home);
        InboxSwipeCardFragment cards = (InboxSwipeCardFragment) inbox.child;
        assertTrue(texts(cards.swipeCardView).contains("Card idea"));
        send(sender, me, "Fresh card");
        // RoboMenu gives the fragment a real menu to inflate, so the reload item can be found by
        // id and passed to onOptionsItemSelected as a tap would pass it.
        RoboMenu menu = new RoboMenu(home);
        inbox.onCreateOptionsMenu(menu, home.getMenuInflater());
        inbox.onOptionsItemSelected(menu.findItem(R.id.menu_reload_options));
        // cards still refers to the same fragment, so the new text appearing in its view shows
        // that the reload replaced the contents.
        waitFor(() -> texts(cards.swipeCardView).contains("Fresh card"));
    }

    /** The received count from the inbox load becomes the drawer badge, shown as 9+ above 9. */
    @Test
    public void drawerBadgeShowsReceivedCount() {
        // Ten ideas is more than 9, so the badge must read 9+ rather than the count.
        for (int i = 0; i < 10; i++) send(sender, me, "Idea " + i);
        HomeNewActivity home = home(InboxTypes.LIST.ordinal());
        // Before the inbox is opened no count has been loaded, so the badge must not show yet; the
        // count comes only from the inbox load.
        assertFalse(texts(drawerRow(home, "Ideas Received")).contains("9+"));
        openInbox(home);
        assertTrue(texts(drawerRow(home, "Ideas Received")).contains("9+"));
    }

    /** An empty first page shows the server's welcome card on the card stack. */
    @Test
    public void emptyInboxShowsWelcomeCard() {
        // No idea is sent in this test, so the first page is empty and the card stack shows the
        // welcome card instead.
        InboxSwipeCardFragment cards = (InboxSwipeCardFragment) openInbox(home(InboxTypes.CARD.ordinal())).child;
        assertTrue(texts(cards.swipeCardView).stream().anyMatch(t -> t.contains("Welcome to Innovation HQ")));
    }

    /** The list loads six ideas a page and fetches the next page when scrolled to the end. */
    @Test
    public void listPagesInSixes() {
        // Seven ideas fill one page of six and leave one over for the second page.
        for (int i = 1; i <= 7; i++) send(sender, me, "Paged " + i);
        InboxMainFragment inbox = openInbox(home(InboxTypes.LIST.ordinal()));
        InboxSwipeListFragment list = (InboxSwipeListFragment) inbox.child;
        // Only the first page is loaded at this point, so there are exactly six entries.
        assertEquals(6, list.recyclerViewArrayList.size());
        // The view needs a real size before scrollBy can move it; the very large scroll distance
        // reaches the end whatever the row height.
        layout(list.recyclerView, 800);
        list.recyclerView.scrollBy(0, 100000);
        waitFor(() -> list.recyclerViewArrayList.size() == 7);
        // Index 6 is the seventh and last entry and holds the first idea sent, so the list runs
        // newest first and the oldest falls onto page two.
        assertEquals("Paged 1", list.recyclerViewArrayList.get(6).getDescription());
    }

    /** Swiping a card only passes it (no like is sent); past the last card an empty page shows Reload. */
    @Test
    public void swipingCardOnlyPassesIt() throws Exception {
        send(sender, me, "Swipe me");
        InboxSwipeCardFragment cards = (InboxSwipeCardFragment) openInbox(home(InboxTypes.CARD.ordinal())).child;
        // The card view is laid out so that the touch events below reach the top card.
        layout(cards.swipeCardView, 1600);
        // Each event is stamped ten milliseconds after the previous one, with t advanced in place
        // by t += 10 inside obtain.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and an x position at y 400: press at 300, drag through 600 to
        // 1000 and release there, a rightward drag of 700 pixels.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            MotionEvent ev = MotionEvent.obtain(t, t += 10, e[0], e[1], 400, 0);
            cards.swipeCardView.dispatchTouchEvent(ev);
        }
        // With the only card passed, the empty page that follows shows the reload button.
        waitFor(() -> cards.btn_reload.getVisibility() == View.VISIBLE);
        // like_count still "0" on the server shows that the swipe sent no like.
        assertEquals("0", inboxOf(me).getJSONArray("user_ideas").getJSONObject(0).getString("like_count"));
    }

    /** A failed inbox load stops the spinner and leaves the list on its empty state. */
    @Test
    public void failedLoadShowsEmptyList() {
        send(sender, me, "Lost idea");
        // The original URL is kept so that finally can restore it, because Constants is static and
        // shared by every test.
        String url = Constants.GET_IDEAS_BY_USERID_AND_RATING;
        // Pointing the load at an endpoint the server does not serve makes the inbox load fail.
        Constants.GET_IDEAS_BY_USERID_AND_RATING = SERVER.url("Api/unavailable");
        try {
            InboxSwipeListFragment list = (InboxSwipeListFragment) openInbox(home(InboxTypes.LIST.ordinal())).child;
            List<View> rows = rows(list.recyclerView);
            // A single row with no text is the list's empty state; the idea sent above is not
            // shown.
            assertEquals(1, rows.size());
            assertTrue(texts(rows.get(0)).isEmpty());
        } finally {
            Constants.GET_IDEAS_BY_USERID_AND_RATING = url;
        }
    }
}
