/*
 * Runs the signed-in home screen: it swaps fragments in the main content area, drives a navigation
 * drawer, and receives callbacks from the fragments it hosts through several communicator
 * interfaces. On create it restores the user from preferences and picks the first screen from the
 * load_activity extra. When online with a stored user, it also checks the account status in the
 * background. Inbox data moves through GetCompanies, which fills the shared inboxlist and
 * inboxApiList using the offset and flag fields; validateData then hands them to an
 * InboxMainFragment if one is showing. Like, delete and reload actions reset offset to 1 before
 * refetching, and logout posts to the server before clearing local login state.
 */
package com.belroVo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.activity.searchInnovators.SearchInnovatorsListActivity;
import com.belroVo.coolInnovation.CoolInnovationSelectionFragment;
import com.belroVo.coolInnovation.ForwardCoolWithTabsActivity;
import com.belroVo.entity.ChooseShareListener;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.CommunicatorSubmitIdea;
import com.belroVo.entity.CoolCommunicator;
import com.belroVo.entity.HomeCommunicator;
import com.belroVo.entity.HomeMenuCommunicator;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.entity.Idea;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.InboxTypes;
import com.belroVo.entity.Media;
import com.belroVo.entity.Problem;
import com.belroVo.entity.Recepient;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.fragment.CompanyMemberListing;
import com.belroVo.fragment.CompanySelectionFragment;
import com.belroVo.fragment.CreateCompanyFragment;
import com.belroVo.fragment.HomeMainFragment;
import com.belroVo.fragment.InboxMainFragment;
import com.belroVo.fragment.MenuListing;
import com.belroVo.fragment.MyTeamListing;
import com.belroVo.fragment.PreferencesFragment;
import com.belroVo.fragment.ProblemSearchCategoryFragment;
import com.belroVo.fragment.ProblemStatementListing;
import com.belroVo.fragment.ProfileFragment;
import com.belroVo.fragment.SentIdeaFragment;
import com.belroVo.util.ConnectionDetector;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.belroVo.util.linkPreview.LinkUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.calsavia.MaterialShowcaseView;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragments call back into this activity through the implemented interfaces. Many callbacks look
 * up the fragment in R.id.main_content and forward only when it has the expected type, so a
 * callback that arrives while another screen is shown does nothing.
 */
public class HomeNewActivity extends AppCompatActivity implements Communicator, GoogleApiClient.OnConnectionFailedListener, CoolCommunicator, CommunicatorSubmitIdea, Serializable, HomeMenuCommunicator, ChooseShareListener, HomeCommunicator {

    /**
     * Created in onCreate. It holds the serialized user JSON, which most handlers re-read and
     * parse themselves instead of using userObj.
     */
    public IdeaPreferences mPrefs;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Parsed once in onCreate. It stays null when the stored JSON is missing or fails to parse,
     * and then the account-status check at startup is skipped.
     */
    public User userObj;
    public ConnectionDetector connectionDetector;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Inbox items gathered across pages. GetCompanies clears it when offset is 1, so page one
     * replaces earlier content and later pages append to it.
     */
    public ArrayList<Inbox> inboxlist;
    public ArrayList<SearchInnovatorsModel> searchInnovatorsModelArrayList;
    /**
     * Page size, sent as per_page to the ideas endpoint.
     */
    public final int limit = 6;
    /**
     * Last flag received by onLoadData, passed unchanged to InboxMainFragment.setListData.
     */
    public int flag = 0;
    /**
     * Holds only the items parsed from the latest successful response, because GetCompanies clears
     * it on every successful fetch, unlike inboxlist.
     */
    public ArrayList<Inbox> inboxApiList;
    public ProgressDialog mProgressDialog = null;
    /**
     * isAdmin turns true only when page one has no ideas and the welcome entry is inserted
     * instead. isEmpty records whether inboxlist is empty after a parsed fetch.
     */
    public boolean isAdmin = false, isEmpty = false;
    /**
     * 1-based page number sent as page. The value 1 makes GetCompanies clear inboxlist and apply
     * the welcome-entry fallback.
     */
    public int offset = 1;
    /**
     * Main-thread handler that debounces search typing by posting runnableProblem.
     */
    public Handler handler = null;
    public DialogFragment dialog = null;
    /**
     * Last index reported through onSelectionChange.
     */
    public int position = 0;
    /**
     * Latest search text from onTyping. setData reads it when the debounced runnable fires, so the
     * text used is whatever was typed last.
     */
    public String etSearch = "";

    /**
     * Debounce target. onTyping removes and reposts this with a 1000 ms delay, so only text that
     * stays unchanged for one second reaches the problem list.
     */
    public Runnable runnableProblem = new Runnable() {
        @Override
        public void run() {
            setData();
        }
    };

