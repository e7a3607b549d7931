/*
 * Collects the fields for a new company listing and submits them through ProjectViewModel.
 * onViewCreated creates the view model and registers the observers, then requests the two option
 * lists. Those responses fill mServiceSpecializationList and mServiceCategoryLists, which a
 * bottom-sheet picker shows and marks as checked. A tap in the picker stores the item's term_id in
 * specialization or categoryId, and validateData will not submit while either is -1 or a text
 * field is empty. A modal progress dialog covers the request until the listing or error observer
 * closes it. A successful listing switches the host to the home view.
 */
package com.belroVo.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belroVo.R
import com.belroVo.adapter.ServiceSpecializationCategoryAdapter
import com.belroVo.delegate.ServiceSpecializationCategoryDelegate
import com.belroVo.entity.HomeMenuCommunicator
import com.belroVo.entity.HomeMenuTypes
import com.belroVo.entity.Services
import com.belroVo.network.requests.CompanyListingRequest
import com.belroVo.network.responses.CompanyListingResponse
import com.belroVo.network.responses.ServiceSpecializationCategory
import com.belroVo.network.responses.ServiceSpecializationCategoryResponse
import com.belroVo.network.viewmodels.ProjectViewModel
import com.belroVo.util.loader.Colors
import com.belroVo.util.loader.style.ThreeBounce
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.bottom_sheet_view.view.*
import kotlinx.android.synthetic.main.fragment_create_company.*
import kotlinx.android.synthetic.main.fragment_create_company.view.*
import java.util.Locale
import retrofit2.Response

class CreateCompanyFragment : Fragment() {

    /**
     * Adapter of the bottom sheet opened most recently. It is replaced on every
     * showServiceSpecializationCategory call, and filter writes into it.
     */
    lateinit var countryAdapter: ServiceSpecializationCategoryAdapter
    /**
     * Progress dialog. It is null until showLoading first runs and again after hideLoading closes
     * a showing dialog.
     */
    var mDialog: Dialog? = null
    lateinit var mViewModel: ProjectViewModel
    /**
     * Options for the specialization picker, filled from the mResponseServiceCategory observer.
     * filter searches only this list.
     */
    var mServiceSpecializationList = ArrayList<ServiceSpecializationCategory>()
    /**
     * Options for the category picker, filled from the mResponseServiceSpecialization observer.
     */
    var mServiceCategoryLists = ArrayList<ServiceSpecializationCategory>()

    /**
     * -1 means nothing is picked yet; otherwise it holds the term_id of the tapped item.
     * validateData blocks submission while either id is -1.
     */
    var categoryId: Int = -1
    var specialization: Int = -1

    /**
     * Set in onAttach and used after a successful listing to return to the home view.
     */
    var communicator: HomeMenuCommunicator? = null

