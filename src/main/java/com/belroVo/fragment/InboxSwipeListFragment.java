/*
 * Shows inbox items in a vertical RecyclerView with pull-to-refresh and endless scrolling, fed by
 * a host that implements Communicator. Pulling to refresh clears the list and asks the host for
 * page 1. The host answers through setData, which on page 1 installs a scroll listener that
 * requests later pages. recyclerViewArrayList is shared with CommonAdapter and rewritten in place,
 * and setData sets the adapter's empty and progress flags from what arrived. The refresh spinner
 * runs from initializeRecyclerView or onRefresh until setData stops it.
 */
package com.belroVo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Inbox;
import com.belroVo.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;

public class InboxSwipeListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    public RecyclerView recyclerView;
    /**
     * Shared by reference with CommonAdapter; it is only cleared and refilled after onViewCreated
     * creates it.
     */
    public ArrayList<Inbox> recyclerViewArrayList;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CommonAdapter commonAdapter;
    public LinearLayoutManager linearLayoutManager;
    public Communicator communicator;
    public ProgressBar bar;
    public boolean isVisibleToUser = false;

    public static InboxSwipeListFragment newInstance(int from) {
        Bundle args = new Bundle();
        InboxSwipeListFragment fragment = new InboxSwipeListFragment();
        // The "from" value is stored under the "flag" key and not read back in this class.
        args.putInt("flag", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Communicator or this cast throws ClassCastException.
        communicator = (Communicator) context;
        // Reports visibility as "true" or "false" with code 1; false unless setUserVisibleHint ran
        // earlier.
        communicator.onTyping(String.valueOf(isVisibleToUser), 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bar = view.findViewById(R.id.bar);
        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.list_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Created before initializeRecyclerView because the adapter is built around this list.
        recyclerViewArrayList = new ArrayList<>();
        initializeRecyclerView();
    }

    /**
     * Sets the spinner running so the screen shows loading until the first setData calls
     * setRefreshing(false). The adapter starts with empty and progress flags off.
     */
    public final void initializeRecyclerView() {
        recyclerViewArrayList.clear();
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter(getActivity(), communicator, recyclerViewArrayList, 4);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.idea_received_layout, container, false);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerViewArrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        // Asks for page 1; setData with startAt 1 then rebuilds the scroll listener, so paging
        // restarts from the top.
        communicator.onLoadData(1, 1, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        notifyData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Does nothing once the fragment is detached. Items are copied in only when mIsConnected is
     * false; otherwise the list stays empty and the empty state is shown.
     */
    public void setData(ArrayList<Inbox> items, int startAt, boolean mIsConnected, boolean mProgressEnabled, ArrayList<Inbox> mItemsMain) {
        if (getActivity() != null) {
            recyclerViewArrayList.clear();
            if (!mIsConnected) {
                // The paging listener is added only for page 1. Each reload to page 1 replaces the
                // earlier listener.
                if (startAt == 1) {
                    // A new layout manager is made because the scroll listener is bound to the
                    // manager it is given.
                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                        @Override
                        public void onLoadMore(final int current_page) {
                            // Requests the page the listener has reached, using the same code 1 as
                            // a refresh.
                            communicator.onLoadData(1, current_page, null, null);
                        }
                    };
                    // Removes every scroll listener on the list, not only earlier paging
                    // listeners.
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
                }
                recyclerViewArrayList.addAll(items);
            }
            // Empty list shows the empty state without progress. Otherwise progress follows
            // mItemsMain; e.g. 10 items with an empty mItemsMain gives progress off.
            if (recyclerViewArrayList.isEmpty()) {
                commonAdapter.setIsEmptyEnabled(true);
                commonAdapter.setProgressEnabled(false);
            } else {
                commonAdapter.setIsEmptyEnabled(false);
                if (mItemsMain.isEmpty()) {
                    commonAdapter.setProgressEnabled(false);
                } else {
                    commonAdapter.setProgressEnabled(true);
                }
            }
            commonAdapter.notifyDataSetChanged();
            // Stops the spinner started by initializeRecyclerView or onRefresh.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void notifyData(String msg) {
    }
}
