/*
 * Wraps the user_ideas JSON array in a mutable list that is empty by default.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

class IdeaReceivedResponse(
	@SerializedName("user_ideas")
	var userIdeas: ArrayList<UserIdeas> = arrayListOf()
)
