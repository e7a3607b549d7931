/*
 * JSON body for the chatGpt endpoint, holding one desc field.
 */
package com.belroVo.network.requests

import com.google.gson.annotations.SerializedName

class ChatGptRequest(@SerializedName("desc") var desc: String) {
}
