/*
 * Supplies rows for a RecyclerView list of service specialization categories. It inflates the same
 * bottom-sheet item layout as the chat adapter and wraps each row in a
 * ServiceSpecializationCategoryViewHolder that reports taps to a
 * ServiceSpecializationCategoryDelegate.
 */
package com.belroVo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belroVo.R
import com.belroVo.delegate.ServiceSpecializationCategoryDelegate
import com.belroVo.network.responses.ServiceSpecializationCategory
import com.belroVo.util.BaseRecyclerAdapter
import com.belroVo.util.BaseViewHolder

class ServiceSpecializationCategoryAdapter(
        private val context: Context,
        private val delegate: ServiceSpecializationCategoryDelegate) : BaseRecyclerAdapter<ServiceSpecializationCategoryViewHolder, ServiceSpecializationCategory>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ServiceSpecializationCategory> {
        // With attachToRoot false the row gets the parent's layout params, but the RecyclerView
        // attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_bottom_sheet_item, parent, false)
        return ServiceSpecializationCategoryViewHolder(view, delegate)
    }
}
