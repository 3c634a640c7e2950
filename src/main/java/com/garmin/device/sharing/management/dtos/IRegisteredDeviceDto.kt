package com.garmin.device.sharing.management.dtos

import android.os.Parcelable

/**
 * A device registered to the user's account, as the server describes it. Text fields may be
 * missing (null).
 */
interface IRegisteredDeviceDto : Parcelable {
    val deviceId: Long
    val productNumber: String?
    val partNumber: String?
    val imageUrl: String?
    val displayName: String?
    val productDisplayName: String?
    val applicationKey: String?
}
