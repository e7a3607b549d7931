/*
 * Nests ProblemIdeaReceivedResponse entries, each with its own ideas list, under
 * problem_idea_details.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

data class ProblemIdeaResponse(
    @SerializedName("problem_idea_details")
    var problem_idea_details: ArrayList<ProblemIdeaReceivedResponse> = ArrayList()
)
