/*
 * Holds ideas read from the ideas key, or an empty list when it is missing.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

class ProblemIdeaReceivedResponse(
    @SerializedName("ideas")
    var ideas: ArrayList<Ideas> = ArrayList()
)
