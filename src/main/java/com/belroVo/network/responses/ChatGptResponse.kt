/*
 * Holds a Gson-parsed reply with a code, a message and one string payload in data.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class ChatGptResponse(
    @SerializedName("code")
    var code: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("data")
    var data: String = "",
)
