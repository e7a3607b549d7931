/*
 * Four constants for the recommendation choices; SERVICE_SPECIALIZATION also appears in Services
 * as a separate constant.
 */
package com.belroVo.entity;

public enum RecommendationEngine {
    SERVICE_SPECIALIZATION,
    COMPANIES,
    PRODUCTS,
    GET_INNOVATION
}
