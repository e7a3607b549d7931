/*
 * Summarises bids with a count, a duration, an amount kept as a string, and a nested Project that
 * stays null if absent.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class ProjectBids(
    @SerializedName("bid_count")
    var bidCount: Int = 0,
    @SerializedName("amount")
    var amount: String = "",
    @SerializedName("duration")
    var duration: Int = 0,
    @SerializedName("project")
    var project: Project? = null
)
