/*
 * Loads the products of one company in pages of 10 and shows them in a horizontally scrolling
 * single-row grid. newInstance stores the company id in the arguments, and onViewCreated builds
 * the adapter over recyclerViewArrayList and calls getData for the first GetCompanies task. Once
 * the first page arrives, an EndlessRecyclerOnScrollListener calls getData again with the next
 * page number, and each response is appended to the same list. The reviewMain container is visible
 * only while the list holds products, and tapping one opens ProductDetailedActivity with its ID.
 */
package com.belroVo.fragment;

import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.ProductDetailedActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.ProductCompanyModel;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyProductFragment extends Fragment implements
        View.OnClickListener, Communicator {

    public RecyclerView recyclerView;
    public CommonAdapter commonAdapter;
    public ArrayList<ProductCompanyModel> recyclerViewArrayList;
    public GridLayoutManager linearLayoutManager;
    /**
     * offset is the 1-based page sent as "page"; page is the page size sent as "per_page".
     */
    public int offset = 1, page = 10;
    public String is_cool_innovation = "";
    public User userObj;
    public IdeaPreferences mPrefs;
    public LinearLayout reviewMain;

    /**
     * Every request reads company_id back from the arguments, so the fragment needs that key set,
     * as this method does.
     */
    public static CompanyProductFragment newInstance(String company_id) {
        Bundle args = new Bundle();
        args.putString("company_id", company_id);

        CompanyProductFragment sendIdeaFragment = new CompanyProductFragment();
        sendIdeaFragment.setArguments(args);
        return sendIdeaFragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrefs = new IdeaPreferences(getActivity());
        String userModel = mPrefs.getUser();
        userObj = (new Gson()).fromJson(userModel, User.class);

        recyclerView = view.findViewById(R.id.myrecyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        reviewMain = view.findViewById(R.id.reviewMain);
        // Stays hidden until a non-empty result arrives.
        reviewMain.setVisibility(View.GONE);

        recyclerViewArrayList = new ArrayList<>();
        initializeRecyclerView();
    }

    public final void initializeRecyclerView() {
        recyclerViewArrayList.clear();
        // Reset so the first request asks for page 1 and its response attaches the scroll
        // listener.
        offset = 1;
        if (recyclerView.getVisibility() != View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);

        // One span with horizontal orientation lays the items out in a single scrolling row.
        linearLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter(11, getActivity(), this, recyclerViewArrayList);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);

        getData();
    }


    public final void getData() {
        // Later pages show the adapter's footer progress; page 1 shows none.
        if (offset != 1) {
            commonAdapter.setProgressEnabled(true);
        }
        Util.hideSoftKeyboard(getActivity());

        new CompanyProductFragment.GetCompanies().execute();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.company_product, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public <T> void onItemClickListener(int flag, final int position, View view, T t) {
        // The clicked item arrives as t; anything other than a ProductCompanyModel makes this cast
        // throw ClassCastException.
        ProductCompanyModel post = (ProductCompanyModel) t;

        Intent intent = new Intent(getActivity(), ProductDetailedActivity.class);
        // Only the product ID is passed, under the key "Data".
        intent.putExtra("Data", post.getID());
        startActivity(intent);
    }

    @Override
    public <T> void onLoadData(int flag, int position, View view, T data) {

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
    public <T> void onSelectionChange(String data, int position) {

    }


    /**
     * offset and page are read when doInBackground runs, not when the task is created, so
     * onLoadMore sets offset before it calls getData.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... params) {
            try {

                JSONObject jsonObject = new JSONObject();
                // getArguments() is read on the background thread; a fragment without arguments
                // throws NullPointerException here, which is caught below and turned into a null
                // result.
                jsonObject.put("company_id", getArguments().getString("company_id"));
                jsonObject.put("page", offset);
                jsonObject.put("per_page", page);

                // Any failure gives null, which onPostExecute ignores.
                return Util.excuteJsonPost(jsonObject, Constants.COMPANY_PRODUCT_LIST);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // This check sits inside the try, so a detached fragment or an empty result
                // returns silently.
                if (getActivity() == null || TextUtils.isEmpty(result))
                    return;

                JSONObject jsonObject = new JSONObject(result);
                JSONArray jArray = jsonObject.getJSONArray("data");

                ArrayList<ProductCompanyModel> arrayLists = new ArrayList<>();
                if (jArray.length() > 0) {

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject1 = jArray.getJSONObject(i);

                        ProductCompanyModel companyUser = new ProductCompanyModel();
                        // Every key read here must be present; one missing key throws, and the
                        // catch path handles the whole page.
                        companyUser.setID(jsonObject1.getString("ID"));
                        companyUser.setPostAuthor(jsonObject1.getString("post_author"));
                        companyUser.setPostContent(jsonObject1.getString("post_content"));
                        companyUser.setPostTitle(jsonObject1.getString("post_title"));
                        companyUser.setPostName(jsonObject1.getString("post_name"));
                        companyUser.setPostType(jsonObject1.getString("post_type"));
                        companyUser.setPrice(jsonObject1.getString("price"));
                        companyUser.setAttachment(jsonObject1.getString("attachment"));
                        companyUser.setSoldBy(jsonObject1.getString("sold_by"));
                        companyUser.setCategories(jsonObject1.getString("categories"));


                        arrayLists.add(companyUser);
                    }
                }

                // Rows are appended, so results from several pages add up in the one list the
                // adapter was built with.
                recyclerViewArrayList.addAll(arrayLists);

                // First page: attach the endless-scroll listener that loads later pages.
                if (offset == 1) {
                    // A new layout manager with the same settings is installed, and the scroll
                    // listener is bound to it so that it tracks the manager actually in use.
                    linearLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    RecyclerView.OnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                        @Override
                        public void onLoadMore(int current_page) {
                            offset = current_page;
                            getData();
                        }
                    };

                    recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
                    commonAdapter.setProgressEnabled(true);
                }

                if (arrayLists.isEmpty())
                    commonAdapter.setProgressEnabled(false);

                // Whether reviewMain is visible depends on the whole list, not on this page alone.
                if (recyclerViewArrayList.isEmpty()) {
                    reviewMain.setVisibility(View.GONE);
                    commonAdapter.setIsEmptyEnabled(true);
                } else {
                    reviewMain.setVisibility(View.VISIBLE);
                    commonAdapter.setIsEmptyEnabled(false);
                }
                // Footer progress is off after every successful response, whatever the lines above
                // set.
                commonAdapter.setProgressEnabled(false);

                commonAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the rows already loaded stay, and only the empty view is
                // updated.
                if (recyclerViewArrayList.isEmpty())
                    commonAdapter.setIsEmptyEnabled(true);
                else
                    commonAdapter.setIsEmptyEnabled(false);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }


}
