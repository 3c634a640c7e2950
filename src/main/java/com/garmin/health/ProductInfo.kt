package com.garmin.health

/**
 * Holds device product info
 */
public data class ProductInfo(
        public val productNumber: Int,
        public val firmwareVersion: Int?,
        public val unitId: Long?)
