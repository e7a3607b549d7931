/*
 * Wraps bid data or an error, and each stays null if its JSON key is absent.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class MyProjectsResponse(
    @SerializedName("data")
    var `data`: DataForBids? = null,
    @SerializedName("error")
    var error: ErrorResponse? = null
)
