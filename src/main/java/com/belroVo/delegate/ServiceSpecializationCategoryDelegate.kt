/*
 * Callback for a tap on a row in the service specialization category list.
 */
package com.belroVo.delegate

import com.belroVo.network.responses.ServiceSpecializationCategory

interface ServiceSpecializationCategoryDelegate {
    fun onTap(category: ServiceSpecializationCategory)
}
