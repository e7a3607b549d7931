/*
 * Holds one category term parsed by Gson from the JSON keys named in the annotations, with -1 or
 * empty-string defaults for absent keys.
 */
package com.belroVo.network.responses

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

/**
 * The checked flag has only a Room column name, so Gson maps it by its field name, and it starts
 * false.
 */
data class ServiceSpecializationCategory(
        @SerializedName("term_id")
        var term_id : Int =-1,
        @SerializedName("term_group")
        var term_group : Int =-1,
        @SerializedName("order_no")
        var order_no : Int =-1,
        @SerializedName("term_taxonomy_id")
        var term_taxonomy_id : Int =-1,
        @SerializedName("name")
        var name : String = "",
        @SerializedName("slug")
        var slug : String = "",
        @ColumnInfo(name = "checked")
        var checked : Boolean = false,

)
