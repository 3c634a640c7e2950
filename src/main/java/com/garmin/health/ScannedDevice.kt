package com.garmin.health

import android.os.Parcelable
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * A device found by a scan, which can be passed to DeviceManager.pair.
 */
@HealthApi(FlavorProfile.CORE)
interface ScannedDevice : Parcelable {
    val address: String
    val friendlyName: String?
    val productNumber: String
    val deviceModel: DeviceModel?
    val bondState: Int
    val isInPairMode: Boolean
    val serviceData: Int?
    val deviceId: Long?
    val pin: String?
    val rssi: Int?
}
