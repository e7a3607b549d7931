/*
 * Starts NewSplashActivity under different stored flags, app versions, network states and launch
 * intents, and checks which screen it opens next or which dialog it shows. splash builds and
 * resumes the activity, dialog waits for an AlertDialog, and appVersion rewrites the installed
 * versionName that the version check compares. Tests that repoint the static
 * Constants.CHECK_APP_VERSION restore it in finally, because later tests read the same field.
 */
package com.belroVo.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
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

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SplashTest extends OnboardingBase {
    static NewSplashActivity splash(Intent intent) {
        return Robolectric.buildActivity(NewSplashActivity.class, intent).setup().get();
    }

    static AlertDialog dialog() {
        // The version answer comes back asynchronously, so the dialog can appear after setup
        // returns.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void appVersion(String name) {
        // Edits the package info the shadow package manager returns for com.belroVo, so the splash
        // reads this versionName.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.belroVo").versionName = name;
    }

    /** The stored intro/login flags pick the first screen. */
    @Test
    public void storedStateRoutesTheStart() {
        // Each flag moves the start one step: none goes to CircleViewFlow, intro done to
        // LoginActivity, login done to UserDetailedActivity, and a full sign-in to
        // HomeNewActivity.
        IdeaPreferences prefs = prefs();
        assertEquals(CircleViewFlow.class.getName(), nextScreen(splash(new Intent())));
        prefs.isIntroDone(true);
        assertEquals(LoginActivity.class.getName(), nextScreen(splash(new Intent())));
        prefs.isLoginDone(true);
        assertEquals(UserDetailedActivity.class.getName(), nextScreen(splash(new Intent())));
        signIn("splash@routes.test", "Sam", "Route");
        assertEquals(HomeNewActivity.class.getName(), nextScreen(splash(new Intent())));
    }

    /** An older version is offered the update; Skip goes on into the app. */
    @Test
    public void olderVersionIsOfferedTheUpdate() {
        prefs().isIntroDone(true);
        // 0.9 counts as older but not below the forced minimum, so the dialog still offers Skip.
        appVersion("0.9");
        NewSplashActivity splash = splash(new Intent());
        AlertDialog dialog = dialog();
        assertEquals(splash.getString(R.string.youAreNotUpdatedTitle), shadowOf(dialog).getTitle());
        assertEquals(splash.getString(R.string.youAreNotUpdatedMessage), shadowOf(dialog).getMessage());
        // The negative button is Skip; after it the splash goes on to the screen the flags select,
        // here LoginActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
    }

    /** Below the minimum version the update is forced: no Skip, Update opens the store page. */
    @Test
    public void tooOldVersionMustUpdate() {
        // 0.4 is below the minimum, so the update is forced.
        appVersion("0.4");
        NewSplashActivity splash = splash(new Intent());
        AlertDialog dialog = dialog();
        // The negative button exists but must not be visible.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // next returns the intent the splash started, whose data must be this package's market
        // URI.
        assertEquals("market://details?id=com.belroVo", next(splash).getDataString());
    }

    /** Without an app store on the device, Update leaves the user on the splash instead of crashing. */
    @Test
    public void updateWithoutAStoreDoesNotCrash() {
        appVersion("0.4");
        NewSplashActivity splash = splash(new Intent());
        // checkActivities(true) makes starting an intent that no activity can handle throw, as on
        // a device with no store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The splash must catch that failure and stay open.
        assertFalse(splash.isFinishing());
    }

    /** Back pressed while the version check runs: its late answer opens nothing. */
    @Test
    public void backDuringTheCheckOpensNothing() throws Exception {
        prefs().isIntroDone(true);
        appVersion("0.9");
        // asked signals that the request reached the server; back holds the answer until back has
        // been pressed.
        CountDownLatch asked = new CountDownLatch(1), back = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port, and backlog 0 takes the system
        // default.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", x -> {
            asked.countDown();
            try { back.await(); } catch (InterruptedException e) { throw new IOException(e); }
            // A length of 0 sends the body chunked, so any length may follow.
            x.sendResponseHeaders(200, 0);
            // A successful, non-forced answer, which for version 0.9 would otherwise show the
            // update dialog.
            x.getResponseBody().write("{\"code\":\"1\",\"data\":{\"is_force_update\":\"0\"}}".getBytes());
            x.close();
        });
        slow.start();
        String url = Constants.CHECK_APP_VERSION;
        Constants.CHECK_APP_VERSION = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        try {
            NewSplashActivity splash = splash(new Intent());
            // The 10-second bound fails the test instead of hanging when the request never
            // arrives.
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // Back is pressed first and the answer released afterwards, so the answer always
            // arrives late.
            splash.onBackPressed();
            back.countDown();
            // Waits until no AsyncTask pool thread is busy, so the late answer has been handled
            // before the assertions.
            waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
            waitFor(() -> true);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            Constants.CHECK_APP_VERSION = url;
            slow.stop(0);
        }
    }

    /** A failed version check does not keep the user out. */
    @Test
    public void failedVersionCheckStillProceeds() {
        prefs().isIntroDone(true);
        String url = Constants.CHECK_APP_VERSION;
        // An unknown path on the test server makes the check fail, and the splash must still route
        // by the flags to LoginActivity.
        Constants.CHECK_APP_VERSION = SERVER.url("Api/noSuchCheck");
        try {
            assertEquals(LoginActivity.class.getName(), nextScreen(splash(new Intent())));
        } finally {
            Constants.CHECK_APP_VERSION = url;
        }
    }

    /** Offline start: the network dialog; OK once back online starts the splash again. */
    @Test
    public void offlineStartAsksForTheNetwork() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be restored before OK is pressed.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewSplashActivity splash = splash(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Un-available", shadowOf(dialog).getTitle());
        assertEquals("Please Check Your Internet Connection", shadowOf(dialog).getMessage());
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK restarts NewSplashActivity and finishes this one, so each retry runs a fresh splash.
        assertEquals(NewSplashActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    /** Text shared from another app opens home; drawer "Submit idea" carries it on to the idea form. */
    @Test
    public void sharedTextReachesTheIdeaForm() {
        signIn("share@routes.test", "Sue", "Share");
        // An ACTION_SEND text intent, as another app's share would deliver it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Drones for deliveries");
        HomeNewActivity home = follow(splash(send), HomeNewActivity.class);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor(() -> home.findViewById(R.id.menuRecyclerView) != null);
        RecyclerView menu = home.findViewById(R.id.menuRecyclerView);
        // The menu is measured and laid out by hand at 480 by 4000 px so its rows are created and
        // can be searched.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 4000);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (texts(menu.getChildAt(i)).contains(home.getString(R.string.submit_idea))) menu.getChildAt(i).findViewById(R.id.container).performClick();
        waitFor(() -> home.findViewById(R.id.submit_outside) != null);
        home.findViewById(R.id.submit_outside).performClick();
        Intent form = next(home);
        assertEquals(CreateUserActivity.class.getName(), form.getComponent().getClassName());
        // The shared text must travel as thirdPartyShareData from the splash through home to the
        // form.
        assertEquals("Drones for deliveries", form.getStringExtra("thirdPartyShareData"));
    }

    /** A tapped push notification (user_id, idea_id extras) opens that idea's thread. */
    @Test
    public void pushExtrasOpenTheIdea() throws Exception {
        // from is the sender's id and me the recipient's; the idea between them is posted to the
        // server as JSON.
        String from = signIn("sender@routes.test", "Sid", "Sender");
        String me = signIn("push@routes.test", "Pat", "Push");
        String idea = new JSONObject(Util.excuteJsonPost(new JSONObject().put("user_id", from).put("users", me)
                .put("description", "Solar roofs for depots"), SERVER.url("Api/submitIdeaToProblem"))).getString("idea_id");
        InboxDetailsActivity details = follow(splash(new Intent().putExtra("user_id", me).putExtra("idea_id", idea)), InboxDetailsActivity.class);
        // The splash must mark the thread it opens from push extras with backHome set to true.
        assertTrue(details.getIntent().getBooleanExtra("backHome", false));
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("Solar roofs for depots"));
    }
}
