package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/** What the setup start screen reads and sends; WearableDeviceSetupStartComponent implements it. */
interface WearableDeviceSetupStart {
    val value: Value<SetupStartStore.State>

    fun startSetup()
    fun goBack()
    fun dispatch(uiAction: SetupStartStore.UiAction)
    fun continueSetup()

    fun handleIntent(intent: SetupStartStore.UiAction)
    fun clickClose()
    fun clickDismissBluetoothOffDialog()
}
