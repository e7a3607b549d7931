package com.belroVo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belroVo.R;
import com.belroVo.entity.HomeMenuCommunicator;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.CreateCompanyFragment;

/**
 * Adds a company through CreateCompanyFragment and closes with result 111 once it is listed.
 */
public class AddCompanyActivity extends AppCompatActivity implements HomeMenuCommunicator {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.create_company);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CreateCompanyFragment.Companion.newInstance(true)).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The fragment asks for HOME after the company is listed.
     */
    @Override
    public void displayViewTypes(HomeMenuTypes types) {
        setResult(111);
        finish();
    }
}
