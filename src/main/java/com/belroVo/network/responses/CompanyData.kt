/*
 * One company entry that maps the JSON keys ID and post_title to strings.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class CompanyData(
    @SerializedName("ID") var ID: String = "",
    @SerializedName("post_title") var post_title: String = ""
)
