/*
 * Binds one ServiceSpecializationCategory to a bottom-sheet row, with its name as the text and its
 * checked flag picking a check-circle or empty radio icon. A click hands the bound item to
 * ServiceSpecializationCategoryDelegate.
 */
package com.belroVo.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.belroVo.R
import com.belroVo.delegate.ServiceSpecializationCategoryDelegate
import com.belroVo.network.responses.ServiceSpecializationCategory
import com.belroVo.util.BaseViewHolder

class ServiceSpecializationCategoryViewHolder(itemView: View, private val delegate: ServiceSpecializationCategoryDelegate) : BaseViewHolder<ServiceSpecializationCategory>(itemView) {

    override fun setData(data: ServiceSpecializationCategory) {
        // The stored item is what onClick later sends to the delegate.
        mData = data
        itemView.findViewById<AppCompatTextView>(R.id.tvText).text = mData.name
        // Setting the icon in both branches keeps a recycled row from showing a stale state.
        if (mData.checked)
            itemView.findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ic_check_circle_24dp)
        else
            itemView.findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24)
    }

    override fun onClick(v: View) {
        delegate.onTap(mData)
    }
}
