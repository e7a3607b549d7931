package com.belroVo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belroVo.network.models.BelrovoModel;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Starts the stand-in server once, points the app's settings at it, and waits for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer SERVER = startServer();
    /** A 1x1 PNG image. */
    protected static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static StubServer startServer() {
        StubServer s = StubServer.start(0);
        System.setProperty("belrovo.base_url", s.url(""));
        System.setProperty("belrovo.base_url_projects_module", s.url("projects/"));
        System.setProperty("belrovo.base_url_gig_star", s.url("gigstar/"));
        for (String host : new String[]{"media_url", "files_url", "files_host_url", "files_server_url", "app_url"})
            System.setProperty("belrovo." + host, s.url("server/"));
        return s;
    }

    /** Each test starts from the server's seed data. */
    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /** Signs a user in as LoginActivity does (the login response is the stored user); returns the user's id. */
    protected static String signIn(String email, String first, String last) {
        try {
            JSONObject param = new JSONObject().put("email", email).put("id", email).put("username", first + " " + last)
                    .put("first_name", first).put("last_name", last).put("company_name", "Acme").put("designation", "CTO")
                    .put("picture_url", "").put("device_type", "Android").put("fcm_reg_id", "token-" + email);
            String response = Util.excuteJsonPost(param, Constants.LOGIN_WITH_LINKEDIN);
            IdeaPreferences prefs = new IdeaPreferences(RuntimeEnvironment.getApplication());
            prefs.setUser(response);
            prefs.setLoginStatus("true");
            prefs.isLoginDone(true);
            prefs.isIntroDone(true);
            return new JSONObject(response).getString("user_id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public interface Steps { void run() throws Exception; }

    /** Runs the steps with the app's Retrofit clients (portal and projects module) sent to this base URL. */
    protected static void retrofitAt(String base, Steps steps) throws Exception {
        String portal = Constants.BASE_URL, projects = Constants.BASE_URL_PROJECTS_MODULE;
        Constants.BASE_URL = Constants.BASE_URL_PROJECTS_MODULE = base;
        BelrovoModel.INSTANCE = null;
        try {
            steps.run();
        } finally {
            Constants.BASE_URL = portal;
            Constants.BASE_URL_PROJECTS_MODULE = projects;
            BelrovoModel.INSTANCE = null;
        }
    }

    /** Runs the main looper until the condition holds, while the app's threads talk to the server. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the main looper until the app has shown this toast. */
    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Measures and lays a view out 1080 wide and this tall, so a list binds the rows that fit. */
    protected static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** The next activity the app started from this one, launched as the host would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> { // implicit intents (pickers, viewers) are passed over
            for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) if (i.getComponent() != null) return (next[0] = i) != null;
            return false;
        });
        if (!expected.getName().equals(next[0].getComponent().getClassName()))
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** The first fragment of this type the activity holds, pages inside fragments included, once it holds one. */
    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        Object[] f = new Object[1];
        waitFor(() -> (f[0] = find(a.getSupportFragmentManager(), type)) != null);
        return type.cast(f[0]);
    }

    static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            Fragment found = type.isInstance(f) ? f : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Visible texts under a view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
