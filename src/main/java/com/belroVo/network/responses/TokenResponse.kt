/*
 * Carries a Gson-parsed access token string and an optional error object.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("access_token") var access_token: String = "",
    @SerializedName("error") var error: ErrorResponse? = null
)
