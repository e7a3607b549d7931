/*
 * Serves pager pages registered through addFragment, which appends a fragment, a label and an
 * image id together so one index refers to the same page in all three lists.
 */
package com.belroVo.projects.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ProjectPagerAdapter(activity: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    var mContext: Context = activity
    private val mFragments: MutableList<Fragment> = ArrayList()

    private val mFragmentText: MutableList<String> = ArrayList()
    private val mFragmentImage: MutableList<Int> = ArrayList()

    fun addFragment(fragment: Fragment, text: String, image: Int) {
        mFragments.add(fragment)
        mFragmentText.add(text)
        mFragmentImage.add(image)
    }

    /**
     * The position must lie between 0 and getCount() minus one, or the list lookup throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
