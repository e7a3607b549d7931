/*
 * Supplies rows for a RecyclerView list of service specialization categories in the chat
 * post-problem flow, inflating the shared bottom-sheet item layout and wrapping each row in a
 * ChatPostProblemCategoryViewHolder that reports taps to the delegate given here.
 */
package com.belroVo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belroVo.R
import com.belroVo.delegate.ChatPostProblemDelegate
import com.belroVo.network.responses.ServiceSpecializationCategory
import com.belroVo.util.BaseRecyclerAdapter
import com.belroVo.util.BaseViewHolder

class ChatPostProblemCategoryAdapter(
        private val context: Context,
        private val delegate: ChatPostProblemDelegate) : BaseRecyclerAdapter<ChatPostProblemCategoryViewHolder, ServiceSpecializationCategory>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ServiceSpecializationCategory> {
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_bottom_sheet_item, parent, false)
        return ChatPostProblemCategoryViewHolder(view, delegate)
    }
}
