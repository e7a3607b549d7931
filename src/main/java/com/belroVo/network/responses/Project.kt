/*
 * Describes one project by name, active flag and bid duration, which default to empty, false and
 * 0.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class Project(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("is_active")
    var is_active: Boolean = false,
    @SerializedName("bid_duration")
    var bidDuration: Int = 0
)
