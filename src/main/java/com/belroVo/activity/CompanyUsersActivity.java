/*
 * Shows the users of one company, one row per non-empty designation, lets the user filter rows by
 * designation text and pick recipients, then either sends them a meeting link or opens the compose
 * screen with them. onCreate reads the stored user and the company id from the intent, wires the
 * list and search box, and starts GetCompanyUsers. Its onPostExecute fills two lists of shared
 * CompanyUser objects: companyCopyUsersArrayList holds every parsed row, and
 * companyUsersArrayList, the adapter's list, holds the rows passing the current filter. Row taps
 * toggle selection on those shared objects, and the submit menu item runs checkButtonClick, which
 * builds the recipient lists and opens ChooseShareFragment. The listener callbacks onClickMeeting
 * and onClickSubmit consume those lists, and a meeting-link success observed in onCreate returns
 * to the home screen.
 */
package com.belroVo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.ChooseShareListener;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.CompanyUser;
import com.belroVo.entity.User;
import com.belroVo.fragment.ChooseShareFragment;
import com.belroVo.network.requests.MeetingLinkRequest;
import com.belroVo.network.viewmodels.ProjectViewModel;
import com.belroVo.util.ColorGenerator;
import com.belroVo.util.ConnectionDetector;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself to CommonAdapter as the Communicator and to ChooseShareFragment's host as the
 * ChooseShareListener; among the Communicator callbacks only onItemClickListener has a body.
 */
public class CompanyUsersActivity extends AppCompatActivity implements Communicator, ChooseShareListener {

    // Variables
    public RecyclerView rlView;
    /**
     * Built on companyUsersArrayList, which later code mutates in place and then announces with
     * notifyDataSetChanged.
     */
    public CommonAdapter rlAdapter;
    public ConnectionDetector connectionDetector;
    public Toolbar toolbar;
    public TextView txt_no_users;
    public Gson gson;
    /**
     * myUserId comes from the stored user JSON and decides which rows get ownId; company_id and
     * company_name stay null when the intent has no extras.
     */
    public String company_id, company_name, myUserId;
    /**
     * Null whenever no dialog is held; hideProgressDialog restores that, and setProgressMessage
     * relies on it to decide whether to create one.
     */
    public ProgressDialog mProgressDialog = null;
    /**
     * Rows currently shown; rebuilt in place by notifyData and onPostExecute and never reassigned
     * after initializeRecyclerView.
     */
    public ArrayList<CompanyUser> companyUsersArrayList;
    /**
     * Every parsed row, sorted by designation; the source for filtering and for checkButtonClick,
     * so selections hidden by the current filter still count.
     */
    public ArrayList<CompanyUser> companyCopyUsersArrayList;
    public RelativeLayout search_layout;
    public EditText edt_search;
    public ProjectViewModel mViewModel;
    /**
     * Both wrap preferences for this activity; only mPrefs is read here.
     */
    public IdeaPreferences prfe, mPrefs;

    /**
     * Built by checkButtonClick and null until it first runs; onClickMeeting and onClickSubmit
     * send them on.
     */
    public ArrayList<String> designations, userIds, pic_urls;


