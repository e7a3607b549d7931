/*
 * Hosts two tabbed pages of the company listing, one for enterprises and one for solutionists,
 * both built from this fragment's arguments. setData forwards the chosen users to both pages
 * through refreshHorizontal.
 */
package com.belroVo.coolInnovation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belroVo.R;
import com.belroVo.adapter.ViewPagerAdapter;
import com.belroVo.entity.CompanyUser;
import com.belroVo.util.Constants;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CoolInnovationSelectionFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ViewPagerAdapter adapter;

    public static CoolInnovationSelectionFragment newInstance(int from, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("Data", data);
        CoolInnovationSelectionFragment tabsFragment = new CoolInnovationSelectionFragment();
        tabsFragment.setArguments(bundle);
        return tabsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the adapter field and its pages
        // survive them.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_selection, container, false);
    }


    public final void setupViewPager(ViewPager viewPager) {

        if (getArguments() != null && getActivity() != null) {

            // The child fragment manager is used, so the page fragments belong to this fragment.
            adapter = new ViewPagerAdapter(getChildFragmentManager());
            adapter.addFragment(CoolEnterprisesSolutionListing.newInstance(Constants.ENTERPRISES, getArguments().getInt("from", 0), getArguments().getString("Data")), Constants.ENTERPRISES);
            adapter.addFragment(CoolEnterprisesSolutionListing.newInstance(Constants.SOLUTIONISTS, getArguments().getInt("from", 0), getArguments().getString("Data")), Constants.SOLUTIONISTS);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, a limit of 1 keeps both pages created, so setData can reach either
        // one.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Needs setupViewPager to have built the adapter first. It updates the pages at positions 0
     * and 1, in the order they were added.
     */
    public void setData(ArrayList<CompanyUser> companyUserArrayList) {

        Fragment enterprises = adapter.getItem(0);
        if (enterprises instanceof CoolEnterprisesSolutionListing) {
            ((CoolEnterprisesSolutionListing) enterprises).refreshHorizontal(companyUserArrayList);
        }

        Fragment solutionists = adapter.getItem(1);
        if (solutionists instanceof CoolEnterprisesSolutionListing) {
            ((CoolEnterprisesSolutionListing) solutionists).refreshHorizontal(companyUserArrayList);
        }

    }
}
