package com.ralvilin.components.devices

import com.arkivanov.decompose.value.Value

/** What the wrist device's screen (app/garmin/debug/GarminDeviceContent.kt) reads and sends. */
interface GarminDeviceContract {
    val value: Value<DeviceStore.State>

    fun onPrimaryAction()

    fun onSecondaryAction()

    fun dispatch(intent: DeviceStore.Intent2)

    fun handleIntent(intent: DeviceStore.Intent2) = dispatch(intent)

    fun clickBack() = dispatch(DeviceStore.Intent2.Back)

    fun onDismissLogoutConfirmDialog() = dispatch(DeviceStore.Intent2.DismissDialog)
}
