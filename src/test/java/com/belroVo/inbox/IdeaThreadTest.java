/*
 * Exercises InboxDetailsActivity for an idea sent from sender to the signed-in user me. thread
 * opens it by tapping its inbox row, shown waits until the content is visible, and reply opens the
 * toolbar's reply dialog and types into it without pressing OK. Ideas are seeded through send or a
 * direct multipart request; the tests then post replies, pick a file, open an image or cut the
 * network, and check toasts, a relaunched thread or the server's interaction JSON.
 */
package com.belroVo.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.InboxDetailsActivity;
import com.belroVo.activity.LoadImageActivity;
import com.belroVo.entity.InboxTypes;
import com.belroVo.fragment.InboxSwipeListFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A received idea's thread, replies with and without an attachment, and its attachments. */
public class IdeaThreadTest extends InboxTestBase {
    /** Opens the thread by tapping the idea's row, as the user does. */
    InboxDetailsActivity thread(String text) {
        // The tab is chosen by the ordinal of InboxTypes.LIST, so reordering that enum changes
        // which tab opens.
        HomeNewActivity home = home(InboxTypes.LIST.ordinal());
        // The inbox's child fragment holds the recycler; the row showing the idea's text is
        // tapped.
        row(((InboxSwipeListFragment) openInbox(home).child).recyclerView, text).performClick();
        // Callers get the thread only after its content is shown.
        return shown(follow(home, InboxDetailsActivity.class));
    }

    static InboxDetailsActivity shown(InboxDetailsActivity details) {
        // The scroll view becomes visible once the thread has loaded, which may happen after the
        // activity starts.
        waitFor(() -> details.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return details;
    }

    /** The reply dialog from the toolbar item, with the message typed. */
    static AlertDialog reply(InboxDetailsActivity details, String message) {
        // The activity inflates its own menu into a RoboMenu, so the real btn_edit item exists for
        // onOptionsItemSelected.
        RoboMenu menu = new RoboMenu(details);
        details.onCreateOptionsMenu(menu);
        details.onOptionsItemSelected(menu.findItem(R.id.btn_edit));
        // Takes the most recent AlertDialog, which is the reply dialog only if nothing else opened
        // after it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(message);
        // OK is left unpressed so callers can attach a file or press it themselves.
        return dialog;
    }

    /** The thread shows the idea; a reply is posted and the relaunched thread shows it. */
    @Test
    public void replyToReceivedIdea() {
        send(sender, me, "Thread idea");
        InboxDetailsActivity details = thread("Thread idea");
        // The header joins the sender's name, designation and company with commas.
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("Sam Sender, CTO, Acme", "Thread idea")));
        reply(details, "Sounds good: C++ & 100%").findViewById(R.id.button_ok).performClick();
        waitToast("Message posted");
        // Posting relaunches InboxDetailsActivity; the new instance must show the reply under a
        // "Message: " label followed by a newline.
        InboxDetailsActivity again = shown(follow(details, InboxDetailsActivity.class));
        assertTrue(texts(again.getWindow().getDecorView()).contains("Message: \nSounds good: C++ & 100%"));
    }

    /** An attached image is downloaded and opened in the image screen. */
    @Test
    public void attachedImageOpens() throws Exception {
        File png = new File(Files.createTempDirectory("idea").toFile(), "sketch.png");
        Files.write(png.toPath(), PNG);
        // Seeds an idea with an image by posting it directly as a multipart request, form fields
        // joined as key=value pairs with "&" and the file sent under the part name "file".
        Util.multipartRequest(Constants.POST_IDEA_TO_MULTIPLE_USERS_NEW, "user_id=" + sender + "&users=" + me + "&description=See sketch&status=published", png.getPath(), "file", true);
        InboxDetailsActivity details = thread("See sketch");
        // btn_media must open LoadImageActivity titled with the attachment's file name.
        details.findViewById(R.id.btn_media).performClick();
        LoadImageActivity image = follow(details, LoadImageActivity.class);
        assertEquals("sketch.png", image.getTitle().toString());
    }

    /** A document picked in the reply dialog goes up with the message. */
    @Test
    public void replyWithAttachment() throws Exception {
        send(sender, me, "Send the plan");
        InboxDetailsActivity details = thread("Send the plan");
        AlertDialog dialog = reply(details, "Here it is");
        dialog.findViewById(R.id.btn_attachment).performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        // Position and id 1 select the second choice, the document option, as in the compose
        // screen's dialog.
        choices.performItemClick(null, 1, 1);
        File pdf = new File(Files.createTempDirectory("reply").toFile(), "plan.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 plan".getBytes());
        // The picker intent is read from the activity's started list and answered with the PDF's
        // file URI.
        Intent picker = Shadows.shadowOf(details).getNextStartedActivity();
        Shadows.shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // OK is pressed only after the pick, so the message and the file go up in one request.
        dialog.findViewById(R.id.button_ok).performClick();
        waitToast("Message posted");
        // Reads the thread as the sender sees it; the first message must be the reply just posted,
        // with a media path ending in plan.pdf.
        JSONObject forSender = new JSONObject(Util.excuteGet(Constants.IDEA_INTERACTION + "?user_id=" + sender + "&idea_id=" + details.idea_id));
        JSONObject msg = forSender.getJSONArray("messages").getJSONObject(0);
        assertEquals("Here it is", msg.getString("message"));
        assertTrue(msg.getJSONArray("media").getJSONObject(0).getString("filepath").endsWith("plan.pdf"));
    }

    /** An empty reply is refused with "Enter Message"; a blank one the server refuses shows its message and stays. */
    @Test
    public void emptyAndRefusedReplies() {
        send(sender, me, "Quiet idea");
        InboxDetailsActivity details = thread("Quiet idea");
        // An empty message is refused on the device with "Enter Message".
        reply(details, "").findViewById(R.id.button_ok).performClick();
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        // Three spaces pass the local check and reach the server, whose "Message is empty" reply
        // is shown while the screen stays open.
        reply(details, "   ").findViewById(R.id.button_ok).performClick();
        waitToast("Message is empty");
        assertFalse(details.isFinishing());
    }

    /** Offline, sending a reply only asks for a connection. */
    @Test
    public void offlineReplyAsksForConnection() {
        send(sender, me, "Offline idea");
        InboxDetailsActivity details = thread("Offline idea");
        // With no active network the connectivity check fails before any request is made.
        Shadows.shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        reply(details, "Later").findViewById(R.id.button_ok).performClick();
        assertEquals("Network Un-available", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
