/*
 * Shows DataItem entries through MyProjectsViewHolder, which receives the list and the
 * constructor's type string, and can add one extra row at the end for a loading or empty state.
 * setProgress and setEmpty only change flags, so the owner must notify the adapter afterwards.
 * setListener is required before item rows bind, since mListener is read with !!.
 */
package com.belroVo.projects.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R
import com.belroVo.network.responses.DataItem
import com.belroVo.projects.viewholders.EmptyViewHolder
import com.belroVo.projects.viewholders.LoadingViewHolder
import com.belroVo.projects.viewholders.MyProjectsViewHolder

class MyProjectsAdapter(var list: ArrayList<DataItem>, var type: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids shared by getItemViewType and onCreateViewHolder; onCreateViewHolder treats
     * any unmatched id as loading.
     */
    var VIEW_TYPE_ITEM = 0
    val VIEW_TYPE_LOADING = 1
    val VIEW_TYPE_EMPTY = 2
    var mListener: ItemListener? = null
    private var isProgress: Boolean = false
    private var isEmpty: Boolean = false
    fun setEmpty(isError: Boolean) {
        this.isEmpty = isError
    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
    }

    fun setListener(listener: ItemListener) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ITEM) {
            return MyProjectsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.my_projects_item, parent, false),
                list, type
            )
        } else if (viewType == VIEW_TYPE_EMPTY) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.empty_layout, parent, false
            )
            return EmptyViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.view_item_loading, parent, false
            )
            return LoadingViewHolder(itemView)
        }
    }

    /**
     * Either flag adds one extra row: 0 items with isEmpty true give a count of 1, and position 0
     * is the empty row.
     */
    override fun getItemCount(): Int {
        return if (!isProgress && !isEmpty) {
            list.size
        } else {
            list.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past list.size are the extra row; isProgress is checked first, so the
        // loading row wins when both flags are set.
        return if (isProgress && position >= list.size) {
            VIEW_TYPE_LOADING
        } else if (isEmpty && position >= list.size) {
            VIEW_TYPE_EMPTY
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyProjectsViewHolder) {
            val data = list[position]
            holder.bind(data, mListener!!, position)
        } else if (holder is LoadingViewHolder) {
            holder.bindData()
        } else if (holder is EmptyViewHolder) {
            holder.bindData()
        }
    }

    interface ItemListener {
        fun onItemSelected(item: DataItem, position: Int)
    }
}
