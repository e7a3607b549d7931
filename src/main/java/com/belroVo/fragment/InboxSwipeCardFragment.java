/*
 * Shows inbox items as a stack of swipeable cards inside a host activity that implements
 * Communicator. The host pushes each page in through setData, which refills the list the card
 * adapter reads. When the stack runs out, the fling listener asks the host for the next page.
 * isLoading and limits link the two sides: a non-empty page arms isLoading and records its page
 * number. Emptying the stack then requests page limits + 1 once and disarms the flag. Separately,
 * one second after the options menu is created, a showcase sequence highlights three toolbar
 * items.
 */
package com.belroVo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belroVo.R;
import com.belroVo.database.DBHandler;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Inbox;
import com.belroVo.swipecards.InboxCardAdapterRefactored;
import com.belroVo.util.IdeaPreferences;
import com.google.gson.Gson;
import com.calsavia.MaterialShowcaseSequence;
import com.calsavia.MaterialShowcaseView;
import com.calsavia.ShowcaseConfig;
import com.calsavia.ShowcaseTooltip;

import in.obvetix.swipecardlib.SwipeCardView;

import java.util.ArrayList;

public class InboxSwipeCardFragment extends Fragment {

    public SwipeCardView swipeCardView;
    public InboxCardAdapterRefactored arrayAdapter;
    /**
     * List bound to the card adapter; setData clears and refills this same instance so the adapter
     * and swipe view keep seeing it.
     */
    public ArrayList<Inbox> resultingData = new ArrayList<>();
    /**
     * Holds a copy of the mItemsMain list last passed to setData.
     */
    public ArrayList<Inbox> resultingDataMain = new ArrayList<>();
    public ProgressDialog mProgressDialog = null;
    public IdeaPreferences prfe;
    public Communicator communicator;
    public Button btn_reload;
    public ImageView img_noideas;
    public Inbox welcomeMessage = new Inbox();
    /**
     * Set true only by a non-empty setData, and cleared after the fling listener requests a page,
     * so each delivered page triggers at most one further request.
     */
    public boolean isLoading = false;
    /**
     * Current page number. setData sets it to startAt, or to 0 on an empty page, and the fling
     * listener increments it before each request; e.g. setData(items, 3, ...) then an emptied
     * stack sends onLoadData(2, 4, null, null).
     */
    public int limits = 1;
    public String myUserName;
    public View rootView;
    public DBHandler db;
    public Gson gson;
    public Menu menu;
    public ProgressBar progressBar;
    public boolean isVisibleToUser = false;

