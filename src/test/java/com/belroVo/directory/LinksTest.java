/*
 * Tests the home screen's drawer entries and tiles that lead outside the lists: curated web pages,
 * the share and mail intents, chat assistance, and partner apps with a store fallback. Each
 * action's next started intent is read and checked for its action, data or target package. install
 * registers an activity under a package with an intent filter, so that package resolves as
 * installed. checkActivities(true) switches on launch checks so that a launch with nothing to
 * handle it must not end the home screen.
 */
package com.belroVo.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Curated pages, invites, assistance and partner apps from the drawer and tiles. */
public class LinksTest extends DirectoryBase {
    /**
     * Returns null when nothing new was started, so callers that read extras need an intent to
     * have been started.
     */
    static Intent next(HomeNewActivity home) { return Shadows.shadowOf(home).getNextStartedActivity(); }

    /**
     * The component is named pkg + ".Main". An ACTION_VIEW filter also gets the https scheme,
     * because a view filter with no scheme does not match intents that carry https data.
     */
    static void install(HomeNewActivity home, String pkg, String action, String category) {
        ShadowPackageManager pm = Shadows.shadowOf(home.getPackageManager());
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(category);
        if (action.equals(Intent.ACTION_VIEW)) f.addDataScheme("https");
        pm.addIntentFilterForActivity(c, f);
    }

    /** A drawer row and a home tile open their page in the app's web view. */
    @Test
    public void curatedPagesOpenInWebView() {
        HomeNewActivity home = home("j38@acme.test");
        menu(home, R.string.news);
        WebViewActivity news = follow(home, WebViewActivity.class);
        assertEquals("News", news.getTitle().toString());
        // The web view's last loaded URL shows which page the drawer entry chose.
        assertEquals("http://www.newsroom.example/news/", Shadows.shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());
        home.findViewById(R.id.rl_seo).performClick();
        WebViewActivity seo = follow(home, WebViewActivity.class);
        assertEquals("Free SEO audit tool", seo.getTitle().toString());
        assertEquals("https://digital.vendor.example/", Shadows.shadowOf((WebView) seo.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Invite by share sheet; assistance by e-mail, or WhatsApp when installed and the store when not. */
    @Test
    public void inviteAndAssistance() {
        HomeNewActivity home = home("j40@acme.test");
        drawer(home, R.id.inviteFriends);
        // The started intent carries the real ACTION_SEND intent in EXTRA_INTENT, as
        // Intent.createChooser builds it.
        Intent invite = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout Innovation HQ. I use it to share ideas"));
        drawer(home, R.id.assistantOnEmail);
        Intent mail = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        // The mailto address, subject and body are percent-encoded, with spaces as %20 and @ as
        // %40.
        assertEquals("mailto:info%40vendor.example?subject=Need%20Assistance&body=Please%20post%20your%20query%20here%20...", mail.getDataString());
        drawer(home, R.id.assistantOnWhatsApp);
        // With the chat package not installed, the app shows a toast and opens the package's store
        // page.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.whatsapp", next(home).getDataString());
        Shadows.shadowOf(home.getApplication()).checkActivities(true); // no app store either: nothing opens, nothing crashes
        drawer(home, R.id.assistantOnWhatsApp);
        Shadows.shadowOf(home.getApplication()).checkActivities(false);
        // After install, the same drawer entry targets the chat package directly.
        install(home, "com.whatsapp", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT);
        drawer(home, R.id.assistantOnWhatsApp);
        Intent chat = next(home);
        assertEquals("com.whatsapp", chat.getPackage());
        // The https link carries the phone number and an encoded message, with spaces as "+".
        assertEquals("https://api.whatsapp.com/send?phone=+910000000000&text=Need+Assistance", chat.getDataString());
    }

    /** Partner apps open when installed, else their store page. */
    @Test
    public void partnerAppsOpenOrGoToStore() {
        HomeNewActivity home = home("j42@acme.test");
        drawer(home, R.id.gigStar);
        // gigStar is not installed here, so its store page opens.
        assertEquals("market://details?id=com.belrovo.gigster.hq", next(home).getDataString());
        // A launcher filter makes the partner package resolve as an installed app.
        install(home, "com.GiglancerHQ", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        home.findViewById(R.id.card_view_giglence).performClick();
        // The launch is read from the application's record of started activities, not the
        // activity's.
        Intent app = Shadows.shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals("com.GiglancerHQ", app.getComponent().getPackageName());
        Shadows.shadowOf(home.getApplication()).checkActivities(true); // no app store: nothing opens, nothing crashes
        drawer(home, R.id.gigStar);
        // With checks on and neither the app nor a store present, the home screen must still be
        // running.
        assertFalse(home.isFinishing());
    }
}
