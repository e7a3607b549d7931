package com.belroVo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belroVo.R;
import com.belroVo.entity.ChooseShareListener;
import com.belroVo.fragment.MyTeamListing;

/**
 * Members of the company in the "companyId" extra, titled with its "name"; the share choices of
 * the list's dialog go back to the list.
 */
public class CompanyMemberListActivity extends AppCompatActivity implements ChooseShareListener {
    public MyTeamListing fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("name"));
        fragment = MyTeamListing.newInstance(getIntent().getStringExtra("companyId"), "companyMember");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClickSubmit() {
        fragment.onClickSubmit();
    }

    @Override
    public void onClickSubmitCool() {
        fragment.onClickSubmitCool();
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public void onClickMeeting() {
        fragment.onClickMeeting();
    }
}
