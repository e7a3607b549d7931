/*
 * Collects a new person's first name, last name, email, designation and company name, checks them
 * in that order, and posts them as one JSON object through the CreateNewUser task. The task shows
 * a blocking progress dialog before the request and hides it afterwards. If the response has code
 * "1" and its data holds a user_id, it opens ComposeActivity with that id and the entered details,
 * and passes on the "from", "ShareData" and "thirdPartyShareData" extras this screen was started
 * with. Any other parsed response shows a non-cancelable alert whose only button closes this
 * screen.
 */
package com.belroVo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belroVo.R;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CreateUserActivity extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * Null whenever no dialog is showing; hideProgressDialog resets it to null so
     * setProgressMessage can tell whether one already exists.
     */
    public ProgressDialog mProgressDialog = null;
    public EditText edt_first_name, edt_last_name, edt_email, edt_designation, edt_company_name;
    public Button btn_submit;

    public IdeaPreferences mPrefs;

    /**
     * Set only when the launching intent carries an "idea_id" extra; otherwise it stays null.
     */
    public String idea_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_email = findViewById(R.id.edt_email);
        edt_designation = findViewById(R.id.edt_designation);
        edt_company_name = findViewById(R.id.edt_company_name);
        btn_submit = findViewById(R.id.btn_submit);

        // The screen can be started without extras, so the bundle and the key are both checked
        // before the value is read.
        Bundle b = getIntent().getExtras();
        if(b!= null) {
            if (b.get("idea_id") != null) {
                idea_id = b.getString("idea_id");
            }
        }

        mPrefs = new IdeaPreferences(getApplicationContext());
        // The logged-in user is kept in preferences as a JSON string, which Gson turns into a
        // User.
        String user = mPrefs.getUser();
        User login_user = new Gson().fromJson(user, User.class);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String first_name = edt_first_name.getText().toString();
                String last_name = edt_last_name.getText().toString();
                String email = edt_email.getText().toString();
                String designation = edt_designation.getText().toString();
                String company_name = edt_company_name.getText().toString();

                // Checks run field by field in display order and stop at the first failure, so
                // each tap shows one toast at most; an empty last name with a bad email shows only
                // "Enter Last Name".
                if(!TextUtils.isEmpty(first_name)) {
                    if(!TextUtils.isEmpty(last_name)) {
                        if(!TextUtils.isEmpty(email)) {
                            // Format is checked only once the email is known to be non-empty, so
                            // an empty field gets "Enter Email" rather than "Enter Valid Email".
                            if(isValidEmail(email)) {
                                if(!TextUtils.isEmpty(designation)) {
                                    if(!TextUtils.isEmpty(company_name)) {
                                        try {
                                            // If building the JSON throws, the exception is
                                            // printed and no request is sent.
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("firstname", first_name);
                                            jsonObject.put("lastname", last_name);
                                            jsonObject.put("email", email);
                                            jsonObject.put("designation", designation);
                                            jsonObject.put("company_name", company_name);

                                            new CreateNewUser().execute(jsonObject);
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Enter Company Name", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Enter Designation", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Enter Email", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Last Name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter First Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final boolean isValidEmail(String userEmail) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        java.util.regex.Matcher matcher = pattern.matcher(userEmail);
        return matcher.matches();
    }

    /**
     * Runs the request off the main thread and returns the raw response, or null if anything
     * throws; onPostExecute then handles it on the main thread.
     */
    public class CreateNewUser extends AsyncTask<JSONObject, Void, String> {

        @Override
        public void onPreExecute() {
            setProgressMessage("Creating User...");
        }

        @Override
        public String doInBackground(JSONObject... params) {
            try {
                // Only the first JSONObject passed to execute is sent.
                String result = Util.excuteJsonPost(params[0], Constants.GET_CREATE_USER);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // The dialog is hidden before any other check, so it closes on every path, including a
            // null result, which returns with no message.
            hideProgressDialog();

            if (s == null) {
                return;
            }

            // Strip escaping backslashes from the response before parsing
            String result = s.replaceAll("\\\\", "");

            try {
                JSONObject jsonObject = new JSONObject(result);

                // Success needs both a "data" key and code "1". If "code" is absent, getString
                // throws into the catch below and nothing is shown; any other code shows the
                // alert.
                if(jsonObject.has("data") && jsonObject.getString("code").equals("1")) {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    // When data lacks user_id, nothing happens and this screen stays open.
                    if(jsonObjectData.has("user_id")) {
                        String user_id = jsonObjectData.getString("user_id");
                        // Defaults to an empty string when the response omits company_id.
                        String company_id = "";
                        if(jsonObjectData.has("company_id")) {
                            company_id = jsonObjectData.getString("company_id");
                        }

                        // The fields are read again when the response arrives, so the values sent
                        // on reflect what the fields hold at that moment.
                        String first_name = edt_first_name.getText().toString();
                        String last_name = edt_last_name.getText().toString();
                        String email = edt_email.getText().toString();
                        String designation = edt_designation.getText().toString();
                        String company_name = edt_company_name.getText().toString();

                        // ComposeActivity gets parallel lists with one entry each: the designation
                        // and the user id at index 0, plus an empty pic_urls list.
                        ArrayList<String> stringArrayList1 = new ArrayList<>();
                        stringArrayList1.add(designation);

                        ArrayList<String> stringArrayList2 = new ArrayList<>();
                        stringArrayList2.add(user_id);

                        ArrayList<String> stringArrayList3 = new ArrayList<>();

                        Intent intent = new Intent(getApplicationContext(), ComposeActivity.class);
                        intent.putStringArrayListExtra("designations", stringArrayList1);
                        intent.putStringArrayListExtra("userIds", stringArrayList2);
                        intent.putStringArrayListExtra("pic_urls", stringArrayList3);
                        intent.putExtra("company_name", company_name);
                        intent.putExtra("company_id", company_id);

                        // "from" defaults to 0 when the launching intent lacks it; missing string
                        // extras are passed on as null.
                        intent.putExtra("from", getIntent().getIntExtra("from", 0));
                        intent.putExtra("ShareData", getIntent().getStringExtra("ShareData"));
                        intent.putExtra("thirdPartyShareData", getIntent().getStringExtra("thirdPartyShareData"));
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(CreateUserActivity.this).create();
                    alertDialog.setTitle("Alert");
                    // Back and outside touches cannot dismiss the alert; Continue finishes this
                    // activity.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("User Already Exist");
                    alertDialog.setButton("Continue",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    alertDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a dialog only when none is showing and otherwise reuses the current one, so repeated
     * calls never stack dialogs.
     */
    public void setProgressMessage(String str) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(str);
        }
    }

    /**
     * Any existing dialog is dismissed first, so the field always refers to the one on screen; it
     * is non-cancelable, so the user cannot close it while the request runs.
     */
    public void showProgressDialog(String str) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        return true;
    }

    /**
     * The toolbar up arrow goes through onBackPressed so it gets the same fade transition as the
     * back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here and routed to onBackPressed, so the transition is applied
        // once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The fade override is set after super so it applies to the finishing transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
