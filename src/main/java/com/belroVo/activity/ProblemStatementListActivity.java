/*
 * Hosts ProblemStatementListing for one category and turns typing in the search box into delayed
 * searches through a main-thread handler. Each keystroke cancels the pending search before
 * deciding whether to schedule a new one.
 */
package com.belroVo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belroVo.entity.Communicator;
import com.belroVo.fragment.ProblemStatementListing;

/**
 * Problems of one category: "data" (the category's term_id) is the listing's first search and
 * "name" the title.
 */
public class ProblemStatementListActivity extends ToolbarActivity implements Communicator {
    public ProblemStatementListing fragment;
    /**
     * Bound to the main looper so the delayed search runs on the UI thread, where the fragment can
     * update its list.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = ProblemStatementListing.newInstance(getIntent().getStringExtra("data"), 2);
        hostFragment(fragment);
        setTitle(getIntent().getStringExtra("name"));
    }

    /**
     * As on the home screen, a search runs 1 s after typing stops at 3 or more characters; a
     * cleared box lists the category again.
     */
    @Override
    public <T> void onTyping(String value, int type) {
        // Drops any search still waiting, so only the last text typed within a second is searched.
        handler.removeCallbacksAndMessages(null);
        // type 2 resets to the category's term_id immediately, without the delay.
        if (type == 2) {
            fragment.setSearchData(getIntent().getStringExtra("data"));
        } else if (value.length() > 2) {
            handler.postDelayed(() -> fragment.setSearchData(value), 1000);
        }
    }

    /**
     * The remaining Communicator callbacks are not used by this screen.
     */
    @Override
    public <T> void onItemClickListener(int position, int value, View view, T type) {
    }

    @Override
    public void onReload(int value) {
    }

    @Override
    public <T> void onSelectionChange(String value, int position) {
    }

    @Override
    public <T> void onLoadData(int value, int position, View view, T type) {
    }
}
