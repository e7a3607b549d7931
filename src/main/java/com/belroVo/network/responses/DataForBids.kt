/*
 * Five counts parsed by Gson plus an optional error; every field has a default, so missing keys
 * keep them.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class DataForBids(
    @SerializedName("current_project_count") var current_project_count: Int = -1,
    @SerializedName("active_bid_count") var active_bid_count: Int = -1,
    @SerializedName("past_project_count") var past_project_count: Int = -1,
    @SerializedName("milestone_count") var milestone_count: Int = -1,
    @SerializedName("invoice_count") var invoice_count: Int = -1,
    @SerializedName("error") var error: ErrorResponse? = null
)
