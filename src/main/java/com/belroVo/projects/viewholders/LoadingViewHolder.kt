/*
 * Row holder for a loading row that gives its progress bar a ThreeBounce animation.
 */
package com.belroVo.projects.viewholders

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.belroVo.R
import com.belroVo.util.loader.Colors
import com.belroVo.util.loader.style.ThreeBounce

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindData() {

        // A new drawable is built on every bind, sized 100 by 100 and coloured with the first
        // entry of Colors.colors.
        val threeBounze = ThreeBounce()
        threeBounze.setBounds(0, 0, 100, 100)
        threeBounze.color = Colors.colors[0]
        itemView.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable = threeBounze
    }

}
