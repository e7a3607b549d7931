/*
 * Shows the reviews of one company in a paged RecyclerView. The company is given by the
 * "company_id" argument, and the reviews come from a JSON POST endpoint. onViewCreated reads the
 * stored user, finds the views, hides the review container and calls initializeRecyclerView. That
 * method empties the list, sets offset back to 1, builds the adapter over the list and calls
 * getData. getData starts GetCompanies, which posts company_id, page and per_page in the
 * background. Its onPostExecute parses the "data" array, appends the rows and, after the first
 * page, installs an endless scroll listener that sets offset and calls getData again.
 */
package com.belroVo.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.CompanyReviews;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyReviewsFragment extends Fragment implements View.OnClickListener, Communicator {
    public LinearLayoutManager linearLayoutManager;
    /**
     * Page number sent as "page" in the request body. It starts at 1, initializeRecyclerView
     * resets it to 1, and the scroll listener overwrites it with its current page.
     */
    public int offset = 1;
    /**
     * Page size sent as "per_page", so each request asks for at most 10 reviews.
     */
    public int page = 10;
    public RecyclerView recyclerView;
    /**
     * Rows handed to the adapter when it is built; onPostExecute appends parsed reviews here and
     * then calls notifyDataSetChanged.
     */
    public ArrayList<CompanyReviews> recyclerViewArrayList;
    public CommonAdapter commonAdapter;
    public User userObj;
    public IdeaPreferences mPrefs;
    public String is_cool_innovation = "";
    public LinearLayout reviewMain;


    public CompanyReviewsFragment() {
    }

    /**
     * The id is stored under "company_id", which doInBackground reads back through getArguments.
     * Without arguments that read throws, the catch returns null, and onPostExecute then does
     * nothing.
     */
    public static CompanyReviewsFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("company_id", value);
        CompanyReviewsFragment fragment = new CompanyReviewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPrefs = new IdeaPreferences(getActivity());
        String userString = mPrefs.getUser();
        Gson gson = new Gson();
        userObj = gson.fromJson(userString, User.class);
        recyclerView = view.findViewById(R.id.list_view);
        recyclerView.hasFixedSize();
        recyclerView.setNestedScrollingEnabled(false);
        reviewMain = view.findViewById(R.id.reviewMain);
        // The container stays hidden until onPostExecute holds at least one review.
        reviewMain.setVisibility(View.GONE);
        recyclerViewArrayList = new ArrayList<>();
        initializeRecyclerView();

    }

    public final void initializeRecyclerView() {
        recyclerViewArrayList.clear();
        offset = 1;
        if (recyclerView.getVisibility() != View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter(getActivity(), recyclerViewArrayList, 12);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        // The progress footer starts off; getData turns it on only for pages after the first.
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);
        getData();

    }

    /**
     * The same path serves the first load and every later page, and offset tells them apart. For
     * offset 1 the footer stays off; for offset 2 or more it is shown before the request starts.
     */
    public final void getData() {
        if (offset != 1)
            commonAdapter.setProgressEnabled(true);

        Util.hideSoftKeyboard(getActivity());
        new GetCompanies().execute();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.product_reviews, container, false);
    }

    @Override
    public <T> void onItemClickListener(int pos, int type, View view, T object) {

    }

    @Override
    public void onReload(int reload) {

    }


    /**
     * The request runs on a background thread and the result is parsed on the main thread, where
     * the adapter and views are updated.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... val) {
            try {
                JSONObject jsonObject = new JSONObject();
                // For the first call the body is {"company_id": id, "page": 1, "per_page": 10}.
                jsonObject.put("company_id", getArguments().getString("company_id"));
                jsonObject.put("page", offset);
                jsonObject.put("per_page", page);
                return Util.excuteJsonPost(jsonObject, Constants.COMPANY_REVIEWS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Parsing is skipped when the fragment is detached or the result is null or empty,
                // for example after the background step failed and returned null.
                if (getActivity() != null && !TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws when "data" is absent, and control jumps to the catch,
                    // which only updates the empty state.
                    JSONArray jsonsVertical = jsonObject.getJSONArray("data");
                    ArrayList<CompanyReviews> testimonial = new ArrayList<>();
                    if (jsonsVertical.length() > 0) {
                        for (int c = 0; c < jsonsVertical.length(); c++) {
                            JSONObject position = jsonsVertical.getJSONObject(c);
                            CompanyReviews rec = new CompanyReviews();
                            // getString throws on a missing key. Because the try wraps the whole
                            // loop, one bad entry drops the whole page: none of its rows reach the
                            // list.
                            rec.setId(position.getString("id"));
                            rec.setListing_id(position.getString("listing_id"));
                            rec.setRating(position.getString("rating"));
                            rec.setUser_name(position.getString("user_name"));
                            rec.setComment(position.getString("comment"));
                            rec.setCreated_on(position.getString("created_on"));
                            testimonial.add(rec);
                        }
                    }


                    recyclerViewArrayList.addAll(testimonial);

                    // First page: attach the pagination listener
                    if (offset == 1) {
                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(final int current_page) {

                                // The page number reported by the listener becomes the "page"
                                // value of the next request.
                                offset = current_page;
                                getData();
                            }
                        };

                        recyclerView.addOnScrollListener(scrollListener);
                        commonAdapter.setProgressEnabled(true);
                    }

                    // When a page comes back with no rows the footer is turned off, so the loading
                    // indicator stops once the server runs out of results.
                    if (testimonial.isEmpty()) {
                        commonAdapter.setProgressEnabled(false);
                    }

                    // The empty state appears only when no rows are held at all, for example when
                    // the first page returns []. A later empty page leaves the rows already shown
                    // in place.
                    if (recyclerViewArrayList.isEmpty()) {
                        reviewMain.setVisibility(View.GONE);
                        commonAdapter.setIsEmptyEnabled(true);
                    } else {
                        reviewMain.setVisibility(View.VISIBLE);
                        commonAdapter.setIsEmptyEnabled(false);
                    }

                    commonAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a parse error, the empty state depends on whether earlier pages already
                // filled the list.
                if (recyclerViewArrayList.isEmpty()) {
                    commonAdapter.setIsEmptyEnabled(true);
                } else {
                    commonAdapter.setIsEmptyEnabled(false);
                }
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public <T> void onLoadData(int pos, int type, View view, T object) {

    }

    @Override
    public <T> void onTyping(String text, int value) {

    }

    @Override
    public <T> void onSelectionChange(String checkTextZero, int yes) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
