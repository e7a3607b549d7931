/*
 * Parses a reply with a status and a message, each defaulting to an empty string.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class CreateProblemResponse(
    @SerializedName("status") var status: String = "",
    @SerializedName("message") var message: String = "",
)
