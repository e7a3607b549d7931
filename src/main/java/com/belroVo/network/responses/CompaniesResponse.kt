/*
 * Wraps the JSON data array as CompanyData entries, defaulting to an empty list.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CompaniesResponse(
    @SerializedName("data") var data: ArrayList<CompanyData> = arrayListOf(),
)
