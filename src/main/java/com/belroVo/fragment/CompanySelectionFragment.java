/*
 * Hosts two tabs, one EnterprisesSolutionListing for Constants.ENTERPRISES and one for
 * Constants.SOLUTIONISTS. Each tab receives the from, Data and thirdPartyShareData values given to
 * newInstance. onViewCreated finds the pager and the tab strip, fills the pager through
 * setupViewPager and then binds the tabs to it.
 */
package com.belroVo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belroVo.R;
import com.belroVo.adapter.ViewPagerAdapter;
import com.belroVo.util.Constants;
import com.google.android.material.tabs.TabLayout;

public class CompanySelectionFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public static CompanySelectionFragment newInstance(int from, String Data,String thirdPartyShareData) {
        Bundle args = new Bundle();
        args.putInt("from",from);
        args.putString("Data",Data);
        args.putString("thirdPartyShareData",thirdPartyShareData);
        CompanySelectionFragment fragment = new CompanySelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setRetainInstance(true) keeps this fragment instance alive across configuration changes
        // instead of rebuilding it.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_selection, container, false);
    }



    public final void setupViewPager(ViewPager viewPager) {
        // Without arguments the pager gets no adapter and no listings are created.
        if(getArguments()!= null) {
            // The child fragment manager is used, so the page fragments belong to this fragment.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            // The type key is the listing's first parameter, which it stores as "Data". This
            // fragment's own "Data" value goes in third position, where the listing stores it as
            // "ShareData".
            adapter.addFragment(EnterprisesSolutionListing.newInstance(Constants.ENTERPRISES, getArguments().getInt("from", 0), getArguments().getString("Data"),getArguments().getString("thirdPartyShareData")), Constants.ENTERPRISES);
            adapter.addFragment(EnterprisesSolutionListing.newInstance(Constants.SOLUTIONISTS, getArguments().getInt("from", 0), getArguments().getString("Data"),getArguments().getString("thirdPartyShareData")), Constants.SOLUTIONISTS);

            viewPager.setAdapter(adapter);
        }
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);

        // setupViewPager runs first so that the pager already has its adapter when
        // setupWithViewPager builds the tabs from it.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of one page on either side means that, with two tabs, both listings stay alive
        // while the user switches between them.
        viewPager.setOffscreenPageLimit(1);


    }
}
