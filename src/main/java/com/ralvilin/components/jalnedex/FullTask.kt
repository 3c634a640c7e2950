package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/**
 * What the account-link start screen (SetupOAuthDeviceContent) reads and sends: the store's state,
 * the back button and the intent of its start button.
 */
interface FullTask {
    val value: Value<SetupOAuthDeviceStore.State>

    fun clickBack()

    fun sendIntent(intent: SetupOAuthDeviceStore.Intent)
}
