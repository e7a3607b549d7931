/*
 * Hosts CreateCompanyFragment full screen and uses the fragment's menu callback as its completion
 * signal, ending the screen with a result for whichever activity started it.
 */
package com.belroVo.activity;

import android.os.Bundle;

import com.belroVo.R;
import com.belroVo.entity.HomeMenuCommunicator;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.CreateCompanyFragment;

/**
 * Adds a company through CreateCompanyFragment and closes with result 111 once it is listed.
 */
public class AddCompanyActivity extends ToolbarActivity implements HomeMenuCommunicator {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true flag is only passed through to CreateCompanyFragment.newInstance.
        hostFragment(CreateCompanyFragment.Companion.newInstance(true));
        setTitle(R.string.create_company);
    }

    /**
     * The fragment asks for HOME after the company is listed.
     */
    @Override
    public void displayViewTypes(HomeMenuTypes types) {
        // The requested type is ignored, so any call ends the screen the same way.
        setResult(111);
        finish();
    }
}
