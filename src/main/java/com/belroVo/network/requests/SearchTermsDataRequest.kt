/*
 * Shared body for three search endpoints. page and per_page default to -1 and the strings to
 * empty, and all four are sent.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

class SearchTermsDataRequest(
    @SerializedName("page") var page: Int = -1,
    @SerializedName("per_page") var per_page: Int = -1,
    @SerializedName("search") var search: String = "",
    @SerializedName("term_id") var term_id: String = ""
) {
}
