/*
 * Backs the Elnoro device settings screen as an MVI store. The bootstrapper fires one Unit action,
 * and the executor then watches the stored-device preference flow to switch between the pair and
 * unpair buttons. Intents either publish a label for the host to act on, open or close the unpair
 * confirmation, or call the service to unpair. Every dispatched message is a full copy of state().
 * State turns its three flags into ready-made toolbar, button and dialog specs.
 */
package com.ralvilin.components.devices

import app.completion.KeepLatestReducer
import app.elnoro.stream.ElnoroService
import vm.AppResources
import app.status.ButtonStyle
import app.status.DialogSpec
import app.status.FontStyle
import app.status.LabelIntentButtonSpec
import app.status.SettingsButton
import app.status.SettingsGroup
import app.status.TextRole
import app.status.TextSpec
import app.status.ButtonFactory
import app.status.DismissLabel
import app.theme.Color
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

interface ElnoroDeviceStore : Store<ElnoroDeviceStore.Intent, ElnoroDeviceStore.State, ElnoroDeviceStore.Label> {

    companion object {

        operator fun invoke(
            storeFactory: StoreFactory,
            preference: Preferences,
            elnoroService: ElnoroService
        ) : ElnoroDeviceStore = ElnoroDeviceStoreImpl(storeFactory, preference, elnoroService)

        private class ElnoroDeviceStoreImpl(
            storeFactory: StoreFactory,
            preference: Preferences,
            elnoroService: ElnoroService
        ) : ElnoroDeviceStore, Store<Intent, State, Label> by storeFactory.create(
            name = "ElnoroDeviceStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory {
                // launchIn(this) ties the collection to the executor's coroutine scope. Each
                // emission rewrites only the two button flags and keeps showUnpairDialog as it is.
                onAction<Unit> {
                    // Pair/unpair buttons follow whether a device is currently stored
                    preference.elnoroDeviceFlow().onEach { device ->
                        dispatch(state().copy(showPairButton = device == null, showUnpairButton = device != null))
                    }.launchIn(this)
                }
                onIntent<Intent> { intent ->
                    when (intent) {
                        // Pairing is not done here; the label leaves it to whoever collects the
                        // store's labels.
                        Intent.PairDeviceIntent -> publish(Label.PairLabel)
                        Intent.UnpairDeviceIntent -> dispatch(state().copy(showUnpairDialog = true))
                        // The dialog is hidden before unpairDevice is awaited, so it does not stay
                        // on screen during the call. The buttons change only when the preference
                        // flow emits again.
                        Intent.ConfirmUnpairIntent -> launch { dispatch(state().copy(showUnpairDialog = false)); elnoroService.unpairDevice() }
                        Intent.DismissDialogIntent -> dispatch(state().copy(showUnpairDialog = false))
                        Intent.CloseIntent -> publish(Label.CloseLabel)
                    }
                }
            },
            reducer = KeepLatestReducer()
        )
    }

    sealed interface Intent {
        data object DismissDialogIntent : Intent
        data object CloseIntent : Intent

        data object PairDeviceIntent : Intent
        data object UnpairDeviceIntent : Intent
        data object ConfirmUnpairIntent : Intent
    }

    sealed interface Label {
        data object CloseLabel : Label

        data object PairLabel : Label
    }

    /**
     * All flags default to false, so no button shows until the device flow first emits.
     */
    data class State(
        val showPairButton: Boolean = false,
        val showUnpairButton: Boolean = false,
        val showUnpairDialog: Boolean = false
    ) {
        /**
         * These properties sit in the class body, not the constructor, so the data class equals
         * and copy ignore them. They are rebuilt for each State.
         */
        val connection: Color = AppResources.StringResources.backgroundColor
        val toolbar: TextSpec = TextSpec(
            "Elnoro",
            FontStyle(
                color = AppResources.StringResources.textColor,
                font = AppResources.FontResources.titleFont,
                role = TextRole.Title
            )
        )
        val navigation: LabelIntentButtonSpec<Intent.CloseIntent> = ButtonFactory.labelIntentButton(
            DismissLabel,
            Intent.CloseIntent
        )
        /**
         * A stored device gives showPairButton false and showUnpairButton true, so only "Unpair
         * Device" shows. Both flags come from one null check, so after the first emission exactly
         * one button is listed.
         */
        val actions: SettingsGroup<Intent> = SettingsGroup(buttons = buildList {
            if (showPairButton) add(SettingsButton("Pair Device", Intent.PairDeviceIntent))
            if (showUnpairButton) add(SettingsButton("Unpair Device", Intent.UnpairDeviceIntent))
        })
        /**
         * Every open dialog shares the single UNPAIR_DIALOG instance.
         */
        val dialog: DialogSpec<Intent>? = if (showUnpairDialog) UNPAIR_DIALOG else null

        companion object {
            /**
             * OK sends ConfirmUnpairIntent, which unpairs. Cancel sends DismissDialogIntent, which
             * only hides the dialog.
             */
            val UNPAIR_DIALOG = DialogSpec.intent<Intent> {
                title("Unpair Device")
                message("This will make the Nimbus app “forget” the Elnoro device, meaning that it will no longer automatically connect.")
                button("OK", ButtonStyle.Destructive, Intent.ConfirmUnpairIntent)
                button("Cancel", ButtonStyle.Cancel, Intent.DismissDialogIntent)
            }
        }
    }

}
