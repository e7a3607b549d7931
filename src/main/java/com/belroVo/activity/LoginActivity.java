/*
 * Signs a user in with a Google account and turns the result into a stored profile before moving
 * on. A tap on the Google button opens the sign-in screen with request code 7, and
 * onActivityResult hands that result to handleSignInResult, which derives names, email and photo,
 * fetches a messaging token and posts email plus token through ValidateUserDetails. That task
 * fills company, designation and names from the server reply and calls setProfile with 1 when all
 * four are non-empty, otherwise with 0. setProfile saves the fields to preferences; with 1 it
 * posts the full profile through CheckLinkedInLogin and opens interest selection on success, and
 * with 0 it opens UserDetailedActivity. The profile fields are shared mutable state written step
 * by step along this chain, and a single progress dialog is tracked in mProgressDialog.
 */
package com.belroVo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SelectInterestAreaActivity;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class LoginActivity.This is Main Entry point of Activity Login User.
 */
public class LoginActivity extends Activity implements GoogleApiClient.OnConnectionFailedListener {


    /**
     * Created in onCreate; saveDataInPrefrences and setProfile dereference it, so neither may run
     * before onCreate.
     */
    public IdeaPreferences mPrefs;
    /**
     * The one dialog that show and hide track; null means no dialog is on screen.
     */
    public ProgressDialog mProgressDialog = null;
    public ProgressDialog progressDialog = null;
    /**
     * Built in initializeGoogle; signIn dereferences it, so sign-in can only start after onCreate.
     */
    public GoogleSignInClient mGoogleSignInClient;

    public SignInButton btnSignIn;
    /**
     * Profile fields start as "" and every shown write assigns a non-null string, so empty text,
     * not null, marks an unknown value.
     */
    public String profileUrl = "", emailAddress = "";
    public String id = "", fname = "", lname = "", companyName = "", designation = "";
    public String host = "api.linkedin.com";
    public String topCardUrl = "https://" + host
            + "/v1/people/~:(id,email-address,formatted-name,picture-url,first-name,last-name,positions::(title,company,is-current))";

    public TextView txt_createaccount, txt_forgotpassword;
    public Button signin;
    public EditText edt_username, edt_password;
    public ImageView linkedin;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because initializeGoogle looks up btn_sign_in in the
        // inflated layout.
        initializeGoogle();

        // Lifts all StrictMode thread-policy checks for the main thread, so disk or network work
        // there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mPrefs = new IdeaPreferences(getApplicationContext());

        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        txt_createaccount = findViewById(R.id.txt_createaccount);
        txt_forgotpassword = findViewById(R.id.txt_forgotpassword);
        signin = findViewById(R.id.signin);
        linkedin = findViewById(R.id.linkedin);

