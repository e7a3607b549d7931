/*
 * Gson maps a meeting-link reply's code and message, each defaulting to empty.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class MeetingLinkResponse(
    @SerializedName("code")
    var code: String = "",
    @SerializedName("message")
    var message: String=""

)
