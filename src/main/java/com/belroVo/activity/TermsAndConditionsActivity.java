/*
 * Shows the profile collected at sign-up and, on accept, fetches a Firebase messaging token before
 * anything is posted. Only when the token arrives does the SignUp task start; it posts the profile
 * to the LOGIN_WITH_LINKEDIN endpoint in the background. A reply containing user_id stores the
 * user and the login flag in IdeaPreferences and opens the interest-area screen in a fresh task.
 */
package com.belroVo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SelectInterestAreaActivity;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the terms for the sign-up profile in the extras (id, fname, lname, cname, email, desig,
 * picture_url). Accepting a complete profile signs up as the form under this screen does; with a
 * field still empty, the user goes back to the form to fill it in.
 */
public class TermsAndConditionsActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_terms_and_conditions);
        setTitle("Terms and Conditions");
        Intent intent = getIntent();
        String fName = intent.getStringExtra("fname"), lName = intent.getStringExtra("lname"), cName = intent.getStringExtra("cname"),
                desig = intent.getStringExtra("desig"), email = intent.getStringExtra("email");
        ((TextView) findViewById(R.id.txt_user)).setText(fName + " " + lName + "\n" + desig + ", " + cName + "\n" + email);
        findViewById(R.id.btn_accept).setOnClickListener(v -> {
            // email is not among the checked fields, and id and picture_url are read only when the
            // request is built.
            if (TextUtils.isEmpty(fName) || TextUtils.isEmpty(lName) || TextUtils.isEmpty(cName) || TextUtils.isEmpty(desig)) {
                finish();
                return;
            }
            // The token request is asynchronous. Its listener runs on the main thread, so the
            // toast and the task start below happen there.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                // A failed or null token stops the sign-up here, and pressing accept again retries
                // from the token fetch.
                if (!task.isSuccessful() || task.getResult() == null) {
                    Toast.makeText(getApplicationContext(), "Unable to fetch messaging token", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // username joins the first and last names with one space, so "A" and "B" give
                    // "A B"; device_type is always "Android".
                    new SignUp().execute(new JSONObject().put("email", email).put("id", intent.getStringExtra("id"))
                            .put("username", fName + " " + lName).put("first_name", fName).put("last_name", lName)
                            .put("company_name", cName).put("designation", desig).put("picture_url", intent.getStringExtra("picture_url"))
                            .put("device_type", "Android").put("fcm_reg_id", task.getResult()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * An inner class so onPostExecute can reach the activity's context and its startActivity and
     * overridePendingTransition.
     */
    public class SignUp extends AsyncTask<JSONObject, Void, String> {
        @Override
        public String doInBackground(JSONObject... params) {
            try {
                return Util.excuteJsonPost(params[0], Constants.LOGIN_WITH_LINKEDIN);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * A reply with user_id signs the user in; the interest-area step follows in a new task, so
         * the sign-up form closes too. Any other reply is shown as it is.
         */
        @Override
        public void onPostExecute(String response) {
            try {
                // A null or non-JSON response throws here and falls through to the toast at the
                // end.
                if (new JSONObject(response).has("user_id")) {
                    IdeaPreferences prefs = new IdeaPreferences(getApplicationContext());
                    // The whole reply is stored as the user JSON, the same string
                    // PostAProblemActivity later parses into User.
                    prefs.setUser(response);
                    prefs.setLoginStatus("true");
                    Toast.makeText(getApplicationContext(), "Login Success", Toast.LENGTH_LONG).show();
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, this one and
                    // the form under it, so back does not return to sign-up.
                    startActivity(new Intent(getApplicationContext(), SelectInterestAreaActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    // Applies the fade animations to the transition just started.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(TermsAndConditionsActivity.this, response, Toast.LENGTH_LONG).show();
        }
    }
}
