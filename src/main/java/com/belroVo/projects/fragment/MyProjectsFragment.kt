/*
 * Shows a horizontal strip of project categories above a vertical, paged list of items for the
 * selected category. On view creation it registers observers on the view model, builds both
 * adapters, and requests bid statistics. The statistics reply fills five categories, marks the
 * first active, and triggers the first page load. Picking a category resets paging and reloads,
 * while scrolling to the end bumps offset and requests the next page with the same token and type.
 * Each list reply replaces or appends items depending on whether offset is 1, then invalidateView
 * stamps the items with the current type and toggles the empty state.
 */
package com.belroVo.projects.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R
import com.belroVo.network.responses.DataForBids
import com.belroVo.network.responses.DataItem
import com.belroVo.network.viewmodels.ProjectViewModel
import com.belroVo.projects.adapter.MyCategoryAdapter
import com.belroVo.projects.adapter.MyProjectsAdapter
import com.belroVo.util.AppUtils
import com.belroVo.util.EndlessRecyclerOnScrollListener
import com.belroVo.util.IdeaPreferences
import kotlinx.android.synthetic.main.fragment_my_projects_list.*

class MyProjectsFragment : Fragment(), MyProjectsAdapter.ItemListener, MyCategoryAdapter.ItemListener {
    // Backing list for the vertical adapter; initializeRecyclerView assigns the list handed to the
    // adapter, and later code only clears and adds to it rather than reassigning it.
    var mMyProjectsArrayList = arrayListOf<DataItem>()
    var mMyCategoryArrayList = arrayListOf<DataItem>()
    lateinit var mVerticalLayoutManager : LinearLayoutManager
    lateinit var mHorizontalLayoutManager : LinearLayoutManager
    // Page number sent as "page". Getting it back to 1 makes the list observer replace items
    // instead of appending them; getProjectData and category selection do that reset, and each
    // load-more increments it.
    var offset = 1
    var limit = 10
    // Category type sent as "type" and used to pick the request: "milestone" and "invoice" have
    // their own calls, and every other value goes to the project list call. It stays empty until
    // the statistics reply sets it to "current_work".
    var mType = ""
    lateinit var mMyProjectsAdapter : MyProjectsAdapter
    lateinit var mCategoryAdapter : MyCategoryAdapter
    lateinit var mViewModel : ProjectViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_projects_list, container, false)
    }

    // Each call creates a new layout manager and replaces any earlier scroll listener with a new one.
    fun invalidateRecyclerView() {
        if (activity != null) {
        mVerticalLayoutManager = LinearLayoutManager(requireActivity())
        recyclerView.layoutManager = mVerticalLayoutManager
            val endlessRecyclerOnScrollListener: EndlessRecyclerOnScrollListener =
                object : EndlessRecyclerOnScrollListener(
                    mVerticalLayoutManager
                ) {
                    // Requests the next page for the currently selected category
                    override fun onLoadMore(currentPage: Int) {
                        // Incremented before the map is built, so the first scroll-triggered
                        // request asks for page 2; the currentPage argument is not used.
                        offset++
                        val hashMap= mutableMapOf(
                                "token" to IdeaPreferences(activity).projectToken,
                                "type" to mType,
                                "page" to offset.toString(),
                        )
                        // Same dispatch as getProjectData, so a category's later pages come from
                        // the same endpoint as its first.
                        when(mType){
                            "milestone" -> mViewModel.getMilestones(hashMap)
                            "invoice" -> mViewModel.getProjectBidInvoice(hashMap)
                            else -> mViewModel.getMyProjectsList(hashMap)
                        }
                    }
                }
        // Dropping earlier listeners keeps a single load-more listener, since each call here
        // creates a new one.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel =
            ViewModelProvider.NewInstanceFactory().create(ProjectViewModel::class.java)
        // A 200 reply with data either replaces the list (offset 1) or appends it. For example, 10
        // items on page 1 give a 10-item list, and a further 10 on page 2 give 20. An empty page
        // only stops the progress indicator. Non-200 replies still run invalidateView so the empty
        // state can show.
        mViewModel.mResponseNyProjectList.observe(viewLifecycleOwner, {
            if (it.code() == 200) {
                if (it.body()!!.data.isNotEmpty()) {
                    if(offset == 1){
                        mMyProjectsArrayList.clear()
                        if (it.body()!!.data.isNotEmpty()) {
                            mMyProjectsArrayList.addAll(it.body()!!.data)
                            // Rebuilt only on the first page of a category, so each category
                            // starts with a fresh scroll listener and layout manager.
                            invalidateRecyclerView()
                        } else {
                            if (it.body()!!.data.isEmpty())
                                mMyProjectsAdapter.setProgress(false)
                        }

                    }else{
                        mMyProjectsArrayList.addAll(it.body()!!.data)
                        if (it.body()!!.data.isEmpty())
                            mMyProjectsAdapter.setProgress(false)
                    }
                } else {
                    mMyProjectsAdapter.setProgress(false)
                }
                invalidateView()
            } else invalidateView()
        })
        // Appends the five categories in a fixed order, with only the first marked active;
        // getStaticData clears the list beforehand, so repeat replies do not duplicate them. When
        // the body's data is null, nothing is added and the category progress stays on.
        mViewModel.mResponseMyProjectCount.observe(viewLifecycleOwner, {
            if (it.code() == 200) {
                it.body()!!.data?.let { data: DataForBids ->
                mMyCategoryArrayList.add(
                    DataItem(
                        name = getString(R.string.active_projects),
                        type = "current_work",
                        count = data.current_project_count,
                        isActive = true
                    )
                )
                mMyCategoryArrayList.add(
                    DataItem(
                        name = getString(R.string.active_bids),
                        type = "current_bids",
                        count = data.active_bid_count
                    )
                )
                mMyCategoryArrayList.add(
                    DataItem(
                        name = getString(R.string.past_projects),
                        type = "past_projects",
                        count = data.past_project_count
                    )
                )
                mMyCategoryArrayList.add(
                    DataItem(
                        name = getString(R.string.milestone),
                        type = "milestone",
                        count = data.milestone_count
                    )
                )
                mMyCategoryArrayList.add(
                    DataItem(
                        name = getString(R.string.invoice),
                        type = "invoice",
                        count = data.invoice_count
                    )
                )
                mCategoryAdapter.setProgress(false)
                mCategoryAdapter.notifyDataSetChanged()
                // Matches the type of the category marked active above, so the first list load
                // agrees with the highlighted chip.
                mType = "current_work"
                getProjectData()
                }
            }
        })
        // Errors only refresh the list state, which turns off progress and shows empty when
        // nothing is loaded.
        mViewModel.mErrorLD.observe(viewLifecycleOwner, {
            invalidateView()
        })
        // Both adapters must exist before getStaticData, which calls methods on the lateinit
        // mCategoryAdapter.
        initializeRecyclerView()
        initializeHorizontalRecyclerView()
        getStaticData()
    }

    // Resets paging, empties the list and shows progress before sending the request, so stale
    // items from another category are not shown while loading.
    fun getProjectData(){
        offset = 1
        mMyProjectsArrayList.clear()
        mMyProjectsAdapter.setEmpty(false)
        mMyProjectsAdapter.setProgress(true)
        mMyProjectsAdapter.setListener(this)
        mMyProjectsAdapter.notifyDataSetChanged()
        // Clears observers of mResponseProject that are tied to this fragment; the list and count
        // observers above are registered with the view lifecycle owner instead.
        mViewModel.mResponseProject.removeObservers(this)
        // Same keys as the load-more request; the token comes from stored preferences and page is
        // offset, which is 1 here.
        val hashMap= mutableMapOf(
                "token" to IdeaPreferences(activity).projectToken,
                "type" to mType,
                "page" to offset.toString(),
        )
        when(mType){
            "milestone" -> mViewModel.getMilestones(hashMap)
            "invoice" -> mViewModel.getProjectBidInvoice(hashMap)
            else -> mViewModel.getMyProjectsList(hashMap)
        }

    }

    // Clears the categories and shows their progress, then requests statistics; the count observer
    // fills the list from the reply.
    fun getStaticData(){
        mMyCategoryArrayList.clear()
        mCategoryAdapter.setEmpty(false)
        mCategoryAdapter.setProgress(true)
        mCategoryAdapter.setListener(this)
        mCategoryAdapter.notifyDataSetChanged()
        mViewModel.mResponseMyProjectCount.removeObservers(this)
        mViewModel.mErrorLD.removeObservers(this)
                        mViewModel.getBidsStats(IdeaPreferences(activity).projectToken)
    }

    fun initializeRecyclerView() {
        mMyProjectsArrayList = arrayListOf<DataItem>()
        // The adapter receives mType, which is still empty at this point; later type changes reach
        // items through typeNew in invalidateView.
        mMyProjectsAdapter = MyProjectsAdapter(mMyProjectsArrayList, mType)
        mMyProjectsAdapter.setEmpty(false)
        mMyProjectsAdapter.setProgress(false)
        mMyProjectsAdapter.setListener(this)
        mVerticalLayoutManager = LinearLayoutManager(requireActivity())
        recyclerView.layoutManager = mVerticalLayoutManager
        recyclerView.adapter = mMyProjectsAdapter
    }

    fun initializeHorizontalRecyclerView() {
        mMyCategoryArrayList = arrayListOf<DataItem>()
        mCategoryAdapter = MyCategoryAdapter(mMyCategoryArrayList)
        mCategoryAdapter.setEmpty(false)
        mCategoryAdapter.setProgress(false)
        mCategoryAdapter.setListener(this)
        // Horizontal and not reversed, so categories read left to right in the order they were
        // added.
        mHorizontalLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        recyclerViewHorizontal.layoutManager = mHorizontalLayoutManager
        recyclerViewHorizontal.adapter = mCategoryAdapter
    }

    // Writes the current type into every item's typeNew, then shows the empty state and stops
    // progress only when the list has no items.
    fun invalidateView() {
        for(index in 0 until mMyProjectsArrayList.size){
            mMyProjectsArrayList[index].typeNew = mType
        }
        if (mMyProjectsArrayList.isNotEmpty()) {
            mMyProjectsAdapter.setEmpty(false)
        } else {
            mMyProjectsAdapter.setProgress(false)
            mMyProjectsAdapter.setEmpty(true)
        }
        mMyProjectsAdapter.notifyDataSetChanged()
    }

    override fun onItemSelected(item: DataItem, pos: Int) {
        if(AppUtils.getInstance().hasConnection(requireActivity())){

        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the onStart call in onResume, so the view model is stopped while the
        // fragment is not visible.
        mViewModel.onStop()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onStart()
    }

    // Clears the active flag on every category and sets it on the one at pos, which indexes
    // mMyCategoryArrayList. It then resets paging to page 1 and reloads using the chosen item's
    // type.
    override fun onCategoryItemSelected(item: DataItem, pos: Int) {
        for (index in 0 until mMyCategoryArrayList.size){
            mMyCategoryArrayList[index].isActive=false
        }
        mMyCategoryArrayList[pos].isActive=true
        mCategoryAdapter.setProgress(false)
        mCategoryAdapter.notifyDataSetChanged()

        offset = 1
        mType = item.type
        getProjectData()
    }
}
