package com.belroVo.entity

data class HomeMenu(
        /** The id of the icon used in the menu */
        val icon: Int,

        val title: String,

        val count: Int,

        val isNew: Boolean,

        val type: HomeMenuTypes
)
