/*
 * Users for sendMeetingLink. The list is serialized as a JSON array and starts empty.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

class MeetingLinkRequest(
    @SerializedName("users") var users: ArrayList<String> = arrayListOf()
) {
}
