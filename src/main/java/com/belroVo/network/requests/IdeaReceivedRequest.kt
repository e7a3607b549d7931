/*
 * Body for getIdeasByUserIDAndRating. The defaults ask for page 1 with one item.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

class IdeaReceivedRequest(
    @SerializedName("user_id") var user_id: String,
    @SerializedName("page") var page: Int = 1,
    @SerializedName("per_page") var per_page: Int = 1
) {
}
