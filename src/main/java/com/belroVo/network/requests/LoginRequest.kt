/*
 * Credentials for login. Both default to empty strings.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

class LoginRequest(
    @SerializedName("username") var username: String = "",
    @SerializedName("password") var password: String = ""
) {
}
