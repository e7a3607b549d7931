/*
 * Body for createProblemNew. user_id, company_id, description and term_id have no defaults.
 * term_id follows the defaulted status, so callers must use named arguments to skip status. The
 * other defaults are sent as they are.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

class CreateProblemRequest(
    @SerializedName("user_id") var user_id: String,
    @SerializedName("company_id") var company_id: String,
    @SerializedName("description") var description: String,
    @SerializedName("status") var status: String = "published",
    @SerializedName("term_id") var term_id: String,
    @SerializedName("challenge_type") var challenge_type: String = "Expert Consultation Required",
    @SerializedName("deadline_date") var deadline_date: String = "",
    @SerializedName("file_data") var file_data: String = "",
    @SerializedName("file_name") var file_name: String = "",
) {
}
