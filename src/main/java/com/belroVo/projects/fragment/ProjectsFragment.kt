/*
 * Hosts a four-page pager with a tab strip. onViewCreated fills the adapter with the browse,
 * my-projects, notifications and account pages, binds it to viewPager and tabLayout, then gives
 * each tab a custom title-and-icon view. The host activity is kept from onAttach as a
 * ProjectsCommunicator, and each page selection is passed to it by position. The fragment getter
 * needs the adapter, so it works only after onViewCreated has run.
 */
package com.belroVo.projects.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.belroVo.R
import com.belroVo.projects.adapter.ProjectPagerAdapter
import com.belroVo.projects.listners.ProjectsCommunicator
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_projects.*

class ProjectsFragment : Fragment() {

    // Set only when the attaching context implements ProjectsCommunicator; otherwise it stays
    // null.
    var communicator: ProjectsCommunicator? = null
    // Null until onViewCreated creates it.
    var adapter: ProjectPagerAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ProjectsCommunicator) {
            communicator = context as ProjectsCommunicator
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_projects, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order pages are added sets the tab index used by setupTabIcons and the position sent
        // to selectorView: 0 browse, 1 my projects, 2 notifications, 3 account.
        adapter = ProjectPagerAdapter(activity!!, childFragmentManager)
        adapter!!.addFragment(BrowseFragment(), getString(R.string.browse), R.drawable.browse_selector)
        adapter!!.addFragment(MyProjectsFragment(), getString(R.string.my_projects), R.drawable.myprojects_selector)
        adapter!!.addFragment(NotificationsFragment(), getString(R.string.notification), R.drawable.notifications_selector)
        adapter!!.addFragment(AccountFragment(), getString(R.string.account), R.drawable.myaccount_selector)

        viewPager.adapter = adapter
        // With four pages, a limit of 3 keeps every other page alive next to the current one.
        viewPager.offscreenPageLimit = 3
        // setupWithViewPager creates the tabs from the adapter, so it must run before
        // setupTabIcons looks tabs up by index.
        tabLayout.setupWithViewPager(viewPager)
        setupTabIcons()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs for both swipes and tab taps; position follows the page order above.
            override fun onPageSelected(position: Int) {
                communicator!!.selectorView(position)
            }
        })
    }

    // Each tab gets its own inflated projects_tabview with a title and an _active drawable.
    // Indexes 0 to 3 must match the order the pages were added, and getTabAt(...)!! throws if
    // fewer tabs exist.
    fun setupTabIcons() {
        var view = LayoutInflater.from(activity).inflate(R.layout.projects_tabview, null)
        var tv = view.findViewById(R.id.tabTitle) as AppCompatTextView
        var iv = view.findViewById(R.id.tabIcon) as AppCompatImageView
        tv.text = getString(R.string.browse)
        iv.setImageResource(R.drawable.browse_active)
        tabLayout.getTabAt(0)!!.customView = view

        view = LayoutInflater.from(activity).inflate(R.layout.projects_tabview, null)
        tv = view.findViewById(R.id.tabTitle) as AppCompatTextView
        iv = view.findViewById(R.id.tabIcon) as AppCompatImageView
        tv.text = getString(R.string.my_projects)
        iv.setImageResource(R.drawable.myprojects_active)
        tabLayout.getTabAt(1)!!.customView = view

        view = LayoutInflater.from(activity).inflate(R.layout.projects_tabview, null)
        tv = view.findViewById(R.id.tabTitle) as AppCompatTextView
        iv = view.findViewById(R.id.tabIcon) as AppCompatImageView
        tv.text = getString(R.string.notification)
        iv.setImageResource(R.drawable.notifications_active)
        tabLayout.getTabAt(2)!!.customView = view

        view = LayoutInflater.from(activity).inflate(R.layout.projects_tabview, null)
        tv = view.findViewById(R.id.tabTitle) as AppCompatTextView
        iv = view.findViewById(R.id.tabIcon) as AppCompatImageView
        tv.text = getString(R.string.account)
        iv.setImageResource(R.drawable.myaccount_active)
        tabLayout.getTabAt(3)!!.customView = view
    }

    // Asks the adapter for the item at the pager's current index, for example index 2 gives the
    // notifications page; throws if read before onViewCreated.
    val fragment: Fragment
        get() = adapter!!.getItem(viewPager.currentItem)
}
