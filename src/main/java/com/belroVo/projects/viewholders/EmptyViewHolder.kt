/*
 * Row holder for an empty list; bindData sets nothing.
 */
package com.belroVo.projects.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindData() {

    }

}
