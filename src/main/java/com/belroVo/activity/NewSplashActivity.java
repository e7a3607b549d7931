/*
 * Shows a full-screen splash image, asks a server whether this app version must be updated, and
 * then routes the user to the next screen. onCreate creates the shared preferences and
 * connectivity helpers, then calls forceUpdate. When online, forceUpdate runs ValidateUserDetails
 * with the JSON from getValidateGoogleLoginRequest; when offline, it shows the network dialog. The
 * server reply either opens the update dialog or calls proceed, which picks a screen from the
 * saved login and intro flags. Before the home or user-details screen opens, validateFCM may open
 * a notification or share target instead.
 */
package com.belroVo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belroVo.R;
import com.belroVo.entity.User;
import com.belroVo.util.ConnectionDetector;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.belroVo.viewflow.CircleViewFlow;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the splash activity
 */
public class NewSplashActivity extends Activity {

    /**
     * The Ken burns view.
     */
    public ImageView mKenBurns;
    /**
     * The Ideapreferences.
     */
    public IdeaPreferences ideaPreferences;

    /**
     * Checked before the version request, again when the reply is empty, and again in the network
     * dialog's OK handler.
     */
    public ConnectionDetector connectionDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Lets the layout draw behind the status and navigation bars so the splash image can fill
        // the whole screen.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        // Both helpers must exist before forceUpdate at the end of onCreate, which reads
        // connectionDetector and, through the request builder, ideaPreferences.
        connectionDetector = new ConnectionDetector(getApplicationContext());
        mKenBurns = findViewById(R.id.ken_burns);
        mKenBurns.setImageResource(R.drawable.splash_new);
        ideaPreferences = new IdeaPreferences(this);
        // No navigation happens until the server check answers or the network dialog is used.
        forceUpdate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade used by every other exit from the splash.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the next screen depending on the saved login and intro state
     */
    public final void proceed() {
        // Posting with a zero delay runs the navigation on a later turn of the current thread's
        // looper, after the calling callback such as onPostExecute or a dialog click has returned.
        new Handler().postDelayed(() -> {
            try {
                // The login status is stored as a string, so it is null-checked first and compared
                // without case. "TRUE" passes too, but the login and intro flags must also be set
                // to reach the home screen.
                if (ideaPreferences.getLoginStatus() != null && ideaPreferences.getLoginStatus().equalsIgnoreCase("true")
                        && ideaPreferences.getLoginDone() && ideaPreferences.getIntroDone()) {
                    // validateFCM returns false once it has already opened its own screen, and
                    // then the home screen is skipped.
                    if (validateFCM()) {
                        Intent intent = new Intent(NewSplashActivity.this, HomeNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivityForResult(intent, 111);
                        finish();

                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else if (ideaPreferences.getLoginDone()) {
                    if (validateFCM()) {
                        Intent intent = new Intent(NewSplashActivity.this, UserDetailedActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else if (ideaPreferences.getLoginDone() && ideaPreferences.getIntroDone()) {
                    if (validateFCM()) {
                        Intent intent = new Intent(NewSplashActivity.this, UserDetailedActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else if (ideaPreferences.getIntroDone()) {
                    Intent intent = new Intent(NewSplashActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Intent intent = new Intent(NewSplashActivity.this, CircleViewFlow.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Intent intent = new Intent(NewSplashActivity.this, CircleViewFlow.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 0);
    }

    /**
     * Returns true when the launching intent needs no special screen. With both user_id and
     * idea_id extras present, it opens the inbox details with backHome set. With ACTION_SEND of
     * type text/plain, it opens home with the shared text. Each of those paths finishes the splash
     * and returns false.
     */
    public final boolean validateFCM() {
        boolean isValid = true;
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            String action = getIntent().getAction();
            String type = getIntent().getType();
            // get accepts any value type, but getString on the next lines yields null when the
            // stored value is not a String.
            if (extras.get("user_id") != null && extras.get("idea_id") != null) {
                Intent intent = new Intent(NewSplashActivity.this, InboxDetailsActivity.class);
                intent.putExtra("user_id", extras.getString("user_id"));
                intent.putExtra("idea_id", extras.getString("idea_id"));
                intent.putExtra("backHome", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                isValid = false;
            } else if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String thirdPartyShareData = getIntent().getStringExtra(Intent.EXTRA_TEXT);

                    Intent intent = new Intent(NewSplashActivity.this, HomeNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("thirdPartyShareData", thirdPartyShareData);
                    // Passes the shared text along with a "company" value under load_activity.
                    intent.putExtra("load_activity", "company");
                    startActivityForResult(intent, 111);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    /**
     * Without a connection no request is sent and the offline dialog is shown instead.
     */
    public void forceUpdate() {
        if (connectionDetector.isConnectingToInternet()) {
            new ValidateUserDetails().execute(getValidateGoogleLoginRequest());
        } else {
            network();
        }
    }

    // checking user have internet connection or not
    public final void network() {
        // On OK, a restored connection restarts this activity so the whole check runs again.
        // Otherwise finishAffinity closes this activity and those below it in the same task.
        new AlertDialog.Builder(this)
                .setTitle("Network Un-available")
                .setMessage("Please Check Your Internet Connection")
                .setPositiveButton("OK", (dialog, which) -> {
                    if (connectionDetector.isConnectingToInternet()) {
                        Intent intent = new Intent(NewSplashActivity.this, NewSplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        finishAffinity();
                    }
                })
                .show();
    }

    /**
     * Builds the version-check body, for example {"device_type":"A","version":"<versionName>"}. A
     * user_id is added only when a stored user JSON exists. If anything throws, the fields put so
     * far are still returned and sent.
     */
    public final JSONObject getValidateGoogleLoginRequest() {
        JSONObject param = new JSONObject();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 1);
            param.put("device_type", "A");
            param.put("version", packageInfo.versionName);
            String p = ideaPreferences.getUser();
            if (!TextUtils.isEmpty(p)) {
                User user = new Gson().fromJson(p, User.class);
                param.put("user_id", user.getUser_id());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return param;
    }

    /**
     * Sends the version check off the main thread and handles the reply back on it.
     */
    public class ValidateUserDetails extends AsyncTask<JSONObject, Void, String> {

        private ValidateUserDetails() {
        }

        @Override
        public String doInBackground(JSONObject... param) {
            String response = "";
            try {
                // param[0] is the single object passed to execute in forceUpdate. A failed post
                // leaves response empty, which onPostExecute treats as no reply.
                response = Util.postForSplashData(param[0].toString(), Constants.CHECK_APP_VERSION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // The user may have left the splash while the check ran.
            if (isFinishing()) {
                return;
            }
            // Reply handling: code "1" with data opens the update dialog, and any other code
            // proceeds. A reply without code, or one that is not JSON, is shown raw in a toast and
            // then proceeds.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        String code = jsonObject.getString("code");
                        if (code.equalsIgnoreCase("1")) {
                            if (jsonObject.has("data")) {
                                jsonObject = jsonObject.getJSONObject("data");
                                // Only the string "1" forces the update. For
                                // {"code":"1","data":{"is_force_update":"0"}} the dialog still
                                // appears, but with a Skip button.
                                boolean isForceUpdate = jsonObject.has("is_force_update") && jsonObject.getString("is_force_update").equalsIgnoreCase("1");
                                showForceUpdateDialog(isForceUpdate);
                            } else {
                                proceed();
                            }
                        } else {
                            proceed();
                        }
                    } else {
                        Toast.makeText(NewSplashActivity.this, result, Toast.LENGTH_LONG).show();
                        proceed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NewSplashActivity.this, result, Toast.LENGTH_LONG).show();
                    proceed();
                }
            } else {
                // An empty reply is treated as a network problem only when the device is actually
                // offline.
                if (connectionDetector.isConnectingToInternet()) {
                    proceed();
                } else {
                    network();
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. Update never calls proceed, so
     * the splash stays open behind the store.
     */
    public final void showForceUpdateDialog(boolean isForce) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.youAreNotUpdatedTitle));
        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.youAreNotUpdatedMessage))
                .setCancelable(false)
                .setPositiveButton(R.string.update,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // open the store page of this app
                                final String appPackageName = getPackageName();
                                // A market URI opens the store listing for this app's own package
                                // name.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + appPackageName));
                                // Without an app that handles market URIs, the exception is only
                                // logged and the dialog still closes.
                                try {
                                    startActivity(browserIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                dialog.cancel();
                            }
                        });
        // A forced update adds no Skip button, and since the dialog is not cancelable, Update is
        // the only choice.
        if (!isForce) {
            alertDialogBuilder
                    .setNegativeButton(R.string.skip,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    proceed();
                                }
                            });
        }
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
}
