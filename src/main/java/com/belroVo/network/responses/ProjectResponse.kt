/*
 * Carries a list of DataItem under data plus an optional error, and data defaults to empty.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class ProjectResponse(
    @SerializedName("data")
    var data: List<DataItem> = ArrayList(),
    @SerializedName("error")
    var error: ErrorResponse? = null
)