    /**
     * The "from" value is stored under the "flag" argument key; this class does not read it back.
     */
    public static InboxSwipeCardFragment newInstance(int from) {
        Bundle args = new Bundle();
        InboxSwipeCardFragment fragment = new InboxSwipeCardFragment();
        args.putInt("flag", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Cached so onAttach can report it to the host.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Communicator, otherwise this cast throws
        // ClassCastException.
        communicator = (Communicator) context;
        // Sends the visibility as the text "true" or "false" with code 1; it is false unless
        // setUserVisibleHint ran before attach.
        communicator.onTyping(String.valueOf(isVisibleToUser), 1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        btn_reload = rootView.findViewById(R.id.btn_reload);
        prfe = new IdeaPreferences(getActivity());
        img_noideas = rootView.findViewById(R.id.img_noideas);
        progressBar = rootView.findViewById(R.id.progressBar);
        db = new DBHandler(getActivity());
        gson = new Gson();
        // The back key is seen here only while the root view holds focus, which onCreateView
        // requests; it then finishes the whole host activity.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        swipeCardView = (SwipeCardView) rootView.findViewById(R.id.frame);
        // Fresh lists are made before the adapter is built further down, so the adapter binds to
        // these instances and not to the field initialisers' lists.
        resultingData = new ArrayList<>();
        resultingDataMain = new ArrayList<>();
        swipeCardView.setFlingListener(new SwipeCardView.OnCardFlingListener() {
            @Override
            public void onCardExitLeft(Object dataObject) {

            }

            @Override
            public void onCardExitRight(Object dataObject) {

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Positive counts are ignored; a page is requested only when the last card has
                // gone and a page has been delivered since the previous request.
                if (itemsInAdapter == 0) {
                    if (isLoading) {
                        limits++;
                        communicator.onLoadData(2, limits, null, null);
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });

        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden first so the button cannot be tapped again while the host reloads with
                // code 0.
                btn_reload.setVisibility(View.GONE);
                communicator.onReload(0);
            }
        });

        swipeCardView.setOnItemClickListener(new SwipeCardView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
            }
        });
        // Built after the lists are reset; setData later changes resultingData in place and
        // notifies this adapter.
        arrayAdapter = new InboxCardAdapterRefactored(getActivity(), resultingData, myUserName, communicator);
        swipeCardView.setAdapter(arrayAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_fragment_swipe_sent, container, false);
        // Focus is requested so the key listener set in onViewCreated receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.options_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Waits 1000 ms so the toolbar item views exist; the getActivity check skips the tour if
        // the fragment has been detached meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    presentShowcaseView();
                }
            }
        }, 1000);
    }

    /**
     * Builds a three-step tour over the reload, submit-idea and top-bar menu items and starts it.
     * It needs menu, so it must run after onCreateOptionsMenu. The sequence is started only when
     * the reload item's view is found.
     */
    public void presentShowcaseView() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "swipe_inbox");
        int count = 30;
        ShowcaseTooltip tooltip = ShowcaseTooltip.build(getActivity())
                .corner(count)
                .textColor(Color.parseColor("#007686"))
                .text("<b>Refresh Ideas Received page</b><br><br>Tap anywhere to continue");
        if (getActivity() != null) {
            // Resolves the toolbar view by the menu item's id inside the activity's view tree.
            View reloadButton = getActivity().findViewById(menu.findItem(R.id.menu_reload_options).getItemId());
            if (reloadButton != null) {
                MaterialShowcaseView mmm = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(reloadButton)
                        .setToolTip(tooltip)
                        .setTooltipMargin(20)
                        .setShapePadding(20)
                        .setDismissOnTouch(true)
                        .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                        .build();
                sequence.addSequenceItem(mmm);
                // Each step gets its own tooltip; reloadButton and mmm are reused for the next
                // target.
                tooltip = ShowcaseTooltip.build(getActivity())
                        .corner(count)
                        .textColor(Color.parseColor("#007686"))
                        .text("<b>Submit an Idea to any CXO within any Company</b><br><br>Tap anywhere to continue");
                reloadButton = getActivity().findViewById(menu.findItem(R.id.submit_idea).getItemId());
                mmm = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(reloadButton)
                        .setToolTip(tooltip)
                        .setTooltipMargin(20)
                        .setShapePadding(20)
                        .setDismissOnTouch(true)
                        .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                        .build();
                sequence.addSequenceItem(mmm);

                tooltip = ShowcaseTooltip.build(getActivity())
                        .corner(count)
                        .textColor(Color.parseColor("#007686"))
                        .text("<b>If like any Idea can save in favourite</b>");
                reloadButton = getActivity().findViewById(menu.findItem(R.id.menu_top_bar).getItemId());
                mmm = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(reloadButton)
                        .setToolTip(tooltip)
                        .setTooltipMargin(20)
                        .setShapePadding(20)
                        .setDismissOnTouch(true)
                        .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                        .build();
                sequence.addSequenceItem(mmm);

                sequence.start();
            }
        }
    }

    /**
     * Called by the host with a page of items. An empty page resets limits to 0, shows the reload
     * button and the empty-inbox image, hides the progress bar and disarms paging. A non-empty
     * page fills the cards, shows the normal image and progress bar and arms isLoading.
     */
    public void setData(ArrayList<Inbox> items, int startAt, boolean mIsConnected, boolean mProgressEnabled, ArrayList<Inbox> mItemsMain) {
        limits = startAt;
        resultingDataMain.clear();
        resultingDataMain.addAll(mItemsMain);
        resultingData.clear();
        if (items.isEmpty()) {
            limits = 0;
            btn_reload.setVisibility(View.VISIBLE);
            img_noideas.setImageResource(R.mipmap.inbox_bg_no_text250t);
            progressBar.setVisibility(View.GONE);
            isLoading = false;
        } else {
            resultingData.addAll(items);
            arrayAdapter.notifyDataSetChanged();
            // Restarting after the notify makes the swipe view rebuild its stack from the first
            // card of the new data.
            swipeCardView.restart();
            btn_reload.setVisibility(View.GONE);
            img_noideas.setImageResource(R.mipmap.inbox_bg_250t);
            progressBar.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }
}
