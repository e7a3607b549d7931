/*
 * Mutable holder for a YouTube entry's image resource, id, URL and checked flag.
 */
package com.belroVo.entity

class Youtube {
    var image: Int = -1
    var youtubeId: String? = null
    var isCheckedImage: Boolean = false
    var youtubeUrl: String? = null
}
