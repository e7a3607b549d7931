/*
 * Shows a paged list of innovators for the term ID passed in the intent's "Data" extra, with
 * pull-to-refresh and loading of further pages on scroll. onCreate sets up the view model
 * observers, then initializeRecyclerView, then onRefresh, which resets to page 1 and requests it
 * through getData. Later pages are requested by the scroll listener that invalidateRecyclerView
 * installs. Every response passes through one observer, which replaces the list for page 1 and
 * appends otherwise, then invalidateView updates the adapter's empty and progress flags. Item
 * clicks open a detail screen, a share screen or a recommendation dialog depending on the click
 * type.
 */
package com.belroVo.activity.searchInnovators

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belroVo.R
import com.belroVo.adapter.SearchInnovatorsAdapter
import com.belroVo.entity.Communicator
import com.belroVo.entity.RecommendationEngine
import com.belroVo.entity.SearchInnovatorsModel
import com.belroVo.fragment.searchInnovators.RecommandationDialog
import com.belroVo.network.viewmodels.ProjectViewModel
import com.belroVo.util.EndlessRecyclerOnScrollListener
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_search_innovators_list_activity.*

class SearchInnovatorsListActivity : AppCompatActivity(), Communicator,
    SwipeRefreshLayout.OnRefreshListener {
    // The same instance is handed to the adapter in initializeRecyclerView; later code only clears
    // it and adds to it, never reassigns it.
    var mArrayList: ArrayList<SearchInnovatorsModel> = ArrayList()
    // Collects the data of every successful response; it is reset only in initializeRecyclerView.
    var mCopyArrayList: ArrayList<SearchInnovatorsModel> = ArrayList()
    lateinit var mAdapter: SearchInnovatorsAdapter
    lateinit var mViewModel: ProjectViewModel
    // Page number sent as "page". A value of 1 marks the first page, which the response observer
    // uses to choose between replacing and appending. With limit 10, page 3 sends "page"="3" and
    // "per_page"="10".
    var offset = 1
    var limit = 10
    lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_innovators_list_activity)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        title = intent.getStringExtra("title")
        toolbar.setTitleTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.orange
            )
        )


        // Made directly by the factory rather than through a provider tied to this activity, so
        // each onCreate gets a new instance.
        mViewModel = ViewModelProvider.NewInstanceFactory().create(ProjectViewModel::class.java)
        // On HTTP 200 with data, page 1 replaces the list and reinstalls the scroll listener,
        // while later pages are appended. An empty page turns off the progress row. Any other
        // code, like the error stream below, only refreshes the empty and progress state.
        mViewModel.mResponseInnovatorsList.observe(this, { mResponse ->
            if (mResponse.code() == 200) {
                mCopyArrayList.addAll(mResponse.body()!!.data)
                if (mResponse.body()!!.data.isNotEmpty()) {
                    if (offset == 1) {
                        mArrayList.clear()
                        if (mResponse.body()!!.data.isNotEmpty()) {
                            mArrayList.addAll(mResponse.body()!!.data)
                            invalidateRecyclerView()
                        } else if (mResponse.body()!!.data.isEmpty())
                            mAdapter.setProgress(false)
                    } else {
                        mArrayList.addAll(mResponse.body()!!.data)
                        if (mResponse.body()!!.data.isEmpty())
                            mAdapter.setProgress(false)
                    }
                } else {
                    mAdapter.setProgress(false)
                }
                invalidateView()
            } else invalidateView()
        })
        mViewModel.mErrorLD.observe(this, {
            invalidateView()
        })


        // Order matters: onRefresh uses the lateinit mAdapter, which initializeRecyclerView
        // assigns.
        initializeRecyclerView()
        onRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun <T> onLoadData(type: Int, position: Int, `object`: View?, item: T?) {
    }

    // Fills the item's term and sharing fields from its post fields before dispatch. Type 1 opens
    // details by ID. Type 2 passes the entry at that position as JSON. Type 3 shows a
    // non-cancelable recommendation dialog for the entry's ID and this screen's term ID. Other
    // types only get the field updates.
    override fun <T> onItemClickListener(type: Int, position: Int, `object`: View?, item: T?) {
        (item as SearchInnovatorsModel).apply {
            term_id = ID
            name = post_title
            slug = post_content
            term_group = comment_count
            company_shared = "1"
            product_shared = "0"
            problem_shared = "0"
        }
        when (type) {
            1 -> {
                val intent = Intent(this, SearchInnovatorsDetailedActivity::class.java)
                intent.putExtra("Data", mArrayList[position].ID)
                startActivity(
                    intent

                )
                overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
            2 -> {
                val intent = Intent(
                    this,
                    SearchShareInnovatorsActivity::class.java
                )
                intent.putExtra("Data", Gson().toJson(mArrayList[position]))
                startActivity(intent)
                overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }


            3 -> {
                val mRecommandationDialog = RecommandationDialog.newInstance(
                    mArrayList[position].ID,
                    intent.getStringExtra("Data")
                )
                mRecommandationDialog.isCancelable = false
                mRecommandationDialog.show(
                    supportFragmentManager,
                    RecommandationDialog::class.java.name
                )
            }
        }
    }

    override fun <T> onTyping(query: String?, type: Int) {
    }

    override fun <T> onSelectionChange(stringArray: String?, listSize: Int) {
    }

    override fun onReload(type: Int) {
    }

    // Starts over from page 1: clears the list and shows only the progress row while the request
    // runs. onCreate also calls this once for the first load.
    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh() {
        offset = 1
        mArrayList.clear()
        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        mAdapter.setProgress(true)
        mAdapter.setListener(this)
        mAdapter.notifyDataSetChanged()
        getData()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getData() {
        // Only the mResponseProject observers are dropped; the innovators-list observer added in
        // onCreate stays.
        mViewModel.mResponseProject.removeObservers(this)
        // Sends the term ID from the intent, the current page and the page size.
        mViewModel.getInnovatorsList(
            mutableMapOf(
                "term_id" to intent.getStringExtra("Data"),
                "page" to "$offset",
                "per_page" to "$limit"
            )
        )
    }

    fun initializeRecyclerView() {
        // Fresh lists are made before the adapter, so the adapter receives the list that later
        // responses fill.
        mArrayList = ArrayList()
        mCopyArrayList = ArrayList()
        mAdapter = SearchInnovatorsAdapter(
            this,
            mArrayList,
            RecommendationEngine.GET_INNOVATION.ordinal
        )
        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        mAdapter.setProgress(false)
        mAdapter.setListener(this)
        mLayoutManager = LinearLayoutManager(this)
        rv_homeSearch.apply {
            layoutManager = mLayoutManager
            adapter = mAdapter
        }
    }

    // For an empty list, progress is hidden and the empty state is shown; otherwise only the empty
    // flag is cleared. The whole list is redrawn in both cases.
    @SuppressLint("NotifyDataSetChanged")
    fun invalidateView() {
        if (mArrayList.isNotEmpty()) {
            mAdapter.setEmpty(false)
        } else {
            mAdapter.setProgress(false)
            mAdapter.setEmpty(true)
        }
        mAdapter.notifyDataSetChanged()
    }

    fun invalidateRecyclerView() {
        // This runs on every non-empty first page, so each refresh replaces the scroll listener
        // and builds a new layout manager.
        mLayoutManager = LinearLayoutManager(this)
        rv_homeSearch.run {
            layoutManager = mLayoutManager
        }
        // Requests the next page when the list is scrolled to its end
        rv_homeSearch.clearOnScrollListeners()
        rv_homeSearch.addOnScrollListener(
            object : EndlessRecyclerOnScrollListener(mLayoutManager) {

                // current_page comes from the listener. Storing it in offset makes the observer
                // append this response instead of replacing the list.
                override fun onLoadMore(current_page: Int) {
                    offset = current_page
                    mViewModel.getInnovatorsList(
                        mutableMapOf(
                            "term_id" to intent.getStringExtra("Data"),
                            "page" to "$offset",
                            "per_page" to "$limit"
                        )
                    )
                }
            }
        )
    }

    // Paired with onResume: the view model is told to stop on every stop and to start again on
    // every resume.
    override fun onStop() {
        super.onStop()
        mViewModel.onStop()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onStart()
    }
}
