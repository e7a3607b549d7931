/*
 * Tests of profile editing and preferences. Both screens save through a toolbar menu item, confirm
 * with an alert dialog and restart the home screen. Results are checked in the stored user
 * preference and by reading the server record back with Util.excuteGet. save() waits for the
 * toolbar item before using it, confirm() reads and dismisses the dialog, and profile() opens the
 * profile screen once the server has filled its fields.
 */
package com.belroVo.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.fragment.PreferencesFragment;
import com.belroVo.fragment.ProfileFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Editing one's profile with a photo, and setting preferences. */
public class SettingsTest extends DirectoryBase {
    /**
     * Polls until the toolbar menu holds the item; performIdentifierAction with an id that is not
     * in the menu does nothing.
     */
    static void save(HomeNewActivity home, int item) {
        Toolbar bar = home.findViewById(R.id.toolbar);
        waitFor(() -> bar.getMenu().findItem(item) != null);
        bar.getMenu().performIdentifierAction(item, 0);
    }

    /** The message of the dialog now showing, after tapping its OK. */
    static String confirm() {
        // Both checks are needed: the latest dialog may be of another type, or one already
        // dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read through the framework's android.R.id.message view before the OK
        // click dismisses the dialog.
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK handler's work, such as restarting the home screen, happen before the caller
        // checks it.
        waitFor(() -> true);
        return message;
    }

    static ProfileFragment profile(String email) {
        HomeNewActivity home = home(email);
        drawer(home, R.id.clProfile);
        ProfileFragment p = content(home, ProfileFragment.class);
        // The first-name field holding the seeded value shows that the profile load has filled the
        // form.
        waitFor(() -> p.edt_first_name.getText().toString().equals("Alice"));
        return p;
    }

    /** New details and a gallery photo are saved and become the stored user. */
    @Test
    public void profileEditWithPhoto() throws Exception {
        ProfileFragment p = profile("j35@acme.test");
        HomeNewActivity home = (HomeNewActivity) p.requireActivity();
        p.edt_designation.setText("VP Engineering");
        p.edt_city.setText("Berlin");
        // Storage permissions are granted first, so the image tap opens the source choice directly
        // instead of asking for permissions.
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.rlImage.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File photo = new File(home.getFilesDir(), "face.jpg");
        // Writes a real 40x40 JPEG at quality 90, so the picked file decodes as an image and keeps
        // a .jpg name.
        try (FileOutputStream out = new FileOutputStream(photo)) { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out); }
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with the file's URI; a non-null filePath then shows that the fragment
        // resolved it to a file.
        Shadows.shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> p.filePath != null);
        save(home, R.id.action_profile_update);
        assertEquals("Profile updated successfully", confirm());
        assertTrue(started(home, HomeNewActivity.class));
        // The stored user must be rewritten from the update reply, so the new designation and the
        // uploaded picture's .jpg URL appear there.
        JSONObject user = new JSONObject(new IdeaPreferences(home).getUser());
        assertEquals("VP Engineering", user.getString("designation"));
        assertTrue(user.getString("picture_url").endsWith(".jpg"));
        // Reads the profile record back by user_id, to prove the city reached the server and not
        // just the local copy.
        JSONObject stored = new JSONObject(Util.excuteGet(Constants.GET_PROFILE + "?user_id=" + user.getString("user_id")));
        assertEquals("Berlin", stored.getString("9"));
    }

    /** Rules: first name, last name and designation are required, in that order. */
    @Test
    public void profileNeedsNamesAndDesignation() {
        ProfileFragment p = profile("rules35@acme.test");
        HomeNewActivity home = (HomeNewActivity) p.requireActivity();
        // Fields are emptied from the last-checked one backwards, so each save reports the next
        // earlier field; this proves the check order is first name, then last name, then
        // designation.
        p.edt_designation.setText("");
        save(home, R.id.action_profile_update);
        assertEquals("Enter Designation", ShadowToast.getTextOfLatestToast());
        // A single space counts as missing, so the check ignores surrounding whitespace.
        p.edt_last_name.setText(" ");
        save(home, R.id.action_profile_update);
        assertEquals("Enter Last Name", ShadowToast.getTextOfLatestToast());
        p.edt_first_name.setText("");
        save(home, R.id.action_profile_update);
        assertEquals("Enter First Name", ShadowToast.getTextOfLatestToast());
    }

    /** Failure: a reply without a user is refused and nothing is stored. */
    @Test
    public void profileRefusedReplyKeepsUser() throws Exception {
        ProfileFragment p = profile("fail35@acme.test");
        IdeaPreferences prefs = new IdeaPreferences(p.requireActivity());
        // Replaces user_id with an id that has no seeded user, so the update reply comes back
        // without a user.
        String user = new JSONObject(prefs.getUser()).put("user_id", "999999").toString();
        prefs.setUser(user);
        save((HomeNewActivity) p.requireActivity(), R.id.action_profile_update);
        waitToast("Something went wrong. Please try again.");
        // The whole stored string is compared, so a refused reply must not rewrite any part of it.
        assertEquals(user, prefs.getUser());
    }

    /** Changed preferences are saved, confirmed, and read back. */
    @Test
    public void preferencesSaved() throws Exception {
        HomeNewActivity home = home("j36@acme.test");
        menu(home, R.string.preferences);
        PreferencesFragment prefs = content(home, PreferencesFragment.class);
        // Waits for both the loaded per-page value and the rating spinner's adapter, since a
        // selection made before the adapter is set would not stick.
        waitFor(() -> prefs.edt_company_per_page.getText().toString().equals("10") && prefs.sp_rating.getAdapter() != null);
        prefs.edt_company_per_page.setText("25");
        // Selects the time zone by its index in timeZoneIdArray, because spinner positions follow
        // that array.
        prefs.sp_time_zone.setSelection(prefs.timeZoneIdArray.indexOf("5.30"));
        // Rating position 2 is saved as "3" in the check below, one more than the position.
        prefs.sp_rating.setSelection(2);
        waitFor(() -> true);
        save(home, R.id.menu_preference_save);
        assertEquals("Updated successfully", confirm());
        assertTrue(started(home, HomeNewActivity.class));
        String id = new JSONObject(new IdeaPreferences(home).getUser()).getString("user_id");
        JSONObject stored = new JSONObject(Util.excuteGet(Constants.SETTINGS + "?user_id=" + id));
        // The three saved values are joined with '|' so that one assertion covers all of them.
        assertEquals("25|5.30|3", stored.getString("companies_per_page") + "|" + stored.getString("time_zone") + "|" + stored.getString("ideas_by_rating"));
    }
}
