/*
 * Holds a decoded error with fields, a numeric code and a message, all nullable.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
	@SerializedName("fields")
	val fields: String?="",

	@SerializedName("code")
	val code: Int?=0,

	@SerializedName("message")
	val message: String?=""

	)
