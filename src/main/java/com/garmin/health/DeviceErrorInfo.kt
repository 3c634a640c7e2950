/*
 * Holds a device error's byte code and text; toString labels them ErrorInfo.
 */
package com.garmin.health

data class DeviceErrorInfo(
    val errorCode: Byte,
    val errorDescription: String,
) {
    override fun toString(): String =
        "ErrorInfo(errorCode=$errorCode, errorDescription=$errorDescription)"
}