    /**
     * Launches the package when it is installed and enabled. When it is missing, or installed but
     * disabled, it opens the store page through a market: URI. If no app handles that URI, the
     * exception is caught and the tap has no visible effect.
     */
    public void openApp(Context context, String appName, String packageName) {

        if (isAppInstalled(context, packageName)) {
            if (isAppEnabled(context, packageName))
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is added to both store intents before they are started from this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id="
                        + packageName));
                // Without a store app the ACTION_VIEW intent has no handler, so
                // ActivityNotFoundException is caught here instead of crashing the screen.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id="
                    + packageName));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counts a package as installed exactly when the package manager can look it up.
     * NameNotFoundException maps to false, and no other outcome is checked.
     */
    public static boolean isAppInstalled(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns the enabled flag from ApplicationInfo. It defaults to false when the package is not
     * found, so a missing app is also reported as not enabled.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        boolean appStatus = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                appStatus = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appStatus;
    }

    /**
     * Shown when the account-status check fails. The dialog cannot be cancelled, so the user must
     * press OK, which wipes preferences, marks the intro as done again and restarts at the splash
     * screen.
     */
    public final void userStatus() {
        AlertDialog alertDialog = new AlertDialog.Builder(HomeNewActivity.this).create();
        alertDialog.setTitle("Error");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Something went wrong. Please login again");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // resetPreferences runs before isIntroDone, so the intro flag set next survives
                // the wipe. Reversing the two calls would clear it again.
                mPrefs.resetPreferences();
                mPrefs.isIntroDone(true);
                Intent intent = new Intent(HomeNewActivity.this, NewSplashActivity.class);
                startActivity(intent);
                // finish removes this activity from the stack, so pressing back on the splash
                // screen does not return to the session that was just cleared.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        alertDialog.show();
    }


    /**
     * Informational only. The OK button has no listener, and the action the caller wanted is
     * simply not carried out.
     */
    public final void network() {
        new android.app.AlertDialog.Builder(HomeNewActivity.this)
                .setTitle("Network Un-available")
                .setMessage("Please Check Your Internet Connection")
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);

        // The handler must exist before any hosted fragment calls onTyping, which uses it for
        // debouncing.
        handler = new Handler();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        // The toolbar becomes the support action bar before displayView runs below, because
        // displayView does nothing when getSupportActionBar returns null.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // mPrefs and the three lists are created before displayView, because the inbox path clears
        // the lists and GetCompanies reads the user from mPrefs.
        mPrefs = new IdeaPreferences(HomeNewActivity.this);
        Gson gson = new Gson();
        inboxlist = new ArrayList<>();
        inboxApiList = new ArrayList<>();
        searchInnovatorsModelArrayList = new ArrayList<>();
        // A corrupt or missing user entry leaves userObj null instead of crashing onCreate. The
        // status check further down is then skipped.
        try {
            String userData = mPrefs.getUser();
            System.out.println("@@@ User... " + userData);
            userObj = gson.fromJson(userData, User.class);
        } catch (Exception e) {
            e.getMessage();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        /**
         *ActionBarDrawerToggle is a helper class that connects the navigation drawer to the home icon in the Action bar.
         * */
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The menu fragment is removed when the drawer closes and added again when it
                // opens, so the drawer content is rebuilt on every opening.
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).commit();
                invalidateOptionsMenu();
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    // The menu fragment replaces any existing content of the drawer container. The
                    // soft keyboard is hidden and the options menu refreshed before the base class
                    // handles the open.
                    getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, new MenuListing()).commit();
                    Util.hideSoftKeyboard(HomeNewActivity.this);
                    invalidateOptionsMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onDrawerOpened(drawerView);
            }
        };

        // Registering the toggle as listener makes the open and close hooks above run. syncState
        // then matches the toolbar icon to the current drawer state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Picks the first screen from load_activity, compared case-insensitively. inbox,
        // problem_statements and sent map to their own screens. company, any other value, missing
        // extras or an exception all fall back to home, so a screen is always placed before the
        // rest of onCreate runs.
        try {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                String activityName = bundle.getString("load_activity");
                if (activityName != null && activityName.equalsIgnoreCase("inbox")) {
                    displayView(R.id.nav_ideas_received);
                } else if (activityName != null && activityName.equalsIgnoreCase("company")) {
                    displayView(R.id.home);
                } else if (activityName != null && activityName.equalsIgnoreCase("problem_statements")) {
                    displayView(R.id.nav_problem_statements);
                } else if (activityName != null && activityName.equalsIgnoreCase("sent")) {
                    displayView(R.id.nav_ideas_submitted);
                } else {
                    displayView(R.id.home);
                }
            } else {
                displayView(R.id.home);
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayView(R.id.home);
        }

        // Requests storage access at launch. The user's answer arrives later in
        // onRequestPermissionsResult, not through this return value.
        isStoragePermissionGranted();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()) {
            if (userObj != null) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The user id goes in as a query parameter. CheckUserStatus treats any reply
                // without the word success, matched case-insensitively, as a lost session.
                String url = Constants.CHECK_USER_ACCOUNT_STATUS + "?user_id=" + userObj.getUser_id();
                new CheckUserStatus().execute(url);
            }
        } else {
            network();
        }
    }

    /**
     * Confirmation step before logout. Only Yes continues to logout; No just closes the dialog.
     */
    public final void signOut() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to Signout?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> {
                    logout();
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Fetches the account status off the main thread. A network error leaves the response null,
     * which onPostExecute handles the same way as a non-success reply.
     */
    public class CheckUserStatus extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            String response = null;
            try {
                response = Util.excuteGet(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPostExecute(String statusResponse) {
            // This is a substring test. A body such as {"status":"Success"} passes after
            // lowercasing, while null or a body without that word opens the re-login dialog.
            if (statusResponse == null || !statusResponse.toLowerCase().contains("success")) {
                userStatus();
            }
        }
    }

    /**
     * Connectivity is checked first. When offline, no local state is cleared and only the network
     * dialog is shown.
     */
    public final void logout() {
        if (connectionDetector.isConnectingToInternet()) {
            new ValidateUserDetails().execute(getRequest());
        } else {
            network();
        }
    }

    /**
     * Posts the logout request while a blocking progress dialog is shown. finalLogout runs
     * whatever the server answers, including the empty string returned after an error, so the
     * device is always logged out locally.
     */
    public class ValidateUserDetails extends AsyncTask<JSONObject, Void, String> {

        private ValidateUserDetails() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        public void onPostExecute(String s) {
            hideProgressDialog();
            finalLogout();
        }

        @Override
        public String doInBackground(JSONObject... params) {
            String response = "";
            try {
                // Any exception is logged and response stays "", which still leads to finalLogout
                // in onPostExecute.
                response = Util.postForSplashData(params[0].toString(), Constants.API_LOGOUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Builds the logout body from device_type "A", the installed versionName, and user_id when a
     * stored user exists. On any failure it logs the error and returns the partly filled object;
     * for example, an empty user entry gives a body without user_id.
     */
    public final JSONObject getRequest() {
        JSONObject requestBean = new JSONObject();
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 1);
            String version = pInfo.versionName;
            requestBean.put("device_type", "A");
            requestBean.put("version", version);
            String userData = mPrefs.getUser();
            if (!TextUtils.isEmpty(userData)) {
                Gson gson = new Gson();
                User userObj = gson.fromJson(userData, User.class);
                requestBean.put("user_id", userObj.getUser_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestBean;
    }

    /**
     * Clears the local session markers first. It then signs out and revokes access only when the
     * sign-in client is connected, removes all web cookies and resets the showcase tutorial state.
     * Finally it replaces this activity with the login screen.
     */
    public final void finalLogout() {
        mPrefs.setLoginStatus("false");
        mPrefs.isLoginDone(false);
        mPrefs.setAlert(true);
        // Both sign-in calls need a connected client. When the client is not connected they are
        // skipped and only local state is cleared.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            signOuts();
            revokeAccess();
        }
        // The cookie sync manager instance is created before CookieManager is used.
        // removeAllCookie then drops the cookies held for web views.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // Resetting every showcase record makes the tutorial overlays appear again after the next
        // login.
        MaterialShowcaseView.resetAll(this);
        Intent loginIntent = new Intent(HomeNewActivity.this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The result callback is empty, so the sign-out outcome is neither checked nor reported.
     */
    public final void signOuts() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(status -> {
        });
    }

    /**
     * Revoking access also removes the scopes granted to the app, so the next sign-in asks the
     * user for consent again. The result callback is empty.
     */
    public final void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(status -> {
        });
    }

    /**
     * On API 23 and later it returns true only when both read and write storage are granted.
     * Otherwise it starts a request with code 1 and returns false before the user answers. Below
     * API 23 it returns true without checking.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only the first result is examined, and that is the write permission because of the
            // order used in the request.
            Toast.makeText(getApplicationContext(), "Permission Denied ! You will not be able to choose files for attachments unless you allow storage permission.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back from any of the listed secondary screens returns to a fresh home fragment instead of
     * leaving. From home, or from any other fragment, it shows the exit dialog.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof ProblemStatementListing ||
                fragment instanceof CoolInnovationSelectionFragment ||
                fragment instanceof CompanySelectionFragment ||
                fragment instanceof MyTeamListing ||
                fragment instanceof ProfileFragment ||
                fragment instanceof PreferencesFragment ||
                fragment instanceof SentIdeaFragment ||
                fragment instanceof CreateCompanyFragment ||
                fragment instanceof CompanyMemberListing ||
                fragment instanceof InboxMainFragment) {
            home();
        } else {
            Util.exitDialog(HomeNewActivity.this);
        }
    }


    @Override
    public <T> void onItemClickListener(int viewType, int position, View mView, T mData) {

        if (viewType == InboxTypes.DELETE.ordinal()) {
            // Delete asks for confirmation first. The JSON body is built before the dialog, so the
            // OK lambda only dismisses and sends it; Cancel just dismisses.
            try {
                Inbox ideaObj = (Inbox) mData;
                String userData = mPrefs.getUser();
                Gson gson = new Gson();
                User userObj = gson.fromJson(userData, User.class);
                JSONObject requestBean = new JSONObject();
                requestBean.put("idea_id", ideaObj.getIdea_id());
                requestBean.put("user_id", userObj.getUser_id());
                new android.app.AlertDialog.Builder(HomeNewActivity.this)
                        .setTitle("Alert")
                        .setMessage(getString(R.string.are_you_sure_delete))
                        .setPositiveButton("OK", (dialog, id) -> {
                            dialog.dismiss();
                            new DeleteTask().execute(requestBean.toString());
                        })
                        .setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss())
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Dislike is sent as a GET with status=0 and the tag dislike, which LikeDisLikeTask later
        // uses to choose the toast.
        if (viewType == InboxTypes.DISLIKE.ordinal()) {
            try {
                Inbox ideaObj = (Inbox) mData;
                String userData = mPrefs.getUser();
                Gson gson = new Gson();
                User userObj = gson.fromJson(userData, User.class);
                JSONObject requestBean = new JSONObject();
                requestBean.put("idea_id", ideaObj.getIdea_id());
                requestBean.put("user_id", userObj.getUser_id());
                String url = Constants.LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=" + ideaObj.getIdea_id() + "&user_id=" + userObj.getUser_id() + "&status=0";
                new LikeDisLikeTask().execute(url, "dislike");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Like starts two requests. LikeTask posts the JSON body and reloads page 1 on a non-empty
        // reply, while LikeDisLikeTask sends the GET with status=1 and shows the like toast.
        if (viewType == InboxTypes.LIKE.ordinal()) {
            try {
                Inbox ideaObj = (Inbox) mData;
                String userData = mPrefs.getUser();
                Gson gson = new Gson();
                User userObj = gson.fromJson(userData, User.class);
                JSONObject requestBean = new JSONObject();
                requestBean.put("idea_id", ideaObj.getIdea_id());
                requestBean.put("user_id", userObj.getUser_id());
                new LikeTask().execute(requestBean.toString());
                String url = Constants.LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=" + ideaObj.getIdea_id() + "&user_id=" + userObj.getUser_id() + "&status=1";
                new LikeDisLikeTask().execute(url, "like");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Opens the idea thread with the stored user id and the idea id. backHome=true is added
        // only when is_new equals 1, compared case-insensitively.
        if (viewType == InboxTypes.REPLY.ordinal()) {
            Inbox ideaObj = (Inbox) mData;
            String userData = mPrefs.getUser();
            Gson gson = new Gson();
            User userObj = gson.fromJson(userData, User.class);
            Intent detailsIntent = new Intent(getApplicationContext(), InboxDetailsActivity.class);
            detailsIntent.putExtra("user_id", userObj.getUser_id());
            detailsIntent.putExtra("idea_id", ideaObj.getIdea_id());
            if (ideaObj.getIs_new().equalsIgnoreCase("1")) {
                detailsIntent.putExtra("backHome", true);
            }
            startActivity(detailsIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // Forward hands the item to chooseOption, which picks the forward screen from
        // is_cool_innovation.
        if (viewType == InboxTypes.FORWARD.ordinal()) {
            Inbox ideaObj = (Inbox) mData;
            chooseOption(ideaObj);
        }

        // Shared company, product and problem cards open detail screens using ids held in the
        // item's SearchInnovatorsModel. The product and problem screens also receive
        // disableShare=true.
        if (viewType == InboxTypes.SHARE_COMPANY.ordinal()) {
            Inbox user = (Inbox) mData;
            Intent i = new Intent(HomeNewActivity.this, SearchInnovatorsDetailedActivity.class);
            i.putExtra("Data", user.getSearchInnovatorsModel().getTerm_id());
            startActivity(i);
        }

        if (viewType == InboxTypes.SHARE_PRODUCT.ordinal()) {
            Inbox user = (Inbox) mData;
            Intent productIntent = new Intent(HomeNewActivity.this, ProductDetailedActivity.class);
            productIntent.putExtra("Data", user.getSearchInnovatorsModel().getProduct_id());
            productIntent.putExtra("disableShare", true);
            startActivity(productIntent);
        }

        if (viewType == InboxTypes.SHARE_PROBLEM.ordinal()) {
            Inbox problemObj = (Inbox) mData;
            Intent problemIntent = new Intent(HomeNewActivity.this, ProblemDetailsActivity.class);
            problemIntent.putExtra("problem_id", problemObj.getSearchInnovatorsModel().getProblem_id());
            problemIntent.putExtra("result", 0);
            problemIntent.putExtra("disableShare", true);
            startActivity(problemIntent);
        }

        // Problem details start for result with request code 111. onActivityResult switches
        // screens only when the result code is also 111.
        if (viewType == InboxTypes.PROBLEM_DETAILS.ordinal()) {
            Problem problemObj = (Problem) mData;
            Intent problemIntent = new Intent(HomeNewActivity.this, ProblemDetailsActivity.class);
            problemIntent.putExtra("problem_id", problemObj.getProblem_id());
            problemIntent.putExtra("result", 0);
            startActivityForResult(problemIntent, 111);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onReload(int from) {
        inboxlist.clear();
        inboxApiList.clear();
        offset = 1;
        new GetCompanies().execute();
    }

    @Override
    public <T> void onLoadData(int mFlag, int offset, View mView, T mData) {
        this.offset = offset;
        this.flag = mFlag;
        new GetCompanies().execute();
    }

    /**
     * Loads one page of received ideas for the stored user and merges it into the shared lists. It
     * takes no real arguments; the page and size come from the offset and limit fields.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                JSONObject requestBean = new JSONObject();
                String userData = mPrefs.getUser();
                Gson gson = new Gson();
                User userObj = gson.fromJson(userData, User.class);
                requestBean.put("user_id", userObj.getUser_id());
                // With offset 2 and limit 6, the request body asks the server for page 2 with 6
                // items per page.
                requestBean.put("page", offset);
                requestBean.put("per_page", limit);
                return Util.excuteJsonPost(requestBean, Constants.GET_IDEAS_BY_USERID_AND_RATING);
            } catch (Exception e) {
                e.printStackTrace();
                // Returning null marks failure. onPostExecute then skips parsing but still calls
                // validateData with the lists as they are.
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Nothing changes when the result is null or empty. validateData below still runs,
                // so the fragment is given the current state.
                if (result != null && result.length() > 0) {
                    // Page 1 replaces earlier pages, while later pages append to inboxlist.
                    // inboxApiList is always reset to the content of this response.
                    if (offset == 1) {
                        inboxlist.clear();
                    }
                    inboxApiList.clear();
                    JSONObject response = new JSONObject(result);
                    // Each user_ideas entry has a media array and an ideas array. The media list
                    // is built once per entry and attached to every idea inside it.
                    JSONArray jArrayContacts = response.getJSONArray("user_ideas");
                    if (jArrayContacts.length() > 0) {
                        for (int i = 0; i < jArrayContacts.length(); i++) {
                            JSONObject jsonObject = jArrayContacts.getJSONObject(i);

                            JSONArray mediaArray = jsonObject.getJSONArray("media");
                            List<Media> mediaList = new ArrayList<>();
                            if (mediaArray != null && mediaArray.length() > 0) {
                                for (int j = 0; j < mediaArray.length(); j++) {
                                    JSONObject mediaJson = mediaArray.getJSONObject(j);
                                    Media mediaData = new Media();
                                    mediaData.setId(mediaJson.getString("id"));
                                    mediaData.setIdea_id(mediaJson.getString("idea_id"));
                                    mediaData.setUser_id(mediaJson.getString("user_id"));
                                    mediaData.setFilepath(mediaJson.getString("filepath"));
                                    mediaData.setDate_edited(mediaJson.getLong("date_created"));
                                    mediaData.setDate_edited(mediaJson.getLong("date_edited"));
                                    mediaList.add(mediaData);
                                }
                            }

                            JSONArray jArray = jsonObject.getJSONArray("ideas");
                            if (jArray.length() > 0) {
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject jsonObject2 = jArray.getJSONObject(j);
                                    Inbox ideaObj = new Inbox();
                                    // like_count, dis_like_count and is_new come from the outer
                                    // entry; every other field comes from the inner idea object.
                                    ideaObj.setLike_count(jsonObject.getString("like_count"));
                                    ideaObj.setDis_like_count(jsonObject.getString("dis_like_count"));
                                    ideaObj.setIs_new(jsonObject.getString("is_new"));
                                    ideaObj.setIdea_id(jsonObject2.getString("idea_id"));
                                    ideaObj.setUser_id(jsonObject2.getString("user_id"));
                                    ideaObj.setOriginal_idea_id(jsonObject2.getString("original_idea_id"));
                                    ideaObj.setOriginal_user_id(jsonObject2.getString("original_user_id"));
                                    ideaObj.setCompany_id(jsonObject2.getString("company_id"));
                                    ideaObj.setIs_idea_recommended(jsonObject2.getString("is_idea_recommended"));
                                    ideaObj.setIs_product_shared(jsonObject2.getString("is_product_shared"));
                                    ideaObj.setIs_idea_forwarded(jsonObject2.getString("is_idea_forwarded"));
                                    ideaObj.setIdea_title(jsonObject2.getString("idea_title"));
                                    ideaObj.setDesignation(jsonObject2.getString("designation"));
                                    // Double newlines in the description are replaced with a tab
                                    // followed by a carriage return; for example "a\n\nb" becomes
                                    // "a\t\rb".
                                    ideaObj.setDescription(jsonObject2.getString("description").replaceAll("\n\n", "\t\r"));
                                    ideaObj.setDate_created(jsonObject2.getString("date_created"));
                                    ideaObj.setDate_edited(jsonObject2.getString("date_edited"));
                                    ideaObj.setStatus(jsonObject2.getString("status"));
                                    ideaObj.setCompany_name(jsonObject2.getString("company_name"));
                                    ideaObj.setUsername(jsonObject2.getString("username"));
                                    ideaObj.setPicture_url(jsonObject2.getString("picture_url"));
                                    // is_cool_innovation is the only optional key here. A missing
                                    // required key makes getString throw, which ends the parse
                                    // through the outer catch, though items added before that
                                    // point stay in the lists.
                                    if (jsonObject2.has("is_cool_innovation")) {
                                        ideaObj.setIs_cool_innovation(jsonObject2.getString("is_cool_innovation"));
                                    }
                                    ideaObj.setMedia(mediaList);
                                    ideaObj.setProblem_id(jsonObject2.getInt("problem_id"));
                                    ideaObj.setProblem_description(jsonObject2.getString("problem_description"));
                                    ideaObj.setChatgpt_solution(jsonObject2.getString("chatgpt_solution"));
                                    ideaObj.setWelcomeMessage(false);

                                    // The share fields are copied into a SearchInnovatorsModel.
                                    // The SHARE_* branches of onItemClickListener read their ids
                                    // from it.
                                    SearchInnovatorsModel obj = new SearchInnovatorsModel();
                                    obj.setPost_title(jsonObject2.getString("share_company_name"));
                                    obj.setAvg_rating(jsonObject2.getString("company_avg_rating"));
                                    obj.setPost_content(jsonObject2.getString("company_description"));
                                    obj.setTerm_id(jsonObject2.getString("company_post_id"));
                                    obj.setCompany_shared(jsonObject2.getString("is_company_shared"));

                                    obj.setProduct_id(jsonObject2.getString("product_id"));
                                    obj.setProduct_name(jsonObject2.getString("product_name"));
                                    obj.setProduct_price(jsonObject2.getString("product_price"));
                                    obj.setProduct_image(jsonObject2.getString("product_image"));
                                    obj.setProduct_description(jsonObject2.getString("product_description"));
                                    obj.setProduct_shared(jsonObject2.getString("is_product_shared"));
                                    obj.setCompany_shared(jsonObject2.getString("is_company_shared"));

                                    obj.setProblem_id(jsonObject2.getString("problem_id"));
                                    obj.setProblem_description(jsonObject2.getString("problem_description"));
                                    obj.setChatgpt_solution(jsonObject2.getString("chatgpt_solution"));
                                    obj.setProblem_shared(jsonObject2.getString("is_problem_shared"));

                                    ideaObj.setSearchInnovatorsModel(obj);

                                    // Only the first link in the trimmed description is used for
                                    // the preview, after a scheme is added to it. If a video id
                                    // can be taken from that URL, the item is also marked as a
                                    // video; with no link, both flags are false.
                                    ArrayList<String> links = LinkUtil.retrieveLinks(ideaObj.getDescription().trim());
                                    if (links.size() > 0) {
                                        String firstUrl = links.get(0);
                                        firstUrl = LinkUtil.withScheme(firstUrl);
                                        ideaObj.setLinkUrl(firstUrl);
                                        ideaObj.setLinkPreview(true);
                                        if (!TextUtils.isEmpty(firstUrl) && !TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(firstUrl))) {
                                            ideaObj.setVideoId(Util.getVideoIdFromYoutubeUrl(firstUrl));
                                            ideaObj.setYoutube(true);
                                        }
                                    } else {
                                        ideaObj.setLinkPreview(false);
                                        ideaObj.setYoutube(false);
                                    }
                                    inboxlist.add(ideaObj);
                                    inboxApiList.add(ideaObj);
                                }
                            }
                        }
                    }

                    // After this block ideaObj holds the last welcome_message entry, or null when
                    // the key is missing or the array is empty. It is used only as the page-one
                    // fallback below.
                    Inbox ideaObj = null;
                    if (response.has("welcome_message")) {
                        JSONArray messageArray = response.getJSONArray("welcome_message");
                        for (int k = 0; k < messageArray.length(); k++) {
                            JSONObject jsonObject = messageArray.getJSONObject(k);
                            ideaObj = new Inbox();
                            ideaObj.setIdea_title(jsonObject.getString("title"));
                            ideaObj.setDescription(jsonObject.getString("discription"));
                            ideaObj.setDate_created(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            ideaObj.setDate_edited(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            ideaObj.setWelcomeMessage(true);
                        }
                    }

                    // The submitted and received counters are written to preferences only when
                    // their keys are present, so an older value stays otherwise.
                    if (response.has("ideas_submitted_count")) {
                        mPrefs.setSubmitCount(response.getString("ideas_submitted_count"));
                    }
                    if (response.has("ideas_received_count")) {
                        mPrefs.setReceivedCount(response.getString("ideas_received_count"));
                    }
                    // isAdmin is recomputed on every parsed fetch. On page 1 with no ideas, the
                    // welcome entry becomes the only item and isAdmin turns true; later pages
                    // leave it false.
                    isAdmin = false;
                    if (offset == 1) {
                        if (inboxlist.isEmpty()) {
                            inboxlist.add(ideaObj);
                            isAdmin = true;
                        }
                        if (inboxApiList.isEmpty()) {
                            inboxApiList.add(ideaObj);
                            isAdmin = true;
                        }
                    }

                    // This runs after the fallback insertion, so on page 1 it is false even when
                    // the server returned no ideas.
                    isEmpty = inboxlist.isEmpty();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, an empty reply and a parse failure alike, so the inbox fragment
            // is always refreshed with whatever the lists hold.
            validateData();
        }
    }

    /**
     * Diplaying fragment view for selected nav drawer list item
     */
    public final boolean displayView(int viewId) {
        if (getSupportActionBar() != null) {
            Fragment fragment = null;
            // A transaction is begun for every id, but only the fragment branches commit it.
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            switch (viewId) {
                case R.id.nav_ideas_received:
                    // The inbox branch builds its own transaction and also starts a fetch for page
                    // 1.
                    ideaReceivedCount();
                    break;

                case R.id.nav_problem_statements:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    fragment = ProblemStatementListing.newInstance("", 1);
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                case R.id.nav_ideas_submitted:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    fragment = SentIdeaFragment.newInstance();
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                case R.id.nav_profile:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    fragment = new ProfileFragment();
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                case R.id.nav_preference:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    fragment = new PreferencesFragment();
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                // Web entries pass a display name and a URL to WebViewActivity instead of
                // replacing the fragment, so the current screen stays underneath.
                case R.id.nav_about:
                    Intent startupTvIntent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                    startupTvIntent.putExtra("name", "Startup TV");
                    startupTvIntent.putExtra("url", "https://blog.vendor.example/the-startup-groove/");
                    startActivity(startupTvIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                case R.id.nav_news:
                    Intent newsIntent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                    newsIntent.putExtra("name", "News");
                    newsIntent.putExtra("url", "http://www.newsroom.example/news/");
                    startActivity(newsIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                case R.id.nav_blog:
                    Intent blogIntent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                    blogIntent.putExtra("name", "Blog");
                    blogIntent.putExtra("url", "https://www.vendor.example/blog/");
                    startActivity(blogIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                case R.id.nav_app_estimate:
                    Intent estimateIntent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                    estimateIntent.putExtra("name", "App Estimate");
                    estimateIntent.putExtra("url", "http://estimate.example/");
                    startActivity(estimateIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                // Logout needs connectivity even before the confirmation dialog is offered.
                case R.id.nav_logout:
                    if (connectionDetector.isConnectingToInternet()) {
                        signOut();
                    } else {
                        network();
                    }
                    break;

                case R.id.nav_team:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    fragment = MyTeamListing.newInstance("", "myTeam");
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                case R.id.nav_company_members:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    fragment = CompanyMemberListing.newInstance();
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                // The thirdPartyShareData extra of this activity's launching intent is passed to
                // CompanySelectionFragment when it is present; otherwise an empty string is
                // passed.
                case R.id.nav_submit_idea:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    Intent intent = getIntent();
                    Bundle extras = intent.getExtras();
                    String thirdPartyShareData = "";
                    if (extras != null) {
                        if (extras.get("thirdPartyShareData") != null) {
                            thirdPartyShareData = extras.getString("thirdPartyShareData");
                        }
                    }
                    fragment = CompanySelectionFragment.newInstance(1, "", thirdPartyShareData);
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                case R.id.nav_submit_cool_innovation:
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    fragment = CoolInnovationSelectionFragment.newInstance(1, "");
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                case R.id.nav_recommendation_engine:
                    startActivity(new Intent(HomeNewActivity.this, RecommendationsEnginesActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                case R.id.nav_create_company:
                    getSupportActionBar().setTitle(getResources().getString(R.string.create_company));
                    // CreateCompanyFragment is created through its Kotlin companion factory.
                    fragment = CreateCompanyFragment.Companion.newInstance(false);
                    mTransaction.replace(R.id.main_content, fragment);
                    mTransaction.commit();
                    break;

                case R.id.nav_post_problem:
                    startActivity(new Intent(HomeNewActivity.this, PostAProblemActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                // Invite opens a chooser so the user picks the sharing app. The message text
                // carries the store links.
                case R.id.nav_invite:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Innovation HQ");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Checkout Innovation HQ. I use it to share ideas and participate in Innovation Challenges. Get it : \n\nhttps://play.google.com/store/apps/details?id=com.belroVo&hl=en_IN\n\n https://apps.apple.com/app/id1277110163");
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
                    break;

                // home runs its own transaction, so the transaction begun above is not committed
                // for this id.
                case R.id.home:
                    home();
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Shows the inbox fragment using the flag extra of the launching intent, which defaults to the
     * LIST ordinal. It then resets paging and fetches page 1, and GetCompanies later delivers the
     * data to that fragment through validateData.
     */
    public final void ideaReceivedCount() {
        // Reached only through displayView, which has already checked that the action bar exists.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        Fragment mFragment = InboxMainFragment.newInstance(getIntent().getIntExtra("flag", InboxTypes.LIST.ordinal()));
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.main_content, mFragment);
        mTransaction.commit();
        inboxlist.clear();
        inboxApiList.clear();
        offset = 1;
        new GetCompanies().execute();
    }

    /**
     * Replaces the content with a new HomeMainFragment. It is used by the home menu item, the
     * default startup screen and back navigation from secondary screens.
     */
    public final void home() {
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        Fragment mFragment = HomeMainFragment.newInstance();
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.main_content, mFragment);
        mTransaction.commit();
    }

    /**
     * Debounced search target. It passes etSearch to the problem list only if that fragment is
     * still shown when the delay ends; otherwise nothing happens.
     */
    public final void setData() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
            if (fragment instanceof ProblemStatementListing) {
                ((ProblemStatementListing) fragment).setSearchData(etSearch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onTyping(String data, int from) {
        etSearch = data;
        if (from == 1) {
            if (etSearch.length() > 2) {
                // emptyList shows the category fragment's progress at once, before the delayed
                // search runs.
                emptyList();
                // Removing the callback before posting restarts the one-second wait on each
                // keystroke.
                handler.removeCallbacks(runnableProblem);
                handler.postDelayed(runnableProblem, 1000);
            } else {
                handler.removeCallbacks(runnableProblem);
            }
        } else if (from == 2) {
            handler.removeCallbacks(runnableProblem);
            hideList();
        } else if (from == 3) {
            emptyDataList();
        }
    }

    @Override
    public <T> void onSelectionChange(String data, int from) {
        this.position = from;
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Stores the whole item as JSON through setIdea, then opens the cool-innovation forward screen
     * when is_cool_innovation equals 1, or the regular forward screen otherwise. Both screens get
     * from=3 and, when present, the share model as JSON in Data.
     */
    public void chooseOption(final Inbox ideaObj) {
        if (ideaObj.getIs_cool_innovation().equalsIgnoreCase("1")) {
            if (getApplicationContext() != null) {
                String jsonInString = "";
                Gson go = new Gson();
                jsonInString = go.toJson(ideaObj);
                mPrefs.setIdea(jsonInString);
                Intent forwardIntent = new Intent(getApplicationContext(), ForwardCoolWithTabsActivity.class);
                if (ideaObj.getSearchInnovatorsModel() != null) {
                    forwardIntent.putExtra("Data", new Gson().toJson(ideaObj.getSearchInnovatorsModel()));
                }
                forwardIntent.putExtra("from", 3);
                startActivity(forwardIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            if (getApplicationContext() != null) {
                String jsonInString = "";
                Gson go = new Gson();
                jsonInString = go.toJson(ideaObj);
                mPrefs.setIdea(jsonInString);
                Intent forwardIntent = new Intent(getApplicationContext(), ForwardWithTabsActivity.class);
                if (ideaObj.getSearchInnovatorsModel() != null) {
                    forwardIntent.putExtra("Data", new Gson().toJson(ideaObj.getSearchInnovatorsModel()));
                }
                forwardIntent.putExtra("from", 3);
                startActivity(forwardIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * If a dialog is open, only its text is updated. Otherwise a new dialog is opened through
     * showProgressDialog.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            if (message != null && message.length() > 0) {
                mProgressDialog.setMessage("");
            } else {
                mProgressDialog.setMessage("");
            }
        } else {
            showProgressDialog(message);
        }
    }

    /**
     * Closes any existing dialog first, so mProgressDialog tracks at most one dialog. The new
     * dialog cannot be cancelled by the user.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(HomeNewActivity.this, R.style.MyTheme);
        if (message != null && message.length() > 0) {
            mProgressDialog.setMessage("");
        } else {
            mProgressDialog.setMessage("");
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog is tracked. Clearing the field tells setProgressMessage to
     * create a new dialog next time.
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
        if (requestCode == 111 && resultCode == 111) {
            displayView(data.getIntExtra("data", 0));
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment != null && fragment instanceof ProfileFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hands the shared lists and paging state to InboxMainFragment. If another screen is showing,
     * the fetched data stays in the fields but is not displayed.
     */
    public final void validateData() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof InboxMainFragment) {
            ((InboxMainFragment) fragment).setListData(flag, inboxlist, offset, isAdmin, isEmpty, inboxApiList);
        }
    }

    @Override
    public <T> void passDataForCoolInnovation(int keyTyping, int webType, T categoryList, T subCategoryData) {
        ArrayList coolInnovationForwardModelArrayList = new ArrayList<>();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment != null) {
            if (fragment instanceof CoolInnovationSelectionFragment) {
                coolInnovationForwardModelArrayList.addAll((ArrayList) categoryList);
                ((CoolInnovationSelectionFragment) fragment).setData(coolInnovationForwardModelArrayList);
            }
        }
    }

    /**
     * Starts the category fragment's progress indicator while a debounced search waits.
     */
    public final void emptyList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof ProblemSearchCategoryFragment) {
            ((ProblemSearchCategoryFragment) fragment).showProgress();
        }
    }

    /**
     * Handles both search hosts: the category fragment hides its progress, and the problem list
     * refreshes.
     */
    public final void hideList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof ProblemSearchCategoryFragment) {
            ((ProblemSearchCategoryFragment) fragment).goneListProgress();
        }
        if (fragment instanceof ProblemStatementListing) {
            ((ProblemStatementListing) fragment).onRefresh();
        }
    }

    /**
     * Clears the category results by reloading that fragment with an empty list.
     */
    public final void emptyDataList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof ProblemSearchCategoryFragment) {
            ((ProblemSearchCategoryFragment) fragment).reloadList(new ArrayList(), false);
        }
    }

    @Override
    public <T> void onClickIdeaSubmitDetails(int flag, int offset, View mView, T mData) {
        String toUserIds = "", toUserNames = "", pictureUrl = "";
        boolean isGroup = false;

        Idea ideaObj = (Idea) mData;
        if (ideaObj.getRecepients() != null && ideaObj.getRecepients().size() > 0) {
            for (int i = 0; i < ideaObj.getRecepients().size(); i++) {
                String toId = ((Recepient) ideaObj.getRecepients().get(i)).getUserid();
                // Each pass adds a trailing comma, so ids 4 and 9 give "4,9,"; the substring below
                // removes the final comma.
                toUserIds = toUserIds + toId + ",";
                String toName = ((Recepient) ideaObj.getRecepients().get(i)).getUsername();
                toUserNames = toUserNames + toName + ",";
            }
        }

        if (!TextUtils.isEmpty(toUserIds) && !TextUtils.isEmpty(toUserNames)) {
            toUserIds = toUserIds.substring(0, toUserIds.length() - 1);
            toUserNames = toUserNames.substring(0, toUserNames.length() - 1);
            if (ideaObj.getRecepients() != null && ideaObj.getRecepients().size() > 0) {
                if (ideaObj.getRecepients().size() == 1) {
                    Recepient recepient = (Recepient) ideaObj.getRecepients().get(0);
                    // The picture is taken only when it is non-null, not the literal text "null"
                    // and non-empty. Otherwise pictureUrl stays "".
                    if (recepient.getPicture_url() != null && !"null".equals(recepient.getPicture_url()) && recepient.getPicture_url().length() > 0) {
                        pictureUrl = recepient.getPicture_url();
                    }
                    isGroup = false;
                } else {
                    isGroup = true;
                }
            } else {
                isGroup = false;
            }
            Intent intent = new Intent(HomeNewActivity.this, SentDetailsActivity.class);
            // This uses the userObj field parsed in onCreate, while the inbox handlers re-read the
            // user from preferences.
            intent.putExtra("myUserId", userObj.getUser_id());
            intent.putExtra("idea_id", ideaObj.getidea_id());
            intent.putExtra("to_user_name", ideaObj.getUsername());
            intent.putExtra("pictureUrl", pictureUrl);
            intent.putExtra("isGroup", isGroup);
            intent.putExtra("toUserIds", toUserIds);
            intent.putExtra("toUserNames", toUserNames);
            intent.putExtra("is_cool_innovation", ideaObj.getIs_cool_innovation());
            if (ideaObj.getRecepients() != null && ideaObj.getRecepients().size() > 0) {
                // The company name comes from the first recipient only.
                intent.putExtra("recepient_company_name", ((Recepient) ideaObj.getRecepients().get(0)).getCompany_name());
            } else {
                intent.putExtra("recepient_company_name", "");
            }
            intent.putExtra("is_new", ideaObj.getIs_new());

            // Starts for result with code 111, the same code onActivityResult uses for switching
            // screens.
            startActivityForResult(intent, 111);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Toast.makeText(HomeNewActivity.this, "Data incorrect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the favourite request for an idea. On a non-empty reply it empties the lists and
     * fetches page 1 again.
     */
    public class LikeTask extends AsyncTask<String, Void, String> {

        private LikeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Opens a progress dialog, or reuses the open one, while the request runs.
            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                return Util.postData(urls[0], Constants.FAVOURITE_IDEA_API);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // On an empty or null response the progress dialog is closed and the list is not
            // reloaded.
            hideProgressDialog();
            if (result != null && !TextUtils.isEmpty(result)) {
                inboxlist.clear();
                inboxApiList.clear();
                offset = 1;
                new GetCompanies().execute();
            }
        }
    }

    /**
     * Posts the delete body built in the DELETE branch. A null return marks a network or post
     * failure.
     */
    public class DeleteTask extends AsyncTask<String, Void, String> {

        private DeleteTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                return Util.postData(urls[0], Constants.DELETE_RECEIVED_IDEA_API);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The toast and the reload happen only on a non-empty response. The progress dialog
            // is closed in either case.
            hideProgressDialog();
            if (result != null && !TextUtils.isEmpty(result)) {
                Toast.makeText(getApplicationContext(), getString(R.string.idea_deleted_successfully), Toast.LENGTH_SHORT).show();
                inboxlist.clear();
                inboxApiList.clear();
                offset = 1;
                new GetCompanies().execute();
            }
        }
    }

    /**
     * Sends the like or dislike GET. urls[0] is the URL and urls[1] is the tag stored in from,
     * which picks the toast. It shows no progress dialog and does not reload the list.
     */
    public class LikeDisLikeTask extends AsyncTask<String, Void, String> {
        /**
         * Defaults to empty, so no toast is shown if doInBackground fails before it is assigned.
         */
        public String from = "";

        private LikeDisLikeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                // from is set on the worker thread and read afterwards in onPostExecute on the
                // main thread.
                from = urls[1];
                return Util.excuteGet(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any non-empty body counts as success; the body is not parsed.
            if (result != null && !TextUtils.isEmpty(result)) {
                if (from.equalsIgnoreCase("dislike")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.idea_dislike_successfully), Toast.LENGTH_SHORT).show();
                }
                if (from.equalsIgnoreCase("like")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.idea_like_successfully), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void displayViewTypes(HomeMenuTypes item) {
        //Closing drawer on item click
        drawerLayout.closeDrawers();
        switch (item) {
            case HOME:
                displayView(R.id.home);
                break;
            case IDEAS_RECEIVED:
                displayView(R.id.nav_ideas_received);
                break;
            case PROBLEM_STATEMENTS:
                displayView(R.id.nav_problem_statements);
                break;
            case IDEAS_SUBMITTED:
                displayView(R.id.nav_ideas_submitted);
                break;
            case PROFILE:
                displayView(R.id.nav_profile);
                break;
            case PREFERENCES:
                displayView(R.id.nav_preference);
                break;
            case START_UP_TV:
                displayView(R.id.nav_about);
                break;
            case NEWS:
                displayView(R.id.nav_news);
                break;
            case BLOG:
                displayView(R.id.nav_blog);
                break;
            case APP_ESTIMATE:
                displayView(R.id.nav_app_estimate);
                break;
            case LOGOUT:
                displayView(R.id.nav_logout);
                break;
            case INVITE:
                displayView(R.id.nav_invite);
                break;
            case MY_TEAM:
                displayView(R.id.nav_team);
                break;
            case SUBMIT_IDEA:
                displayView(R.id.nav_submit_idea);
                break;
            case ASSISTANT_EMAIL:
                // ACTION_SENDTO with a mailto URI limits the chooser to email clients. The
                // address, subject and body are each URI-encoded.
                Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                intent2.setData(Uri.parse("mailto:" + Uri.encode("info@vendor.example") +
                        "?subject=" + Uri.encode("Need Assistance") +
                        "&body=" + Uri.encode("Please post your query here ...")));
                startActivity(Intent.createChooser(intent2, "Choose a client"));
                break;
            case COMPANY_MEMBERS:
                displayView(R.id.nav_company_members);
                break;
            case ASSISTANT_WHATSAPP:
                // The messaging entry uses a deep link through the installed app. The store page
                // is the fallback when the app is missing or the launch throws.
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    if (isAppInstalled(getApplicationContext(), "com.whatsapp.w4b") || isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                        PackageManager packageManager = getPackageManager();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        try {
                            String phone = "+910000000000";
                            String message = "Need Assistance";
                            // The message is URL-encoded into the query, so "Need Assistance"
                            // becomes "Need+Assistance".
                            String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode(message, "UTF-8");

                            // When both checked packages are installed, the later setPackage call
                            // wins, so com.whatsapp is targeted.
                            if (isAppInstalled(getApplicationContext(), "com.whatsapp.w4b")) {
                                intent.setPackage("com.whatsapp.w4b");
                            }
                            if (isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                                intent.setPackage("com.whatsapp");
                            }
                            intent.setData(Uri.parse(url));
                            // resolveActivity prevents starting an intent that no installed app
                            // accepts; in that case nothing happens.
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Uri uri = Uri.parse("market://details?id=com.whatsapp");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    } else {
                        Uri uri = Uri.parse("market://details?id=com.whatsapp");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else {
                    // When the app is missing, the store page is tried after the toast, and a
                    // missing store app is caught.
                    Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.whatsapp");
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Both external-app entries go through openApp, which falls back to the store page.
            case GIG_LANCER:
                openApp(getApplicationContext(), "GiglancerHQ", "com.GiglancerHQ");
                break;
            case GIG_STAR_HQ:
                openApp(getApplicationContext(), "GigsterHQ", "com.belrovo.gigster.hq");
                break;
            case SUBMIT_COOL_INNOVATION:
                displayView(R.id.nav_submit_cool_innovation);
                break;
            case RECOMMENDATION_ENGINE:
                displayView(R.id.nav_recommendation_engine);
                break;
            case CREATE_COMPANY:
                displayView(R.id.nav_create_company);
                break;
            case POST_A_PROBLEM:
                displayView(R.id.nav_post_problem);
                break;
            default:
                break;
        }
    }

    /**
     * Performs the same package lookup as isAppInstalled, using this activity's package manager.
     */
    public final boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onClickMeeting() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof MyTeamListing) {
            ((MyTeamListing) fragment).onClickMeeting();
        }
    }

    @Override
    public void onClickSubmit() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof MyTeamListing) {
            ((MyTeamListing) fragment).onClickSubmit();
        }
    }

    @Override
    public void onClickSubmitCool() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment instanceof MyTeamListing) {
            ((MyTeamListing) fragment).onClickSubmitCool();
        }
    }

    @Override
    public void displayViewTypes(View mView) {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        switch (mView.getId()) {
            case R.id.rl_app_estimate:
                displayView(R.id.nav_app_estimate);
                break;

            case R.id.rl_post_problem:
                startActivity(new Intent(HomeNewActivity.this, PostAProblemActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_create_company:
                // Gives the same result as the nav_create_company menu entry.
                getSupportActionBar().setTitle(getResources().getString(R.string.create_company));
                Fragment fragment = CreateCompanyFragment.Companion.newInstance(false);
                mTransaction.replace(R.id.main_content, fragment);
                mTransaction.commit();
                break;

            case R.id.rl_cold_calling:
                Intent intent1 = new Intent(HomeNewActivity.this, AskMeAnyThingsActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_data_analytics:
                // Category tiles pass a fixed id in Data, an empty Search and a title to
                // SearchInnovatorsListActivity, which receives them unchanged.
                Intent i1 = new Intent(HomeNewActivity.this, SearchInnovatorsListActivity.class);
                i1.putExtra("Data", "7851");
                i1.putExtra("Search", "");
                i1.putExtra("title", "Data Analytics");
                startActivity(i1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_developers:
                Intent i2 = new Intent(HomeNewActivity.this, SearchInnovatorsListActivity.class);
                i2.putExtra("Data", "9505");
                i2.putExtra("Search", "");
                i2.putExtra("title", "App Development");
                startActivity(i2);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_domain_name:
                Intent domainIntent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                domainIntent.putExtra("name", "Buy New Domain");
                domainIntent.putExtra("url", "https://hosting.vendor.example/");
                startActivity(domainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_cloud_hosting:
                Intent i3 = new Intent(HomeNewActivity.this, SearchInnovatorsListActivity.class);
                i3.putExtra("Data", "4804");
                i3.putExtra("Search", "");
                i3.putExtra("title", "Cloud Hosting");
                startActivity(i3);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_digital_product:
                Intent productDevelopmentIntent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                productDevelopmentIntent.putExtra("name", "Digital Product Development");
                productDevelopmentIntent.putExtra("url", "https://www.partner.example/digital-product-development/");
                startActivity(productDevelopmentIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_ask_anything:
                Intent intent2 = new Intent(HomeNewActivity.this, AskMeAnyThingsActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_virtual_assistant:
                Intent i6 = new Intent(HomeNewActivity.this, SearchInnovatorsListActivity.class);
                i6.putExtra("Data", "9286");
                i6.putExtra("Search", "");
                i6.putExtra("title", "Virtual Reality");
                startActivity(i6);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.rl_seo:
                Intent seoIntent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                seoIntent.putExtra("name", "Free SEO audit tool");
                seoIntent.putExtra("url", "https://digital.vendor.example/");
                startActivity(seoIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            // Reuses the menu path, so the tile and the drawer entry open the same screen.
            case R.id.recommendation_engine:
                displayView(R.id.nav_recommendation_engine);
                break;
            case R.id.card_view_giglence:
                openApp(getApplicationContext(), "GiglancerHQ", "com.GiglancerHQ");
                break;
            default:
                break;
        }
    }
}
