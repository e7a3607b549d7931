/*
 * Tests the signed-in home screen's account flows: drawer logout online and offline, forced
 * re-sign-in when the stored user id is unknown to the server, and the storage permission request
 * at start. Each test signs an account in, then builds HomeNewActivity through home(), which
 * grants storage permission first so the start-up prompt does not get in the way. Dialogs are
 * reached through ShadowAlertDialog's latest dialog. Outcomes are read from the next started
 * activity and from the stored preferences.
 */
package com.belroVo.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.LoginActivity;
import com.belroVo.activity.NewSplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeAccountTest extends OnboardingBase {
    /**
     * Granting both storage permissions before setup keeps home from asking; the permission test
     * builds the activity itself so that it does ask.
     */
    static HomeNewActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomeNewActivity.class).setup().get();
    }

    /** Opens the drawer and taps its Logout row. */
    static void tapLogout(HomeNewActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The Logout row may exist only once the drawer content is built, so wait for it before
        // clicking.
        waitFor(() -> home.findViewById(R.id.tvLogout) != null);
        home.findViewById(R.id.tvLogout).performClick();
    }

    static AlertDialog dialogTitled(String title) {
        // Matching the title as well as presence skips any older dialog still reported as latest;
        // getTitle gives a CharSequence, so it is compared through String.valueOf.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Drawer Logout, confirmed, tells the server and returns to sign-in signed out. */
    @Test
    public void logoutFromTheDrawer() {
        signIn("leo@logout.test", "Leo", "Logout");
        HomeNewActivity home = home();
        tapLogout(home);
        // The confirmation is read straight after the click, without waiting.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Signout?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // nextScreen waits for background work, so the logout call has finished before the stored
        // flags are checked.
        assertEquals(LoginActivity.class.getName(), nextScreen(home));
        // Login status is stored as the string "false", not as a boolean.
        assertEquals("false", prefs().getLoginStatus());
        assertFalse(prefs().getLoginDone());
        assertTrue(home.isFinishing());
    }

    /** Offline: the network dialog instead of the confirmation; the user stays signed in. */
    @Test
    public void logoutOfflineShowsNetworkDialog() {
        signIn("otto@offline.test", "Otto", "Offline");
        HomeNewActivity home = home();
        // Clearing the active network makes home see the device as offline before Logout is
        // tapped.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tapLogout(home);
        assertEquals("Please Check Your Internet Connection", shadowOf(dialogTitled("Network Un-available")).getMessage());
        // The stored status is unchanged, so the user is still signed in.
        assertEquals("true", prefs().getLoginStatus());
        assertFalse(home.isFinishing());
    }

    /** An account the server no longer knows must sign in again: Error dialog, prefs reset, splash. */
    @Test
    public void unknownAccountMustSignInAgain() throws Exception {
        signIn("gone@status.test", "Gus", "Gone");
        // Replacing user_id in the stored user JSON with an id the server lacks triggers the error
        // check when home starts.
        prefs().setUser(new JSONObject(prefs().getUser()).put("user_id", "999999").toString());
        HomeNewActivity home = home();
        AlertDialog error = dialogTitled("Error");
        assertEquals("Something went wrong. Please login again", shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(NewSplashActivity.class.getName(), nextScreen(home));
        // Confirming clears user and login status but keeps the intro flag, which per SplashTest
        // routes the splash to sign-in rather than the slides.
        assertNull(prefs().getUser());
        assertNull(prefs().getLoginStatus());
        assertTrue(prefs().getIntroDone());
    }

    /** Home asks for storage at start; a refusal tells the user what they lose. */
    @Test
    public void storagePermissionAskedAndRefusalExplained() {
        signIn("perm@home.test", "Pam", "Perm");
        // Built directly rather than through home() so that no permission is pre-granted and the
        // request is made.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Request code 1 is the code the result below is delivered with.
        assertEquals(1, asked.requestCode);
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Both permissions are answered as denied, which produces the explanation toast.
        home.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied ! You will not be able to choose files for attachments unless you allow storage permission.", ShadowToast.getTextOfLatestToast());
    }
}
