/*
 * Shows a user's received ideas or favourite ideas as a stack of swipeable cards. After the view
 * is created, reloadData reads the stored user. The LoadIdeas task then posts that user's id to
 * one of two endpoints, chosen by the "flag" argument, and hands the JSON reply to getIdeas on the
 * UI thread. getIdeas turns each idea into an Inbox, appends new ones to inboxlist, copies them
 * into resultingData and binds a fresh InboxCardAdapterRefactored to the SwipeCardView. The host
 * activity must implement Communicator, which receives reload requests and is passed to the
 * adapter; a tour of the options menu starts a second after the menu is built.
 */
package com.belroVo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belroVo.R;
import com.belroVo.database.DBHandler;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.InboxTypes;
import com.belroVo.entity.Media;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.swipecards.InboxCardAdapterRefactored;
import com.belroVo.util.ConnectionDetector;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.belroVo.util.linkPreview.LinkUtil;
import com.google.gson.Gson;
import com.calsavia.MaterialShowcaseSequence;
import com.calsavia.MaterialShowcaseView;
import com.calsavia.ShowcaseConfig;
import com.calsavia.ShowcaseTooltip;

import in.obvetix.swipecardlib.SwipeCardView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to display cards which contains idea.
 *
 * @see InboxCardAdapterRefactored
 * @see SwipeCardView
 */

public class FavouriteSwipeCardFragment extends Fragment {

    /**
     * Holds every idea parsed since the view was created; later loads append to it and skip ideas
     * whose id is already present.
     */
    public ArrayList<Inbox> inboxlist;
    public InboxCardAdapterRefactored arrayAdapter;
    /**
     * The list the card adapter shows; it is replaced in the background task and rebuilt from
     * inboxlist in getIdeas, so the cards reflect every idea collected so far.
     */
    public ArrayList<Inbox> resultingData = new ArrayList<Inbox>();
    /**
     * Non-null only while a loading dialog is open; hideProgressDialog resets it so the next load
     * creates a new dialog.
     */
    public ProgressDialog mProgressDialog = null;
    public SwipeCardView swipeCardView;
    public View rootView;
    public Button btn_reload;
    public ConnectionDetector connectionDetector;
    /**
     * Read from the stored user in reloadData; the id goes into the request body and the name is
     * given to the card adapter.
     */
    public String myUserId, myUserName;
    /**
     * mPrefs is created in onViewCreated and used for the stored user; prfe is created in
     * onCreateView and stores the idea counts sent by the server.
     */
    public IdeaPreferences mPrefs,prfe;

    public DBHandler db;
    public Gson gson;
    /**
     * Card shown under the ALL flag when no ideas arrive; it keeps its default Inbox contents
     * unless the reply carries a welcome_message array.
     */
    public Inbox welcomeMessage = new Inbox();
    public ProgressBar progressBar;
    public ImageView img_noideas;

    /**
     * The attached activity, cast in onAttach; used by the reload button and handed to every
     * adapter.
     */
    public Communicator communicator;
    /**
     * Kept from onCreateOptionsMenu so the delayed tour can look up the toolbar items.
     */
    public Menu menu;

