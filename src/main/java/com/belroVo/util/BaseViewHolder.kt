/*
 * Base holder that makes itself its item view's click listener, so subclasses supply onClick.
 */
package com.belroVo.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<W : Any>(itemView: View)
    : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    lateinit var mData: W


    abstract fun setData(data: W)

    init {
        itemView.setOnClickListener(this)
    }


}
