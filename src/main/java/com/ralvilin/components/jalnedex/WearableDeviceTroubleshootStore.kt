/*
 * Builds an MVIKotlin store for a wearable troubleshooting screen whose State is fixed at creation
 * from one WearableDeviceType. All text, option steps and flow buttons come from that type. The
 * view sends Intents, including the one carried by each flow button. The executor turns each
 * Intent into exactly one Output, either Close or OpenUrl with a companion URL constant, and the
 * host reacts to those outputs outside the store.
 */
package com.ralvilin.components.jalnedex

import app.completion.IntentItem
import app.completion.ToggleItem
import app.util2.AppConfig
import app.util2.Platform
import wearable.WearableDeviceType
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Callers only see this type; the companion invoke supplies the one implementation, which
 * delegates to a factory-made store.
 */
interface WearableDeviceTroubleshootStore :
    Store<WearableDeviceTroubleshootStore.Intent, WearableDeviceTroubleshootStore.State, WearableDeviceTroubleshootStore.Output> {

    /**
     * Only wearableDeviceType is a constructor property, so data-class equality, hashCode and
     * toString cover just that field. The other values are recomputed in the body whenever copy()
     * or the constructor runs.
     */
    data class State(
        val wearableDeviceType: WearableDeviceType,
    ) {

        val close = ToggleItem.Text("Close")

        val title = "We're here to help"

        val subtitle = "Please try the following options first:"

        /**
         * The when has no else branch, so adding a WearableDeviceType case fails to compile until
         * it gets its own option list. Each current type yields three options.
         */
        val options =
            when (wearableDeviceType) {
                WearableDeviceType.Elnoro ->
                    listOf(
                        Option(
                            index = "Option 1",
                            title = "Reset Elnoro by removing, then putting back the battery",
                            content = "Remove the back cover of the Elnoro device, then remove the battery. Wait 10 seconds before putting it back. Restart this app and try again."
                        ),
                        Option(
                            index = "Option 2",
                            title = "Switch your Elnoro battery for a fully charged one",
                            content = "Remove the back cover of the Elnoro device to replace the battery. Restart this app and try again."
                        ),
                        Option(
                            index = "Option 3",
                            title = "Restart your phone",
                            content = "Restart the phone"
                        )
                    )
                WearableDeviceType.Garmin -> listOf(
                    Option(
                        index = "Option 1",
                        title = "Reconnect Bluetooth",
                        content = "Turn Bluetooth OFF (wait 5 seconds), then ON"
                    ),
                    Option(
                        index = "Option 2",
                        title = "Reopen Apps",
                        content = "Force close Garmin Connect and Examplia Sync, then reopen"
                    ),
                    Option(
                        index = "Option 3",
                        title = "Restart your phone",
                        content = "Restart the phone"
                    ),
                )
            }


        /**
         * Elnoro offers no flows. Garmin gets three entries on Android and two elsewhere,
         * because listOfNotNull drops the null branch.
         */
        val flows =
            when (wearableDeviceType) {
                WearableDeviceType.Elnoro -> emptyList()
                WearableDeviceType.Garmin -> listOfNotNull(
                    // Background-run guidance is only offered on Android
                    if (AppConfig.platform == Platform.Android) {
                        Flow(
                            content = "Your mobile device may blocked our pairing process. You will need to allow our app to run in the background. Click link for guidelines",
                            button = IntentItem.Text(
                                text = "Enable Background Service",
                                intent = Intent.EnableBackgroundClicked,
                            )
                        )
                    } else {
                        null
                    },
                    Flow(
                        content = "If Garmin Connect is working, but Examplia Sync is still not finding the device, try unpairing the device.",
                        button = IntentItem.Text(
                            text = "Unpair Garmin device",
                            intent = Intent.UnpairGarminClicked,
                        )
                    ),
                    Flow(
                        content = "If you have tried everything above but still cannot connect your device, please reset your Garmin hardware.",
                        button = IntentItem.Text(
                            text = "Reset Garmin device",
                            intent = Intent.ResetGarminClicked,
                        )
                    ),
                )
            }

        /**
         * The index field is a display label such as "Option 1", separate from the position in the
         * list; nothing checks that the two agree.
         */
        data class Option(
            val index: String,
            val title: String,
            val content: String,
        )

        /**
         * The button carries the Intent the store receives for this entry; each of those intents
         * maps to an OpenUrl output.
         */
        data class Flow(
            val content: String,
            val button: IntentItem.Text<Intent>,
        )
    }

    /**
     * Close has no payload and is a singleton. OpenUrl carries whichever companion URL the
     * executor picked for the received Intent.
     */
    sealed interface Output {

        object Close : Output

        data class OpenUrl(val url: String) : Output

    }

    /**
     * Every case is a singleton object with no payload, so the executor's when matches them by
     * identity and reads nothing from them.
     */
    sealed interface Intent {

        object CloseClicked : Intent

        object ResetGarminClicked : Intent

        object EnableBackgroundClicked : Intent

        object UnpairGarminClicked : Intent

    }

    companion object {

        /**
         * The URL constants are public const values, so they are compile-time strings that other
         * code can read directly. Each one is tied to exactly one Intent in the executor below.
         */
        const val RESET_GARMIN_URL = "https://help.examplia.example/how-to-reset-my-garmin-device"

        const val UNPAIR_GARMIN_URL = "https://help.examplia.example/how-to-unpair-my-garmin-device"

        const val DONT_KILL_MY_APP_URL = "https://dontkillmyapp.com/"

        /**
         * Lets callers write WearableDeviceTroubleshootStore(factory, type) as if calling a
         * constructor. The anonymous object forwards every Store member to storeFactory.create and
         * adds nothing of its own. The mainContext parameter sets where intent handling runs and
         * defaults to Main.immediate.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            wearableDeviceType: WearableDeviceType,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): WearableDeviceTroubleshootStore =
            object : WearableDeviceTroubleshootStore,
                Store<Intent, State, Output> by storeFactory.create(
                    name = "JalneDexTroubleshootStore",
                    initialState = State(wearableDeviceType),
                    bootstrapper = SimpleBootstrapper(Unit),
                    executorFactory = coroutineExecutorFactory(mainContext) {
                        // Every intent publishes exactly one Output and none updates state. With
                        // no else branch, adding an Intent case fails to compile until it is
                        // handled here.
                        onIntent<Intent> { intent ->
                            when (intent) {
                                // Example: a CloseClicked intent emits one Output.Close, and State
                                // stays exactly as it was created.
                                Intent.CloseClicked -> {
                                    publish(Output.Close)
                                }

                                Intent.ResetGarminClicked -> {
                                    // Outputs go only to the store's output observers, and the
                                    // host decides how to open the link. No state or label change
                                    // happens here.
                                    publish(Output.OpenUrl(WearableDeviceTroubleshootStore.RESET_GARMIN_URL))
                                }

                                Intent.UnpairGarminClicked -> {
                                    publish(Output.OpenUrl(WearableDeviceTroubleshootStore.UNPAIR_GARMIN_URL))
                                }

                                Intent.EnableBackgroundClicked -> {
                                    // EnableBackgroundClicked comes only from the flow entry that
                                    // is built on Android, so on other platforms this branch is
                                    // not reached from State's buttons.
                                    publish(Output.OpenUrl(WearableDeviceTroubleshootStore.DONT_KILL_MY_APP_URL))
                                }
                            }
                        }
                    },
                ) {}
    }
}
