/*
 * Binds one ServiceSpecializationCategory to a bottom-sheet row, showing its name and choosing a
 * check-circle or empty radio icon from its checked flag. A click hands the bound item to
 * ChatPostProblemDelegate.
 */
package com.belroVo.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.belroVo.R
import com.belroVo.delegate.ChatPostProblemDelegate
import com.belroVo.network.responses.ServiceSpecializationCategory
import com.belroVo.util.BaseViewHolder

class ChatPostProblemCategoryViewHolder(itemView: View, private val delegate: ChatPostProblemDelegate) : BaseViewHolder<ServiceSpecializationCategory>(itemView) {

    override fun setData(data: ServiceSpecializationCategory) {
        // Keeping the item in mData lets onClick pass the same item to the delegate.
        mData = data
        itemView.findViewById<AppCompatTextView>(R.id.tvText).text = mData.name
        // Both branches set the icon, so a recycled row never keeps the previous item's icon.
        if (mData.checked)
            itemView.findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ic_check_circle_24dp)
        else
            itemView.findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24)
    }

    override fun onClick(v: View) {
        delegate.onTap(mData)
    }
}
