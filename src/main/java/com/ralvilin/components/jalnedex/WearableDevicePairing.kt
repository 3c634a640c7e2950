package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/** What the pairing screen reads and sends; WearableDevicePairingComponent implements it. */
interface WearableDevicePairing {
    val value: Value<DevicePairingStore.State>

    fun onStartClicked()
    fun onBackClicked()
    fun dispatch(intent: DevicePairingStore.PairingIntent)
}
