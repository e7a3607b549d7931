package com.belroVo.projectstests;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belroVo.R;
import com.belroVo.entity.HomeMenuCommunicator;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.CreateCompanyFragment;

/** Hosts CreateCompanyFragment as HomeNewActivity does (newInstance(false) in main_content) and records the menu it asks for. */
public class CompanyHost extends AppCompatActivity implements HomeMenuCommunicator {
    HomeMenuTypes shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.main_content);
        setContentView(content);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, CreateCompanyFragment.Companion.newInstance(false)).commit();
    }

    @Override
    public void displayViewTypes(HomeMenuTypes types) {
        shown = types;
    }
}
