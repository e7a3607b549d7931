/*
 * Tests sign-in and sign-up: Google sign-in on LoginActivity for a known, a new and a cancelled
 * account, and the profile form's field checks and a refused reply. googleSignIn clicks the Google
 * button, takes the sign-in request the activity started and answers it with the given intent as
 * the result. Success is read from the next screen, the latest toast and the stored user and
 * flags. The form tests set the login-done flag (and an email) directly so that the form can be
 * built without a sign-in.
 */
package com.belroVo.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belroVo.R;
import com.belroVo.activity.LoginActivity;
import com.belroVo.activity.TermsAndConditionsActivity;
import com.belroVo.activity.UserDetailedActivity;
import com.belroVo.activity.searchInnovators.SelectInterestAreaActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends OnboardingBase {
    /** Taps Google sign-in and answers the sign-in screen (request code 7) with the given account extras. */
    static LoginActivity googleSignIn(Intent account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.googlesignin).performClick();
        // The click starts the sign-in screen for a result; this entry carries its request code
        // and intent.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The same launch also sits in the plain started queue; removing it here keeps nextScreen
        // from returning the sign-in screen later.
        shadowOf(login).getNextStartedActivity();
        assertEquals(7, asked.requestCode);
        // receiveResult delivers the account intent to the activity as the result for request code
        // 7 with RESULT_OK.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, account);
        return login;
    }

    /** An account the server knows with a full profile is signed in and goes on to the interest areas. */
    @Test
    public void knownGoogleAccountSignsIn() throws Exception {
        LoginActivity login = googleSignIn(new Intent().putExtra("email", "frank@appify.test").putExtra("displayName", "Frank Black"));
        // A known account with a full profile skips the profile form and goes straight to interest
        // areas.
        assertEquals(SelectInterestAreaActivity.class.getName(), nextScreen(login));
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        JSONObject user = new JSONObject(prefs().getUser());
        assertEquals("frank@appify.test", user.getString("email"));
        // company_name is not among the account extras, so the stored user must be the server's
        // record.
        assertEquals("Appify Labs", user.getString("company_name"));
        assertEquals("true", prefs().getLoginStatus());
        assertTrue(prefs().getLoginDone());
    }

    /** Error path: a sign-in that returns no account leaves the user on the sign-in screen. */
    @Test
    public void cancelledSignInStaysOnLogin() {
        // An intent with no extras is a result that carries no account.
        LoginActivity login = googleSignIn(new Intent());
        // Waiting on a condition that is already true runs pending work once before the checks
        // below.
        waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs().getLoginDone());
    }

    /** A new account completes the profile, accepts the T&C on their screen, and is signed up. */
    @Test
    public void newAccountCompletesProfileAndAcceptsTerms() throws Exception {
        LoginActivity login = googleSignIn(new Intent().putExtra("email", "nina@novak.test").putExtra("displayName", "Nina Novak"));
        // An account the server does not know goes to the profile form, filled in from the
        // account.
        UserDetailedActivity form = follow(login, UserDetailedActivity.class);
        // First name is the first word of the display name.
        assertEquals("Nina", form.txt_firstName.getText().toString());
        assertEquals("nina@novak.test", form.txt_email.getText().toString());
        // The company field is visible for a new account and must be filled.
        assertEquals(View.VISIBLE, form.edt_companyName.getVisibility());
        form.edt_companyName.setText("Novak Labs");
        form.edt_designation.setText("Founder");
        form.btn_continue.performClick();
        // Continue without accepting the terms stops with this toast.
        assertEquals("Please accept Terms and Conditions", ShadowToast.getTextOfLatestToast());
        form.txt_termsconditions.performClick();
        TermsAndConditionsActivity terms = follow(form, TermsAndConditionsActivity.class);
        // The terms screen shows name, role with company, and email together in one text.
        assertTrue(texts(terms.getWindow().getDecorView()).contains("Nina Novak\nFounder, Novak Labs\nnina@novak.test"));
        terms.findViewById(R.id.btn_accept).performClick();
        assertEquals(SelectInterestAreaActivity.class.getName(), nextScreen(terms));
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        assertEquals("Novak Labs", new JSONObject(prefs().getUser()).getString("company_name"));
        assertEquals("true", prefs().getLoginStatus());
    }

    /** Rules: each empty field is named in order, then the T&C box; a full form signs up. */
    @Test
    public void profileFormChecksEachFieldInOrder() {
        // Marking login done and storing an email lets the form be built directly, as after a
        // Google sign-in.
        prefs().isLoginDone(true);
        prefs().setEMAIL("olga@form.test");
        UserDetailedActivity form = Robolectric.buildActivity(UserDetailedActivity.class).setup().get();
        // Each click with one more field filled names the next missing one, so the checks run
        // first name, last name, company, designation, then terms.
        form.btn_continue.performClick();
        assertEquals("Enter First Name", ShadowToast.getTextOfLatestToast());
        form.edt_firstName.setText("Olga");
        form.btn_continue.performClick();
        assertEquals("Enter Last Name", ShadowToast.getTextOfLatestToast());
        form.edt_lastName.setText("Form");
        form.btn_continue.performClick();
        assertEquals("Enter Company name", ShadowToast.getTextOfLatestToast());
        form.edt_companyName.setText("Form Works");
        form.btn_continue.performClick();
        assertEquals("Enter Designation", ShadowToast.getTextOfLatestToast());
        form.edt_designation.setText("COO");
        form.btn_continue.performClick();
        assertEquals("Please accept Terms and Conditions", ShadowToast.getTextOfLatestToast());
        // Ticking the box accepts the terms without opening their screen.
        form.checkBox_terms.setChecked(true);
        form.btn_continue.performClick();
        assertEquals(SelectInterestAreaActivity.class.getName(), nextScreen(form));
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
    }

    /** Error path: a reply without user_id (no email stored) is shown as it is and the form stays. */
    @Test
    public void refusedSignUpShowsTheReply() {
        // No email is stored here, so the server refuses the sign-up.
        prefs().isLoginDone(true);
        UserDetailedActivity form = Robolectric.buildActivity(UserDetailedActivity.class).setup().get();
        form.edt_firstName.setText("Ray");
        form.edt_lastName.setText("Refused");
        form.edt_companyName.setText("Nowhere");
        form.edt_designation.setText("CEO");
        form.checkBox_terms.setChecked(true);
        form.btn_continue.performClick();
        // The raw JSON reply is the toast text; waitToast is used because the request runs in the
        // background.
        waitToast("{\"code\":\"0\",\"message\":\"Email is required\"}");
        assertNull(shadowOf(form).getNextStartedActivity());
        // Login status stays unset (null), not "false".
        assertNull(prefs().getLoginStatus());
    }
}
