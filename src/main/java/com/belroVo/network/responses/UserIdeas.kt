/*
 * Wraps the Gson-parsed ideas array, defaulting to an empty list.
 */
package com.belroVo.network.responses

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class UserIdeas(
        @SerializedName("ideas")
        var ideas : ArrayList<Ideas> = ArrayList()
)
