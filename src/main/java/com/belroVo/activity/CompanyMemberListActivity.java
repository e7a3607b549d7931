/*
 * Hosts MyTeamListing in companyMember mode for one company and forwards the dialog's submit,
 * cool-submit and meeting choices to that listing; cancel does nothing.
 */
package com.belroVo.activity;

import android.os.Bundle;

import com.belroVo.entity.ChooseShareListener;
import com.belroVo.fragment.MyTeamListing;

/**
 * Members of the company in the "companyId" extra, titled with its "name"; the share choices of
 * the list's dialog go back to the list.
 */
public class CompanyMemberListActivity extends ToolbarActivity implements ChooseShareListener {
    /**
     * Kept so the listener callbacks reach the same listing instance that was hosted.
     */
    public MyTeamListing fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing companyId extra reaches the listing as null.
        fragment = MyTeamListing.newInstance(getIntent().getStringExtra("companyId"), "companyMember");
        hostFragment(fragment);
        setTitle(getIntent().getStringExtra("name"));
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
