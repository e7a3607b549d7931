/*
 * Shows a company's team members in a searchable, paged list and lets the user pick several of
 * them; the fragment also offers methods that send the picked members to a share chooser, two
 * compose screens and a meeting-link request. On view creation it reads the stored user and the
 * arguments to choose the company, builds the adapter and starts the first fetch. GetCompanies
 * posts company, user, page, page size and search text on a worker thread and appends the parsed
 * members on the main thread. An endless-scroll listener loads later pages by setting offset and
 * calling getData again. Pull-to-refresh and debounced typing reset offset to 1 and bump
 * requestGeneration, so replies to older requests are dropped, while selectedArray keeps the picks
 * across reloads and drives the bottom submit bar.
 */
package com.belroVo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belroVo.R;
import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.ZoomImageActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.coolInnovation.CoolComposeActivity;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.CompanyUser;
import com.belroVo.entity.User;
import com.belroVo.network.requests.MeetingLinkRequest;
import com.belroVo.network.viewmodels.ProjectViewModel;
import com.belroVo.util.ColorGenerator;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTeamListing extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        Communicator,
        TextWatcher {
    public RecyclerView recyclerView;
    /**
     * arrayList holds the rows handed to the adapter and is cleared and appended in place;
     * selectedArray holds the members the user has picked, matched against rows by user id,
     * case-insensitively.
     */
    public ArrayList<CompanyUser> arrayList, selectedArray;
    public CommonAdapter commonAdapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number sent as "page"; the value 1 marks a fresh load, which uses the pull
     * spinner and rebuilds the scroll listener when its reply arrives.
     */
    public int offset = 1;
    /**
     * Page size sent as "per_page" with every request, so offset 3 asks the server for the third
     * page of ten.
     */
    public int page = 10;
    public ProgressBar bar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String search = "";
    public EditText edt_search;
    public View mainView;
    public RelativeLayout search_layout;
    // Runs the search once typing has paused
    public Runnable runnableMyTeam = new Runnable() {
        @Override
        public void run() {
            // Reads the field when the runnable fires, not when the key was pressed, so the latest
            // text is what gets searched.
            setSearchData(edt_search.getText().toString());
        }
    };


    public String myUserId = "";
    public String mCompanyId = "";
    public String mCompanyName = "";
    public String mFrom = "";
    /**
     * Created in onViewCreated and used only to delay the search runnable.
     */
    public Handler handlerMyTeam = null;
    public ProgressDialog mProgressDialog = null;
    public ProjectViewModel mViewModel;
    /**
     * Bumped on every reset to page 1, and each GetCompanies copies it when created. For example,
     * if a search starts a request with generation 1 and a refresh then raises it to 2, the reply
     * to the first request is ignored.
     */
    private int requestGeneration = 0;

    /**
     * onViewCreated reads "companyId" and "from" through getArguments, so the fragment must be
     * created here or with equivalent arguments.
     */
    public static MyTeamListing newInstance(String companyId, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        bundle.putString("from", from);
        MyTeamListing fragment = new MyTeamListing();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any dialog already showing is dismissed first, so mProgressDialog always refers to the one
     * on screen. The dialog is cancelable, and the ViewModel observers dismiss it when a reply or
     * an error arrives.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(requireActivity(), R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * With no dialog showing this does nothing, so the observers can call it on every reply.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // NewInstanceFactory.create builds a new ProjectViewModel directly, outside any
        // ViewModelStore, so each new view gets its own instance.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(ProjectViewModel.class);
        // Both observers are tied to the fragment view's lifecycle, so they stay active only as
        // long as the view does.
        mViewModel.getMResponseMeetingLink().observe(getViewLifecycleOwner(), meetingResponse -> {
            hideProgressDialog();
            // Only a 200 reply with a body leaves the screen: it shows the body's message, opens
            // HomeNewActivity with the task cleared and finishes the host activity. Any other
            // reply only dismisses the dialog.
            if (meetingResponse.code() == 200 && meetingResponse.body() != null) {
                Toast.makeText(requireActivity(), meetingResponse.body().component2(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(requireActivity(), HomeNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(intent, 111);
                requireActivity().finish();
                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        mViewModel.getMErrorLD().observe(getViewLifecycleOwner(), response -> {
            hideProgressDialog();
        });

        mainView = view;
        IdeaPreferences ideaPreferences = new IdeaPreferences(getActivity());
        // A user must already be saved in preferences, because the lines after this dereference
        // it.
        User user = new Gson().fromJson(ideaPreferences.getUser(), User.class);

        myUserId = user.getUser_id();
        mFrom = getArguments().getString("from", "");
        // Only "companyMember" uses the company id passed in. Any other value, including the empty
        // default, falls back to the signed-in user's company.
        if (mFrom.equals("companyMember")) {
            mCompanyId = getArguments().getString("companyId", "");
        } else {
            mCompanyId = user.getCompany_id();
        }
        mCompanyName = user.getCompany_name();

        // onViewCreated runs on the main thread, so this handler posts the search runnable to the
        // UI thread, where it may touch views.
        handlerMyTeam = new Handler(Looper.myLooper());
        search_layout = view.findViewById(R.id.search_layout);
        search_layout.setVisibility(View.VISIBLE);
        bar = view.findViewById(R.id.progressBar);
        bar.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        edt_search = view.findViewById(R.id.edt_search);
        // newInstance puts no "data" key, so for fragments built through it this starts empty.
        search = getArguments().getString("data", "");
        edt_search.setHint(getString(R.string.search_team_member));
        edt_search.addTextChangedListener(this);

        selectedArray = new ArrayList<>();

        arrayList = new ArrayList<>();
        // Starts the spinner before the first fetch, which initializeRecyclerView launches next.
        initializeRefresh();

        initializeRecyclerView();
        // Both buttons need at least one selected member. They open ChooseShareFragment with
        // opposite flag pairs, (true, false) here and (false, true) below, and the chooser is not
        // cancelable, so it must be closed from inside itself.
        mainView.findViewById(R.id.sumbitInnovation).setOnClickListener(view1 -> {
            if (selectedArray.size() > 0) {
                DialogFragment chooseShareFragment = ChooseShareFragment.Companion.newInstance(true, false);
                chooseShareFragment.setCancelable(false);
                chooseShareFragment.show(getChildFragmentManager(), ChooseShareFragment.class.getName());
            } else {
                Toast.makeText(getActivity(), "Select at least one option", Toast.LENGTH_SHORT).show();
            }

        });
        mainView.findViewById(R.id.sumbitDigiCal).setOnClickListener(view12 -> {
            if (selectedArray.size() > 0) {
                DialogFragment chooseShareFragment = ChooseShareFragment.Companion.newInstance(false, true);
                chooseShareFragment.setCancelable(false);
                chooseShareFragment.show(getChildFragmentManager(), ChooseShareFragment.class.getName());
            } else {
                Toast.makeText(getActivity(), "Select at least one option", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Clears the rows, attaches a type-13 adapter whose last flag is true only when mFrom is
     * "myTeam", turns off its empty and progress rows, then starts the first fetch. It relies on
     * swipeRefreshLayout and arrayList already being set, which onViewCreated does first.
     */
    public final void initializeRecyclerView() {
        arrayList.clear();
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter(13, getActivity(), arrayList, this,
                mFrom.equals("myTeam"));
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);

        recyclerView.setAdapter(commonAdapter);
        getData();
    }

    /**
     * Starts a new search from page 1. Bumping the generation drops any reply still in flight, and
     * clearing the list gives an empty screen under the spinner. Selections are kept, so matching
     * rows come back marked.
     */
    public void setSearchData(String text) {
        offset = 1;
        requestGeneration++;
        this.search = text;
        swipeRefreshLayout.setRefreshing(true);

        arrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * The first page uses the pull spinner; later pages hide it and show the adapter's bottom
     * progress row instead. Each call starts its own task, which takes the generation current at
     * this moment.
     */
    public final void getData() {
        if (offset == 1) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            commonAdapter.setProgressEnabled(true);
        }
        Util.hideSoftKeyboard(getActivity());
        // doInBackground reads offset and search on the worker thread, so it sends whatever values
        // those fields hold when the task actually runs.
        new GetCompanies().execute();
    }

    public final void initializeRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onReload(int position) {

    }

    @Override
    public <T> void onSelectionChange(String selectedValue, int position) {

    }

    @Override
    public <T> void onLoadData(int flag, int position, View view, T data) {
    }


    /**
     * Flag 101 opens the picture full screen, but only when the URL is non-empty and not the
     * literal text "null". Any other flag toggles selection, except on the signed-in user's own
     * row, which can't be picked.
     */
    @Override
    public <T> void onItemClickListener(int flag, int position, View view, T data) {
        CompanyUser companyUser = (CompanyUser) data;
        if (flag == 101) {
            if (!TextUtils.isEmpty(companyUser.getPicture_url()) && !companyUser.getPicture_url().equalsIgnoreCase("null")) {
                startActivity(new Intent(requireActivity(), ZoomImageActivity.class)
                        .putExtra("image", companyUser.getPicture_url()).putExtra("title", companyUser.getUsername()));
                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            if (!companyUser.isOwnId()) {
                if (companyUser.isSelected()) {
                    companyUser.setSelected(false);
                } else {
                    companyUser.setSelected(true);
                }
                // Any entry with the same id is removed first, and the row is added back only if
                // it is now selected, so each id appears at most once and points at the latest row
                // object. For example, tapping A adds A, and tapping A again removes it.
                if (!selectedArray.isEmpty()) {
                    for (int i = 0; i < selectedArray.size(); i++) {
                        CompanyUser selectedCUser = selectedArray.get(i);
                        if (companyUser.getUser_id().equalsIgnoreCase(selectedCUser.getUser_id())) {
                            selectedArray.remove(i);
                            break;
                        }
                    }
                    if (companyUser.isSelected()) {
                        selectedArray.add(companyUser);
                    }
                } else {
                    if (companyUser.isSelected()) {
                        selectedArray.add(companyUser);
                    }
                }
                commonAdapter.notifyDataSetChanged();
                // The bottom submit bar is visible only while at least one member is selected.
                if (selectedArray.size() > 0) {
                    mainView.findViewById(R.id.layoutBottomSubmit).setVisibility(View.VISIBLE);
                } else {
                    mainView.findViewById(R.id.layoutBottomSubmit).setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public <T> void onTyping(String input, int position) {

    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain every view id that onViewCreated looks up.
        return inflater.inflate(R.layout.problem_statement_layout, container, false);
    }

    /**
     * Does the same reset as setSearchData but also clears the search box.
     */
    @Override
    public void onRefresh() {
        offset = 1;
        requestGeneration++;
        swipeRefreshLayout.setRefreshing(true);

        arrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();

        // The watcher is detached while the text is cleared. Otherwise the change would schedule a
        // debounced search one second later, which would bump the generation again and send a
        // second request.
        edt_search.removeTextChangedListener(this);
        edt_search.setText("");
        search = "";
        edt_search.addTextChangedListener(this);

        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each change cancels the pending search and posts it again 1000 ms later, so a search runs
     * only after a full second without typing. Typing "a", "b" and "c" 300 ms apart gives one
     * search for "abc" about a second after "c". Changes are skipped while the fragment has no
     * activity.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (getActivity() != null) {
            handlerMyTeam.removeCallbacks(runnableMyTeam);
            handlerMyTeam.postDelayed(runnableMyTeam, 1000);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Sends only the user ids of the selected members. The reply is handled by the observers set
     * up in onViewCreated, which also dismiss the dialog.
     */
    public void onClickMeeting() {
        showProgressDialog("");
        ArrayList<String> list = new ArrayList<>();
        for (CompanyUser companyUser1 : selectedArray) {
            list.add(companyUser1.getUser_id());
        }
        mViewModel.sendMeetingLink(new MeetingLinkRequest(list));
    }

    /**
     * The three lists run in parallel: the same index belongs to the same member, in the order of
     * selection. The company name and id are sent along with them.
     */
    public void onClickSubmit() {

        ArrayList<String> designationList = new ArrayList<>();
        ArrayList<String> userIDList = new ArrayList<>();
        ArrayList<String> picUrlList = new ArrayList<>();
        for (CompanyUser companyUser1 : selectedArray) {
            designationList.add(companyUser1.getDesignation());
            userIDList.add(companyUser1.getUser_id());
            picUrlList.add(companyUser1.getPicture_url());
        }

        Intent intent1 = new Intent(getActivity(), ComposeActivity.class);
        intent1.putStringArrayListExtra("designations", designationList);
        intent1.putStringArrayListExtra("userIds", userIDList);
        intent1.putStringArrayListExtra("pic_urls", picUrlList);
        intent1.putExtra("company_name", mCompanyName);
        intent1.putExtra("company_id", mCompanyId);
        startActivity(intent1);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Passes the whole selection as one JSON string under "coolData", with request code 100.
     */
    public void onClickSubmitCool() {
        Intent intentYourInnovation = new Intent(getActivity(), CoolComposeActivity.class);
        intentYourInnovation.putExtra("coolData", new Gson().toJson(selectedArray));
        startActivityForResult(intentYourInnovation, 100);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Fetches one page of members; each instance is used for a single execute call from getData.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        /**
         * Taken on the main thread when getData creates the task, so it records which reset this
         * request belongs to.
         */
        private final int generation = requestGeneration;

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("company_id", mCompanyId);
                jsonObject.put("user_id", myUserId);

                jsonObject.put("page", offset);
                jsonObject.put("per_page", page);
                jsonObject.put("search", search);


                return Util.excuteJsonPost(jsonObject, Constants.GET_MY_TEAM);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A detached fragment or a response to a superseded request is ignored; a null or
            // empty result means the request failed, so the spinners stop and the list stays as it was.
            if (getActivity() == null || generation != requestGeneration)
                return;
            if (TextUtils.isEmpty(result)) {
                swipeRefreshLayout.setRefreshing(false);
                commonAdapter.setProgressEnabled(false);
                commonAdapter.setIsEmptyEnabled(arrayList.isEmpty());
                commonAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "Unable to load team members", Toast.LENGTH_SHORT).show();
                return;
            }

            swipeRefreshLayout.setRefreshing(false);

            // A row missing a key makes getString throw, so control moves to the catch block.
            // Because arrayList is only extended after the loop, such a page adds no rows at all.
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<CompanyUser> tempArrayList = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        CompanyUser companyUser = new CompanyUser();
                        companyUser.setUser_id(jsonObject.getString("user_id"));
                        companyUser.setUsername(jsonObject.getString("username"));
                        companyUser.setEmail(jsonObject.getString("email"));
                        companyUser.setCompany_id(jsonObject.getString("company_id"));
                        companyUser.setPicture_url(jsonObject.getString("picture_url"));
                        companyUser.setDesignation(jsonObject.getString("designation"));
                        companyUser.setOwnId(false);
                        companyUser.setSelected(false);
                        // The signed-in user's own row is marked here so that tapping it never
                        // selects it.
                        if (myUserId.equalsIgnoreCase(companyUser.getUser_id())) {
                            companyUser.setOwnId(true);
                        }
                        // Colours are picked at random on each load, so a member can show a
                        // different colour after a refresh.
                        companyUser.setColor(ColorGenerator.MATERIAL.getRandomColor());
                        tempArrayList.add(companyUser);
                    }
                }
                arrayList.addAll(tempArrayList);


                // A first page installs a fresh layout manager and a new endless-scroll listener,
                // removing the previous listener so only the current one can call onLoadMore.
                if (offset == 1) {

                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new
                            EndlessRecyclerOnScrollListener(
                            linearLayoutManager) {

                        @Override
                        public void onLoadMore(final int current_page) {
                            offset = current_page;
                            getData();
                        }
                    };
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
                    // After a first page the progress row is switched on, ready for the next page
                    // to load.
                    commonAdapter.setProgressEnabled(true);
                }
                // A page with no rows switches the progress row off, which marks the end of the
                // list. For example, if page 3 returns nothing, the footer disappears and the
                // existing rows stay.
                if (tempArrayList.isEmpty()) {
                    commonAdapter.setProgressEnabled(false);
                }
                if (arrayList.isEmpty()) {
                    commonAdapter.setIsEmptyEnabled(true);
                } else {
                    // Keep earlier selections marked after reloading the list
                    if (!selectedArray.isEmpty()) {
                        // Parsed rows are new objects, so earlier picks are marked again by
                        // matching ids. selectedArray keeps the older objects, which still works
                        // because onItemClickListener also matches by id.
                        for (CompanyUser companyUser1 : selectedArray) {
                            for (int i1 = 0; i1 < arrayList.size(); i1++) {
                                CompanyUser companyUser2 = arrayList.get(i1);
                                if (companyUser1.getUser_id().equalsIgnoreCase(companyUser2.getUser_id())) {
                                    companyUser2.setSelected(true);
                                    arrayList.set(i1, companyUser2);
                                }
                            }
                        }
                    }
                    commonAdapter.setIsEmptyEnabled(false);
                }
                commonAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                bar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);

                if (arrayList.isEmpty()) {
                    commonAdapter.setIsEmptyEnabled(true);
                } else {
                    commonAdapter.setIsEmptyEnabled(false);
                }
                commonAdapter.notifyDataSetChanged();
            }

            // Runs after both a successful parse and the catch block, so the pull spinner always
            // stops once a reply has been handled.
            swipeRefreshLayout.setRefreshing(false);
        }

    }
}
