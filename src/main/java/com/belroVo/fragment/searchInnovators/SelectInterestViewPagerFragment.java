/*
 * Hosts a ViewPager with a single SelectInterestFragment page and a hidden tab strip, and forwards
 * progress and list updates to the current page. The host activity, cast to Communicator in
 * onAttach, is told the index of each newly selected page. The forwarding methods read adapter and
 * viewPager, so they work only after onViewCreated has run.
 */
package com.belroVo.fragment.searchInnovators;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belroVo.R;
import com.belroVo.adapter.ViewPagerAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SelectInterestViewPagerFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ViewPagerAdapter adapter;
    public Communicator communicator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        communicator = (Communicator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_company_selection, container, false);
        return rootView;
    }

    public final void setupViewPager(ViewPager viewPager) {
        // Uses this fragment's child fragment manager, so page fragments are owned by this fragment
        // rather than by the activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The only page; its position argument is what lets that page build its request body.
        adapter.addFragment(SelectInterestFragment.newInstance(1), "Specialization");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sends an empty type string with the selected index.
                communicator.onSelectionChange("", position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        setupViewPager(viewPager);
        // Must follow setupViewPager, because the tabs are built from the adapter that the pager
        // already has.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(1);
        // Tabs are hidden because there is only one page.
        tabLayout.setVisibility(View.GONE);
    }

    public void showProgress() {
        if (getActivity() != null) {
            // Looks up the page at the current index through the adapter; the instanceof check
            // skips any page that is not a SelectInterestFragment.
            Fragment currentFragment = (Fragment) adapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof SelectInterestFragment) {
                ((SelectInterestFragment) currentFragment).showProgress();
            }
        }
    }

    public void goneListProgress() {
        if (getActivity() != null) {
            Fragment currentFragment = (Fragment) adapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof SelectInterestFragment) {
                ((SelectInterestFragment) currentFragment).goneListProgress();
            }
        }
    }

    /**
     * Same forwarding as above; the new list and isFirst flag go to the current page's reloadList.
     */
    public void reloadList(ArrayList<SearchInnovatorsModel> companyArrayList, boolean isFirst) {
        if (getActivity() != null) {
            Fragment currentFragment = (Fragment) adapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof SelectInterestFragment) {
                ((SelectInterestFragment) currentFragment).reloadList(companyArrayList, isFirst);
            }
        }
    }
}
