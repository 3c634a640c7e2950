package com.garmin.health

/**
 * The decoded REQUEST SENSE (0x03) response of [StatusMessageCodec]: sense key, additional sense
 * code and qualifier, and whether the sense data is one ScsiCommandLayer can recover from.
 */
data class SenseResponse(
    val code: Int,
    val senseKey: Int,
    val additionalSenseCode: Int,
    val additionalSenseQualifier: Int,
    val isValid: Boolean,
) : ScsiResponse
