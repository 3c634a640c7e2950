/*
 * Declares the settings devices store: intents from the list, a state whose two flags decide which
 * entries are shown, and labels for the parent to act on. Everything else in the state is a getter
 * that is rebuilt from the flags and the app resources on each read. Data-class equality therefore
 * compares only showGarmin and showElnoro. create builds a DevicesStoreImpl from the store factory
 * and both task use cases.
 */
package com.ralvilin.components.devices

import app.completion2.GarminTaskUseCase
import app.completion2.TaskUseCase
import app.status.FontStyle
import app.status.ImageButtonSpec
import app.status.ImageButtonSpecFactory
import app.status.SettingsButton
import app.status.SettingsGroup
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import vm.AppResources

/**
 * The devices screen of the settings: one entry per kind of device the project's tasks use
 * (the wrist device, the BLE sensor); an entry opens that device's screen.
 */
interface DevicesStore : Store<DevicesStore.Intent, DevicesStore.State, DevicesStore.Label> {

    sealed interface Intent {
        data object Refresh : Intent
        data object ClickBack : Intent
        data object ClickGarmin : Intent
        data object ClickElnoro : Intent
    }

    /**
     * Both flags default to false, so the list has no entries until a state with a flag set
     * replaces this one.
     */
    data class State(
        val showGarmin: Boolean = false,
        val showElnoro: Boolean = false,
    ) {
        val backgroundColor: Color get() = AppResources.StringResources.backgroundColor

        val toolbar: ImageButtonSpec get() = ImageButtonSpecFactory.create(AppResources.StringResources.buttonAccent)

        /**
         * Each read builds a new TextSpec from the current resources. The title text itself is
         * fixed.
         */
        val description: TextSpec
            get() = TextSpec(
                text = "Devices",
                style = FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.titleFont, TextRole.Title2),
            )

        /** Only the devices the project's tasks use are listed. */
        val settings: SettingsGroup<Intent>
            get() = SettingsGroup(
                buttons = listOfNotNull(
                    if (showGarmin) SettingsButton("Garmin", AppResources.ImageResources.devicesIcon, Intent.ClickGarmin) else null,
                    if (showElnoro) SettingsButton("Elnoro", AppResources.ImageResources.devicesIcon, Intent.ClickElnoro) else null,
                ),
            )
    }

    sealed interface Label {
        data object Dismiss : Label
        data object OpenGarminSetup : Label
        data object OpenElnoroSetup : Label
    }

    companion object {
        fun create(
            storeFactory: StoreFactory,
            garminTaskUseCase: GarminTaskUseCase,
            taskUseCase: TaskUseCase,
        ): DevicesStore = DevicesStoreImpl(storeFactory, garminTaskUseCase, taskUseCase)
    }
}
