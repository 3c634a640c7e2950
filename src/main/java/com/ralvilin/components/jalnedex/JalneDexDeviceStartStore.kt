/*
 * Drives the setup start screen. The bootstrapper's single action starts collecting Bluetooth
 * status for the life of the store. Start, SetupStarted and Retry share one path: clear any
 * permission error, then either open the Bluetooth-off dialog, or request permissions with
 * isLoading set and publish Ready once they are granted. Skip closes the dialogs silently, while
 * Cancel closes them and reports why. The state's derived fields are initialised in the
 * constructor, so each copy recomputes them.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothState
import app.bluetooth.BluetoothStatusObserver
import app.completion.BluetoothOffDialog
import app.completion.KeepLatestReducer
import app.completion.ToggleItem
import app.status.ButtonStyle
import app.status.DialogSpec
import app.status.IntentDialog
import app.status.TextIntentButtonSpec
import app.util2.BluetoothPermissionHandler
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Start screen of the wrist-device setup: checks that Bluetooth is on and its permissions are
 * granted, then reports Ready so the parent can go on to scanning. Bluetooth off or a refused
 * permission shows a dialog; closing it reports BluetoothOff or PermissionDenied.
 */
interface JalneDexDeviceStartStore : Store<JalneDexDeviceStartStore.Intent,
    JalneDexDeviceStartStore.JalneDexDeviceStartState, JalneDexDeviceStartStore.JalneDexDeviceStartLabel> {

    /**
     * The screen sends every intent as Intent. The handler below acts on the five
     * JalneDexDeviceStartIntent objects.
     */
    sealed interface Intent

    sealed interface JalneDexDeviceStartIntent : Intent {
        /** The next button. */
        data object Start : JalneDexDeviceStartIntent
        data object SetupStarted : JalneDexDeviceStartIntent
        data object Retry : JalneDexDeviceStartIntent
        data object Skip : JalneDexDeviceStartIntent
        /** Closes the Bluetooth-off or permission dialog and reports it to the parent. */
        data object Cancel : JalneDexDeviceStartIntent
    }

    sealed interface JalneDexDeviceStartLabel {
        data object Ready : JalneDexDeviceStartLabel
        data object BluetoothOff : JalneDexDeviceStartLabel
        data object PermissionDenied : JalneDexDeviceStartLabel
    }

    /**
     * Bluetooth is assumed on until the observer's first value arrives. No intent in this store
     * changes canContinue, so Next keeps the enabled value it was created with.
     */
    data class JalneDexDeviceStartState(
        val canContinue: Boolean = true,
        val bluetoothEnabled: Boolean = true,
        val isLoading: Boolean = false,
        val showBluetoothOffDialog: Boolean = false,
        val permissionDenied: Boolean = false,
    ) {
        val title: String = "Set up your device"
        val description: String = "Please make sure your device is charged, turned on and placed near your phone."
        /**
         * Back and Quit are disabled while a permission request is running.
         */
        val backButton: ToggleItem.Text = ToggleItem.Text("Back", isEnabled = !isLoading)
        val quitButton: ToggleItem.Text = ToggleItem.Text("Quit", isEnabled = !isLoading)
        val errorMessage: String? =
            if (permissionDenied) "The Bluetooth permissions are needed to find your device." else null
        /**
         * The spinner follows isLoading, while the enabled state follows canContinue alone.
         */
        val nextButton: TextIntentButtonSpec<Intent> = TextIntentButtonSpec(
            text = "Next",
            intent = JalneDexDeviceStartIntent.Start,
            isEnabled = canContinue,
            style = ButtonStyle.Filled.Primary,
            isLoading = isLoading,
        )
        val bluetoothOffDialog: BluetoothOffDialog? = if (showBluetoothOffDialog) BluetoothOffDialog() else null
        /**
         * The dialog is shown whenever permissionDenied is set. Its Try again button sends Retry,
         * which clears the flag and asks again.
         */
        val intentDialog: IntentDialog<Intent>? = if (permissionDenied) DialogSpec.intent {
            title("Bluetooth permission needed")
            message("Allow the app to use Bluetooth to set up your device.")
            button("Try again", ButtonStyle.Normal, JalneDexDeviceStartIntent.Retry)
            button("Cancel", ButtonStyle.Cancel, JalneDexDeviceStartIntent.Cancel)
        } else null
    }

    companion object {
        fun create(
            storeFactory: StoreFactory,
            bluetoothStatusObserver: BluetoothStatusObserver,
            bluetoothPermissionHandler: BluetoothPermissionHandler,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): JalneDexDeviceStartStore = StoreImpl(storeFactory.create(
                name = "JalneDexDeviceStartStore",
                initialState = JalneDexDeviceStartState(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory(mainContext) {
                    // Bluetooth on/off follows the observer for as long as the store lives.
                    onAction<Unit> {
                        launch {
                            bluetoothStatusObserver.status.collect {
                                // Any status other than Enabled counts as off.
                                val enabled = it == BluetoothState.Enabled
                                // The observer can only close the dialog, never open it. The
                                // dialog stays open only while it was already open and Bluetooth
                                // is still off, so turning Bluetooth on dismisses it without
                                // publishing a label.
                                dispatch(state().copy(bluetoothEnabled = enabled,
                                    showBluetoothOffDialog = state().showBluetoothOffDialog && !enabled))
                            }
                        }
                    }
                    onIntent<Intent> { intent ->
                        when (intent) {
                            JalneDexDeviceStartIntent.Start,
                            JalneDexDeviceStartIntent.SetupStarted,
                            JalneDexDeviceStartIntent.Retry -> {
                                // With the default Main.immediate context, the launched block sets
                                // isLoading before its first suspension. A second tap on the main
                                // thread is therefore turned away, so only one permission request
                                // runs at a time.
                                if (state().isLoading) return@onIntent
                                // The old error is cleared first, so its dialog closes before the
                                // new check.
                                dispatch(state().copy(permissionDenied = false))
                                // When Bluetooth is off, only the dialog opens. There is no
                                // permission request and no label until Cancel or Skip.
                                if (!state().bluetoothEnabled) {
                                    dispatch(state().copy(showBluetoothOffDialog = true))
                                    return@onIntent
                                }
                                launch {
                                    dispatch(state().copy(isLoading = true))
                                    // This suspends until the user has answered the permission
                                    // prompts.
                                    val granted = bluetoothPermissionHandler.showRequiredPermissionRequestsIfRequired()
                                    // Loading ends and the result is recorded in one copy. That
                                    // copy takes state() after the suspension, so a Bluetooth
                                    // change that arrived in the meantime is kept.
                                    dispatch(state().copy(isLoading = false, permissionDenied = !granted))
                                    // A refusal publishes nothing. The permission dialog from the
                                    // state shows instead.
                                    if (granted) publish(JalneDexDeviceStartLabel.Ready)
                                }
                            }

                            // Skip clears both flags and publishes no label, so the parent is not
                            // told.
                            JalneDexDeviceStartIntent.Skip ->
                                dispatch(state().copy(showBluetoothOffDialog = false, permissionDenied = false))

                            // The parent hears why the setup can't go on once the user has read it.
                            JalneDexDeviceStartIntent.Cancel -> {
                                // The snapshot is taken before the dispatch clears both flags;
                                // reading state() afterwards would leave no reason to report. If
                                // both flags are set, BluetoothOff is reported.
                                val shown = state()
                                dispatch(shown.copy(showBluetoothOffDialog = false, permissionDenied = false))
                                if (shown.showBluetoothOffDialog) publish(JalneDexDeviceStartLabel.BluetoothOff)
                                else if (shown.permissionDenied) publish(JalneDexDeviceStartLabel.PermissionDenied)
                            }
                        }
                    }
                },
                reducer = KeepLatestReducer(),
            ))

        private class StoreImpl(store: Store<Intent, JalneDexDeviceStartState, JalneDexDeviceStartLabel>) :
            JalneDexDeviceStartStore, Store<Intent, JalneDexDeviceStartState, JalneDexDeviceStartLabel> by store
    }
}
