/*
 * Decoded login reply that carries an access_token string or an ErrorResponse in error.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class LoginResponse(
	@SerializedName("access_token")
	var access_token: String = "",

	@SerializedName("error")
	var error: ErrorResponse? = null
)
