/*
 * Binds one category row and switches its look on isActive: active rows get rounded_cornor with
 * white title text, and others get rounded_cornor_white with app_bg text. Title and count are then
 * set for both states. A tap reports the data and position to the adapter's listener.
 */
package com.belroVo.projects.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belroVo.R
import com.belroVo.network.responses.DataItem
import com.belroVo.projects.adapter.MyCategoryAdapter

class CategoryViewHolder(itemView: View, var list: ArrayList<DataItem>) :
    RecyclerView.ViewHolder(itemView) {

    @SuppressLint("RestrictedApi", "SetTextI18n", "SimpleDateFormat")
    fun bind(data: DataItem, listener: MyCategoryAdapter.ItemListener, i: Int) {

        // Both branches set both the background and the title colour, so a recycled row never
        // keeps the look of the item it showed before.
        if (data.isActive) {
            itemView.findViewById<LinearLayout>(R.id.llProject).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.rounded_cornor)
            itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
        } else {
            itemView.findViewById<LinearLayout>(R.id.llProject).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.rounded_cornor_white)
            itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.app_bg
                )
            )
        }
        // Title and count are set outside the branch because they do not depend on isActive.
        itemView.findViewById<TextView>(R.id.tvTitle).text = data.name
        itemView.findViewById<TextView>(R.id.tvCount).text = data.count.toString()
        // The listener receives the same DataItem and the position i that were passed to bind.
        itemView.setOnClickListener { listener.onCategoryItemSelected(data, i) }


    }


}
