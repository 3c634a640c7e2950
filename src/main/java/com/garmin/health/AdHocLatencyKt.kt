/*
 * Exposes the AdHocOptions latency name as a one-entry property map.
 */
package com.garmin.health

fun AdHocOptions.latencyProperties(): Map<String, String> = mapOf(
    "AD_HOC_LATENCY_PROPERTY_KEY" to latency.name,
)
