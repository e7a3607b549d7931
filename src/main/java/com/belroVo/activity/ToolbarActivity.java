/*
 * Base for screens that place their content under a toolbar. Subclasses call setToolbarContent or
 * hostFragment once in onCreate, and the up arrow finishes the screen.
 */
package com.belroVo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belroVo.R;

/**
 * A screen under a toolbar (id toolbar in its layout) whose up arrow closes it.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    /**
     * setContentView has to run first so findViewById can find the view with id toolbar in the
     * given layout.
     */
    public void setToolbarContent(int layout) {
        setContentView(layout);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows the fragment as the whole screen under the toolbar.
     */
    public void hostFragment(Fragment fragment) {
        setToolbarContent(R.layout.activity_fragment_host);
        // Uses replace, not add, so each call swaps the fragment. It runs on every create,
        // including after rotation.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
