/*
 * Lists the companies of one type in a paged, searchable RecyclerView with pull-to-refresh, and
 * lets the user pick a company or create a new entry. The type key arrives as the "Data" argument.
 * getData passes it, together with offset as the page number and limit 15, to GetCompanies.
 * GetCompanies fills the GET URL template, parses the JSON array into Company rows and appends
 * them. After the first page it installs an endless scroll listener that raises offset and calls
 * getData. Search text is debounced through handler and runnableProblem into setSearchData, while
 * clearing the box or swiping down goes through onRefresh. Tapping a row or the outside button
 * starts an activity that forwards from, ShareData and thirdPartyShareData.
 */
package com.belroVo.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.activity.CreateUserActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Company;
import com.belroVo.util.ClickListeners;
import com.belroVo.util.ColorGenerator;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterprisesSolutionListing extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ClickListeners, TextWatcher {
    public ProgressBar bar;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public ArrayList<Company> companyArrayList;
    /**
     * After each successful parse this list is refilled from companyArrayList, and it is cleared
     * together with it on every reload.
     */
    public ArrayList<Company> companyCopyArrayList;
    public CommonAdapter commonAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout submit_outside;
    /**
     * Page size inserted as ~4 in the request URL.
     */
    public final int limit = 15;

    /**
     * Page number inserted as ~3: 1 for the first page, then the value reported by the scroll
     * listener.
     */
    public int offset = 1;
    public Handler handler;
    public EditText edt_search;

    /**
     * Runs one second after the last qualifying keystroke. It copies the box text into search,
     * which doInBackground encodes into the URL, and then restarts the list from page 1.
     */
    public Runnable runnableProblem = new Runnable() {
        @Override
        public void run() {
            search = edt_search.getText().toString();
            setSearchData();
        }
    };

    /**
     * Only runnableProblem and onRefresh change this value. An empty value inserts nothing for ~2.
     */
    public String search = "";

    public EnterprisesSolutionListing() {
    }


    /**
     * The company type is stored as "Data", which getData sends to the server. The caller's Data
     * is stored as "ShareData" and is only forwarded to the activities this fragment starts.
     */
    public static EnterprisesSolutionListing newInstance(String key, int from, String Data, String thirdPartyShareData) {
        Bundle bundle = new Bundle();
        EnterprisesSolutionListing fragment = new EnterprisesSolutionListing();
        bundle.putString("Data", key);
        bundle.putInt("from", from);
        bundle.putString("ShareData", Data);
        bundle.putString("thirdPartyShareData", thirdPartyShareData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Page 1 is requested with empty lists and with the adapter's empty and progress states off,
     * so the new search results replace the old rows instead of being appended to them.
     */
    public final void setSearchData() {
        offset = 1;
        swipeRefreshLayout.setRefreshing(true);
        companyArrayList.clear();
        companyCopyArrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created on the main thread, so the debounced runnable also runs there and
        // can touch the views.
        handler = new Handler();
        bar = view.findViewById(R.id.progressBar);
        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.companyRecyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        submit_outside = view.findViewById(R.id.submit_outside);
        edt_search = view.findViewById(R.id.edt_search);
        edt_search.setHint("Search Company to Send Idea to");
        edt_search.addTextChangedListener(this);
        companyArrayList = new ArrayList<>();
        companyCopyArrayList = new ArrayList<>();
        initializeRefresh();
        initializeRecyclerView();
        submit_outside.setVisibility(View.VISIBLE);
        // Opens CreateUserActivity with the forwarded share arguments. Nothing happens when the
        // fragment is detached or has no arguments.
        submit_outside.setOnClickListener(v -> {
            if (getActivity() != null) {
                if (getArguments() != null) {
                    Intent intent = new Intent(getActivity(), CreateUserActivity.class);
                    intent.putExtra("from", getArguments().getInt("from", 0));
                    intent.putExtra("ShareData", getArguments().getString("ShareData", ""));
                    intent.putExtra("thirdPartyShareData", getArguments().getString("thirdPartyShareData", ""));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
    }

    /**
     * The adapter gets this fragment as its ClickListeners, so row taps come back to onItemClick.
     * The first page is requested at the end.
     */
    public final void initializeRecyclerView() {
        companyArrayList.clear();
        companyCopyArrayList.clear();
        if (recyclerView.getVisibility() != View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter(getActivity(), companyArrayList, this, 2);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);
        getData();

    }

    public final void getData() {
        // The first page uses the swipe spinner; later pages use the adapter's footer instead.
        if (offset != 1) {
            swipeRefreshLayout.setRefreshing(false);
            commonAdapter.setProgressEnabled(true);
        } else
            swipeRefreshLayout.setRefreshing(true);

        // Without arguments or an attached activity, no request is sent.
        if (getArguments() != null && getActivity() != null) {
            Util.hideSoftKeyboard(getActivity());
            // For offset 2 the task receives {type, "2", "15"}, read as val[0], val[1] and val[2].
            new GetCompanies().execute(getArguments().getString("Data"), String.valueOf(offset), String.valueOf(limit));
        }
    }

    public final void initializeRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.company_status_layout, container, false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void retrieveInternet(int reTryValue) {

    }

    /**
     * Reloads from page 1 and clears the search. The text listener is removed while the box is
     * emptied; otherwise setText("") would reach onTyping with type 2 and call onRefresh again.
     */
    @Override
    public void onRefresh() {
        offset = 1;
        swipeRefreshLayout.setRefreshing(true);
        companyArrayList.clear();
        companyCopyArrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        edt_search.removeTextChangedListener(this);
        edt_search.setText("");
        search = "";
        edt_search.addTextChangedListener(this);
        getData();
    }

    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... val) {
            try {
                // The type is wrapped in %27 (URL-encoded quotes) and the search text is inserted
                // URL-encoded; ~3 and ~4 receive the page and limit.
                String urlString = Constants.GET_COMPANIES_BY_COMPANY_TYPE.replace("~1", "%27" + val[0] + "%27").replace("~2", Uri.encode(search)).replace("~3", val[1]).replace("~4", val[2]);
                // Any exception yields null. In onPostExecute, new JSONArray(null) then fails and
                // control moves to the catch.
                return Util.excuteGet(urlString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                swipeRefreshLayout.setRefreshing(false);
                // The response must be a top-level JSON array of objects with company_name and
                // company_id.
                JSONArray jsonsVertical = new JSONArray(result);
                ArrayList<Company> testimonial = new ArrayList<>();
                if (jsonsVertical.length() > 0) {
                    for (int c = 0; c < jsonsVertical.length(); c++) {
                        JSONObject position = jsonsVertical.getJSONObject(c);
                        String companyName = position.getString("company_name");
                        String companyId = position.getString("company_id");
                        // A fresh colour is drawn on every load, so a company's colour is not
                        // fixed across refreshes.
                        int random = ColorGenerator.MATERIAL.getRandomColor();

                        Company rec = new Company();
                        rec.setcompanyId(companyId);
                        rec.setcompanyName(companyName);
                        rec.setColor(random);
                        testimonial.add(rec);
                    }
                }

                companyArrayList.addAll(testimonial);

                // First page: attach the pagination listener
                if (offset == 1) {
                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                        @Override
                        public void onLoadMore(final int current_page) {

                            offset = current_page;
                            getData();
                        }
                    };

                    // Refreshes and searches reset offset to 1 and reach this branch again.
                    // Clearing first keeps only one scroll listener, so a single getData call runs
                    // per scroll trigger.
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(scrollListener);
                    commonAdapter.setProgressEnabled(true);
                }

                if (testimonial.isEmpty()) {
                    commonAdapter.setProgressEnabled(false);
                }

                // The copy is rebuilt from the full list every time, so after each successful page
                // it holds the same rows as companyArrayList.
                companyCopyArrayList.clear();

                if (companyArrayList.isEmpty()) {
                    commonAdapter.setIsEmptyEnabled(true);
                } else {
                    companyCopyArrayList.addAll(companyArrayList);
                    commonAdapter.setIsEmptyEnabled(false);
                }
                commonAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
                bar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // After a failure, the empty state shows only when nothing has been loaded.
                commonAdapter.setIsEmptyEnabled(companyArrayList.isEmpty());
                commonAdapter.notifyDataSetChanged();
            }
            // The spinner is stopped on both the success path and the failure path.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public <T> void onItemClick(T value, int position) {
        if (getArguments() != null && getActivity() != null) {
            Company company = (Company) value;
            Intent intent = new Intent(getActivity(), CompanyUsersActivity.class);
            intent.putExtra("company_id", company.getcompanyId());
            intent.putExtra("company_name", company.getcompanyName());
            intent.putExtra("load_company",0);
            intent.putExtra("from", getArguments().getInt("from", 0));
            intent.putExtra("ShareData", getArguments().getString("ShareData", ""));
            intent.putExtra("thirdPartyShareData", getArguments().getString("thirdPartyShareData", ""));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (getActivity() != null) {
            // Non-empty text goes to type 1 and empty text to type 2, so deleting the last
            // character triggers a full reload.
            if (s.length() > 0)
                onTyping(s.toString(), 1);
            else
                onTyping(s.toString(), 2);
        }
    }

    public final void onTyping(String value, int type) {

        // The text is saved only when a search runs, so a scroll load keeps the filter of the
        // rows already shown.

        // type 1: debounced search once more than two characters are typed; type 2: cleared, reload all
        if (type == 1) {

                // Typing "acm" posts the search for 1000 ms later, and a further key within that
                // second cancels and reposts it, so the search runs once, one second after the
                // last key. With one or two characters any pending search is cancelled and the
                // list is left as it is.
                if (value.length() > 2) {
                    handler.removeCallbacks(runnableProblem);
                    handler.postDelayed(runnableProblem, 1000);
                } else {
                    handler.removeCallbacks(runnableProblem);
                }

        } else if (type == 2) {

            handler.removeCallbacks(runnableProblem);
            onRefresh();
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
