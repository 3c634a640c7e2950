package com.ralvilin.components.devices

import com.arkivanov.decompose.value.Value

/** What the sensor's device screen (app/garmin/debug/ElnoroDeviceContent.kt) reads and sends. */
interface ElnoroDevice {
    val value: Value<ElnoroDeviceStore.State>

    fun clickBack()

    fun onDismissDialog()

    fun handleIntent(intent: ElnoroDeviceStore.Intent)
}
