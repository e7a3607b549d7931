/*
 * Shows the reviews for one product as a paged list, using the product id that newInstance stores
 * in the fragment arguments. onViewCreated hides the review container and calls
 * initializeRecyclerView, which resets to page 1 and calls getData. getData starts a GetCompanies
 * task that posts product_id, page and per_page to the reviews endpoint. onPostExecute parses the
 * "data" array into review rows and appends them to the shared list. On the first page it also
 * attaches an endless-scroll listener whose onLoadMore sets offset and calls getData again, so
 * offset must be set before each task starts.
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
import com.belroVo.entity.ProductReviwes;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductReviewsFragment extends Fragment implements View.OnClickListener, Communicator {
    public ArrayList<ProductReviwes> recyclerViewArrayList;
    public CommonAdapter commonAdapter;
    public User userObj;
    public IdeaPreferences mPrefs;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    /**
     * offset is sent as "page" and also marks the first page when it equals 1; page is sent as
     * "per_page".
     */
    public int offset = 1, page = 10;
    public String is_cool_innovation = "";
    /**
     * Hidden until a response leaves at least one review in the list, so a product with no reviews
     * shows no review section.
     */
    public LinearLayout reviewMain;

    public ProductReviewsFragment() {
        // Required empty public constructor
    }


    public static ProductReviewsFragment newInstance(String productParam) {
        Bundle args = new Bundle();
        // The key must match the one read in doInBackground, or the request carries no product id.
        args.putString("productId", productParam);
        ProductReviewsFragment fragment = new ProductReviewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrefs = new IdeaPreferences(getActivity());
        String userObjVal = mPrefs.getUser();
        userObj = new Gson().fromJson(userObjVal, User.class);
        recyclerView = view.findViewById(R.id.list_view);
        recyclerView.hasFixedSize();
        recyclerView.setNestedScrollingEnabled(false);
        reviewMain = view.findViewById(R.id.reviewMain);
        reviewMain.setVisibility(View.GONE);

        recyclerViewArrayList = new ArrayList<>();
        initializeRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.product_reviews, container, false);
    }

    /**
     * Clears any loaded reviews, attaches a fresh adapter and fetches from the first page. The
     * adapter wraps the same list object the task appends to, so that list must not be replaced,
     * only cleared.
     */
    public final void initializeRecyclerView() {
        recyclerViewArrayList.clear();
        // Back to 1 so the coming response takes the first-page branch and attaches the scroll
        // listener.
        offset = 1;
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter(getActivity(), 10, recyclerViewArrayList);
        commonAdapter.setInternetEnabled(true);
        // Both footers stay off until the first response decides between the empty view and the
        // progress row.
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);
        getData();
    }

    public final void getData() {
        // Only later pages show the adapter's progress footer; the first load shows nothing extra.
        if (offset != 1) {
            commonAdapter.setProgressEnabled(true);
        }
        Util.hideSoftKeyboard(getActivity());
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        GetCompanies getCompanies = new GetCompanies();
        getCompanies.execute();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onReload(int pos) {

    }

    @Override
    public <T> void onLoadData(int position, int offsetNew, View v, T object) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> void onItemClickListener(int type, int position, View v, T object) {

    }

    @Override
    public <T> void onSelectionChange(String text, int position) {
    }

    @Override
    public <T> void onTyping(String text, int position) {
    }

    /**
     * Fetches one page off the main thread and applies the parsed rows on the main thread in
     * onPostExecute.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                // offset and page are read when the background work runs, so they reflect whatever
                // onLoadMore set just before.
                jsonObject.put("product_id", getArguments().getString("productId"));
                jsonObject.put("page", offset);
                jsonObject.put("per_page", page);
                // Returns the raw response body; any exception here leads to null, which
                // onPostExecute skips through its isEmpty check.
                return Util.excuteJsonPost(jsonObject, Constants.PRODUCT_REVIEWS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Skipped when the fragment is detached or no body came back; the list and footers
                // are then left as they were.
                if (getActivity() != null && !TextUtils.isEmpty(result)) {

                    // A body without a "data" array, or one that is not JSON, throws into the
                    // catch below.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("data");

                    ArrayList<ProductReviwes> productReviwes = new ArrayList<>();
                    ProductReviwes obj;
                    JSONObject productReviewsJSON;

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            productReviewsJSON = jsonArray.getJSONObject(i);
                            obj = new ProductReviwes();
                            // Each field uses getString, so one missing key throws before addAll
                            // and none of the page is added.
                            obj.setCommentID(productReviewsJSON.getString("comment_ID"));
                            obj.setCommentAuthor(productReviewsJSON.getString("comment_author"));
                            obj.setCommentDate(productReviewsJSON.getString("comment_date"));
                            obj.setCommentContent(productReviewsJSON.getString("comment_content"));
                            obj.setRating(productReviewsJSON.getString("rating"));
                            obj.setUserImage(productReviewsJSON.getString("user_image"));
                            productReviwes.add(obj);
                        }
                    }
                    recyclerViewArrayList.addAll(productReviwes);
                    // First page only: a fresh layout manager gets the endless-scroll listener,
                    // and the progress footer is turned on for more pages.
                    if (offset == 1) {
                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(final int current_page) {
                                // The listener's page number becomes offset before getData, so the
                                // next task requests that page.
                                offset = current_page;
                                getData();
                            }
                        };
                        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
                        commonAdapter.setProgressEnabled(true);
                    }
                    // A page with no rows turns the progress footer off, even on the first page
                    // after it was just enabled.
                    if (productReviwes.isEmpty())
                        commonAdapter.setProgressEnabled(false);

                    // The choice uses the whole list, not this page, so an empty later page still
                    // shows the reviews already loaded.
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

                // After a parse failure, the empty view appears only if nothing had been loaded
                // before.
                if (recyclerViewArrayList.isEmpty())
                    commonAdapter.setIsEmptyEnabled(true);
                else
                    commonAdapter.setIsEmptyEnabled(false);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }
}
