/*
 * Callback for a tap on a category row in the chat post-problem list.
 */
package com.belroVo.delegate

import com.belroVo.network.responses.ServiceSpecializationCategory

interface ChatPostProblemDelegate {
    fun onTap(category: ServiceSpecializationCategory)
}
