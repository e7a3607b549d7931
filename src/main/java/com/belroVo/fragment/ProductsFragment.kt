/*
 * Shows a searchable, paged list of products in a RecyclerView and opens a detail or share screen
 * when an item is tapped. Typing more than two characters schedules a reload 800 ms later, while a
 * refresh or an emptied field reloads page one with no search text. Requests go through
 * ProjectViewModel.getProductList, and each page comes back on mResponseProductList, whose
 * observer either replaces or appends to mArrayList. offset, limit and search are shared by
 * getData and the scroll listener, so they must be set before a request is made. onViewCreated
 * runs initializeRecyclerView before onRefresh, because onRefresh uses mAdapter.
 */
package com.belroVo.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belroVo.R
import com.belroVo.activity.ProductDetailedActivity
import com.belroVo.activity.searchInnovators.SearchShareInnovatorsActivity
import com.belroVo.adapter.SearchInnovatorsAdapter
import com.belroVo.entity.Communicator
import com.belroVo.entity.RecommendationEngine
import com.belroVo.entity.SearchInnovatorsModel
import com.belroVo.network.viewmodels.ProjectViewModel
import com.belroVo.util.AppUtils
import com.belroVo.util.EndlessRecyclerOnScrollListener
import com.google.gson.Gson
import kotlinx.android.synthetic.main.search_innovators_list_layout.*

