/*
 * Supplies the base USB transfer screen with its license key from AppConfig and the shared
 * DeviceManager.
 */
package com.ralvilin.android

import app.usb.transfer.UsbTransferActivity as BaseUsbTransferActivity
import app.util2.AppConfig
import com.garmin.health.DeviceManager

class UsbTransferActivity : BaseUsbTransferActivity() {
    override fun getLicenseKey(): String = AppConfig.encodedData

    override fun loadDeviceManager(): DeviceManager? =
        DeviceManager.deviceManager
}
