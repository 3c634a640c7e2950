package com.garmin.health

/**
 * The INQUIRY SCSI command is used to get information about a SCSI device.
 */
internal data class InquiryResponse(
    val peripheralQualifier: Byte,
    val deviceType: Byte,
    val additionalLength: Byte,
    val isRMB: Boolean,
    val version: Byte,
    val responseDataFormat: Byte,
    val vendorIdentification: String,
    val productIdentification: String,
    val productRevisionLevel: String,
) : ScsiResponse
