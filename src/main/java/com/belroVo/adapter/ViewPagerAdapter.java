/*
 * Keeps two parallel lists, fragments and titles, filled by addFragment. getCount and getPageTitle
 * read them, and instantiateItem writes back whichever fragment the manager actually uses for each
 * position.
 */
package com.belroVo.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages in the order added; getItem returns the listed instances, kept in step with the pages the
 * fragment manager restores, so callers can reach
 * the page on screen through it, and TabLayout takes its tab titles from getPageTitle.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Same order and length as mTitles; the index is the page position.
     */
    public final List<Fragment> mFragments = new ArrayList<>();
    public final List<String> mTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Call before the adapter is attached to a pager; a later change in count without
     * notifyDataSetChanged makes the pager throw.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super first looks for an existing fragment by its tag and calls getItem only when none
        // is found. After a restore it therefore returns the recreated fragment rather than the
        // one added, and storing it makes getItem return the page on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
