package com.belroVo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belroVo.R;
import com.belroVo.fragment.searchInnovators.SearchSelectionViewPagerFragment;

/**
 * The recommendation engine: search tabs for specializations, companies and products.
 */
public class RecommendationsEnginesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.recommondation_engine);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SearchSelectionViewPagerFragment.newInstance()).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
