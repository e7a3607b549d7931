/*
 * Wraps a Gson-parsed list of specialization categories with an optional error object, a message
 * and a code.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every field has a default, so a missing data key leaves an empty list rather than null.
 */
data class ServiceSpecializationCategoryResponse(
    @SerializedName("data") var data: ArrayList<ServiceSpecializationCategory> = ArrayList(),
    @SerializedName("error") var error: ErrorResponse? = null,
    @SerializedName("message") var message: String = "",
    @SerializedName("code") var code: String = ""
)
