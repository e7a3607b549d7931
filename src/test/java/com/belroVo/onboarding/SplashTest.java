/*
 * Tests NewSplashActivity, the app's entry screen: routing by the stored intro and login flags,
 * the version check and its update dialogs, the offline dialog, and the routing of shared text and
 * push extras. splash builds the activity with a given launch intent, and nextScreen reads where
 * it went once background work is done. appVersion rewrites the installed package's versionName,
 * the value the version check compares. One test points a static Constants URL at a missing
 * endpoint and restores it in finally.
 */
package com.belroVo.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.CreateUserActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.InboxDetailsActivity;
import com.belroVo.activity.LoginActivity;
import com.belroVo.activity.NewSplashActivity;
import com.belroVo.activity.UserDetailedActivity;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.belroVo.viewflow.CircleViewFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends OnboardingBase {
    static NewSplashActivity splash(Intent intent) {
        return Robolectric.buildActivity(NewSplashActivity.class, intent).setup().get();
    }

    static AlertDialog dialog() {
        // Dialogs appear only after the version check returns, so wait for one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void appVersion(String name) {
        // Editing the mutable package info changes the version name the app reads about itself.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.belroVo").versionName = name;
    }

    /** The stored intro/login flags pick the first screen. */
    @Test
    public void storedStateRoutesTheStart() {
        IdeaPreferences prefs = prefs();
        // With no flags stored, the intro slides come first.
        assertEquals(CircleViewFlow.class.getName(), nextScreen(splash(new Intent())));
        prefs.isIntroDone(true);
        // Intro done but not logged in leads to sign-in.
        assertEquals(LoginActivity.class.getName(), nextScreen(splash(new Intent())));
        prefs.isLoginDone(true);
        // Login done without a signed-in user leads to the profile form.
        assertEquals(UserDetailedActivity.class.getName(), nextScreen(splash(new Intent())));
        signIn("splash@routes.test", "Sam", "Route");
        // signIn completes every step, so the splash goes home.
        assertEquals(HomeNewActivity.class.getName(), nextScreen(splash(new Intent())));
    }

    /** An older version is offered the update; Skip goes on into the app. */
    @Test
    public void olderVersionIsOfferedTheUpdate() {
        prefs().isIntroDone(true);
        // 0.9 is old enough to be offered the update but not to be forced.
        appVersion("0.9");
        NewSplashActivity splash = splash(new Intent());
        AlertDialog dialog = dialog();
        assertEquals(splash.getString(R.string.youAreNotUpdatedTitle), shadowOf(dialog).getTitle());
        assertEquals(splash.getString(R.string.youAreNotUpdatedMessage), shadowOf(dialog).getMessage());
        // Skip continues on the normal route, here sign-in since only the intro is done.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
    }

    /** Below the minimum version the update is forced: no Skip, Update opens the store page. */
    @Test
    public void tooOldVersionMustUpdate() {
        // 0.4 is below the minimum, so the update is forced; no flags are needed since the user
        // never gets past the dialog.
        appVersion("0.4");
        NewSplashActivity splash = splash(new Intent());
        AlertDialog dialog = dialog();
        // isShown false means no Skip button is visible.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Update starts a market: URI for the app's package.
        assertEquals("market://details?id=com.belroVo", next(splash).getDataString());
    }

    /** A failed version check does not keep the user out. */
    @Test
    public void failedVersionCheckStillProceeds() {
        prefs().isIntroDone(true);
        String url = Constants.CHECK_APP_VERSION;
        // An endpoint the server does not answer makes the version check fail.
        Constants.CHECK_APP_VERSION = SERVER.url("Api/noSuchCheck");
        try {
            // The route continues as if the check had passed.
            assertEquals(LoginActivity.class.getName(), nextScreen(splash(new Intent())));
        } finally {
            Constants.CHECK_APP_VERSION = url;
        }
    }

    /** Offline start: the network dialog; OK once back online starts the splash again. */
    @Test
    public void offlineStartAsksForTheNetwork() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The online network info is kept so it can be restored before OK is pressed.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewSplashActivity splash = splash(new Intent());
        // The offline dialog is read without waiting, so it is shown during setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Un-available", shadowOf(dialog).getTitle());
        assertEquals("Please Check Your Internet Connection", shadowOf(dialog).getMessage());
        shadowOf(cm).setActiveNetworkInfo(online);
        // OK starts the splash again and finishes this one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(NewSplashActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    /** Text shared from another app opens home; drawer "Submit idea" carries it on to the idea form. */
    @Test
    public void sharedTextReachesTheIdeaForm() {
        signIn("share@routes.test", "Sue", "Share");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Drones for deliveries");
        // A text/plain ACTION_SEND launch leads from the splash to home.
        HomeNewActivity home = follow(splash(send), HomeNewActivity.class);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor(() -> home.findViewById(R.id.menuRecyclerView) != null);
        RecyclerView menu = home.findViewById(R.id.menuRecyclerView);
        // A tall height lets every drawer row be laid out, including Submit idea.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 4000);
        // Rows are found by their text rather than by position; the click goes to the row's
        // container view.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (texts(menu.getChildAt(i)).contains(home.getString(R.string.submit_idea))) menu.getChildAt(i).findViewById(R.id.container).performClick();
        waitFor(() -> home.findViewById(R.id.submit_outside) != null);
        // This view appears only after Submit idea is chosen, and clicking it starts the idea
        // form.
        home.findViewById(R.id.submit_outside).performClick();
        Intent form = next(home);
        assertEquals(CreateUserActivity.class.getName(), form.getComponent().getClassName());
        // The shared text reaches the form under thirdPartyShareData.
        assertEquals("Drones for deliveries", form.getStringExtra("thirdPartyShareData"));
    }

    /** A tapped push notification (user_id, idea_id extras) opens that idea's thread. */
    @Test
    public void pushExtrasOpenTheIdea() throws Exception {
        // signIn returns the account's user id, used below as sender and as recipient.
        String from = signIn("sender@routes.test", "Sid", "Sender");
        String me = signIn("push@routes.test", "Pat", "Push");
        // The idea is posted straight to the server, and its idea_id is taken from the reply.
        String idea = new JSONObject(Util.excuteJsonPost(new JSONObject().put("user_id", from).put("users", me)
                .put("description", "Solar roofs for depots"), SERVER.url("Api/submitIdeaToProblem"))).getString("idea_id");
        // A launch intent carrying user_id and idea_id matches a tapped push and routes to the
        // thread.
        InboxDetailsActivity details = follow(splash(new Intent().putExtra("user_id", me).putExtra("idea_id", idea)), InboxDetailsActivity.class);
        assertTrue(details.getIntent().getBooleanExtra("backHome", false));
        // The thread's content loads in the background, so poll for the idea's text.
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("Solar roofs for depots"));
    }
}
