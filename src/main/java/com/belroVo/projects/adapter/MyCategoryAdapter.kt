/*
 * Lists DataItem entries with CategoryViewHolder on the my_project_bid_items layout and may add a
 * single trailing loading or empty row, controlled by setProgress and setEmpty. Those setters
 * change only the flags, so a notify call on the adapter is needed before the list redraws. The
 * listener is passed to each item holder's bind, so setListener must come before the first item
 * binds, because onBindViewHolder reads mListener with !!.
 */
package com.belroVo.projects.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R
import com.belroVo.network.responses.DataItem
import com.belroVo.projects.viewholders.CategoryViewHolder
import com.belroVo.projects.viewholders.EmptyViewHolder
import com.belroVo.projects.viewholders.LoadingViewHolder

class MyCategoryAdapter(var list: ArrayList<DataItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var VIEW_TYPE_ITEM = 0
    val VIEW_TYPE_LOADING = 1
    val VIEW_TYPE_EMPTY = 2
    var mListener: ItemListener? = null
    private var isProgress: Boolean = false
    private var isEmpty: Boolean = false
    /**
     * Sets isEmpty; if isProgress is also true, the extra row shows loading, because
     * getItemViewType checks that flag first.
     */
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
            return CategoryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.my_project_bid_items, parent, false),
                list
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
     * With 3 items and isEmpty true the count is 4, and position 3 gets the empty view; setting
     * both flags still adds only one row.
     */
    override fun getItemCount(): Int {
        return if (!isProgress && !isEmpty) {
            list.size
        } else {
            list.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        //Positions past the end of the list show the loading or empty row
        return if (isProgress && position >= list.size) {
            VIEW_TYPE_LOADING
        } else if (isEmpty && position >= list.size) {
            VIEW_TYPE_EMPTY
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Item holders only get positions below list.size, so list[position] stays in range.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            val data = list[position]
            holder.bind(data, mListener!!, position)
        } else if (holder is LoadingViewHolder) {
            holder.bindData()
        } else if (holder is EmptyViewHolder) {
            holder.bindData()
        }
    }

    interface ItemListener {
        fun onCategoryItemSelected(item: DataItem, position: Int)
    }
}
