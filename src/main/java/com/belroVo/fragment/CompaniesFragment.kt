/*
 * Shows a searchable, paged list of companies in a RecyclerView and opens a share or detail screen
 * for a tapped entry. onViewCreated builds the view model and adapter, observes the response and
 * error LiveData, wires the search box, then calls onRefresh to load page 1. Typed queries are
 * debounced through handler and runnable, which reset offset to 1 and call getData. The response
 * observer either replaces or appends to mArrayList depending on offset. On a first page it
 * installs a fresh scroll listener that requests the following pages. mArrayList, offset and
 * search are shared by all of these paths, so each new search must reset offset before requesting.
 */
package com.belroVo.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belroVo.R
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity
import com.belroVo.activity.searchInnovators.SearchShareInnovatorsActivity
import com.belroVo.adapter.SearchInnovatorsAdapter
import com.belroVo.entity.Communicator
import com.belroVo.entity.RecommendationEngine
import com.belroVo.entity.SearchInnovatorsModel
import com.belroVo.network.responses.RecommendationResponse
import com.belroVo.network.viewmodels.ProjectViewModel
import com.belroVo.util.AppUtils
import com.belroVo.util.EndlessRecyclerOnScrollListener
import com.google.gson.Gson

import retrofit2.Response

class CompaniesFragment : Fragment(), View.OnClickListener, Communicator, SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    lateinit var mAdapter: SearchInnovatorsAdapter
    /**
     * List handed to the adapter in initializeRecyclerView; later loads clear and refill this same
     * instance and then notify the adapter, instead of assigning a new list.
     */
    var mArrayList: ArrayList<SearchInnovatorsModel> = ArrayList()
    var mCopyArrayList: ArrayList<SearchInnovatorsModel> = ArrayList()
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mViewModel: ProjectViewModel
    /**
     * Page number sent with each request. The response observer replaces the list only when this
     * is 1 and appends otherwise. limit is the page size and search is the query text sent along
     * with it.
     */
    var offset = 1
    var limit = 10
    var search = ""
    lateinit var handler: Handler
    companion object {
        /**
         * Builds the fragment with the given position stored in its arguments under the key
         * "position".
         */
        fun newInstance(position: Int): CompaniesFragment {
            val f = CompaniesFragment()
            val args = Bundle()
            args.putInt("position", position)
            f.arguments = args
            return f
        }
    }

    /**
     * Debounced search: it takes the current box text as the query, restarts at page 1 and empties
     * the list. It shows the progress state before fetching, so results for the new query never
     * mix with the old ones.
     */
    @SuppressLint("NotifyDataSetChanged")
    var runnable: Runnable = Runnable {
        offset = 1
        search = requireView().findViewById<EditText>(R.id.etSearchToolbar).text.toString()
        mArrayList.clear()
        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        mAdapter.setProgress(true)
        mAdapter.setListener(this)
        mAdapter.notifyDataSetChanged()
        getData()
    }


    /**
     * Called after a non-empty first page arrives. It swaps in a new layout manager and scroll
     * listener, so paging starts fresh for the current query.
     */
    fun invalidateRecyclerView() {
        if (activity != null) {
            mLayoutManager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).layoutManager = mLayoutManager
            // A new listener is added on each first-page result after earlier ones are removed, so
            // only the current listener stays attached to the RecyclerView.
            val recyclerOnScrollListener: EndlessRecyclerOnScrollListener = object : EndlessRecyclerOnScrollListener(mLayoutManager) {
                // Stores the page the listener asks for as offset, so the response observer
                // appends rather than replaces, and requests that page with the current search
                // text.
                override fun onLoadMore(current_page: Int) {
                    offset = current_page
                    mViewModel.getSearchCompaniesDataList(
                            AppUtils.getInstance()
                                    .getSearchModel(offset, limit, search, "")
                    )
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).clearOnScrollListeners()
            requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).addOnScrollListener(recyclerOnScrollListener)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_innovators_list_layout, container, false)
    }

    /**
     * Must run after the view exists, since every lookup goes through requireView.
     */
    fun setListener() {
        requireView().findViewById<EditText>(R.id.etSearchToolbar).hint = "Start typing Name of Company"
        // Returns true for the keyboard search action so the editor treats it as handled, and
        // false for any other action; the actual search is started by the text watcher.
        requireView().findViewById<EditText>(R.id.etSearchToolbar).setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireView().findViewById<EditText>(R.id.etSearchToolbar).text.toString().trim { it <= ' ' }.length
                true
            } else false
        }
        // Clearing the text fires onTextChanged with an empty query, which in turn calls onRefresh
        // to reload the unfiltered list.
        requireView().findViewById<ImageView>(R.id.ivClearSearchText).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etSearchToolbar).setText("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler()
        mViewModel = ViewModelProvider.NewInstanceFactory().create(ProjectViewModel::class.java)
        // The observer is tied to the fragment view's lifecycle, so it stays registered only as
        // long as the view does.
        mViewModel.mResponseCompaniesDataList.observe(viewLifecycleOwner) { response: Response<RecommendationResponse> ->
            if (response.code() == 200) {
                // mCopyArrayList collects the data of every successful response, across pages and
                // refreshes; it is reset only in initializeRecyclerView.
                mCopyArrayList.addAll((response.body() as RecommendationResponse).data)
                if ((response.body() as RecommendationResponse).data.isNotEmpty()) {
                    // Example: a new query sets offset to 1, so 10 results replace the list. A
                    // later scroll request with offset 2 appends its 10 after them. An empty page
                    // at any offset only turns the progress row off.
                    if (offset == 1) {
                        mArrayList.clear()
                        if ((response.body() as RecommendationResponse).data.isNotEmpty()) {
                            mArrayList.addAll((response.body() as RecommendationResponse).data)
                            invalidateRecyclerView()
                        } else if ((response.body() as RecommendationResponse).data.isEmpty()) mAdapter.setProgress(
                                false
                        )
                    } else {
                        mArrayList.addAll((response.body() as RecommendationResponse).data)
                        if ((response.body() as RecommendationResponse).data.isEmpty()) mAdapter.setProgress(
                                false
                        )
                    }
                } else  mAdapter.setProgress(false)
                // Runs after every 200 response, including empty ones, so the empty state appears
                // when nothing has been loaded.
                invalidateView()
            } else invalidateView()
        }
        // Any error message only refreshes the view, which shows the empty state if the list holds
        // nothing.
        mViewModel.mErrorLD.observe(viewLifecycleOwner) { message: String? ->
            invalidateView()
        }
        // The adapter must exist before onRefresh, because onRefresh and the observers use the
        // lateinit mAdapter.
        initializeRecyclerView()
        setListener()
        onRefresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getData() {
        // This removes observers registered with the fragment as owner; the observers in
        // onViewCreated use the view lifecycle owner, so they are not affected.
        mViewModel.mResponseProject.removeObservers(this)
        mViewModel.mErrorLD.removeObservers(this)
        // Requests the page for the current offset and search; results arrive through
        // mResponseCompaniesDataList rather than as a return value.
        mViewModel.getSearchCompaniesDataList(AppUtils.getInstance().getSearchModel(offset, limit, search, ""))
    }

    fun initializeRecyclerView() {
        // Fresh lists are created here and the new mArrayList is passed to the adapter, so this
        // must run before any load fills it.
        mArrayList = ArrayList()
        mCopyArrayList = ArrayList()
        mAdapter = SearchInnovatorsAdapter(requireActivity(), mArrayList, RecommendationEngine.COMPANIES.ordinal)
        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        mAdapter.setProgress(false)
        mAdapter.setListener(this)
        mLayoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).adapter = mAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    fun invalidateView() {
        // With items present only the empty flag is cleared and the progress state is left as is;
        // with none, progress is turned off and the empty state is shown.
        if (mArrayList.isNotEmpty()) {
            mAdapter.setEmpty(false)
        } else {
            mAdapter.setProgress(false)
            mAdapter.setEmpty(true)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        mViewModel.onStop()
    }

    override fun onDestroyView() {
        // Drops a pending debounced search, which would otherwise call requireView after the view
        // is gone and throw.
        handler.removeCallbacks(runnable)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onStart()
    }

    override fun onClick(v: View) {
    }

    override fun <T> onLoadData(position: Int, type: Int, view: View, data: T) {}
    override fun onReload(position: Int) {}
    override fun <T> onSelectionChange(data: String, type: Int) {}
    override fun <T> onTyping(currentString: String, type: Int) {}

    override fun <T> onItemClickListener(position: Int, type: Int, view: View, data: T) {
        if (activity != null) {
            // Copies the post fields into the term fields and marks the entry as a shared company,
            // not a product or problem, before passing it on.
            val model: SearchInnovatorsModel = data as SearchInnovatorsModel
            model.term_id = model.ID
            model.name = model.post_title
            model.slug = model.post_content
            model.term_group = model.comment_count
            model.company_shared = "1"
            model.product_shared = "0"
            model.problem_shared = "0"
            // The share card sends the whole model as JSON; any other view opens the detail screen
            // with only term_id.
            if (view.id == R.id.cvShare_product) {
                val i = Intent(activity, SearchShareInnovatorsActivity::class.java)
                i.putExtra("Data", Gson().toJson(model))
                startActivity(i)
            } else {
                val i = Intent(activity, SearchInnovatorsDetailedActivity::class.java)
                i.putExtra("Data", model.term_id)
                startActivity(i)
            }
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    fun hideKeyboard() { // Only hide when some view has focus
        if (activity != null) {
            val view: View? = requireActivity().currentFocus
            if (view != null) {
                val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh() {
        hideKeyboard()
        // The watcher is removed while the box is cleared, so setText does not call onTextChanged
        // and re-enter onRefresh.
        requireView().findViewById<EditText>(R.id.etSearchToolbar).removeTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etSearchToolbar).setText("")
        search = ""
        requireView().findViewById<EditText>(R.id.etSearchToolbar).addTextChangedListener(this)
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

    /**
     * Example: typing "ab" cancels any pending search and hides the clear icon. Typing "abc" shows
     * the icon and schedules runnable 800 ms later, and each further keystroke within that time
     * pushes it back again.
     */
    override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
        if (activity != null) {
            if (query.length > 2) {
                requireView().findViewById<ImageView>(R.id.ivClearSearchText).visibility = View.VISIBLE
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 800)
            } else  {
                handler.removeCallbacks(runnable)
                requireView().findViewById<ImageView>(R.id.ivClearSearchText).visibility = View.GONE
            }
            // An empty query also triggers a full reload through onRefresh, on top of the
            // short-query branch above.
            if (query.isEmpty()) {
                handler.removeCallbacks(runnable)
                requireView().findViewById<ImageView>(R.id.ivClearSearchText).visibility = View.GONE
                onRefresh()
            }
        }
    }

    fun setData(result: String) {
        // Setting the text goes through the text watcher, so a result longer than two characters
        // schedules a debounced search.
        requireView().findViewById<EditText>(R.id.etSearchToolbar).setText(result)
    }

    override fun afterTextChanged(s: Editable) {
    }
}
