/*
 * Data class that carries the search text for getCompaniesByQuery.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

data class CompanyRequest(
    @SerializedName("search") var search: String
)
