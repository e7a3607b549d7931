/*
 * Parses a reply with a code and a message, both defaulting to empty strings.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class CompanyListingResponse(
    @SerializedName("code") var code: String = "",
    @SerializedName("message") var message: String = ""
)
