/*
 * Base RecyclerView adapter that holds the item list and hands the item at each position to its
 * holder's setData.
 */
package com.belroVo.util

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T, W : Any>(context: Context) : RecyclerView.Adapter<BaseViewHolder<W>>() {

    var mData: List<W> = ArrayList<W>()
    var mLayoutInflator:LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: BaseViewHolder<W>, position: Int) {
        holder.setData(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setNewData(newData: List<W>){
        this.mData = newData
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged()
    }
}
