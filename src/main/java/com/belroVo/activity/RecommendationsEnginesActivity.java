/*
 * Hosts the search tab pager full screen under the toolbar, with its title taken from the
 * recommondation_engine string resource.
 */
package com.belroVo.activity;

import android.os.Bundle;

import com.belroVo.R;
import com.belroVo.fragment.searchInnovators.SearchSelectionViewPagerFragment;

/**
 * The recommendation engine: search tabs for specializations, companies and products.
 */
public class RecommendationsEnginesActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(SearchSelectionViewPagerFragment.newInstance());
        setTitle(R.string.recommondation_engine);
    }
}
