package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/** What the OAuth app setup screen reads and sends; SetupOAuthAppComponent implements it. */
interface SetupOAuthAppContract {
    val value: Value<SetupOAuthAppStore.State>

    fun onNext()
    fun onRetry()
    fun dispatch(intent: SetupOAuthAppStore.Intent)
    fun clickBack()
}
