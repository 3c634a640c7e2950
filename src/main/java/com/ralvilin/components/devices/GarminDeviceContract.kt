/*
 * Implementers supply only value, the two actions and dispatch. handleIntent, clickBack and
 * onDismissLogoutConfirmDialog are defaults that route the matching DeviceStore intent through
 * dispatch.
 */
package com.ralvilin.components.devices

import com.arkivanov.decompose.value.Value

/** What the wrist device's screen (app/garmin/debug/GarminDeviceContent.kt) reads and sends. */
interface GarminDeviceContract {
    val value: Value<DeviceStore.State>

    fun onPrimaryAction()

    fun onSecondaryAction()

    fun dispatch(intent: DeviceStore.Intent)

    fun handleIntent(intent: DeviceStore.Intent) = dispatch(intent)

    fun clickBack() = dispatch(DeviceStore.Intent.Back)

    fun onDismissLogoutConfirmDialog() = dispatch(DeviceStore.Intent.DismissDialog)
}