    /**
     * The from value is stored under "flag" and later compared with InboxTypes ordinals: ALL loads
     * the user's ideas with ratings, FAVOURITE loads the saved ones. Any other value posts to the
     * favourites endpoint but parses no list.
     */
    public static FavouriteSwipeCardFragment newInstance(int from) {
        Bundle args = new Bundle();
        FavouriteSwipeCardFragment fragment = new FavouriteSwipeCardFragment();
        args.putInt("flag", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // mPrefs must exist before reloadData reads the user; gson and the views were already set
        // up in onCreateView, which runs first.
        mPrefs = new IdeaPreferences(getActivity());
        reloadData();
    }

    /**
     * Refresh idea listing
     */
    public final void reloadData() {
        // Parses the stored user JSON with the Gson created in onCreateView, so this must not run
        // before the view is built.
        String str = mPrefs.getUser();
        User user = gson.fromJson(str, User.class);
        myUserId = user.getUser_id();
        myUserName = user.getUsername();
        connectionDetector = new ConnectionDetector(getActivity());
        // Starts the load only when a connection is reported; otherwise a dialog is shown and the
        // cards stay as they were.
        if (connectionDetector.isConnectingToInternet()) {
            new LoadIdeas().execute();
        } else {
            network();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Communicator, so only such
        // activities can host this fragment.
        communicator = (Communicator) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_fragment_swipe_sent, container, false);
        // Focus lets this view receive the key events handled by the listener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        btn_reload = view.findViewById(R.id.btn_reload);
        prfe = new IdeaPreferences(getActivity());
        img_noideas = view.findViewById(R.id.img_noideas);
        db = new DBHandler(getActivity());
        gson = new Gson();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed, and it finishes the whole activity; other
                // keys return false and are handled normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                        return true;
                    }
                }
                return false; // pass on to be processed as normal
            }
        });

        swipeCardView = (SwipeCardView) view.findViewById(R.id.frame);

        // Lifts all StrictMode thread checks for the UI thread this runs on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Created once per view, so ideas gathered by later loads accumulate here until the view
        // is recreated.
        inboxlist = new ArrayList<Inbox>();

        // implement listener on card
        swipeCardView.setFlingListener(new SwipeCardView.OnCardFlingListener() {
            @Override
            public void onCardExitLeft(Object dataObject) {

            }

            @Override
            public void onCardExitRight(Object dataObject) {

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Integer.toString(itemsInAdapter);
                arrayAdapter.notifyDataSetChanged();
                // Once the last card has gone, a non-empty resultingData means the user swiped
                // through ideas, so the reload button and one background image appear. With no
                // data, the button is hidden and the other background is used.
                if (itemsInAdapter == 0) {
                    if (resultingData != null && resultingData.size() > 0) {
                        btn_reload.setVisibility(View.VISIBLE);
                        img_noideas.setImageResource(R.mipmap.inbox_bg_no_text250t);
                    } else {
                        btn_reload.setVisibility(View.GONE);
                        img_noideas.setImageResource(R.mipmap.inbox_bg_250t);
                    }
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });



        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading is handed to the host with argument 0 instead of calling reloadData
                // here.
                communicator.onReload(0);
            }
        });

        // set on item click listener on card.
        swipeCardView.setOnItemClickListener(new SwipeCardView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
            }
        });
        return view;
    }

    /**
     * Show network error dialog
     */
    public final void network() {
        // Only informs the user; nothing retries the load after OK is pressed.
        new AlertDialog.Builder(getActivity())
                .setTitle("Network Un-available")
                .setMessage("Please Check Your Internet Connection")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * This method loads ideas to display on each card
     */
    public class LoadIdeas extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the request and opens the non-cancelable dialog that
            // getIdeas closes.
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread with the raw reply, or with null when the request threw.
            getIdeas(result);
            System.out.println("loadIdeas..." + result);
        }

        @Override
        public String doInBackground(Void... arg0) {
            try {
                // Replaced here on the worker thread; getIdeas clears and refills it afterwards,
                // so its contents before then are not used.
                resultingData = new ArrayList<Inbox>();
                JSONObject jsonParam = new JSONObject();
                // The request body is just {"user_id": id}; only the endpoint decides between
                // rated ideas and favourites.
                jsonParam.put("user_id", myUserId);
                if (getArguments().getInt("flag") == InboxTypes.ALL.ordinal()) {
                    return Util.excuteJsonPost(jsonParam, Constants.GET_IDEAS_BY_USERID_AND_RATING);
                } else {
                    return Util.excuteJsonPost(jsonParam, Constants.GET_ALL_FAVOURITE_API);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, in building the JSON or in the post itself, yields null, which
                // getIdeas treats like an empty reply.
                return null;
            }
        }
    }

    /**
     * Parse json API response in list
     *
     * @param result
     */
    public final void getIdeas(String result) {
        JSONArray jsonArray = null;
        JSONArray jsonArrayForWelcomeMassage = null;
        // Parsing needs an attached activity and a non-empty reply. With a null or empty reply and
        // an attached activity, only the empty-inbox toast is shown, but the cards are still
        // rebuilt from ideas already in inboxlist.
        if (getActivity() != null && result != null && result.length() > 0) {
            System.out.println("Inbox response..." + result);
            try {
                JSONObject root = new JSONObject(result);
                // The two flags read differently named arrays; for any other flag jsonArray stays
                // null and no ideas are added.
                if (getArguments().getInt("flag") == InboxTypes.ALL.ordinal()) {
                    jsonArray = root.getJSONArray("user_ideas");
                }

                //Only get favourite ideas
                if (getArguments().getInt("flag") == InboxTypes.FAVOURITE.ordinal()) {
                    jsonArray = root.getJSONArray("data");
                }

                if (jsonArray != null && jsonArray.length() > 0) {
                    // Each entry groups ideas that share one media list and one pair of like and
                    // dislike counts, which are copied onto every Inbox built from its ideas
                    // array.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj1 = jsonArray.getJSONObject(i);
                        // getJSONArray and getString throw when a key is missing; the single catch
                        // below then abandons the rest of the reply and keeps the ideas already
                        // added.
                        JSONArray mediaArray = obj1.getJSONArray("media");
                        List<Media> mmediaArray = new ArrayList<>();
                        for (int j = 0; j < mediaArray.length(); j++) {
                            JSONObject obj = mediaArray.getJSONObject(j);
                            Media m = new Media();
                            m.setId(obj.getString("id"));
                            m.setIdea_id(obj.getString("idea_id"));
                            m.setUser_id(obj.getString("user_id"));
                            m.setFilepath(obj.getString("filepath"));
                            m.setDate_edited(obj.getLong("date_created"));
                            m.setDate_edited(obj.getLong("date_edited"));
                            mmediaArray.add(m);
                        }

                        JSONArray jsonArray1 = obj1.getJSONArray("ideas");
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject object = jsonArray1.getJSONObject(k);
                            Inbox inbox = new Inbox();
                            inbox.setLike_count(obj1.getString("like_count"));
                            inbox.setDis_like_count(obj1.getString("dis_like_count"));
                            inbox.setIdea_id(object.getString("idea_id"));
                            inbox.setUser_id(object.getString("user_id"));
                            inbox.setOriginal_idea_id(object.getString("original_idea_id"));
                            inbox.setOriginal_user_id(object.getString("original_user_id"));
                            inbox.setCompany_id(object.getString("company_id"));
                            inbox.setIs_idea_recommended(object.getString("is_idea_recommended"));
                            inbox.setIs_product_shared(object.getString("is_product_shared"));
                            inbox.setIs_idea_forwarded(object.getString("is_idea_forwarded"));
                            inbox.setIdea_title(object.getString("idea_title"));
                            inbox.setDesignation(object.getString("designation"));
                            // Blank-line pairs become a tab plus a carriage return, so "a\n\nb" is
                            // stored as "a\t\rb"; the link search below runs on this converted
                            // text.
                            inbox.setDescription(object.getString("description").replaceAll("\n\n", "\t\r"));
                            inbox.setDate_created(object.getString("date_created"));
                            inbox.setDate_edited(object.getString("date_edited"));
                            inbox.setStatus(object.getString("status"));
                            inbox.setCompany_name(object.getString("company_name"));
                            inbox.setUsername(object.getString("username"));
                            inbox.setPicture_url(object.getString("picture_url"));

                            // The only idea field read conditionally; the others must be present
                            // or parsing stops.
                            if (object.has("is_cool_innovation")) {
                                inbox.setIs_cool_innovation(object.getString("is_cool_innovation"));
                            }

                            // The same list object is shared by all ideas of this entry.
                            inbox.setMedia(mmediaArray);
                            inbox.setProblem_id(object.getInt("problem_id"));
                            inbox.setProblem_description(object.getString("problem_description"));
                            inbox.setChatgpt_solution(object.getString("chatgpt_solution"));
                            inbox.setWelcomeMessage(false);
                            // Company, product and problem sharing data go into a nested model
                            // attached to the card.
                            SearchInnovatorsModel searchInnovatorsModel = new SearchInnovatorsModel();
                            searchInnovatorsModel.setPost_title(object.getString("share_company_name"));
                            searchInnovatorsModel.setAvg_rating(object.getString("company_avg_rating"));
                            searchInnovatorsModel.setPost_content(object.getString("company_description"));
                            searchInnovatorsModel.setTerm_id(object.getString("company_post_id"));
                            searchInnovatorsModel.setCompany_shared(object.getString("is_company_shared"));
                            searchInnovatorsModel.setProduct_id(object.getString("product_id"));
                            searchInnovatorsModel.setProduct_name(object.getString("product_name"));
                            searchInnovatorsModel.setProduct_price(object.getString("product_price"));
                            searchInnovatorsModel.setProduct_image(object.getString("product_image"));
                            searchInnovatorsModel.setProduct_description(object.getString("product_description"));
                            searchInnovatorsModel.setProduct_shared(object.getString("is_product_shared"));
                            searchInnovatorsModel.setCompany_shared(object.getString("is_company_shared"));
                            searchInnovatorsModel.setProblem_id(object.getString("problem_id"));
                            searchInnovatorsModel.setProblem_description(object.getString("problem_description"));
                            searchInnovatorsModel.setProblem_shared(object.getString("is_problem_shared"));
                            inbox.setSearchInnovatorsModel(searchInnovatorsModel);
                            String linkUrl, videoId;

                            // Only the first link in the trimmed description is used. It gets a
                            // scheme through withScheme and turns on the link preview, and if a
                            // YouTube video id can be read from it, the card is also marked as
                            // YouTube.
                            ArrayList<String> links = LinkUtil.retrieveLinks(inbox.getDescription().trim());
                            if (links.size() > 0) {
                                linkUrl = links.get(0);
                                linkUrl = LinkUtil.withScheme(linkUrl);

                                inbox.setLinkUrl(linkUrl);
                                inbox.setLinkPreview(true);
                                if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(linkUrl))) {
                                    videoId = Util.getVideoIdFromYoutubeUrl(linkUrl);
                                    inbox.setVideoId(videoId);
                                    inbox.setYoutube(true);
                                }
                            } else {
                                inbox.setLinkPreview(false);
                                inbox.setYoutube(false);
                            }
                            // Duplicates are found through contains, compared against an Inbox
                            // built from the idea id alone, so a reload adds only unseen ideas and
                            // never updates existing ones.
                            if (!inboxlist.contains(new Inbox(inbox.getIdea_id()))) {
                                inboxlist.add(inbox);
                            }
                        }
                    }
                }

                // Each element replaces welcomeMessage, so only the last one is kept; its dates
                // are set to the current time in milliseconds.
                if (getArguments().getInt("flag") == InboxTypes.ALL.ordinal() && root.has("welcome_message")) {
                    jsonArrayForWelcomeMassage = root.getJSONArray("welcome_message");
                    for (int i = 0; i < jsonArrayForWelcomeMassage.length(); i++) {
                        JSONObject obj2 = jsonArrayForWelcomeMassage.getJSONObject(i);
                        welcomeMessage = new Inbox();
                        welcomeMessage.setIdea_title(obj2.getString("title"));
                        welcomeMessage.setDescription(obj2.getString("discription"));
                        welcomeMessage.setDate_created(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        welcomeMessage.setDate_edited(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        welcomeMessage.setWelcomeMessage(true);
                    }
                }
                // Counts are saved only when present; otherwise the values stored earlier are left
                // in place.
                if(root.has("ideas_submitted_count")) prfe.setSubmitCount(root.getString("ideas_submitted_count"));
                if(root.has("ideas_received_count")) prfe.setReceivedCount(root.getString("ideas_received_count"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), "Inbox is empty", Toast.LENGTH_SHORT).show();
        }

        // resultingData is cleared and refilled in place with every collected idea, including
        // those from earlier loads.
        resultingData.clear();
        for (Inbox idea : inboxlist) {
            resultingData.add(idea);
        }

        //Show the welcome message when there are no ideas
        if (getArguments().getInt("flag") == InboxTypes.ALL.ordinal() && resultingData.isEmpty()) {
            resultingData.add(welcomeMessage);
        }

        //No need to set adapter once detached from the activity
        if (getActivity() == null) {
            return;
        }
        // A new adapter is bound on every load instead of updating the old one.
        arrayAdapter = new InboxCardAdapterRefactored(getActivity(), resultingData, myUserName, communicator);
        swipeCardView.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
        hideProgressDialog();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        this.menu = menu;

        inflater.inflate(R.menu.options_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Waits one second, then starts the tour only if the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    presentShowcaseView();
            }
        }, 1000);
    }

    /**
     * Passed to the showcase sequence as its identifier.
     */
    private static final String SHOWCASE_ID = "swipe_inbox";

    /**
     * Builds a three-step tour over the trash, create-idea and favourite-settings toolbar items,
     * in that order; each step is dismissed by a touch and uses the same tooltip styling.
     */
    public void presentShowcaseView() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);
        ShowcaseTooltip tooltip = ShowcaseTooltip.build(getActivity())
                .corner(30)
                .textColor(Color.parseColor("#007686"))
                .text("<b>Refresh Ideas Received page</b><br><br>" + "Tap anywhere to continue");
        if (getActivity() != null) {
            // Looks up the toolbar views by their menu item ids; if the first one is not found,
            // the tour is not started at all.
            View target = getActivity().findViewById(menu.findItem(R.id.trash).getItemId());
            if (target == null) {
                return;
            }

            sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(target)
                    .setToolTip(tooltip)
                    .setTooltipMargin(20)
                    .setShapePadding(20)
                    .setDismissOnTouch(true)
                    .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                    .build());

            ShowcaseTooltip tooltip1 = ShowcaseTooltip.build(getActivity())
                    .corner(30)
                    .textColor(Color.parseColor("#007686"))
                    .text("<b>Submit an Idea to any CXO within any Company</b><br><br>" + "Tap anywhere to continue");

            target = getActivity().findViewById(menu.findItem(R.id.action_create_idea).getItemId());

            sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(target)
                    .setToolTip(tooltip1)
                    .setTooltipMargin(20)
                    .setShapePadding(20)
                    .setDismissOnTouch(true)
                    .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                    .build());

            ShowcaseTooltip tooltip2 = ShowcaseTooltip.build(getActivity())
                    .corner(30)
                    .textColor(Color.parseColor("#007686"))
                    .text("<b>If like any Idea can save in favourite</b>");

            target = getActivity().findViewById(menu.findItem(R.id.favorite_save_settings).getItemId());

            sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(target)
                    .setToolTip(tooltip2)
                    .setTooltipMargin(20)
                    .setShapePadding(20)
                    .setDismissOnTouch(true)
                    .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                    .build());

            // Starts the sequence after all three items have been added.
            sequence.start();
        }
    }

    /**
     * Set progress dialog message
     *
     * @param message
     */
    public void setProgressMessage(String message) {
        // Reuses an open dialog, otherwise opens one through showProgressDialog; in both cases the
        // dialog's message is set to an empty string.
        if (mProgressDialog != null)
            mProgressDialog.setMessage("");
        else
            showProgressDialog(message);
    }

    /**
     * Show progress dialog
     *
     * @param message
     */
    public void showProgressDialog(String message) {
        // Any previous dialog is dismissed first, so at most one is open; the new one uses the
        // MyTheme style and cannot be cancelled by the user.
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Hide progress dialog
     */
    public void hideProgressDialog() {
        // Does nothing when no dialog is open; clearing the field lets setProgressMessage create a
        // fresh dialog next time.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
