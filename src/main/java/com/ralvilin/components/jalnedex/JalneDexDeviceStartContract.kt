package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/** What the wrist-device start screen reads and sends; JalneDexDeviceStartComponent implements it. */
interface JalneDexDeviceStartContract {
    val value: Value<JalneDexDeviceStartStore.JalneDexDeviceStartState>

    fun onSetupStarted()
    fun onRetry()
    fun onSkip()
    fun onCancel()
    fun dispatch(intent: JalneDexDeviceStartStore.JalneDexDeviceStartIntent)

    fun handleIntent(intent: JalneDexDeviceStartStore.Intent)
    fun clickBack()
    fun clickQuit()
    fun clickDismissBluetoothOffDialog()
}
