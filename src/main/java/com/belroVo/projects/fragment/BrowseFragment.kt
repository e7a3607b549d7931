/*
 * Lists projects from ProjectViewModel in a RecyclerView through BrowseAdapter, loading them page
 * by page and filtering them by name in memory. onViewCreated subscribes to the view model's
 * response and error LiveData, builds the adapter, then requests page 1; a scroll listener
 * requests later pages. Each 200 response is merged into two lists: mCopyBrowseArrayList holds
 * every loaded item, while mBrowseArrayList, the list handed to BrowseAdapter, holds what is
 * shown. notifyData rebuilds the shown list from the copy, and the stored query also filters pages
 * that arrive later.
 */
package com.belroVo.projects.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R
import com.belroVo.network.responses.DataItem
import com.belroVo.network.viewmodels.ProjectViewModel
import com.belroVo.projects.adapter.BrowseAdapter
import com.belroVo.util.AppUtils
import com.belroVo.util.EndlessRecyclerOnScrollListener

class BrowseFragment : Fragment(), BrowseAdapter.ItemListener {
    /**
     * Items currently shown; it is only given a new object in initializeRecyclerView, and
     * everywhere else it is cleared and refilled in place before notifyDataSetChanged.
     */
    private var mBrowseArrayList = ArrayList<DataItem>()
    // Unfiltered copy of every loaded item, used by notifyData for searching
    private var mCopyBrowseArrayList = ArrayList<DataItem>()
    // Last query passed to notifyData, applied to pages loaded afterwards
    private var mQuery: String = ""


    private lateinit var mBrowseAdapter: BrowseAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Page last requested; the value 1 makes the response observer replace the shown list instead
     * of appending to it.
     */
    private var offset: Int = 1
    var limit: Int = 10


