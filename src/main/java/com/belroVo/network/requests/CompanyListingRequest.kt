/*
 * Body for createListing. The ids default to -1 and the text fields to empty strings. Gson sends
 * these defaults as they are unless a caller overwrites them before the call.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

class CompanyListingRequest(
    @SerializedName("service_specialization_id") var service_specialization_id: Int = -1,
    @SerializedName("service_category_id") var service_category_id: Int = -1,
    @SerializedName("business_name") var business_name: String = "",
    @SerializedName("business_website_link") var business_website_link: String = "",
    @SerializedName("business_website_url") var business_website_url: String = "",
    @SerializedName("company_overview") var company_overview: String = ""
) {
}
