/*
 * Binds DataItem rows through BrowserViewHolder and can add one trailing row: a loading row when
 * isProgress is set, or an empty row when isEmpty is set. The setters only change flags, so the
 * caller has to notify the adapter before the change shows. setListener must be called before any
 * item row binds.
 */
package com.belroVo.projects.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R
import com.belroVo.network.responses.DataItem
import com.belroVo.projects.viewholders.BrowserViewHolder
import com.belroVo.projects.viewholders.EmptyViewHolder
import com.belroVo.projects.viewholders.LoadingViewHolder

class BrowseAdapter(var list: ArrayList<DataItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type ids returned by getItemViewType and matched in onCreateViewHolder.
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
            return BrowserViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.project_browse_item, parent, false),
                list
            )
        } else if (viewType == VIEW_TYPE_EMPTY) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.empty_layout,
                parent,
                false
            )
            return EmptyViewHolder(itemView)
        } else {
            // Any type other than item or empty, in practice loading, lands here.
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.view_item_loading,
                parent,
                false
            )
            return LoadingViewHolder(itemView)
        }
    }

    /**
     * Either flag adds exactly one row: 5 items with isProgress true give 6 rows, and position 5
     * is the extra row. With both flags set there is still one row, and it is loading because
     * getItemViewType checks isProgress first.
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

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BrowserViewHolder) {
            val data = list[position]
            // A BrowserViewHolder only receives positions below list.size, so list[position] stays
            // in range.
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
