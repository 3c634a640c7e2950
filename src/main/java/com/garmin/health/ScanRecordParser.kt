package com.garmin.health

import android.bluetooth.le.ScanRecord
import android.os.ParcelUuid

private const val MANUFACTURER_ID_PRIMARY = 135 // 0x0087
private const val MANUFACTURER_ID_SECONDARY = 34560 // 0x8700, the primary id with its bytes swapped
private val SERVICE_UUID = ParcelUuid.fromString("0000FE1F-0000-1000-8000-00805F9B34FB")

// Big-endian value of the first two manufacturer data bytes; falls back to the secondary id
// when the primary data is missing or too short.
fun ScanRecord.getManufacturerId(): Int? {
    val manufacturerData =
        manufacturerSpecificData?.get(MANUFACTURER_ID_PRIMARY)
            ?.takeIf {
                // Indices 0 and 1 must exist, so shorter data skips to the secondary id.
                it.size >= 2
            } ?:
        manufacturerSpecificData?.get(MANUFACTURER_ID_SECONDARY)
            ?.takeIf {
                it.size >= 2
            } ?: return null
    // Bytes 0x12, 0x34 give 0x1234 = 4660. Masking stops negative bytes from sign-extending.
    return (manufacturerData[0].toInt() and 0xFF shl 8) or
            (manufacturerData[1].toInt() and 0xFF)
}

// Little-endian 4-byte id, taken from manufacturer data (type byte 0x01 at index 2)
// or else from service data (type byte 0x01 at index 0).
fun ScanRecord.getServiceDeviceId(): Long? {
    // Only the primary id is checked here, unlike getManufacturerId.
    val manErased = MANUFACTURER_ID_PRIMARY
    val manufacturerData = manufacturerSpecificData?.get(manErased)
    val serviceData = serviceData?.get(SERVICE_UUID)

    var deviceId: ByteArray? = null
    // Manufacturer data wins when both sources are valid. Seven bytes guarantee indices 3..6
    // exist.
    if (manufacturerData != null && manufacturerData.size >= 7 && manufacturerData[2] == 0x01.toByte()) {
        deviceId = manufacturerData.sliceArray(3..6)
    } else if (serviceData != null && serviceData.size >= 5 && serviceData[0] == 0x01.toByte()) {
        deviceId = serviceData.sliceArray(1..4)
    } else {
        return null
    }


    // Bytes 01 02 03 04 give 0x04030201 = 67305985. A Long holds values up to 4294967295 without a
    // sign.
    val parsedDeviceId = (deviceId[0].toLong() and 0xFF)
        .or((deviceId[1].toLong() and 0xFF) shl 8)
        .or((deviceId[2].toLong() and 0xFF) shl 16)
        .or((deviceId[3].toLong() and 0xFF) shl 24)

    return parsedDeviceId
}
