/*
 * Exposes the Bluetooth permission request as a top-level suspend function that takes its handler
 * as a parameter.
 */
package com.ralvilin.components.jalnedex

import app.util2.BluetoothPermissionHandler

internal suspend fun requestBluetoothPermissionAction(
    bluetoothPermissionHandler: BluetoothPermissionHandler,
) {
    bluetoothPermissionHandler.requestPermission()
}
