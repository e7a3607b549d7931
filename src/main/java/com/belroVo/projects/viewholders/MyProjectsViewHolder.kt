/*
 * Binds one my-projects row whose fields come from different places depending on typeNew.
 * Milestone rows read the project and the bid, invoice rows reach the project through the bid, and
 * any other value reads the item's own amount and duration. A tap reports the data and position to
 * the adapter's listener.
 */
package com.belroVo.projects.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belroVo.R
import com.belroVo.network.responses.DataItem
import com.belroVo.projects.adapter.MyProjectsAdapter

class MyProjectsViewHolder(itemView: View, var list: ArrayList<DataItem>, var mType : String) :
    RecyclerView.ViewHolder(itemView) {

    @SuppressLint("RestrictedApi", "SetTextI18n", "SimpleDateFormat")
    fun bind(data: DataItem, listener: MyProjectsAdapter.ItemListener, i: Int) {

        // Any typeNew other than exactly milestone or invoice, including null, falls through to
        // the last branch.
        if(data.typeNew == "milestone") {
            itemView.findViewById<TextView>(R.id.tvTitle).text = data.project!!.name
            // Milestone and invoice rows always hide the active badge; only the last branch can
            // show it, from project.is_active.
            itemView.findViewById<TextView>(R.id.tvActive).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvMinMax).text = "$" + data.bid!!.amount
            // The duration is wrapped in a phrase, so a bid duration of 7 shows as "Duration 7
            // Days".
            itemView.findViewById<TextView>(R.id.tvCreatedDate).text = "Duration " + data.bid!!.duration + " Days"
        }
        else if(data.typeNew == "invoice") {
            // The project is reached through bid here, so both bid and bid.project must be
            // non-null or binding throws.
            itemView.findViewById<TextView>(R.id.tvTitle).text = data.bid!!.project!!.name
            itemView.findViewById<TextView>(R.id.tvActive).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvMinMax).text = "$" + data.bid!!.amount
            itemView.findViewById<TextView>(R.id.tvCreatedDate).text = "Duration " + data.bid!!.duration + " Days"
        }
        else {
            itemView.findViewById<TextView>(R.id.tvTitle).text = data.project!!.name
            itemView.findViewById<TextView>(R.id.tvActive).visibility = if (data.project!!.is_active) View.VISIBLE else View.GONE
            // Amount and duration come from the item itself rather than a bid, so an amount of 250
            // shows as "$250".
            itemView.findViewById<TextView>(R.id.tvMinMax).text = "$" + data.amount
            itemView.findViewById<TextView>(R.id.tvCreatedDate).text = "Duration " + data.duration + " Days"
        }

        itemView.setOnClickListener { listener.onItemSelected(data, i) }


    }


}
