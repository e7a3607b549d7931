/*
 * Puts a CompanySelectionFragment under the toolbar, built from the from extra (default 1) and the
 * optional Data extra.
 */
package com.belroVo.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belroVo.R;
import com.belroVo.fragment.CompanySelectionFragment;

/**
 * Hosts the company tabs so the user picks recipients. With from=3 the chain ends in ComposeActivity
 * forwarding the idea stored in preferences; "Data" (shared-model JSON, optional) travels on as ShareData.
 */
public class ForwardWithTabsActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_forward_with_tabs);
        int from = getIntent().getIntExtra("from", 1);
        setTitle(from == 3 ? "Forward Idea" : "Share");
        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds; replacing it again would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment(from, getIntent().getStringExtra("Data"))).commit();
        }
    }

    /**
     * Public so subclasses can supply another fragment; the third argument is always empty here.
     */
    public Fragment fragment(int from, String data) {
        return CompanySelectionFragment.newInstance(from, data, "");
    }
}
