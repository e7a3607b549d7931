/*
 * Lists the ideas the current user has sent, fetched page by page with pull-to-refresh. onAttach
 * casts the host context to CommunicatorSubmitIdea, so the host must implement it or a
 * ClassCastException is thrown. Each GetCompanies task posts the stored user's id with page and
 * per_page. onPostExecute flattens every "send_ideas" entry (its media, its receivers and its
 * nested "ideas" array) into Idea rows. offset is shared by the request body, the first-page check
 * and the scroll listener, and onRefresh and onLoadMore set it before starting a task. Clicks on
 * rows open company, product or problem screens or hand the idea back to the host.
 */
package com.belroVo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belroVo.R;
import com.belroVo.activity.ProblemDetailsActivity;
import com.belroVo.activity.ProductDetailedActivity;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.CommunicatorSubmitIdea;
import com.belroVo.entity.Idea;
import com.belroVo.entity.Media;
import com.belroVo.entity.Recepient;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentIdeaFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, Communicator {
    public ArrayList<Idea> recyclerViewArrayList;
    public CommonAdapter commonAdapter;
    public User userObj;
    public IdeaPreferences mPrefs;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager linearLayoutManager;
    /**
     * offset is the requested page and marks the first page when it equals 1; page is sent as
     * "per_page".
     */
    public int offset = 1, page = 10;
    public CommunicatorSubmitIdea communicatorSubmitIdea;
    public String is_cool_innovation="";
    /**
     * Hidden on creation and shown only when parsing a response throws.
     */
    public  ProgressBar bar;

    public SentIdeaFragment() {
        // Required empty public constructor
    }


    public static SentIdeaFragment newInstance() {
        Bundle args = new Bundle();
        SentIdeaFragment fragment = new SentIdeaFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        communicatorSubmitIdea = (CommunicatorSubmitIdea) context;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrefs = new IdeaPreferences(getActivity());
        String userObjVal = mPrefs.getUser();
        // If the stored value parses to null, getUser_id in doInBackground throws, that exception
        // is caught and the task returns null, so no rows load.
        userObj = new Gson().fromJson(userObjVal, User.class);
        bar = view.findViewById(R.id.bar);
        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.list_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        recyclerViewArrayList = new ArrayList<>();
        // The refresh spinner is turned on before the first fetch, so the initial load shows it.
        initializeRefresh();
        initializeRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.idea_received_layout, container, false);
    }

    public final void initializeRecyclerView() {
        // offset is not reset here; on first display it still holds its initial value of 1.
        recyclerViewArrayList.clear();
        if (recyclerView.getVisibility() != View.VISIBLE ) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
        // Pull-to-refresh gestures reach onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passing this as the Communicator routes row clicks to onItemClickListener.
        commonAdapter = new CommonAdapter(getActivity(), this, 7, recyclerViewArrayList);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);
        getData();
    }

    public final void getData() {
        // The first page uses the swipe spinner; later pages switch it off and use the adapter's
        // progress footer instead.
        if (offset == 1){
            swipeRefreshLayout.setRefreshing(true);
        }else{
            swipeRefreshLayout.setRefreshing(false);
            commonAdapter.setProgressEnabled(true);
        }

        Util.hideSoftKeyboard(getActivity());
        GetCompanies getCompanies = new GetCompanies();
        getCompanies.execute();
    }

    public final void initializeRefresh(){
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * Resets to page 1 and clears the list before fetching, so the refreshed data is not added on
     * top of stale rows. The first-page branch in onPostExecute will then replace the scroll
     * listener.
     */
    @Override
    public void onRefresh() {
        offset = 1;
        swipeRefreshLayout.setRefreshing(true);
        recyclerViewArrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        // Notifying now redraws the emptied list while the new request runs.
        commonAdapter.notifyDataSetChanged();
        // Starts the task directly instead of through getData, so the keyboard is not hidden and
        // the spinner is kept on as set above.
        GetCompanies getCompanies = new GetCompanies();
        getCompanies.execute();
    }

    @Override
    public void onReload(int position) {

    }

    @Override
    public <T> void onLoadData(int offsetValue, int type, View v, T object) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        notifyData(charSequence.toString());
    }

    public void notifyData(String charSequence) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public <T> void onItemClickListener(int type, int position, View v, T object) {

        // Type 1 opens the company screen with the term id taken from company_post_id during
        // parsing.
        if (type == 1) {
            Idea innovatorsResultPost = (Idea) object;
            Intent intent = new Intent(getActivity(), SearchInnovatorsDetailedActivity.class);
            intent.putExtra("Data", innovatorsResultPost.getSearchInnovatorsModel().getTerm_id());
            // Started for a result with request code 1000.
            startActivityForResult(intent, 1000);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Type 3 opens the product screen by product id and turns sharing off there.
        if (type == 3) {
            Idea innovatorsResultPost = (Idea) object;
            Intent intent = new Intent(getActivity(), ProductDetailedActivity.class);
            intent.putExtra("Data", innovatorsResultPost.getSearchInnovatorsModel().getProduct_id());
            intent.putExtra("disableShare", true);
            startActivityForResult(intent, 1000);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        if (type == 2) {
            // A position of -1 is ignored, and the same position is passed for both index
            // arguments.
            if (getActivity() != null && position != -1) {
                Idea ideasSubmitPost = (Idea) object;
                communicatorSubmitIdea.onClickIdeaSubmitDetails(position, position, null, ideasSubmitPost);
            }
        }
        // Type 4 opens the problem screen with plain startActivity, so no result comes back.
        if(type == 4){
            Idea innovatorsResultPost = (Idea) object;
            Intent intent = new Intent(getActivity(), ProblemDetailsActivity.class);
            intent.putExtra("problem_id", innovatorsResultPost.getSearchInnovatorsModel().getProblem_id());
            intent.putExtra("result", 0);
            intent.putExtra("disableShare", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    @Override
    public <T> void onSelectionChange(String text, int position) {

    }

    @Override
    public <T> void onTyping(String text, int position) {

    }

    /**
     * Fetches one page of sent ideas off the main thread and builds Idea rows on the main thread;
     * each request needs a new instance.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                // userObj must be set, which onViewCreated does before the first task runs.
                jsonObject.put("user_id", userObj.getUser_id());
                jsonObject.put("page", offset);
                jsonObject.put("per_page", page);
                // Any exception gives a null result, which onPostExecute skips through its isEmpty
                // check.
                return Util.excuteJsonPost(jsonObject, Constants.SENT_IDEAS_BY_USERID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (getActivity() != null && !TextUtils.isEmpty(result)) {
                    // The spinner stops as soon as a usable body arrives, before parsing, which
                    // may still fail.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("send_ideas");

                    ArrayList<Idea> ideas = new ArrayList<>();
                    Idea ideasPost;
                    JSONObject ideasObject, mediaObject, ideaObject;
                    List<Media> mediaArrayList;
                    Media mediaPOJO;
                    JSONObject receiverDetailsJSON;
                    JSONArray jsonArrayAdmire,idea,receiver,mediaArray;

                    List<Recepient> recepientArrayList;
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ideasObject = jsonArray.getJSONObject(i);

                            // One media list is built per send_ideas entry and later given to
                            // every idea in that entry.
                            mediaArray = ideasObject.getJSONArray("media");
                            mediaArrayList = new ArrayList<>();
                            for (int j = 0; j < mediaArray.length(); j++) {
                                mediaObject = mediaArray.getJSONObject(j);

                                mediaPOJO = new Media();

                                mediaPOJO.setId(mediaObject.getString("id"));
                                mediaPOJO.setIdea_id(mediaObject.getString("idea_id"));
                                mediaPOJO.setUser_id(mediaObject.getString("user_id"));
                                mediaPOJO.setFilepath(mediaObject.getString("filepath"));
                                mediaPOJO.setDate_edited(mediaObject.getLong("date_created"));
                                mediaPOJO.setDate_edited(mediaObject.getLong("date_edited"));

                                mediaArrayList.add(mediaPOJO);
                            }

                            receiver = ideasObject.getJSONArray("receiver");
                            recepientArrayList = new ArrayList<>();

                            // Each receiver entry holds a "receiver_data" array, and all of them
                            // are merged into one recipient list for the entry.
                            for (int x = 0; x < receiver.length(); x++) {
                                receiverDetailsJSON = receiver.getJSONObject(x);
                                idea = receiverDetailsJSON.getJSONArray("receiver_data");

                                if (idea.length() > 0) {
                                    for (int j = 0; j < idea.length(); j++) {
                                        // The outer entry is no longer needed once its
                                        // receiver_data array is read, so the variable is reused
                                        // for each inner object.
                                        receiverDetailsJSON = idea.getJSONObject(j);

                                        Recepient recepientPOJO = new Recepient();

                                        // Recipient fields are optional, so a missing key just
                                        // leaves that setter uncalled; elsewhere getString throws
                                        // on a missing key.
                                        if(receiverDetailsJSON.has("username")) {
                                            recepientPOJO.setUsername(receiverDetailsJSON.getString("username"));
                                        }

                                        if(receiverDetailsJSON.has("picture_url")) {
                                            recepientPOJO.setPicture_url(receiverDetailsJSON.getString("picture_url"));
                                        }

                                        if(receiverDetailsJSON.has("company_name")) {
                                            recepientPOJO.setCompany_name(receiverDetailsJSON.getString("company_name"));
                                        }
                                        if(receiverDetailsJSON.has("designation")) {
                                            recepientPOJO.setDesignation(receiverDetailsJSON.getString("designation"));
                                        }
                                        if(receiverDetailsJSON.has("user_id")) {
                                            recepientPOJO.setUserid(receiverDetailsJSON.getString("user_id"));
                                        }

                                        recepientArrayList.add(recepientPOJO);
                                    }
                                }
                            }




                            // Every object in this array becomes one Idea row that carries the
                            // entry's shared media, recipients and counts.
                            jsonArrayAdmire = ideasObject.getJSONArray("ideas");


                            for (int j = 0; j < jsonArrayAdmire.length(); j++) {
                                ideaObject = jsonArrayAdmire.getJSONObject(j);

                                ideasPost = new Idea();

                                ideasPost.setidea_id(ideaObject.getString("idea_id"));
                                ideasPost.setIs_new(ideaObject.getString("is_new"));
                                ideasPost.setuser_id(ideaObject.getString("user_id"));
                                ideasPost.setcompany_id(ideaObject.getString("company_id"));
                                ideasPost.setidea_title(ideaObject.getString("idea_title"));
                                ideasPost.setDescription(ideaObject.getString("description"));
                                ideasPost.setdate_created(ideaObject.getString("date_created"));
                                ideasPost.setdate_edited(ideaObject.getString("date_edited"));
                                ideasPost.setStatus(ideaObject.getString("status"));
                                ideasPost.setForward_count(ideaObject.getString("is_forward"));
                                // The counts come from the enclosing send_ideas entry, not from the idea itself
                                ideasPost.setLike_count(ideasObject.getString("like_count")!= null && !"null".equals(ideasObject.getString("like_count"))? ideasObject.getString("like_count"): "0");
                                ideasPost.setDislike_count(ideasObject.getString("dis_like_count")!= null && !"null".equals(ideasObject.getString("dis_like_count"))? ideasObject.getString("dis_like_count"): "0");
                                ideasPost.setReply_count(ideasObject.getString("replied_count")!= null && !"null".equals(ideasObject.getString("replied_count"))? ideasObject.getString("replied_count"): "0");

                                ideasPost.setUsername(ideaObject.getString("username"));

                                // The same list instances go to every idea of this entry, so a
                                // change through one idea shows in all of them.
                                ideasPost.setMedia(mediaArrayList);

                                ideasPost.setRecepients(recepientArrayList);
                                ideasPost.setIs_cool_innovation(ideaObject.getString("is_cool_innovation"));

                                ideasPost.setIs_idea_recommended(ideaObject.getString("is_idea_recommended"));

                                ideasPost.setIs_product_shared(ideaObject.getString("is_product_shared"));

                                // This model holds the company, product and problem fields that
                                // click types 1, 3 and 4 read.
                                SearchInnovatorsModel innovatorsResultPost = new SearchInnovatorsModel();


                                innovatorsResultPost.setPost_title(ideaObject.getString("share_company_name"));
                                innovatorsResultPost.setAvg_rating(ideaObject.getString("company_avg_rating"));
                                innovatorsResultPost.setPost_content(ideaObject.getString("company_description"));
                                // Stored as term_id, which is the value the type 1 click sends.
                                innovatorsResultPost.setTerm_id(ideaObject.getString("company_post_id"));

                                innovatorsResultPost.setProduct_id(ideaObject.getString("product_id"));
                                innovatorsResultPost.setProduct_name(ideaObject.getString("product_name"));
                                innovatorsResultPost.setProduct_price(ideaObject.getString("product_price"));
                                innovatorsResultPost.setProduct_image(ideaObject.getString("product_image"));
                                innovatorsResultPost.setProduct_description(ideaObject.getString("product_description"));
                                innovatorsResultPost.setProduct_shared(ideaObject.getString("is_product_shared"));


                                innovatorsResultPost.setCompany_shared(ideaObject.getString("is_company_shared"));


                                innovatorsResultPost.setProblem_id(ideaObject.getString("problem_id"));
                                innovatorsResultPost.setProblem_description(ideaObject.getString("problem_description"));

                                innovatorsResultPost.setProblem_shared(ideaObject.getString("is_problem_shared"));



                                ideasPost.setSearchInnovatorsModel(innovatorsResultPost);
                                ideas.add(ideasPost);
                            }
                        }
                    }
                    // Any getString failure throws before this line, so each page is added either
                    // whole or not at all.
                    recyclerViewArrayList.addAll(ideas);
                    // The scroll listener is added when page 1 arrives. After each refresh it
                    // replaces the earlier one.
                    if (offset == 1) {
                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.clearOnScrollListeners();
                        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(final int current_page) {
                                offset = current_page;
                                getData();
                            }
                        };
                        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
                        // Enabled so a footer shows while later pages load; an empty page turns it
                        // off again just below.
                        commonAdapter.setProgressEnabled(true);
                    }
                    // A page with no rows turns the progress footer off.
                    if (ideas.isEmpty())
                        commonAdapter.setProgressEnabled(false);

                    // The choice uses the whole list, so an empty later page still shows the rows
                    // already loaded.
                    if (recyclerViewArrayList.isEmpty())
                        commonAdapter.setIsEmptyEnabled(true);
                    else
                        commonAdapter.setIsEmptyEnabled(false);
                    commonAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Once shown, the bar stays visible, because only onViewCreated hides it.
                bar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                if (recyclerViewArrayList.isEmpty())
                    commonAdapter.setIsEmptyEnabled(true);
                else
                    commonAdapter.setIsEmptyEnabled(false);
                commonAdapter.notifyDataSetChanged();
            }
            // Runs on every path, including an empty result or a detached fragment, so the spinner
            // stops once any task finishes.
            swipeRefreshLayout.setRefreshing(false);

        }
    }
}
