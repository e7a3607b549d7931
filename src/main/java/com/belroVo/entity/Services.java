/*
 * Two service constants; the trailing comma after the last one is legal Java.
 */
package com.belroVo.entity;

public enum Services {
    SERVICE_CATEGORY,
    SERVICE_SPECIALIZATION,
}
