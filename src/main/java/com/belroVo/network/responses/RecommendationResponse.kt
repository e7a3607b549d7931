/*
 * Carries recommended SearchInnovatorsModel entries with an optional error and code and message
 * strings; the list and strings default to empty and the error to null.
 */
package com.belroVo.network.responses

import com.belroVo.entity.SearchInnovatorsModel
import com.google.gson.annotations.SerializedName

data class RecommendationResponse(
    @SerializedName("data")
    var `data`: ArrayList<SearchInnovatorsModel> = ArrayList(),
    @SerializedName("error")
    var error: ErrorResponse? = null,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("code")
    var code: String=""
)