    companion object {
        /**
         * Stores the flag in the arguments bundle under the key "finish".
         */
        fun newInstance(finishActivity: Boolean): CreateCompanyFragment {
            val fragment = CreateCompanyFragment()
            val args = Bundle()
            args.putBoolean("finish", finishActivity)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement HomeMenuCommunicator.
        communicator = context as HomeMenuCommunicator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_company, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both ids are reset whenever the view is created, so a recreated view starts with nothing
        // selected while the fields show the placeholder text.
        categoryId = -1
        specialization = -1
        // The view model must exist before the observers are attached. The observers are
        // registered before the requests below so that their results are received.
        setupViewModel()
        setupObserver()

        view.etServiceCategory.setText(getString(R.string.select_service_specialization))

        // The layout and its inner text field open the same picker, so a tap on either one works.
        view.tlServiceCategory.setOnClickListener {
            showServiceSpecializationCategory(
                getString(R.string.select_service_specialization),
                mServiceSpecializationList,
                Services.SERVICE_SPECIALIZATION
            )
        }

        view.etServiceCategory.setOnClickListener {
            showServiceSpecializationCategory(
                getString(R.string.select_service_specialization),
                mServiceSpecializationList,
                Services.SERVICE_SPECIALIZATION
            )
        }

        view.etSpecialization.setText(getString(R.string.select_service_category))

        view.tlSpecialization.setOnClickListener {
            showServiceSpecializationCategory(
                getString(R.string.select_service_category),
                mServiceCategoryLists,
                Services.SERVICE_CATEGORY
            )
        }

        view.etSpecialization.setOnClickListener {
            showServiceSpecializationCategory(
                getString(R.string.select_service_category),
                mServiceCategoryLists,
                Services.SERVICE_CATEGORY
            )
        }

        // Both requests are asynchronous. A picker opened before its response arrives shows an
        // empty list, and the specialization picker then has no search box.
        mViewModel.getServiceCategory()
        mViewModel.getSearchCompaniesDataList()


        view.btnContinue.setOnClickListener {
            validateData()
        }

    }

    /**
     * The checks run in order and only the first failure shows a toast; only the else branch
     * submits. For example, with a category picked but the business name empty, only the
     * business-name message appears and the later fields are not checked.
     */
    fun validateData() {
        when {
            categoryId == -1 -> {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.select_service_category),
                    Toast.LENGTH_SHORT
                ).show()
            }
            etBusinessName.text.isNullOrEmpty() -> {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.please_enter_business_name),
                    Toast.LENGTH_SHORT
                ).show()
            }
            etURL.text.isNullOrEmpty() -> {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.please_enter_url),
                    Toast.LENGTH_SHORT
                ).show()
            }
            etLinkText.text.isNullOrEmpty() -> {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.please_enter_link),
                    Toast.LENGTH_SHORT
                ).show()
            }
            specialization == -1 -> {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.select_service_specialization),
                    Toast.LENGTH_SHORT
                ).show()
            }
            etCompanyOverview.text.isNullOrEmpty() -> {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.please_enter_company_overview),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // The modal loader is shown before the request. It is closed by the
                // mResponseCompanyListing or mErrorLD observer.
                showLoading()

                // The arguments go in this order: specialization, categoryId, business name, link
                // text, URL, overview. Link text comes before URL here, the reverse of the
                // validation order.
                mViewModel.createListing(
                    CompanyListingRequest(
                        specialization,
                        categoryId,
                        etBusinessName.text.toString(),
                        etLinkText.text.toString(),
                        etURL.text.toString(),
                        etCompanyOverview.text.toString()
                    )
                )
            }
        }
    }


    fun setupViewModel() {
        // NewInstanceFactory builds a new ProjectViewModel through its constructor and does not
        // keep it in a ViewModelStore. Each onViewCreated therefore gets a fresh instance with no
        // earlier state.
        mViewModel = ViewModelProvider.NewInstanceFactory().create(ProjectViewModel::class.java)
    }

    fun setupObserver() {

        // The observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed. Non-200 responses are ignored, and clearing before addAll keeps a repeated
        // response from duplicating entries.
        mViewModel.mResponseServiceSpecialization.observe(viewLifecycleOwner) { response: Response<*> ->
            if (response.code() == 200) {
                mServiceCategoryLists.clear()
                val data = (response.body() as ServiceSpecializationCategoryResponse).data
                mServiceCategoryLists.addAll(data)
            }
        }

        mViewModel.mResponseServiceCategory.observe(viewLifecycleOwner) { response: Response<*> ->
            if (response.code() == 200) {
                mServiceSpecializationList.clear()
                val data = (response.body() as ServiceSpecializationCategoryResponse).data
                mServiceSpecializationList.addAll(data)
            }
        }

        // Any listing response closes the loader. Success needs HTTP 200 and a body code of "1";
        // other results close the loader without a message.
        mViewModel.mResponseCompanyListing.observe(viewLifecycleOwner) { response: Response<*> ->
            hideLoading()
            if (response.code() == 200 && ((response.body() as CompanyListingResponse).code == "1")) {
                Toast.makeText(
                    requireActivity(),
                    (response.body() as CompanyListingResponse).message,
                    Toast.LENGTH_LONG
                ).show()
                // Relies on onAttach having set the communicator.
                communicator!!.displayViewTypes(HomeMenuTypes.HOME)
            }
        }

        // A failure closes the loader and shows the message text.
        mViewModel.mErrorLD.observe(viewLifecycleOwner) { message ->
            hideLoading()
            Toast.makeText(requireActivity(), message.toString(), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Builds a titleless dialog with a transparent window that shows a ThreeBounce drawable. The
     * drawable has 0..100 bounds and takes the first entry of Colors.colors. It is cancelable
     * here, but showLoading overrides that.
     */
    fun createProgressDialog(): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.custom_loading_layout)
        val mCustomLoader = ThreeBounce()
        mCustomLoader.setBounds(0, 0, 100, 100)
        mCustomLoader.color = Colors.colors[0]
        dialog.findViewById<ProgressBar>(R.id.progress).indeterminateDrawable = mCustomLoader
        dialog.setCancelable(true)
        return dialog
    }

    /**
     * An existing dialog is reused. Making it non-cancelable stops the back key from closing it
     * while a request is pending.
     */
    fun showLoading() {
        if (mDialog == null) {
            mDialog = createProgressDialog()
        }
        mDialog!!.setCancelable(false)
        mDialog!!.show()

    }

    /**
     * The dialog is cancelled and cleared only while it is showing. A dialog that exists but is
     * not showing stays in mDialog and is reused by the next showLoading.
     */
    fun hideLoading() {
        if (mDialog != null) {
            if (mDialog!!.isShowing) {
                mDialog!!.cancel()
                mDialog = null
            }
        }
    }

    /**
     * Opens a new bottom sheet on every call. The type decides whether the search box appears and
     * which id and field a tap updates.
     */
    @SuppressLint("InflateParams")
    fun showServiceSpecializationCategory(
        title: String,
        list: List<ServiceSpecializationCategory>,
        type: Services
    ) {

        val dialog = BottomSheetDialog(requireActivity())
        val view = layoutInflater.inflate(R.layout.bottom_sheet_view, null)
        dialog.setContentView(view)
        dialog.show()
        view.tvTitle.text = title


        //Handle Search box
        when (type) {
            Services.SERVICE_SPECIALIZATION -> {

                // The search box appears only for the specialization picker with a non-empty list.
                // Every other case hides it.
                if (list.isNullOrEmpty()) {
                    view.llSearch.visibility = View.GONE
                    view.etSearchToolbar.addTextChangedListener(null)
                } else {
                    view.llSearch.visibility = View.VISIBLE
                    view.etSearchToolbar.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        // Each edit filters the full mServiceSpecializationList again, so deleting
                        // characters brings hidden items back.
                        override fun afterTextChanged(s: Editable) {
                            filter(s.toString())
                        }
                    })
                }

            }
            else -> {
                view.llSearch.visibility = View.GONE
            }
        }


        // A new adapter is made for each sheet, so filter always acts on the sheet opened last.
        countryAdapter = ServiceSpecializationCategoryAdapter(requireActivity(),
            object : ServiceSpecializationCategoryDelegate {
                override fun onTap(country: ServiceSpecializationCategory) {

                    when (type) {
                        Services.SERVICE_SPECIALIZATION -> {
                            specialization = country.term_id
                            requireView().etServiceCategory.setText(country.name)


                            // Clears every checked flag and then sets the tapped one, leaving it
                            // as the only checked entry in that list.
                            for (i in mServiceSpecializationList.indices) {
                                mServiceSpecializationList[i].checked = false
                            }

                            // indexOf finds the tapped item by equality. Filtered rows are the
                            // same objects taken from this list.
                            mServiceSpecializationList[mServiceSpecializationList.indexOf(country)].checked = true

                        }
                        Services.SERVICE_CATEGORY -> {
                            categoryId = country.term_id
                            requireView().etSpecialization.setText(country.name)

                            for (i in mServiceCategoryLists.indices) {
                                mServiceCategoryLists[i].checked = false
                            }

                            mServiceCategoryLists[mServiceCategoryLists.indexOf(country)].checked = true
                        }
                        else -> {
                        }
                    }
                    // The sheet closes after every tap, including types that update nothing.
                    dialog.dismiss()
                }
            })

        view.rvSheet.adapter = countryAdapter
        view.rvSheet.layoutManager = LinearLayoutManager(requireActivity())

        // The list is passed as it is. For the specialization picker it is the same list object
        // that filter reads.
        countryAdapter.setNewData(list)
    }

    /**
     * Keeps the entries whose name contains the text, ignoring case in the default locale. For
     * example, "plu" keeps "Plumbing" and "Auto Plumbers". Empty text keeps every entry, because
     * every string contains the empty string.
     */
    fun filter(text: String) {
        val temp = ArrayList<ServiceSpecializationCategory>()
        for (d in mServiceSpecializationList) {
            if (d.name.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) ) {
                temp.add(d)
            }
        }
        //update recyclerview
        countryAdapter.setNewData(temp)
    }

}
