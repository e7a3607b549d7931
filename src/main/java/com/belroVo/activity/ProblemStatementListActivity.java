package com.belroVo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belroVo.R;
import com.belroVo.entity.Communicator;
import com.belroVo.fragment.ProblemStatementListing;

/**
 * Problems of one category: "data" (the category's term_id) is the listing's first search and
 * "name" the title.
 */
public class ProblemStatementListActivity extends AppCompatActivity implements Communicator {
    public ProblemStatementListing fragment;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("name"));
        fragment = ProblemStatementListing.newInstance(getIntent().getStringExtra("data"), 2);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * As on the home screen, a search runs 1 s after typing stops at 3 or more characters; a
     * cleared box lists the category again.
     */
    @Override
    public <T> void onTyping(String value, int type) {
        handler.removeCallbacksAndMessages(null);
        if (type == 2) {
            fragment.setSearchData(getIntent().getStringExtra("data"));
        } else if (value.length() > 2) {
            handler.postDelayed(() -> fragment.setSearchData(value), 1000);
        }
    }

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
