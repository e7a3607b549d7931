/*
 * Shows three tabbed pages in a ViewPager and forwards a search string to whichever page is
 * currently visible. onCreateView inflates the layout. onViewCreated builds the page adapter once,
 * attaches it to the pager and links the pager to the tabs. setText depends on that adapter.
 * Before onViewCreated has built it, or while no view or activity is present, the string is
 * dropped.
 */
package com.belroVo.fragment.searchInnovators

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.belroVo.R
import com.belroVo.adapter.ViewPagerAdapter
import com.belroVo.fragment.CompaniesFragment
import com.belroVo.fragment.ProductsFragment
import com.belroVo.fragment.ServiceSpecializationFragment
import com.google.android.material.tabs.TabLayout

class SearchSelectionViewPagerFragment : Fragment() {
    /**
     * Stays null until onViewCreated runs with an activity attached. setText checks it before
     * reading pages, so calls made earlier do nothing.
     */
    var adapter: ViewPagerAdapter? = null
    companion object {
        /**
         * Exposes newInstance to Java callers as a static method of the class.
         */
        @JvmStatic
        fun newInstance() =
            SearchSelectionViewPagerFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_company_selection, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity attached, the whole setup is skipped, and the pager is left without an
        // adapter or tabs.
        if (activity != null) {
            // The adapter uses childFragmentManager, so the pages belong to this fragment, and it
            // is kept when the view is rebuilt so its pages are the ones shown.
            if (adapter == null) {
                adapter = ViewPagerAdapter(childFragmentManager)
                // The order of these calls sets the page indices: 0 is the specialization page, 1
                // is companies and 2 is products. setText maps the pager's currentItem back to a
                // page through these indices.
                adapter!!.addFragment(ServiceSpecializationFragment.newInstance(1), "Specialization")
                adapter!!.addFragment(CompaniesFragment.newInstance(2), "Companies")
                adapter!!.addFragment(ProductsFragment.newInstance(3), "Products")
            }
            // Each new view has a fresh ViewPager, so the kept adapter is attached again every
            // time the view is created.
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
            requireView().findViewById<ViewPager>(R.id.viewpager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {

                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
            // setupWithViewPager builds the tabs from the adapter's pages and keeps the selected
            // tab and the pager position in step.
            requireView().findViewById<TabLayout>(R.id.tabs)
                .setupWithViewPager(requireView().findViewById(R.id.viewpager))
            // With three pages, a limit of 2 keeps every other page alive from any position. From
            // page 0, pages 1 and 2 are both within two steps, and from page 2, pages 1 and 0 are
            // too. So swiping never destroys a page.
            requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2

            // Every time the view is created, the pager returns to the first page, even if another
            // page was showing before.
            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0)

        }
    }

    /**
     * Hands result to the page at the pager's current index. For example, with currentItem 1 the
     * item is the CompaniesFragment, so its setData receives the text. If the activity, the view
     * or the adapter is missing, nothing is sent.
     */
    fun setText(result: String) {
        if (activity != null && view != null) {
            if (adapter != null) {
                val activeFragment: Fragment = adapter!!.getItem(
                    requireView().findViewById<ViewPager>(R.id.viewpager).currentItem
                )
                // The three type checks are independent. A page that matches none of them gets
                // nothing.
                if (activeFragment is ServiceSpecializationFragment) {
                    activeFragment.setData(result)
                }
                if (activeFragment is CompaniesFragment) {
                    activeFragment.setData(result)
                }
                if (activeFragment is ProductsFragment) {
                    activeFragment.setData(result)
                }
            }
        }
    }
}
