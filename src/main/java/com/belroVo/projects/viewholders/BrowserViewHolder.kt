/*
 * Binds one browse-list project row: title, active badge, bid count, a relative creation time and
 * the amount range. A tap on the row reports the data and its position to the adapter's listener.
 */
package com.belroVo.projects.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belroVo.R
import com.belroVo.network.responses.DataItem
import com.belroVo.projects.adapter.BrowseAdapter
import com.belroVo.util.AppUtils

import java.text.SimpleDateFormat
import java.util.Locale

class BrowserViewHolder(itemView: View, var list: ArrayList<DataItem>) :
    RecyclerView.ViewHolder(itemView) {

    @SuppressLint("RestrictedApi", "SetTextI18n", "SimpleDateFormat")
    fun bind(data: DataItem, listener: BrowseAdapter.ItemListener, i: Int) {
        with(itemView) {
            findViewById<TextView>(R.id.tvTitle).text = data.name
            findViewById<TextView>(R.id.tvActive).visibility = if (data.isActive) View.VISIBLE else View.GONE
            // Throws when the project has no bid info; the bids layout is VISIBLE
            // when there are bids and GONE when there are none.
            findViewById<LinearLayout>(R.id.llBidsCount).visibility = if (data.projectBid!!.bidCount > 0) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvBidsCount).text = data.projectBid!!.bidCount.toString() + " Bids"

            // created_at must follow yyyy-MM-dd HH:mm:ss, for example 2020-01-05 14:03:00;
            // Locale.ENGLISH keeps parsing independent of the device language, and text that does
            // not match makes parse throw ParseException.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .parse(data.created_at)
            val relativeDate = if (date != null) {
                AppUtils.getInstance().timeAgo(context, date)
            } else ""
            findViewById<TextView>(R.id.tvCreatedDate).text = relativeDate


            // Both bounds are printed as they are after one dollar sign, so 100 and 500 show as
            // "$100 - 500"; projectRange must be non-null.
            val minAmount = data.projectRange!!.minAmount
            val maxAmount = data.projectRange!!.maxAmount
            findViewById<TextView>(R.id.tvMinMax).text = "$" + minAmount + " - " + maxAmount

            // i is the position captured when the row was bound, passed on unchanged.
            setOnClickListener { listener.onItemSelected(data, i) }
        }

    }


}
