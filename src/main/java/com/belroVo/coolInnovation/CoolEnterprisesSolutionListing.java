/*
 * Shows a paged, searchable list of companies of one type, fetched from a server, above a
 * horizontal strip of chosen users, and opens other screens to pick users or to compose. getData
 * starts a GetCompanies task with the current offset, limit and search text. Its onPostExecute
 * appends the parsed companies to companyArrayList, which the vertical adapter holds, and on page
 * 1 installs an endless-scroll listener that sets offset and calls getData again. Typing schedules
 * setSearchData after a one-second pause, while clearing the field or swiping resets to page 1.
 * The chosen users live in companyUserArrayList, which the horizontal adapter shares; changes are
 * passed to the host through CoolCommunicator, and refreshHorizontal replaces the list.
 */
package com.belroVo.coolInnovation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belroVo.R;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Company;
import com.belroVo.entity.CompanyUser;
import com.belroVo.entity.CoolCommunicator;
import com.belroVo.util.ClickListeners;
import com.belroVo.util.ColorGenerator;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoolEnterprisesSolutionListing extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        ClickListeners, TextWatcher, Communicator {

    public View view;
    public ProgressBar bar;
    public RecyclerView recyclerView;
    public ArrayList<Company> companyArrayList, companyCopyArrayList;

    public ArrayList<CompanyUser> companyUserArrayList;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager linearLayoutManager;
    public CommonAdapter commonAdapter;
    public CommonAdapter rlAdapter;
    /**
     * Page size sent with each request as the fourth argument of GetCompanies.
     */
    public int limit = 15;
    /**
     * A page number starting at 1, not a row offset; the scroll listener sets it to the page it
     * reports, and resets set it back to 1.
     */
    public int offset = 1;
    public FloatingActionButton floatingActionButton;
    public CoolCommunicator coolCommunicator;
    public RecyclerView rlView;
    /**
     * Posted by onTyping with a delay and removed on every keystroke, so only the last edit in a
     * one-second pause starts a search.
     */
    public Runnable runnableProblem = new Runnable() {
        @Override
        public void run() {
            setSearchData();
        }
    };

    /**
     * Search text sent with each request; it changes only in setSearchData and onRefresh, so later
     * pages keep the same filter.
     */
    public String search = "";

    /**
     * The from string is stored under the Data key and sent as the company type, while load is
     * stored under from and forwarded as an extra to every activity this fragment starts.
     */
    public static CoolEnterprisesSolutionListing newInstance(String from, int load, String share) {
        Bundle bundle = new Bundle();
        CoolEnterprisesSolutionListing company = new CoolEnterprisesSolutionListing();
        bundle.putString("Data", from);
        bundle.putInt("from", load);
        bundle.putString("ShareData", share);
        company.setArguments(bundle);
        return company;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement CoolCommunicator, or this cast throws
        // ClassCastException on attach.
        coolCommunicator = (CoolCommunicator) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // Created here, on the main thread, so runnables posted to it also run on the main thread
        // and may touch views.
        handler = new Handler();
        bar = view.findViewById(R.id.progress);

        floatingActionButton = view.findViewById(R.id.fab);
        // Stays hidden until refreshHorizontal finds at least one chosen user.
        floatingActionButton.hide();
        floatingActionButton.setOnClickListener(this);

        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_template);
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
        submit_outside = view.findViewById(R.id.submit_outside);
        edt_search = view.findViewById(R.id.edt_search);
        edt_search.setHint("Search Company to Send Cool Innovation to");
        edt_search.addTextChangedListener(this);

        // All three lists must exist before the two initialize calls below, because the adapters
        // keep these same list objects and initializeRecyclerView already starts the first fetch.
        companyArrayList = new ArrayList<>();
        companyCopyArrayList = new ArrayList<>();
        companyUserArrayList = new ArrayList<>();
        initializeRefresh();
        initializeRecyclerView();
        initializeHorizontalRecyclerView();

        submit_outside.setVisibility(View.VISIBLE);
        submit_outside.setOnClickListener(view1 -> {
            if (getActivity() != null && getArguments() != null) {

                // Up to four chosen users opens the user-creation screen, passing them as JSON
                // under coolData with request code 100; at five or more only the toast is shown.
                // For example, 4 users opens the screen and 5 shows the toast.
                if (companyUserArrayList != null && companyUserArrayList.size() < 5) {
                    Intent intent = new Intent(getActivity(), CoolCreateUserActivity.class);
                    intent.putExtra("from", getArguments().getInt("from", 0));
                    intent.putExtra("ShareData", getArguments().getString("ShareData", ""));
                    intent.putExtra("coolData", new Gson().toJson(companyUserArrayList));
                    startActivityForResult(intent, 100);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Toast.makeText(getActivity(), "Maximum 5 user only can select!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    public final void initializeRecyclerView() {

        companyArrayList.clear();
        companyCopyArrayList.clear();

        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is given companyArrayList itself, so later addAll calls followed by
        // notifyDataSetChanged are enough to show new rows.
        commonAdapter = new CommonAdapter(getActivity(), companyArrayList, this, 2);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);

        // The first fetch runs with offset 1 as soon as the list is set up.
        getData();
    }


    public final void initializeHorizontalRecyclerView() {

        rlView = view.findViewById(R.id.rv_template_option);
        rlView.setHasFixedSize(true);

        rlView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Shares companyUserArrayList, so clearing or refilling that list and notifying rlAdapter
        // updates the strip.
        rlAdapter = new CommonAdapter(companyUserArrayList, 8, getActivity(), this);
        rlAdapter.setInternetEnabled(true);
        rlView.setAdapter(rlAdapter);
    }

    /**
     * Starts a new search from page 1, emptying the shared lists and notifying the adapter before
     * the fetch, so old rows never mix with the new results.
     */
    public final void setSearchData() {
        offset = 1;
        search = edt_search.getText().toString();
        swipeRefreshLayout.setRefreshing(true);

        companyArrayList.clear();
        companyCopyArrayList.clear();

        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        getData();
    }

    public final void getData() {



        // The first page uses the swipe spinner; later pages turn it off and use the adapter's
        // progress flag instead.
        if (offset == 1)
            swipeRefreshLayout.setRefreshing(true);
        else {
            swipeRefreshLayout.setRefreshing(false);
            commonAdapter.setProgressEnabled(true);
        }
        Util.hideSoftKeyboard(getActivity());

        if (getArguments() != null) {
            // Parameters are the company type, the page, the page size and the search text, in the
            // order that doInBackground reads them as params[0..3]. Without arguments nothing is fetched.
            new GetCompanies().execute(getArguments().getString("Data"), String.valueOf(offset), String.valueOf(limit), search);
        }
    }


    /**
     * Shows the spinner before the first fetch, which initializeRecyclerView starts right after.
     */
    public final void initializeRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cool_company_status_layout, container, false);
    }

    @Override
    public void onClick(View v) {


        // Only the floating button is handled here; it needs at least one chosen user before the
        // compose screen opens.
        if (getActivity() != null && (v.getId() == R.id.fab)) {
            if (getArguments() != null) {

                if (companyUserArrayList.size() > 0) {
                    Intent intent = new Intent(getActivity(), CoolComposeActivity.class);
                    intent.putExtra("from", getArguments().getInt("from", 0));
                    intent.putExtra("ShareData", getArguments().getString("ShareData", ""));
                    intent.putExtra("coolData", new Gson().toJson(companyUserArrayList));
                    startActivityForResult(intent, 100);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Toast.makeText(getActivity(), "Select at least one user", Toast.LENGTH_SHORT).show();

                }

            }
        }
    }


    @Override
    public void onRefresh() {

        // Resets to page 1 and empties the lists, the same way setSearchData does, but also clears
        // the search.
        offset = 1;
        swipeRefreshLayout.setRefreshing(true);

        companyArrayList.clear();
        companyCopyArrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();

        // The listener is removed around setText so the empty text does not reach onTextChanged,
        // whose empty case would call onRefresh again.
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

    public LinearLayout submit_outside;

    @Override
    public void retrieveInternet(int from) {

    }

    @Override
    public void onReload(int from) {

    }

    @Override
    public <T> void onItemClick(T dataModel, int position) {

        if (getActivity() != null && getArguments() != null) {

            // Items from the vertical adapter are Company objects; the click opens that company's
            // users together with the current selection.
            Company company = (Company) dataModel;

            Intent intent = new Intent(getActivity(), CoolCompanyUsersActivity.class);
            intent.putExtra("company_id", company.getcompanyId());
            intent.putExtra("company_name", company.getcompanyName());
            intent.putExtra("load_company", 0);
            intent.putExtra("from", getArguments().getInt("from", 0));
            intent.putExtra("ShareData", getArguments().getString("ShareData", ""));
            intent.putExtra("coolData", new Gson().toJson(companyUserArrayList));
            startActivityForResult(intent, 100);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public <T> void onLoadData(int from, int type, View view, T data) {

    }

    @Override
    public <T> void onSelectionChange(String value, int position) {

    }

    @Override
    public <T> void onItemClickListener(int where, int index, View view, T type) {

        // Drops the chip at the tapped index; an index outside the list throws
        // IndexOutOfBoundsException. The host then receives the whole remaining list.
        companyUserArrayList.remove(index);

        coolCommunicator.passDataForCoolInnovation(getArguments().getInt("from"), getArguments().getInt("from"), companyUserArrayList, companyUserArrayList);

    }

    @Override
    public <T> void onTyping(String type, int where) {

        // With text present, three or more characters such as "abc" schedule a search 1000 ms
        // later, while one or two characters only cancel a pending one. Empty text (where 2)
        // cancels and resets through onRefresh.
        if (where == 1) {
            if (type.length() > 2) {
                handler.removeCallbacks(runnableProblem);
                handler.postDelayed(runnableProblem, 1000);
            } else {
                handler.removeCallbacks(runnableProblem);
            }
        } else if (where == 2) {
            handler.removeCallbacks(runnableProblem);
            onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        System.out.println("fragment requestCode " + requestCode + " resultCode " + resultCode);
        // Handles only results where both the request code and the result code are 100, as sent by
        // the screens started above.
        if (requestCode == 100 && resultCode == 100) {

            String coolData = data.getExtras().getString("coolData");

            ArrayList<CompanyUser> companyUser = new Gson().fromJson(coolData, new TypeToken<ArrayList<CompanyUser>>() {
            }.getType());

            // The contents are replaced instead of reassigning the field, because rlAdapter holds
            // this same list object.
            companyUserArrayList.clear();
            companyUserArrayList.addAll(companyUser);

            coolCommunicator.passDataForCoolInnovation(getArguments().getInt("from"), getArguments().getInt("from"), companyUserArrayList, companyUserArrayList);

        }

    }

    /**
     * Refills the shared list in place. The null checks skip calls made before onViewCreated has
     * built the list and adapter, and the button is shown only when the list is non-empty.
     */
    public void refreshHorizontal(ArrayList<CompanyUser> test) {

        if (companyUserArrayList != null && rlAdapter != null) {

            companyUserArrayList.clear();
            companyUserArrayList.addAll(test);

            rlAdapter.notifyDataSetChanged();

            if (companyUserArrayList.size() > 0)
                floatingActionButton.show();
            else
                floatingActionButton.hide();
        }

    }

    public EditText edt_search;
    public Handler handler = null;

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // Text changes are ignored while the fragment is detached from its activity.
        if (getActivity() != null) {

            if (s.length() > 0) {
                onTyping(s.toString(), 1);
            } else {
                onTyping(s.toString(), 2);
            }
        }


    }

    /**
     * Fetches one page off the main thread, then parses it and updates the shared list and adapter
     * in onPostExecute, which runs on the main thread.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... params) {
            String result = null;
            try {
                // The type is wrapped in %27 quote codes and the search text is URL-encoded. A
                // failure leaves result null, which makes new JSONArray throw in onPostExecute.
                result = Util.excuteGet(Constants.GET_COMPANIES_BY_COMPANY_TYPE.replace("~1", "%27" + params[0] + "%27").replace("~2", Uri.encode(params[3])).replace("~3", params[1]).replace("~4", params[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                swipeRefreshLayout.setRefreshing(false);
                // Expects a JSON array of objects, each with company_name and company_id. A
                // missing key throws, and because companies is appended only after the loop, the
                // whole page is dropped in the catch path.
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<Company> companies = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String companyname = jsonObject.getString("company_name");
                        String companyId = jsonObject.getString("company_id");
                        // A new random color is picked for each company on every load, so colors
                        // can differ between reloads.
                        int color = ColorGenerator.MATERIAL.getRandomColor();
                        Company company = new Company();
                        company.setcompanyId(companyId);
                        company.setcompanyName(companyname);
                        company.setColor(color);
                        companies.add(company);
                    }
                }

                companyArrayList.addAll(companies);

                // On page 1, including after a refresh or search, a new layout manager and scroll
                // listener are installed, so paging starts again from the listener's own count.
                if (offset == 1) {
                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener =
                            new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                                @Override
                                public void onLoadMore(final int current_page) {
                                    offset = current_page;
                                    getData();
                                }
                            };
                    // Every page-1 load, including each refresh or search, replaces the earlier
                    // scroll listeners with a fresh one.
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
                    commonAdapter.setProgressEnabled(true);
                }

                // An empty page turns the progress flag off again; for example, page 3 returning
                // [] ends paging.
                if (companies.isEmpty()) {
                    commonAdapter.setProgressEnabled(false);
                }

                companyCopyArrayList.clear();
                // The empty state depends on all rows gathered so far, so an empty later page
                // keeps the earlier rows on screen.
                if (companyArrayList.isEmpty()) {
                    commonAdapter.setIsEmptyEnabled(true);
                } else {
                    companyCopyArrayList.addAll(companyArrayList);
                    commonAdapter.setIsEmptyEnabled(false);
                }

                commonAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // The progress bar stays hidden on this failure path, as at setup.
                bar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (companyArrayList.isEmpty()) {
                    commonAdapter.setIsEmptyEnabled(true);
                } else {
                    commonAdapter.setIsEmptyEnabled(false);
                }
                commonAdapter.notifyDataSetChanged();
            }
            // Stops the spinner on both the success path and the failure path.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
