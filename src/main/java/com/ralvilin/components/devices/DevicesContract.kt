package com.ralvilin.components.devices

import com.arkivanov.decompose.value.Value

/** What the devices list (app/garmin/debug/DevicesContent.kt) reads and sends. */
interface DevicesMainComponent {
    val value: Value<DevicesStore.State>

    fun handleIntent(intent: DevicesStore.Intent)

    fun clickBack()
}

/** The devices component as its parent drives it. */
interface DevicesContract : DevicesMainComponent {
    fun dispatch(intent: DevicesStore.Intent)

    /** Reloads the list. */
    fun start()

    override fun handleIntent(intent: DevicesStore.Intent) = dispatch(intent)

    override fun clickBack() = dispatch(DevicesStore.Intent.ClickBack)
}
