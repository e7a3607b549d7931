/*
 * Callback for a click or long click on a view at a list position.
 */
package com.belroVo.util

import android.view.View

interface ClickListener {
    fun onClick(view: View, position: Int)
    fun onLongClick(view: View, position: Int)
}
