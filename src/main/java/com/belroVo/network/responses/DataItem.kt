/*
 * Holds one entry that Gson decodes from a JSON object: plain text and number fields, nested
 * project, bid and range objects, and an optional error object.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Property count reads the JSON key typeCounts. The keys bid and project_bid both decode into
 * separate ProjectBids fields. Keys missing from the JSON keep the defaults shown.
 */
data class DataItem(
	@SerializedName("name")
	var name: String = "",

	@SerializedName("created_at")
	var created_at: String = "",

	@SerializedName("type")
	var type:String = "",
	@SerializedName("typeNew")
	var typeNew:String = "",

	@SerializedName("typeCounts")
	var count:Int = 0,

	@SerializedName("duration")
	var duration: Int = 0,

	@SerializedName("amount")
	var amount: String = "",

	@SerializedName("is_active")
	var isActive: Boolean = false,

	@SerializedName("project")
	var project: Project? = null,
	@SerializedName("bid")
	var bid: ProjectBids? = null,

	@SerializedName("project_range")
	var projectRange: ProjectRange? = null,

	@SerializedName("project_bid")
	var projectBid: ProjectBids? = null,

	@SerializedName("error")
	var error: ErrorResponse?=null,
)
