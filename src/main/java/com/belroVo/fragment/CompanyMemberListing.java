/*
 * Shows a searchable list of companies, fetched from the server for the logged-in user's company.
 * Typing in the search box schedules setSearchData one second after the last keystroke. That
 * method resets paging and clears arrayList, and for a non-empty term getData starts a
 * GetCompanies task. The task posts the company id, user id, page, page size and term. On the main
 * thread it appends the parsed CompanyUser rows to arrayList, which commonAdapter displays, unless
 * the term has changed while the task ran. Tapping a row opens CompanyMemberListActivity for that
 * company.
 */
package com.belroVo.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belroVo.R;
import com.belroVo.activity.CompanyMemberListActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.CompanyUser;
import com.belroVo.entity.User;
import com.belroVo.util.ColorGenerator;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyMemberListing extends Fragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, Communicator,
        TextWatcher {

    public View mainView;
    public ProgressBar bar;
    public RecyclerView recyclerView;
    /**
     * Current search term: rows are fetched only while it is non-empty, and GetCompanies compares
     * its own copy against it to drop stale replies.
     */
    public String search="";
    /**
     * List passed to commonAdapter; GetCompanies appends to it and then calls
     * notifyDataSetChanged.
     */
    public ArrayList<CompanyUser> arrayList;
    public CommonAdapter commonAdapter;
    public LinearLayoutManager linearLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * offset is the 1-based page number sent as "page"; page is the page size sent as "per_page".
     */
    public int offset = 1, page = 10;
    public EditText edt_search;
    public RelativeLayout search_layout;
    /**
     * Reads the search box when it runs, not when it is posted, so the search uses the text
     * present after the delay.
     */
    public Runnable runnableMyTeam = new Runnable() {
        @Override
        public void run() {
            setSearchData(edt_search.getText().toString());
        }
    };
    public String myUserId = "",mCompanyId="",mCompanyName="";
    /**
     * Main-thread handler created in onViewCreated; it holds the pending delayed search.
     */
    public Handler handlerMyTeam = null;

    /**
     * Passes an empty argument bundle, so search starts as "" and no request runs until the user
     * types.
     */
    public static CompanyMemberListing newInstance() {
        Bundle args = new Bundle();

        CompanyMemberListing sendIdeaFragment = new CompanyMemberListing();
        sendIdeaFragment.setArguments(args);
        return sendIdeaFragment;
    }


    @Override
    public <T> void onLoadData(int flag, int position, View view, T data) {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainView = view;
        IdeaPreferences mPrefs = new IdeaPreferences(getActivity());
        // The saved user is stored as JSON; its user id, company id and company name are kept for
        // the request body.
        User user = new Gson().fromJson(mPrefs.getUser(), User.class);
        myUserId = user.getUser_id();
        mCompanyId=user.getCompany_id();
        mCompanyName=user.getCompany_name();
        handlerMyTeam = new Handler();

        search_layout=view.findViewById(R.id.search_layout);
        search_layout.setVisibility(View.VISIBLE);

        bar = view.findViewById(R.id.bar);
        bar.setVisibility(View.GONE);
        recyclerView=view.findViewById(R.id.myrecyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        edt_search=view.findViewById(R.id.edt_search);

        Bundle bundle = getArguments();
        // Arguments built by newInstance have no "data" key, so the default "" applies there.
        search=bundle.getString("data","");


        edt_search.setHint(getString(R.string.search_company_to_member));
        // From here on, each edit reschedules the delayed search.
        edt_search.addTextChangedListener(this);

        arrayList = new ArrayList<>();
        // initializeRefresh must run first: it turns the spinner on, and initializeRecyclerView
        // switches it off again when there is no term to search.
        initializeRefresh();
        initializeRecyclerView();
    }

    public final void initializeRecyclerView() {
        arrayList.clear();
        if (recyclerView.getVisibility() != View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);

        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        commonAdapter = new CommonAdapter(16, getActivity(), arrayList, this, false);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);
        // With an empty term nothing is fetched, the spinner stops and the list stays empty.
        if (!search.isEmpty()) {
            getData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public final void initializeRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        offset = 1;
        swipeRefreshLayout.setRefreshing(true);
        arrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        // The listener is detached while the box is cleared, so the setText call does not schedule
        // another delayed search.
        edt_search.removeTextChangedListener(this);
        edt_search.setText("");
        search = "";
        edt_search.addTextChangedListener(this);
        if (!search.isEmpty()) {
            getData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Runs on the main thread from runnableMyTeam and starts a fresh first-page search. For
     * example, "acme" clears the current rows and requests page 1 with per_page 10 and search
     * "acme".
     */
    public void setSearchData(String searchKeyword) {
        offset = 1;
        search = searchKeyword;
        swipeRefreshLayout.setRefreshing(true);
        arrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        if (!search.isEmpty()) {
            getData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Page 1 shows the pull-to-refresh spinner; later pages show the adapter's footer progress
     * instead.
     */
    public final void getData() {
        if (offset == 1)
            swipeRefreshLayout.setRefreshing(true);
        else {
            swipeRefreshLayout.setRefreshing(false);
            commonAdapter.setProgressEnabled(true);
        }
        Util.hideSoftKeyboard(getActivity());
        // The task copies offset and search when it is created, so changing them later does not
        // alter the request; its results are dropped if the search term has changed meanwhile.
        new CompanyMemberListing.GetCompanies().execute();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.company_member_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public <T> void onItemClickListener(int flag, final int position, View view, T t) {
        // The clicked item arrives as t; anything other than a CompanyUser makes this cast throw
        // ClassCastException.
        CompanyUser post = (CompanyUser) t;

        Intent intent = new Intent(getActivity(), CompanyMemberListActivity.class);
        // The keys "companyId" and "name" are what the opened activity receives.
        intent.putExtra("companyId", post.getCompany_id());
        intent.putExtra("name", post.getCompany_name());

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onReload(int position) {

    }

    @Override
    public <T> void onTyping(String data, int position) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Scheduling is skipped once the fragment is detached, because the runnable touches views.
        if (getActivity() != null) {
            // Restart the one-second delay so the search runs once typing pauses.
            handlerMyTeam.removeCallbacks(runnableMyTeam);
            handlerMyTeam.postDelayed(runnableMyTeam, 1000);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public <T> void onSelectionChange(String data, int position) {

    }


    /**
     * Fetches one page of matching companies off the main thread and applies the result on the
     * main thread.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        /**
         * Copied on the main thread when the task is constructed.
         */
        private final int mOffset = offset;
        private final String mSearch = search;

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... params) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("company_id",mCompanyId);
                jsonObject.put("user_id",myUserId);
                jsonObject.put("page",mOffset);
                jsonObject.put("per_page",page);
                jsonObject.put("search",mSearch);

                // Returns the raw response body. Any exception, from building the JSON or from the
                // network, is printed and gives null.
                return Util.excuteJsonPost(jsonObject, Constants.GET_COMPANIES_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty result, a detached fragment, or a term that no longer matches the
            // current search ends here without touching the list. For example, a reply for "ab"
            // that arrives after the user typed "abc" is ignored.
            if (getActivity() == null || TextUtils.isEmpty(result) || !mSearch.equals(search))
                return;
            swipeRefreshLayout.setRefreshing(false);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing "data" key, or any missing field below, throws JSONException and is
                // handled by the catch branch.
                JSONArray jArray = jsonObject.getJSONArray("data");

                ArrayList<CompanyUser> arrayLists = new ArrayList<>();
                if (jArray.length() > 0) {

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject1 = jArray.getJSONObject(i);

                        CompanyUser companyUser = new CompanyUser();
                        companyUser.setCompany_id(jsonObject1.getString("company_id"));
                        companyUser.setCompany_name(jsonObject1.getString("company_name"));
                        companyUser.setCompany_type(jsonObject1.getString("company_type"));

                        // Each row gets its colour from ColorGenerator.MATERIAL when it is parsed;
                        // the colour is not part of the response.
                        companyUser.setColor(ColorGenerator.MATERIAL.getRandomColor());


                        arrayLists.add(companyUser);
                    }
                }

                // Rows are appended rather than replaced, so results from several pages add up;
                // setSearchData and onRefresh clear the list before a new first page.
                arrayList.addAll(arrayLists);

                // An empty page turns off the footer progress.
                if (arrayLists.isEmpty())
                    commonAdapter.setProgressEnabled(false);

                // The empty view depends on the whole list, not on this page alone.
                if (arrayList.isEmpty())
                    commonAdapter.setIsEmptyEnabled(true);
                else
                    commonAdapter.setIsEmptyEnabled( false);
                commonAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                bar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                if (arrayList.isEmpty())
                    commonAdapter.setIsEmptyEnabled(true);
                else
                    commonAdapter.setIsEmptyEnabled(false);
                commonAdapter.notifyDataSetChanged();
            }

            // Reached on both the success path and the parse-failure path.
            swipeRefreshLayout.setRefreshing(false);

        }
    }


}