class ProductsFragment : Fragment(), View.OnClickListener, Communicator,
    SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    companion object {
        /**
         * Stores the position under the "position" key in the arguments bundle.
         */
        fun newInstance(position: Int): ProductsFragment {
            val bundle = Bundle()
            val productsFragment = ProductsFragment()
            bundle.putInt("position", position)
            productsFragment.arguments = bundle
            return productsFragment
        }
    }

    lateinit var handler: Handler
    lateinit var mViewModel: ProjectViewModel
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mAdapter: SearchInnovatorsAdapter
    // This instance is handed to the adapter in initializeRecyclerView, and later code uses clear
    // and addAll on it rather than assigning a new list, so the adapter shows the changes after
    // notifyDataSetChanged.
    var mArrayList: ArrayList<SearchInnovatorsModel> = ArrayList()
    var mCopyArrayList: ArrayList<SearchInnovatorsModel> = ArrayList()
    // Page index that starts at 1; the response observer treats offset == 1 as a fresh first page
    // and any other value as a page to append.
    var offset = 1
    var limit = 10
    var search = ""

    // Debounced search: restarts the list from the first page with the typed text
    @SuppressLint("NotifyDataSetChanged")
    var runnable = Runnable {
        // Resetting to 1 makes the observer replace the list instead of appending the new search's
        // results to the old ones.
        offset = 1
        search = etSearchToolbar!!.text.toString()
        mArrayList.clear()
        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        mAdapter.setProgress(true)
        mAdapter.setListener(this)
        mAdapter.notifyDataSetChanged()
        getData()
    }

    // Swaps in a new layout manager and replaces the endless-scroll listener each time it is
    // called; each load-more request reuses the current search text and limit.
    fun invalidateRecyclerView() {
        // requireActivity throws when the fragment is detached, so nothing runs without an
        // activity.
        if (activity != null) {
            mLayoutManager = LinearLayoutManager(requireActivity())
            rv_homeSearch.layoutManager = mLayoutManager
            // This runs after every non-empty first-page response, so listeners would pile up and
            // load the same page more than once if old ones were not cleared first.
            rv_homeSearch.clearOnScrollListeners()
            rv_homeSearch.addOnScrollListener(object :
                EndlessRecyclerOnScrollListener(mLayoutManager) {
                override fun onLoadMore(newOffset: Int) {
                    // Storing the new offset makes the observer append this page instead of
                    // replacing the list.
                    offset = newOffset
                    mViewModel.getProductList(
                        AppUtils.getInstance().getSearchModel(
                            offset, limit, search, ""
                        )
                    )
                }
            })
        }
    }

    fun setListener() {
        etSearchToolbar.hint = "Start typing Name of product"
        etSearchToolbar!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                etSearchToolbar!!.text.toString().trim { it <= ' ' }.length
                true
            } else false
        }

        // Emptying the field triggers onTextChanged with an empty string, which calls onRefresh.
        ivClearSearchText!!.setOnClickListener { etSearchToolbar!!.setText("") }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created in onViewCreated, so it uses the main looper and the debounced runnable runs on
        // the UI thread.
        handler = Handler(Looper.myLooper()!!)
        mViewModel =
            ViewModelProvider.NewInstanceFactory().create(ProjectViewModel::class.java)
        // Observed with the view lifecycle owner, so the observer lives as long as this
        // fragment's view.
        mViewModel.mResponseProductList.observe(viewLifecycleOwner) {
            // Non-200 responses still call invalidateView, so an empty list switches to the empty
            // state instead of spinning forever.
            if (it!!.code() == 200) {
                // Every successful page, first or later, is added here, even after the visible
                // list has been cleared.
                mCopyArrayList.addAll(it.body()!!.data)

                if (it.body()!!.data.isNotEmpty()) {
                    // For example, a new search with offset 1 returning 10 items replaces the
                    // list, while offset 2 returning 10 items grows it to 20.
                    if (offset == 1) {
                        mArrayList.clear()
                        if (it.body()!!.data.isNotEmpty()) {
                            mArrayList.addAll(it.body()!!.data)
                            // A new layout manager and listener give the endless-scroll listener
                            // fresh state for the new result set.
                            invalidateRecyclerView()
                        } else if (it.body()!!.data.isEmpty()) {
                            mAdapter.setProgress(false)
                        }
                    } else {
                        mArrayList.addAll(it.body()!!.data)

                        if (it.body()!!.data.isEmpty()) mAdapter.setProgress(false)
                    }
                } else {
                    // An empty page ends paging: for example, if page 3 returns no items, the
                    // progress footer is turned off.
                    mAdapter.setProgress(false)
                }
                invalidateView()
            } else invalidateView()
        }
        // On an error nothing is added, so the empty state appears only if no items were loaded
        // before.
        mViewModel.mErrorLD.observe(viewLifecycleOwner) {
            invalidateView()
        }
        initializeRecyclerView()
        setListener()
        // Performs the first load with empty search text and offset 1.
        onRefresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getData() {
        // Clears observers owned by this fragment only; the ones registered in onViewCreated use
        // the view lifecycle owner and are removed when the view is destroyed.
        mViewModel.mResponseProject.removeObservers(this)
        mViewModel.mErrorLD.removeObservers(this)
        // For the first unfiltered page this builds the search model from (1, 10, "", "").
        mViewModel.getProductList(
            AppUtils.getInstance().getSearchModel(offset, limit, search, "")
        )
    }

    fun initializeRecyclerView() {
        // Fresh lists are created before the adapter is built, so the adapter holds the same
        // mArrayList instance that later code changes.
        mArrayList = ArrayList()
        mCopyArrayList = ArrayList()
        mAdapter = SearchInnovatorsAdapter(
            requireActivity(), mArrayList,
            RecommendationEngine.PRODUCTS.ordinal
        )
        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        // Progress starts off here; onRefresh turns it on just before the first request.
        mAdapter.setProgress(false)
        mAdapter.setListener(this)
        mLayoutManager = LinearLayoutManager(requireActivity())
        rv_homeSearch.layoutManager = mLayoutManager
        rv_homeSearch.adapter = mAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    fun invalidateView() {
        // The empty state shows only when no items are held; for example, after a search returns
        // nothing, mArrayList is empty and setEmpty(true) runs.
        if (mArrayList.isNotEmpty()) {
            mAdapter.setEmpty(false)
        } else {
            mAdapter.setProgress(false)
            mAdapter.setEmpty(true)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
    }

    override fun onStop() {
        super.onStop()
        // Stop and start are passed on to the view model along with the fragment's lifecycle.
        mViewModel.onStop()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onStart()
    }

    override fun onDestroyView() {
        // A pending search would read etSearchToolbar after the view is gone, so it is cancelled
        // first.
        handler.removeCallbacks(runnable)
        super.onDestroyView()
    }

    override fun <T> onItemClickListener(position: Int, itemType: Int, view: View, item: T) {
        if (activity != null) {
            (item as SearchInnovatorsModel).apply {
                // Copies the list fields into the product_* fields and marks the item as a shared
                // product, so the share screen gets them in the JSON.
                this.product_id = this.ID
                this.product_name = this.post_title
                this.product_price = this.price
                this.product_image = this.attachment
                this.product_description = this.sold_by
                this.company_shared = "0"
                this.product_shared = "1"
                this.problem_shared = "0"
            }
            // The share card opens the share screen with the whole item as JSON; any other view
            // opens the detail screen with only the item's ID.
            if (view.id == R.id.cvShare_product) {
                startActivity(
                    Intent(activity, SearchShareInnovatorsActivity::class.java)
                        .putExtra("Data", Gson().toJson(item))
                )
            } else {
                startActivity(
                    Intent(activity, ProductDetailedActivity::class.java).putExtra(
                        "Data", item.ID
                    ).putExtra("disableShare", false)
                )
            }
            // Called right after startActivity so the fade animation applies to the screen that
            // was just opened.
            requireActivity().overridePendingTransition(
                R.anim.fade_in, R.anim.fade_out
            )
        }
    }

    override fun <T> onLoadData(position: Int, itemType: Int, view: View, item: T) {
    }

    override fun <T> onSelectionChange(data: String, position: Int) {
    }

    override fun <T> onTyping(data: String, position: Int) {
    }

    override fun onReload(index: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.search_innovators_list_layout, container, false)
    }

    fun hideKeyboard() {
        if (activity != null) {
            val view = requireActivity().currentFocus
            if (view != null) {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh() {
        hideKeyboard()
        // The watcher is detached while the text is cleared; otherwise setText("") would reach
        // onTextChanged, and its empty-text branch would call onRefresh again.
        etSearchToolbar!!.removeTextChangedListener(this)
        etSearchToolbar!!.setText("")
        search = ""
        etSearchToolbar!!.addTextChangedListener(this)
        offset = 1
        mArrayList.clear()
        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        mAdapter.setProgress(true)
        mAdapter.setListener(this)
        mAdapter.notifyDataSetChanged()
        getData()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (activity != null) {
            // Each keystroke restarts the 800 ms delay; for example, "ab" cancels any pending
            // search, while "abc" schedules one.
            if (s.length > 2) {
                ivClearSearchText!!.visibility = View.VISIBLE
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 800)
            } else {
                handler.removeCallbacks(runnable)
                ivClearSearchText!!.visibility = View.GONE
            }
            // An empty field also reloads page one with no search text, so clearing the box brings
            // back the full list.
            if (s.isEmpty()) {
                handler.removeCallbacks(runnable)
                ivClearSearchText!!.visibility = View.GONE
                onRefresh()
            }
        }
    }

    fun setData(result: String) {
        // Setting the text fires onTextChanged, so a result longer than two characters starts the
        // debounced search.
        etSearchToolbar.setText(result)
    }

    override fun afterTextChanged(s: Editable) {
    }
}