    // Override methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_company_users);
        // Created straight from the factory rather than through a ViewModelProvider store, so each
        // onCreate gets a new instance.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(ProjectViewModel.class);
        // Fires after sendMeetingLink from onClickMeeting; only a 200 with a body leaves the
        // screen, any other response just closes the progress dialog.
        mViewModel.getMResponseMeetingLink().observe(this, meetingWithOthersResponseResponse -> {
            hideProgressDialog();
            if(meetingWithOthersResponseResponse.code() == 200 && meetingWithOthersResponseResponse.body() != null) {
                Toast.makeText(getApplicationContext(), meetingWithOthersResponseResponse.body().component2(), Toast.LENGTH_SHORT).show();
                Intent cool_home = new Intent(getApplicationContext(), HomeNewActivity.class);
                // Clearing the task leaves the home screen as the only activity, and finish closes
                // this one as well.
                cool_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(cool_home, 111);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Errors only dismiss the dialog, keeping the current selection so the user can try again.
        mViewModel.getMErrorLD().observe(this, s -> {
            hideProgressDialog();
        });

        mPrefs = new IdeaPreferences(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txt_no_users = findViewById(R.id.txt_no_data);
        edt_search = findViewById(R.id.edt_search);
        search_layout = findViewById(R.id.relative_search);
        // Hidden until a non-empty list loads, so the box is never offered over an empty list.
        search_layout.setVisibility(View.GONE);

        prfe = new IdeaPreferences(CompanyUsersActivity.this);
        gson = new Gson();
        String userString = mPrefs.getUser();
        // The stored user JSON supplies the id used to flag the current user's own rows.
        User user = gson.fromJson(userString, User.class);
        myUserId = user.getUser_id();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        rlView = findViewById(R.id.rl_users_list);


        // Initializing intent and getting values
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            company_id = bundle.getString("company_id");
            company_name = bundle.getString("company_name");

        }

        // Initializing Recycler View
        initializeRecyclerView();

        //search event listener
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and always filters against the full copy, so deleting
                // characters widens the result again.
                notifyData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initial stage get company users list
        if (connectionDetector.isConnectingToInternet()) {

            // Relaxes the StrictMode policy for the main thread; the fetch itself runs in
            // doInBackground.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            GetCompanyUsers getCompanyUsersList = new GetCompanyUsers();
            getCompanyUsersList.execute();

        } else {
            // Without a connection nothing is loaded: the list stays empty and the search box
            // hidden.
            network();

        }
    }

    /**
     * Keeps rows whose trimmed, lowercased designation contains the lowercased filter, preserving
     * the sorted order. Example: filter "Man" becomes "man" and keeps "Manager " and "Line
     * manager" but drops "Driver". An empty filter keeps every row because every string contains
     * "". The filter itself is not trimmed, so " man" only matches designations with a space
     * before "man".
     */
    public void notifyData(String filter) {

        // Skipped until initializeRecyclerView has built the lists and adapter.
        if (companyCopyUsersArrayList != null && companyUsersArrayList != null && rlAdapter != null) {

            String charText = filter.toLowerCase();
            companyUsersArrayList.clear();
            if (companyCopyUsersArrayList.size() != 0 || !charText.isEmpty()) {
                for (int i = 0; i < companyCopyUsersArrayList.size(); i++) {

                    if (companyCopyUsersArrayList.get(i).getDesignation().trim().toLowerCase().contains(charText)) {
                        companyUsersArrayList.add(companyCopyUsersArrayList.get(i));
                    }
                }
            }
            // Also shown when a filter matches nothing, reusing the no-users wording.
            if (companyUsersArrayList.isEmpty()) {
                txt_no_users.setVisibility(View.VISIBLE);
                txt_no_users.setText("No users associated with this company");
            } else {
                txt_no_users.setVisibility(View.GONE);
            }
            rlAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Must run before GetCompanyUsers finishes, since onPostExecute and notifyData fill the lists
     * created here.
     */
    public final void initializeRecyclerView() {
        companyUsersArrayList = new ArrayList<>();
        companyCopyUsersArrayList = new ArrayList<>();
        rlView = findViewById(R.id.rl_users_list);
        rlView.setHasFixedSize(true);
        rlView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rlAdapter = new CommonAdapter(companyUsersArrayList, 9, getApplicationContext(), this);
        rlAdapter.setInternetEnabled(true);
        rlView.setAdapter(rlAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_preferences, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow and the hardware back key both close this screen with a fade.
        switch (item.getItemId()) {

            case android.R.id.home:
                backToDashBoard();
                return true;

            // The submit item starts recipient selection.
            case R.id.menu_submit_cool:
                checkButtonClick();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            backToDashBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void backToDashBoard() {

        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public final void network() {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(CompanyUsersActivity.this);

        mAlert.setTitle("Network Un-available");
        mAlert.setMessage("Please Check Your Internet Connection");
        mAlert.setPositiveButton("OK", null);
        mAlert.show();
    }

    /**
     * Loads the company's members off the main thread and turns each non-empty designation into a
     * row.
     */
    public class GetCompanyUsers extends AsyncTask<Void, Void, String> {
        private GetCompanyUsers() {
        }

        @Override
        public void onPreExecute() {
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String resultSet) {
            if (getApplicationContext() != null) {
                hideProgressDialog();
                // A null or empty response, a JSON error, or zero rows all end in the same empty
                // state with search and list hidden.
                if (resultSet != null && resultSet.length() > 0) {

                    try {
                        JSONObject response = new JSONObject(resultSet);
                        JSONArray companyUsersResult = response.getJSONArray("company_user_data");

                        // Both lists are cleared before parsing so a repeat load does not append
                        // to old rows.
                        companyUsersArrayList.clear();
                        companyCopyUsersArrayList.clear();
                        if (companyUsersResult.length() > 0) {

                            for (int i = 0; i < companyUsersResult.length(); i++) {
                                CompanyUser companyUser;
                                JSONObject user = companyUsersResult.getJSONObject(i);
                                String user_id = user.getString("user_id");
                                String username = user.getString("username");
                                String picture_url = user.getString("picture_url");
                                // A user gets one row per non-empty meta_value, so someone with
                                // two designations appears twice and a user with none is left out.
                                JSONArray designationArray = user.getJSONArray("metavalues");
                                if (designationArray.length() > 0) {
                                    for (int j = 0; j < designationArray.length(); j++) {
                                        JSONObject desgArray = designationArray.getJSONObject(j);
                                        String designation = desgArray.getString("meta_value");

                                        // Checked before trimming, so a value of only spaces
                                        // passes and is stored as an empty designation.
                                        if (designation.length() > 0) {

                                            // The comparison ignores case; the matching row gets
                                            // ownId, which onItemClickListener uses to block
                                            // selecting it.
                                            if (!myUserId.equalsIgnoreCase(user_id)) {

                                                companyUser = new CompanyUser();
                                                companyUser.setUser_id(user_id);
                                                companyUser.setUsername(username);
                                                companyUser.setPicture_url(picture_url);
                                                companyUser.setDesignation(designation.trim());
                                                companyUser.setOwnId(false);
                                                // A fresh random colour per row, so the same user
                                                // can get different colours across rows and across
                                                // loads.
                                                companyUser.setColor(ColorGenerator.MATERIAL.getRandomColor());

                                                companyUsersArrayList.add(companyUser);

                                            } else {

                                                companyUser = new CompanyUser();
                                                companyUser.setUser_id(user_id);
                                                companyUser.setUsername(username);
                                                companyUser.setPicture_url(picture_url);
                                                companyUser.setDesignation(designation.trim());
                                                companyUser.setOwnId(true);
                                                companyUser.setColor(ColorGenerator.MATERIAL.getRandomColor());
                                                companyUsersArrayList.add(companyUser);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (companyUsersArrayList != null && companyUsersArrayList.size() > 0) {

                            txt_no_users.setVisibility(View.GONE);
                            // Sorting before copying gives both lists one designation order, which
                            // notifyData keeps when filtering. Example: "driver", "Manager",
                            // "accountant" sort to accountant, driver, Manager because case is
                            // ignored.
                            Collections.sort(companyUsersArrayList, (o1, o2) -> o1.getDesignation().compareToIgnoreCase(o2.getDesignation()));
                            companyCopyUsersArrayList.clear();
                            // The copy holds the same CompanyUser objects, so a selection toggled
                            // on a shown row is seen here too.
                            companyCopyUsersArrayList.addAll(companyUsersArrayList);
                            rlAdapter.notifyDataSetChanged();
                            txt_no_users.setVisibility(View.GONE);
                            search_layout.setVisibility(View.VISIBLE);
                            rlView.setVisibility(View.VISIBLE);
                        } else {
                            search_layout.setVisibility(View.GONE);
                            rlView.setVisibility(View.GONE);
                            txt_no_users.setVisibility(View.VISIBLE);
                            txt_no_users.setText("No users associated with this company");
                        }

                    } catch (Exception e) {
                        // Rows added before the failure stay in companyUsersArrayList but are
                        // hidden, and the copy list stays empty.
                        e.printStackTrace();
                        search_layout.setVisibility(View.GONE);
                        rlView.setVisibility(View.GONE);
                        txt_no_users.setVisibility(View.VISIBLE);
                        txt_no_users.setText("No users associated with this company");
                    }
                } else {
                    search_layout.setVisibility(View.GONE);
                    rlView.setVisibility(View.GONE);
                    txt_no_users.setVisibility(View.VISIBLE);
                    txt_no_users.setText("No users associated with this company");
                }
            }
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // A null company id is appended as the text "null" by string concatenation.
                String url = Constants.COMPANY_MEMBERS_WITH_COMPANY_ID + "?comapny_id=" + company_id;
                String responseString = Util.excuteGet(url);
                System.out.println("CompanyUsersList..URL" + url);
                return responseString;
            } catch (Exception e) {
                // Returning null on any failure makes onPostExecute show the empty state.
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Walks the full list, not the filtered one, and for every selected row adds all rows with the
     * same designation, compared ignoring case. Example: selecting "Manager" with rows
     * Manager(u1), manager(u2), Driver(u3) gives designations [Manager] and userIds [u1, u2], with
     * matching pic_urls. The current user's row is included when it shares a selected designation.
     */
    public final void checkButtonClick() {

        // With no loaded rows the click does nothing, not even the toast.
        if (companyCopyUsersArrayList != null && companyCopyUsersArrayList.size() > 0) {

            // Fresh lists on each click, so earlier picks are dropped.
            designations = new ArrayList<String>();
            userIds = new ArrayList<String>();
            pic_urls = new ArrayList<String>();

            for (int i = 0; i < companyCopyUsersArrayList.size(); i++) {

                CompanyUser model = companyCopyUsersArrayList.get(i);
                if (model != null && model.isSelected()) {

                    for (int j = 0; j < companyCopyUsersArrayList.size(); j++) {

                        if (model.getDesignation().equalsIgnoreCase(companyCopyUsersArrayList.get(j).getDesignation())) {

                            // This de-duplication uses exact, case-sensitive matching, unlike the
                            // designation comparison above.
                            if (!designations.contains(model.getDesignation()))
                                designations.add(model.getDesignation());
                            userIds.add(companyCopyUsersArrayList.get(j).getUser_id());
                            pic_urls.add(companyCopyUsersArrayList.get(j).getPicture_url());
                        }
                    }
                }
            }

            if (userIds != null && userIds.size() > 0) {

                // Non-cancelable, so back or an outside touch does not dismiss it; the
                // ChooseShareListener methods below read the lists built here.
                DialogFragment meetFragment = ChooseShareFragment.Companion.newInstance(true, false);
                meetFragment.setCancelable(false);
                meetFragment.show(getSupportFragmentManager(), ChooseShareFragment.class.getName());

            } else {
                Toast.makeText(getApplicationContext(), "Select at least one user", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reuses an open dialog or creates one; either way the dialog shows an empty message.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);

        }
    }

    /**
     * Dismisses any previous dialog first so mProgressDialog never loses track of a visible one;
     * if the user cancels it, the field still holds it until hideProgressDialog runs.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog is held, so the response and error observers can call it at any
     * time.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Left empty: this screen acts only on item clicks.
     */
    @Override
    public <T> void onSelectionChange(String key, int position) {

    }

    @Override
    public <T> void onTyping(String key, int position) {

    }

    @Override
    public <T> void onLoadData(int responseCode, int position, View view, T obj) {

    }

    @Override
    public void onReload(int responseCode) {

    }

    @Override
    public <T> void onItemClickListener(int responseCode, int position, View view, T obj) {

        // The cast requires the caller to pass a CompanyUser as obj.
        CompanyUser companyUser = (CompanyUser) obj;
        if (responseCode == 101) {

            // An empty URL or the literal text "null" counts as no picture, so such rows toggle
            // selection instead of opening the zoom view.
            if (!TextUtils.isEmpty(companyUser.getPicture_url()) && !companyUser.getPicture_url().equalsIgnoreCase("null")) {

                startActivity(new Intent(this, ZoomImageActivity.class)
                        .putExtra("image", companyUser.getPicture_url())
                        .putExtra("title", companyUser.getUsername()));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            } else {

                // The own row never toggles; because shown and full lists share objects, this
                // toggle is what checkButtonClick later reads.
                if (!companyUser.isOwnId()) {
                    companyUser.setSelected(!companyUser.isSelected());
                    rlAdapter.notifyDataSetChanged();
                }
            }

        } else {
            // Any code other than 101 toggles selection directly, with the same own-row guard.
            if (!companyUser.isOwnId()) {
                companyUser.setSelected(!companyUser.isSelected());
                rlAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClickSubmitCool() {

    }

    @Override
    public void onClickCancel() {

    }

    /**
     * Sends the userIds from the last checkButtonClick; the result reaches the observers set up in
     * onCreate.
     */
    @Override
    public void onClickMeeting() {
        showProgressDialog("");
        mViewModel.sendMeetingLink(new MeetingLinkRequest(userIds));

    }

    /**
     * Forwards the recipient lists and company details built or received by this screen.
     */
    @Override
    public void onClickSubmit() {
        Intent intent = new Intent(getApplicationContext(), ComposeActivity.class);
        intent.putStringArrayListExtra("designations", designations);
        intent.putStringArrayListExtra("userIds", userIds);
        intent.putStringArrayListExtra("pic_urls", pic_urls);
        intent.putExtra("company_name", company_name);
        intent.putExtra("company_id", company_id);
        // The incoming "from", "ShareData" and "thirdPartyShareData" extras pass through
        // unchanged; "from" defaults to 0 when absent.
        intent.putExtra("from", getIntent().getIntExtra("from", 0));
        intent.putExtra("ShareData", getIntent().getStringExtra("ShareData"));
        intent.putExtra("thirdPartyShareData", getIntent().getStringExtra("thirdPartyShareData"));
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
