/*
 * A Gson-parsed category whose term_id defaults to -1; checked has a Room column name instead of a
 * JSON key.
 */
package com.belroVo.network.responses

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

data class ChatPostProblemCategory(
    @SerializedName("term_id") var term_id: Int = -1,
    @SerializedName("name") var name: String = "",

    @ColumnInfo(name = "checked") var checked: Boolean = false

)