        // Sign-in starts from the googlesignin view; btnSignIn is only sized and given scopes in
        // initializeGoogle.
        findViewById(R.id.googlesignin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * Shows a dialog only when none is tracked, so repeated calls while one is visible do not
     * stack dialogs.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog == null) {
            showProgressDialog(message);
        }

    }

    /**
     * Hides any current dialog first, so at most one is ever tracked; it is not cancelable and
     * stays until hideProgressDialog runs.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Clearing the field lets a later setProgressMessage call show a fresh dialog.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is closed for every result except requestCode 100 combined with resultCode
        // 100.
        if (requestCode != 100 || resultCode != 100) {
            hideProgressDialog();
        }
        // 7 is the request code signIn passes to startActivityForResult; the two must stay equal.
        if (requestCode == 7) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Copies the seven profile fields as they stand at call time, so it must run after
     * handleSignInResult and ValidateUserDetails have filled them.
     */
    public final void saveDataInPrefrences() {
        mPrefs.setID(id);
        mPrefs.setFName(fname);
        mPrefs.setLName(lname);
        mPrefs.setEMAIL(emailAddress);
        mPrefs.setCName(companyName);
        mPrefs.setDESIGNATION(designation);
        mPrefs.setProfileUrlS(profileUrl);
    }

    /**
     * 1 means the profile has company, designation and both names; any other value skips the
     * server post and opens the details screen.
     */
    public void setProfile(final int status) {
        mPrefs.isLoginDone(true);
        saveDataInPrefrences();
        if (status == 1) {
            // The token arrives asynchronously, so the request is built inside the listener and
            // reads the profile fields at completion time.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                try {
                    JSONObject param = new JSONObject();
                    param.put("email", emailAddress);
                    param.put("id", id);
                    // Joined with one space, e.g. "Ann" and "Lee" give "Ann Lee"; an empty last
                    // name gives "Ann ".
                    param.put("username", fname + " " + lname);
                    param.put("first_name", fname);
                    param.put("last_name", lname);
                    param.put("company_name", companyName);
                    param.put("designation", designation);
                    param.put("picture_url", profileUrl);
                    param.put("device_type", "Android");

                    // Without a token no request is sent; the dialog is closed, a toast is shown
                    // and the user stays on this screen.
                    if (task.isSuccessful() && task.getResult() != null) {
                        param.put("fcm_reg_id", task.getResult());
                        new CheckLinkedInLogin().execute(param);
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), "Unable to fetch messaging token",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    hideProgressDialog();
                }
            });
        } else {
            // Status 0 path: fields are already saved above, so the details screen can read them
            // from preferences.
            hideProgressDialog();
            startActivity(new Intent(LoginActivity.this, UserDetailedActivity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Posts the full profile on a background thread; onPostExecute runs on the main thread, so it
     * may touch dialogs, toasts and navigation.
     */
    public class CheckLinkedInLogin extends AsyncTask<JSONObject, Void, String> {

        private CheckLinkedInLogin() {
        }

        @Override
        public String doInBackground(JSONObject... jsonObjects) {
            try {
                // Only the first argument is used; any exception yields null, which sends
                // onPostExecute to its failure branch.
                return Util.excuteJsonPost(jsonObjects[0], Constants.LOGIN_WITH_LINKEDIN);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String response) {
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The presence of user_id alone marks success; the whole raw reply is stored
                    // as the user, which NewSplashActivity later parses into User, and login
                    // status "true" is what its routing checks.
                    if (jsonObject.has("user_id")) {
                        IdeaPreferences preferences = new IdeaPreferences(getApplicationContext());
                        preferences.setUser(response);
                        preferences.setLoginStatus("true");
                        Toast.makeText(LoginActivity.this, "Login Success", Toast.LENGTH_LONG).show();
                        hideProgressDialog();
                        Intent intent = new Intent(getApplicationContext(), SelectInterestAreaActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        hideProgressDialog();
                        // A parseable reply without user_id is shown to the user verbatim as a
                        // toast.
                        Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                }
            } else {
                hideProgressDialog();
                // Reached for a null reply (request failed) or an empty one.
                Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Initialize google config
     */
    public final void initializeGoogle() {
        btnSignIn = findViewById(R.id.btn_sign_in);
        // DEFAULT_SIGN_IN plus requestEmail so the returned account carries the email used as the
        // lookup key below.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(LoginActivity.this, gso);
        btnSignIn.setSize(SignInButton.SIZE_STANDARD);
        // Gives the button the same scopes as the sign-in options.
        btnSignIn.setScopes(gso.getScopeArray());
    }

    /**
     * On google signin
     */
    public final void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // 7 must match the requestCode check in onActivityResult.
        startActivityForResult(signInIntent, 7);
    }

    /**
     * Handles the google signin
     *
     * @param task of google signin
     */
    public final void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // Throws ApiException when sign-in failed or was cancelled; the catch at the end then
            // returns without sending anything.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String displayName = "", fName = "", lName = "", emailAddressPara = "";
            Uri photoUri = null;
            if (account != null) {
                // Null, empty, or the literal text "null" in any letter case all count as missing,
                // here and in the checks below.
                if (account.getDisplayName() != null && !account.getDisplayName().equalsIgnoreCase("null") && !TextUtils.isEmpty(account.getDisplayName())) {
                    displayName = account.getDisplayName();
                }
                // Given and family names are read only when no display name is available.
                if (TextUtils.isEmpty(displayName)) {
                    if (account.getGivenName() != null && !account.getGivenName().equalsIgnoreCase("null") && !TextUtils.isEmpty(account.getGivenName())) {
                        fName = account.getGivenName();
                    }
                    if (account.getFamilyName() != null && !account.getFamilyName().equalsIgnoreCase("null") && !TextUtils.isEmpty(account.getFamilyName())) {
                        lName = account.getFamilyName();
                    }
                } else {
                    // Splits on single spaces and keeps the first two parts, e.g. "Ann Marie Lee"
                    // gives "Ann" and "Marie"; "Ann " splits to one part, so both names become
                    // "Ann".
                    if (displayName.contains(" ")) {
                        String[] fmlName = displayName.split(" ");
                        if (fmlName.length > 1) {
                            fName = fmlName[0];
                            lName = fmlName[1];
                        } else if (fmlName.length > 0) {
                            fName = fmlName[0];
                            lName = fName;
                        }
                    }
                }

                if (account.getPhotoUrl() != null && !account.getPhotoUrl().toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(account.getPhotoUrl().toString())) {
                    photoUri = account.getPhotoUrl();
                }
                if (account.getEmail() != null && !account.getEmail().equalsIgnoreCase("null") && !TextUtils.isEmpty(account.getEmail())) {
                    emailAddressPara = account.getEmail();
                }
            }
            emailAddress = emailAddressPara;
            fname = fName;
            lname = lName;
            // Falls back to the display name, e.g. "Ann" with no space leaves both parts empty
            // here, so both become "Ann"; if the display name is empty they stay "".
            if (TextUtils.isEmpty(fname) || fname.equalsIgnoreCase("null")) {
                fname = displayName;
            }
            if (TextUtils.isEmpty(lname) || lname.equalsIgnoreCase("null")) {
                lname = displayName;
            }
            // A name that equals the email address is cleared, so an email used as a display name
            // never becomes a name.
            if (fname.equals(emailAddress)) {
                fname = "";
            }
            if (lname.equals(emailAddress)) {
                lname = "";
            }
            // Stored as "" when the account has no usable photo.
            profileUrl = (photoUri == null) ? "" : photoUri.toString();
            // Only email, device type and token are sent; ValidateUserDetails shows the loading
            // dialog in its onPreExecute.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task1 -> {
                try {
                    JSONObject param = new JSONObject();
                    param.put("email", emailAddress);
                    param.put("device_type", "Android");

                    if (task1.isSuccessful() && task1.getResult() != null) {
                        param.put("fcm_reg_id", task1.getResult());
                        new ValidateUserDetails().execute(param);
                    } else {
                        // No dialog has been shown yet at this point, so only a toast is needed.
                        Toast.makeText(getApplicationContext(), "Unable to fetch messaging token",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

        } catch (ApiException e) {
        }
    }

    /**
     * Required by the listener interface; no action is taken.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Asks the server whether the Google email already has a profile and decides the setProfile
     * status from the reply.
     */
    public class ValidateUserDetails extends AsyncTask<JSONObject, Void, String> {

        private ValidateUserDetails() {
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the post; shows a dialog only when none is tracked.
            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(JSONObject... param) {
            String response = null;
            try {
                // On failure response stays null, which leads to the final else branch.
                response = Util.excuteJsonPost(param[0], Constants.VALIDATE_GOOGLE_LOGIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            if (result != null && result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "1" (any case) with a data object fills the profile; any other code or
                    // missing data calls setProfile(0) with the Google-derived values.
                    if (jsonObject.has("code")) {
                        String code = jsonObject.getString("code");
                        if (code.equalsIgnoreCase("1")) {
                            if (jsonObject.has("data")) {
                                jsonObject = jsonObject.getJSONObject("data");
                                // Server values overwrite fields only when their keys are present;
                                // otherwise earlier values remain.
                                if (jsonObject.has("designation")) {
                                    designation = jsonObject.getString("designation");
                                }
                                if (jsonObject.has("company_name")) {
                                    companyName = jsonObject.getString("company_name");
                                }
                                if (jsonObject.has("company_type")) {
                                    jsonObject.getString("company_type");
                                }
                                if (jsonObject.has("company_id")) {
                                    jsonObject.getString("company_id");
                                }
                                if (jsonObject.has("username")) {
                                    String fullName = jsonObject.getString("username");
                                    // Same split rule as in handleSignInResult; a username without
                                    // a space leaves the Google-derived names untouched.
                                    if (fullName.contains(" ")) {
                                        String[] fmlName = fullName.split(" ");
                                        if (fmlName.length > 1) {
                                            fname = fmlName[0];
                                            lname = fmlName[1];
                                        } else if (fmlName.length > 0) {
                                            fname = fmlName[0];
                                            lname = fname;
                                        }
                                    }
                                }
                                // The email comparison runs only with a known email address.
                                if (!emailAddress.isEmpty()) {
                                    if (fname.equals(emailAddress)) {
                                        fname = "";
                                    }
                                }
                                if (!emailAddress.isEmpty()) {
                                    if (lname.equals(emailAddress)) {
                                        lname = "";
                                    }
                                }
                                // All four fields must be non-empty for the server post; e.g. a
                                // missing designation routes to the details screen instead.
                                if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(designation) && !TextUtils.isEmpty(fname) && !TextUtils.isEmpty(lname)) {
                                    setProfile(1);
                                } else {
                                    setProfile(0);
                                }
                            } else {
                                setProfile(0);
                            }
                        } else {
                            setProfile(0);
                        }
                    } else {
                        // A reply without code is shown verbatim after closing the dialog.
                        hideProgressDialog();
                        Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
                }
            } else {
                hideProgressDialog();
                Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
