package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/**
 * What the account-link (OAuth grant page) screen reads and sends: the store's state, the close
 * button and each URL the web page asks to load.
 */
interface OAuthDeviceAuth {
    val value: Value<AuthStore.AuthState>

    fun clickClose()

    fun openUrl(url: String)
}
