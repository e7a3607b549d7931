/*
 * Gson model for one idea entry, with every field decoded as a string.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Properties keep the JSON key names, so company_avg_rating and company_post_id arrive as text and
 * need converting before numeric use.
 */
data class Ideas(
	@SerializedName("problem_id")
	var problem_id: String = "",

	@SerializedName("chatgpt_solution")
	var chatgpt_solution:String = "",
	@SerializedName("share_company_name")
	var share_company_name:String = "",
	@SerializedName("company_description")
	var company_description:String = "",
	@SerializedName("company_avg_rating")
	var company_avg_rating:String = "",
	@SerializedName("company_business_website")
	var company_business_website:String = "",
	@SerializedName("company_post_id")
	var company_post_id:String = ""
	)
