/*
 * Drives ComposeActivity under Robolectric with the extras a recipient list hands it, then checks
 * what the screen and the server show after each user action. compose builds and resumes the
 * activity, send types the description and presses send, and attach returns a picked document
 * through the attachment dialog. Each test first signs in, so the server can tie the idea to that
 * user. Results are read back as toasts, the next started activity, and the text sentBy returns
 * for the signed-in user's id.
 */
package com.belroVo.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belroVo.R;
import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.HomeNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** ComposeActivity's rules: the empty-description check, the draft, attachments, a failed send. */
public class ComposeTest extends IdeaSteps {
    /** ComposeActivity as CompanyUsersActivity opens it for the given recipients. */
    static ComposeActivity compose(String... userIds) {
        // The extras describe a single hand-off: designation CIO, company 3 named Globex, and from
        // set to 0. Only userIds changes between callers, and refusedSendShowsFailure passes one
        // blank id through it.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ComposeActivity.class)
                .putStringArrayListExtra("designations", new ArrayList<>(List.of("CIO"))).putStringArrayListExtra("userIds", new ArrayList<>(List.of(userIds)))
                .putStringArrayListExtra("pic_urls", new ArrayList<>(List.of(""))).putExtra("company_name", "Globex").putExtra("company_id", "3")
                .putExtra("from", 0).putExtra("ShareData", "").putExtra("thirdPartyShareData", "");
        // setup() runs create, start and resume, so the views exist before the caller touches
        // them.
        return Robolectric.buildActivity(ComposeActivity.class, i).setup().get();
    }

    /**
     * The text is set before the click, so the send handler's checks see exactly what was typed;
     * an empty string drives the refusal path.
     */
    static void send(ComposeActivity c, String text) {
        ((EditText) c.findViewById(R.id.edt_description)).setText(text);
        c.findViewById(R.id.btn_send).performClick();
    }

    /** Picks a document through the attachment dialog's "Document" option, as the document picker returns it. */
    static void attach(ComposeActivity c, String name) throws Exception {
        // A fresh temp directory on each call keeps the file name exactly as given, and both the
        // filename check and the "Selected file" label read that name.
        File f = new File(Files.createTempDirectory("pick").toFile(), name);
        // Content is written so the picked file exists and is not empty.
        Files.write(f.toPath(), "%PDF-1.4 plan".getBytes());
        // Opens the chooser dialog; the next line reads the latest dialog, so no other dialog may
        // open in between.
        c.findViewById(R.id.iv_attachment).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Position and id 1 select the second entry, the Document option; no row view is passed.
        options.performItemClick(null, 1, 1);
        // The Document choice must have started the picker for a result; reusing its intent lets
        // receiveResult match the pending request.
        Intent picker = Shadows.shadowOf(c).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(c).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(() -> true);
    }

    /**
     * An empty description must raise the toast and start no activity; the null next activity
     * shows the screen did not go home.
     */
    @Test
    public void emptyDescriptionIsRefused() throws Exception {
        // A separate address per test keeps each test's sent list apart.
        signIn("empty@ideas.test", "Em", "Pty");
        ComposeActivity c = compose(idOf("carol@globex.test"));
        send(c, "");
        assertEquals("Description is empty", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(c).getNextStartedActivity());
    }

    /** Every keystroke is kept as the draft, and the next compose screen opens with it. */
    @Test
    public void draftIsKeptForTheNextCompose() throws Exception {
        signIn("draft@ideas.test", "Dra", "Ft");
        String carol = idOf("carol@globex.test");
        ((EditText) compose(carol).findViewById(R.id.edt_description)).setText("Half-written idea");
        // A second ComposeActivity for the same recipient must show the text typed into the first,
        // which holds only if the draft is stored outside the activity as the text changes.
        assertEquals("Half-written idea", ((EditText) compose(carol).findViewById(R.id.edt_description)).getText().toString());
    }

