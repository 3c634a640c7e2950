package com.ralvilin.components.settings

import app.mvi.ForceQueryStore
import com.arkivanov.decompose.value.Value
import com.ralvilin.components.project.ProjectInformationStore

/**
 * What the settings screen reads and sends (app/settings/SettingsMainContent.kt and its lambdas).
 */
interface SettingsActions {
    val value: Value<LogoutStore.LogoutState>

    val projectInformationState: Value<ProjectInformationStore.State>

    val forceQueryState: Value<ForceQueryStore.State>

    fun clickClose()

    fun handleIntent(intent: LogoutStore.LogoutIntent)

    // Flips the "disable logging on logout" switch of the logout dialog.
    fun toggle()

    fun onLogoutDialogDismiss()
}