    private lateinit var mViewModel: ProjectViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_browse, container, false)
    }

    /**
     * Puts a new layout manager on the list and attaches a scroll listener tied to it; the
     * activity check skips this once the fragment is detached.
     */
    private fun invalidateRecyclerView() {
        if (activity != null){
            mLayoutManager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager

            val listener = object : EndlessRecyclerOnScrollListener(mLayoutManager)  {
                override fun onLoadMore(page: Int) {
                    // The scroll listener passes the next page, starting at 2.
                    offset = page
                    mViewModel.getProjects(offset)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(listener)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created directly by the factory rather than fetched from a ViewModelStore, so each new
        // view gets a fresh ProjectViewModel.
        mViewModel = ViewModelProvider.NewInstanceFactory().create(ProjectViewModel::class.java)
        // The observer is bound to this fragment's view, so it goes with the view.
        mViewModel.mResponseProject.observe(viewLifecycleOwner, Observer {
            when {
                // Only HTTP 200 responses are merged, and their body is asserted non-null, so a
                // 200 with no body throws NullPointerException; other codes only refresh the empty
                // state.
                it.code() == 200 -> {
                    // Every page, including page 1, goes into the unfiltered copy so that searches
                    // cover all loaded items.
                    mCopyBrowseArrayList.addAll(it.body()!!.data)
                    if (it.body()!!.data.isNotEmpty()) {
                        // Page 1 replaces the shown list unfiltered and resets the scroll
                        // listener; later pages are appended after filtering by mQuery, so with
                        // mQuery "ab" an item named "Cabin" on page 2 is shown and "Door" is not.
                        if (offset == 1) {
                            mBrowseArrayList.clear()
                            if (it.body()!!.data.isNotEmpty()) {
                                mBrowseArrayList.addAll(it.body()!!.data)
                                invalidateRecyclerView()
                            } else {
                                if (it.body()!!.data.isEmpty()) {
                                    mBrowseAdapter.setProgress(false)
                                }
                            }
                        }else{
                            mBrowseArrayList.addAll(it.body()!!.data.filter { item ->
                                item.name.toLowerCase().contains(mQuery.toLowerCase())
                            })
                            if (it.body()!!.data.isEmpty()) {
                                mBrowseAdapter.setProgress(false)
                            }
                        }
                    }else{
                        // An empty page switches off the adapter's progress state.
                        mBrowseAdapter.setProgress(false)
                    }
                        // Runs after each 200 response, so the empty flag follows the shown list
                        // page by page.
                        invalidateView()

                }
                else -> invalidateView()
            }

        })
        // An error leaves the shown items as they are and only refreshes the empty and progress
        // state.
        mViewModel.mErrorLD.observe(viewLifecycleOwner, Observer {
            invalidateView()
        })


        // Must run before getProjectData, which uses mBrowseAdapter; the lateinit field would
        // throw if it were still unset.
        initializeRecyclerView()
        getProjectData()
    }


    /**
     * Starts a fresh load from page 1: clears the shown list, turns progress on and asks the view
     * model for the first page, whose result arrives through the observers registered in
     * onViewCreated.
     */
    private fun getProjectData() {
            offset = 1
            mBrowseArrayList.clear()
            mBrowseAdapter.setEmpty(false)
            mBrowseAdapter.setProgress(true)
            mBrowseAdapter.setListener(this)
            mBrowseAdapter.notifyDataSetChanged()

            // These calls remove observers owned by this fragment, but the observers above are
            // owned by the view lifecycle owner and are not affected.
            mViewModel.mResponseProject.removeObservers(this)
            mViewModel.mErrorLD.removeObservers(this)
            mViewModel.getProjects(offset)

    }


    /**
     * Gives both lists new objects before the adapter is built, so the adapter receives the same
     * list this fragment later changes in place.
     */
    private fun initializeRecyclerView() {
        mBrowseArrayList = ArrayList()
        mCopyBrowseArrayList = ArrayList()
        mBrowseAdapter = BrowseAdapter(mBrowseArrayList)
        mBrowseAdapter.setEmpty(false)
        mBrowseAdapter.setProgress(false)
        mBrowseAdapter.setListener(this)
        mLayoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mBrowseAdapter
    }

    /**
     * Sets the empty flag from the shown list; when the list is empty the progress state is also
     * switched off.
     */
    private fun invalidateView() {
        if (mBrowseArrayList.isNotEmpty()) {
            mBrowseAdapter.setEmpty(false)
        } else {
            mBrowseAdapter.setProgress(false)
            mBrowseAdapter.setEmpty(true)
        }
        mBrowseAdapter.notifyDataSetChanged()
    }


    /**
     * Paired with onResume, this brackets the view model's onStart and onStop around the time the
     * fragment is resumed.
     */
    override fun onStop() {
        super.onStop()
        mViewModel.onStop()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onStart()
    }

    override fun onItemSelected(item: DataItem, position: Int) {
        AppUtils.getInstance().hasConnection(requireActivity())
    }


    /**
     * A blank query restores every loaded item, and otherwise item names and the query are
     * lower-cased before being matched.
     */
    fun notifyData(query: String) {
        // Stored before the activity check, so pages loaded later are filtered by this query even
        // if it arrives while detached.
        mQuery = query
        if (activity != null) {
            mBrowseArrayList.clear()
            // For example, the query "AB" keeps an item named "Cabin", because both sides are
            // compared in lower case.
            val filteredList = mCopyBrowseArrayList.filter {
                it.name.toLowerCase().contains(query.toLowerCase())
            }
            if (query.isEmpty()) {
                mBrowseArrayList.addAll(mCopyBrowseArrayList)
            } else {
                mBrowseArrayList.addAll(filteredList)
            }
            // The empty flag comes from the filtered result, so a query that matches nothing shows
            // the empty state.
            if (mBrowseArrayList.isEmpty()) {
                mBrowseAdapter.setEmpty(true)
            } else {
                mBrowseAdapter.setEmpty(false)
            }
            mBrowseAdapter.notifyDataSetChanged()
        }
    }
}