    /** An attached document is sent as a multipart upload, and the server keeps it with the idea. */
    @Test
    public void attachmentIsUploadedWithTheIdea() throws Exception {
        // me is the signed-in user's id, used below to fetch what this user has sent.
        String me = signIn("attach@ideas.test", "At", "Tach");
        ComposeActivity c = compose(idOf("carol@globex.test"));
        attach(c, "roadmap.pdf");
        // The label has two spaces after the colon.
        assertEquals("Selected file :  roadmap.pdf", ((TextView) c.findViewById(R.id.txt_filename)).getText().toString());
        // The "&" is expected back as "and": "a=b & c" is listed as "a=b and c" in the assertion
        // below.
        send(c, "See the plan: a=b & c");
        // follow is given HomeNewActivity, the screen a successful send moves to.
        follow(c, HomeNewActivity.class);
        assertEquals("Idea Sent Successfully", ShadowToast.getTextOfLatestToast());
        String sent = sentBy(me);
        // The message argument prints the whole sent list when either part is missing.
        assertTrue(sent, sent.contains("roadmap.pdf") && sent.contains("See the plan: a=b and c"));
    }

    /** The camera is handed a content URI to write its photo to, and the photo is attached. */
    @Test
    public void cameraPhotoIsAttached() throws Exception {
        signIn("camera@ideas.test", "Cam", "Era");
        ComposeActivity c = compose(idOf("carol@globex.test"));
        // All three permissions are granted before the tap, so the tap starts the camera intent
        // rather than a permission request.
        Shadows.shadowOf(c.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        c.findViewById(R.id.iv_camera).performClick();
        Intent camera = Shadows.shadowOf(c).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT holds the URI the camera app must write its photo to.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stripping the file name leaves the authority and the pictures/ path, which must belong
        // to the app's file provider; the name itself differs on each run.
        assertEquals("content://com.belroVo.fileprovider/pictures/", photo.toString().replace(photo.getLastPathSegment(), ""));
        // Plays the camera app's part by writing PNG bytes to the file that URI names inside the
        // app's external Pictures folder.
        Files.write(new File(c.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment()).toPath(), PNG);
        // No result intent is returned, so the activity has to find the photo by the URI it handed
        // out.
        Shadows.shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
        TextView shown = c.findViewById(R.id.txt_filename);
        // The label may be updated later than receiveResult returns, so the test waits for it to
        // name the photo.
        waitFor(() -> shown.getText().toString().equals("Selected file :  " + photo.getLastPathSegment()));
    }

    /** The cross drops the picked file, so the idea goes as a plain form post without it. */
    @Test
    public void removedAttachmentIsNotSent() throws Exception {
        String me = signIn("uncross@ideas.test", "Un", "Cross");
        ComposeActivity c = compose(idOf("carol@globex.test"));
        attach(c, "draft.pdf");
        // The cross clears the picked file before sending, so send must take the form-post path
        // with no file.
        c.findViewById(R.id.iv_cross).performClick();
        send(c, "Plain text only");
        follow(c, HomeNewActivity.class);
        String sent = sentBy(me);
        assertTrue(sent, sent.contains("Plain text only") && !sent.contains("draft.pdf"));
    }

    @Test
    public void fileNameWithDotsIsRefused() throws Exception {
        signIn("dots@ideas.test", "Do", "Ts");
        ComposeActivity c = compose(idOf("carol@globex.test"));
        // roadmap.pdf is accepted in the other tests while road.map.pdf is refused, so the check
        // allows the single extension dot and rejects any other.
        attach(c, "road.map.pdf");
        assertEquals("The Filename should not contain '.' character. Please rename the file before uploading", ShadowToast.getTextOfLatestToast());
    }

    /** Without a recipient the server refuses the idea and the user is told "Failure". */
    @Test
    public void refusedSendShowsFailure() throws Exception {
        String me = signIn("fail@ideas.test", "Fa", "Il");
        // A blank id leaves the idea without a real recipient, which the server refuses.
        ComposeActivity c = compose(" ");
        send(c, "Nobody will get this");
        waitToast("Failure");
        assertNull(Shadows.shadowOf(c).getNextStartedActivity());
        // The refused text must be missing from the sender's list as well as from the screen flow.
        assertTrue(!sentBy(me).contains("Nobody will get this"));
    }
}
