/*
 * Shows a searchable, paged list of service-specialization results and opens a detail screen for a
 * tapped row. onViewCreated observes the view model, builds the adapter and list, wires the search
 * box, then calls onRefresh for the first, unfiltered page. Typing more than two characters
 * schedules a search 800 ms later, and clearing the box runs onRefresh again. Each request sends
 * offset, limit and search. A reply with offset 1 replaces the list and attaches a new
 * endless-scroll listener, and that listener requests later pages, which are appended.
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
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belroVo.R
import com.belroVo.activity.searchInnovators.SearchInnovatorsListActivity
import com.belroVo.adapter.SearchInnovatorsAdapter
import com.belroVo.entity.Communicator
import com.belroVo.entity.RecommendationEngine
import com.belroVo.entity.SearchInnovatorsModel
import com.belroVo.network.viewmodels.ProjectViewModel
import com.belroVo.util.AppUtils
import com.belroVo.util.EndlessRecyclerOnScrollListener

/**
 * Acts as the adapter's Communicator and as the search box's TextWatcher; only the item-click
 * callback and the TextWatcher's onTextChanged do any work.
 */
class ServiceSpecializationFragment : Fragment(), View.OnClickListener, Communicator,
    SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    companion object {
        /**
         * Puts the position into the arguments bundle, which the framework restores if it
         * recreates the fragment.
         */
        fun newInstance(position: Int): ServiceSpecializationFragment {
            val bundle = Bundle()
            val fragment = ServiceSpecializationFragment()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var handler: Handler
    lateinit var mAdapter: SearchInnovatorsAdapter
    lateinit var mLayoutManager: LinearLayoutManager
    var mArrayList = ArrayList<SearchInnovatorsModel>()
    /**
     * Every successful page is appended here; only initializeRecyclerView replaces it, so
     * onRefresh and new searches keep adding to it.
     */
    var mCopyArrayList = ArrayList<SearchInnovatorsModel>()

    lateinit var mViewModel: ProjectViewModel
    /**
     * 1 marks the first page: the response observer replaces the list when offset is 1 and appends
     * for any other value.
     */
    var offset: Int = 1
    var limit: Int = 10
    /**
     * Empty means unfiltered; only the debounced runnable sets it to typed text, and onRefresh
     * resets it.
     */
    var search: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.search_innovators_list_layout, container, false)
        return v
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handler = Handler(Looper.myLooper()!!)

        // Creates a new ProjectViewModel each time the view is created, so requests and replies
        // belong to this view's lifetime.
        mViewModel = ViewModelProvider.NewInstanceFactory().create(ProjectViewModel::class.java)

        // Observed with the view lifecycle owner, so this observer lives as long as this
        // fragment's view.
        mViewModel.mResponseSpecialization.observe(viewLifecycleOwner) { response ->
            when (response!!.code()) {
                200 -> {
                    // Runs before the empty check, so pages with no rows still pass through here,
                    // adding nothing.
                    mCopyArrayList.addAll(response.body()!!.data)
                    if (response.body()!!.data.isNotEmpty()) {

                        // First page: for example, after typing "plumb", offset is 1, so the old
                        // rows are dropped and the layout manager and scroll listener are rebuilt.
                        if (offset == 1) {
                            mArrayList.clear()
                            if (response.body()!!.data.isNotEmpty()) {
                                mArrayList.addAll(response.body()!!.data)
                                invalidateRecyclerView()
                            } else {
                                if (response.body()!!.data.isEmpty()) {
                                    mAdapter.setProgress(false)
                                }
                            }
                        } else {
                            // Later pages come from onLoadMore, which has set offset to the page
                            // number, so rows are appended after the existing ones.
                            mArrayList.addAll(response.body()!!.data)
                            if (response.body()!!.data.isEmpty()) {
                                mAdapter.setProgress(false)
                            }
                        }
                    } else {
                        // An empty page ends loading: the progress state is switched off.
                        mAdapter.setProgress(false)
                    }
                    // Non-200 codes skip this, so the adapter stays in whatever state the request
                    // left it.
                    invalidateView()
                }
                else -> {
                }
            }
        }


        // On an error with no rows, invalidateView stops progress and shows the empty state; with
        // rows, the list is redrawn as it is.
        mViewModel.mErrorLD.observe(viewLifecycleOwner, Observer {

            invalidateView()
        })

        initializeRecyclerView()
        setListener()
        onRefresh()
    }

    fun invalidateRecyclerView() {
        activity?.let {
            // The layout manager is replaced together with the scroll listener, because the
            // listener is built around this exact manager.
            mLayoutManager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).layoutManager =
                mLayoutManager
            // A new scroll listener is added each time a first page arrives; earlier listeners
            // are removed from the list first.
            requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).clearOnScrollListeners()
            requireView().findViewById<RecyclerView>(R.id.rv_homeSearch).addOnScrollListener(
                object : EndlessRecyclerOnScrollListener(mLayoutManager) {
                    // The next page goes straight to the view model with the current search term,
                    // without clearing the list.
                    override fun onLoadMore(page: Int) {
                        offset = page
                        mViewModel.getSearchTermsDataList(
                            AppUtils.getInstance().getSearchModel(offset, limit, search, "")
                        )
                    }
                }
            )
        }
    }

    fun setListener() {
        // Returning true marks the keyboard's search action as handled, so pressing it starts no
        // request; searches come only from text changes.
        requireView().findViewById<EditText>(R.id.etSearchToolbar).setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    requireView().findViewById<EditText>(R.id.etSearchToolbar).text.toString().trim { it <= ' ' }.length
                    true
                }
                else -> {
                    false
                }
            }
        }

        // Setting empty text fires onTextChanged with an empty string, which calls onRefresh.
        requireView().findViewById<ImageView>(R.id.ivClearSearchText).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etSearchToolbar).setText("")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getData() {
        // Observers registered with this fragment as owner are dropped before the request; those
        // added in onViewCreated use the view lifecycle owner.
        mViewModel.mResponseProject.removeObservers(this)
        mViewModel.mErrorLD.removeObservers(this)
        mViewModel.getSearchTermsDataList(
            AppUtils.getInstance().getSearchModel(offset, limit, search, "")
        )
    }

    fun initializeRecyclerView() {
        // The lists are recreated before the adapter is built, and later code changes this list
        // object in place rather than reassigning it.
        mArrayList = ArrayList<SearchInnovatorsModel>()
        mCopyArrayList = ArrayList()
        mAdapter = SearchInnovatorsAdapter(requireActivity(),
            mArrayList, RecommendationEngine.SERVICE_SPECIALIZATION.ordinal)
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
        // Progress is switched off only when the list is empty; with rows it keeps its previous
        // state.
        if (mArrayList.isNotEmpty()) {
            mAdapter.setEmpty(false)
        } else {
            mAdapter.setProgress(false)
            mAdapter.setEmpty(true)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun <T> onItemClickListener(position: Int, viewType: Int, view: View, item: T) {
        activity?.let {
            // The item must be a SearchInnovatorsModel, or the cast throws; its first two
            // components become the "Data" and "title" extras.
            val (data, s) = item as SearchInnovatorsModel
            val mIntent = Intent(activity, SearchInnovatorsListActivity::class.java)
            mIntent.putExtra("Data", data)
            mIntent.putExtra("Search", search)
            mIntent.putExtra("title", s)
            startActivity(mIntent)
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }


    override fun <T> onLoadData(position: Int, viewType: Int, view: View, item: T) {}
    override fun <T> onSelectionChange(data: String, position: Int) {}
    override fun onReload(position: Int) {}
    override fun <T> onTyping(data: String, position: Int) {}


    override fun onClick(v: View) {

    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume, which calls mViewModel.onStart.
        mViewModel.onStop()
    }

    override fun onDestroyView() {
        // Cancels a pending debounced search, whose requireView call would throw once the view is
        // gone.
        handler.removeCallbacks(runnable)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onStart()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh() {
        hideKeyboard()
        // The watcher is removed before clearing the text, because empty text in onTextChanged
        // would call onRefresh again; removing and then adding leaves exactly one registration.
        requireView().findViewById<EditText>(R.id.etSearchToolbar).removeTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etSearchToolbar).setText("")
        search = ""
        requireView().findViewById<EditText>(R.id.etSearchToolbar).addTextChangedListener(this)
        offset = 1
        mArrayList.clear()

        mAdapter.setInternet(true)
        mAdapter.setEmpty(false)
        // Progress shows until the first reply or error arrives.
        mAdapter.setProgress(true)
        mAdapter.setListener(this)
        mAdapter.notifyDataSetChanged()
        getData()
    }

    fun hideKeyboard() {
        activity?.let {
            // With no focused view there is no window token to use, so the keyboard is left as it
            // is.
            val view: View? = requireActivity().currentFocus
            if (view != null) {
                val imm: InputMethodManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        activity?.let {
            // Each keystroke above two characters restarts the 800 ms wait: typing "abc" then "d"
            // within 800 ms sends one search, for "abcd".
            if (s.length > 2) {
                requireView().findViewById<ImageView>(R.id.ivClearSearchText).visibility =
                    View.VISIBLE
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 800)
            } else {
                // At one or two characters, a pending search is dropped and the list keeps its
                // current rows.
                handler.removeCallbacks(runnable)
                requireView().findViewById<ImageView>(R.id.ivClearSearchText).visibility = View.GONE
            }

            // Empty text, whether typed away, set by the clear icon or set through setData,
            // returns to the unfiltered first page.
            if (s.isEmpty()) {
                handler.removeCallbacks(runnable)
                requireView().findViewById<ImageView>(R.id.ivClearSearchText).visibility = View.GONE
                onRefresh()
            }
        }
    }

    // Debounced search, posted from onTextChanged
    @SuppressLint("NotifyDataSetChanged")
    var runnable = Runnable {
        // The whole untrimmed box text becomes the term; "this" inside this lambda is the
        // fragment, which is passed to the adapter as its listener.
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
     * The text goes through the watcher, so more than two characters schedules a search and empty
     * text refreshes.
     */
    fun setData(result: String) {
        requireView().findViewById<EditText>(R.id.etSearchToolbar).setText(result)
    }
}
