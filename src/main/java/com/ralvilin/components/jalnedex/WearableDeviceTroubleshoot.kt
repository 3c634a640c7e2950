package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/**
 * What the troubleshoot screen reads and sends: the store's state, the close button and the
 * button of one flow entry.
 */
interface WearableDeviceTroubleshoot {
    val value: Value<WearableDeviceTroubleshootStore.State>

    fun clickClose()

    fun clickFlow(flowIntent: WearableDeviceTroubleshootStore.Intent)
}
