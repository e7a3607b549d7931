/*
 * Carries the minimum and maximum amounts as strings, not parsed numbers, defaulting to empty.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class ProjectRange(
    @SerializedName("min_amount")
    var minAmount: String = "",
    @SerializedName("max_amount")
    var maxAmount: String = ""
)
