/*
 * Declares the contract of the setup start screen's store: the UI actions it accepts, the State
 * the screen renders, and the one-off SetupEffect values it sends out. State keeps four inputs,
 * the launch type and three flags, and derives all of its screen content from them when it is
 * built. DeviceContent picks the title, description, checklist and icon for the launch type.
 * SetupStartEvent names non-UI inputs, and the companion's create builds the SetupStartStoreImpl
 * that receives the Bluetooth observer and permission handler.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.LaunchType
import dev.icerock.moko.resources.ImageResource
import wearable.WearableDeviceType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import app.util2.BluetoothPermissionHandler
import vm.AppResources.FontResources
import vm.AppResources.ImageResources
import vm.AppResources.StringResources
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextIntentButtonSpec
import ui.ScreenContent
import app.status.TextRole
import app.status.TextSpec
import app.status.DialogSpec
import app.status.IntentDialog
import app.completion.BluetoothOffDialog
import app.completion.ToggleItem

/**
 * The MVIKotlin Store type parameters are intent, state and label in that order, so UiAction goes
 * in, State is published and SetupEffect is emitted as a label.
 */
interface SetupStartStore :
    Store<SetupStartStore.UiAction, SetupStartStore.State, SetupStartStore.SetupEffect> {

    /**
     * In this file ClickStart is bound to startButton and ClickDismissProminentDisclosureDialog to
     * the disclosure dialog's button; the other two actions have no binding here.
     */
    sealed interface UiAction {
        data object ClickStart : UiAction
        data object ClickClose : UiAction
        data object ClickDismissBluetoothOffDialog : UiAction
        data object ClickDismissProminentDisclosureDialog : UiAction
    }

    /**
     * These are labels, not state, so they are delivered once and are not replayed to a screen
     * that subscribes later.
     */
    sealed interface SetupEffect {
        object OpenSupportPage : SetupEffect
        object OpenBluetoothSettings : SetupEffect
    }

    /**
     * Only the four constructor values take part in equals, hashCode and copy. The body properties
     * are recomputed each time an instance is made, including by copy, so they always match the
     * flags. launchType has no default and must be supplied.
     */
    data class State(
        private val showBluetoothOffDialog: Boolean = false,
        private val startButtonEnabled: Boolean = true,
        private val launchType: LaunchType,
        private val showProminentDisclosureDialog: Boolean = false,
    ) {
        fun getLaunchType(): LaunchType = launchType

        fun isShowBluetoothOffDialog(): Boolean = showBluetoothOffDialog

        fun isStartButtonEnabled(): Boolean = startButtonEnabled

        fun isShowProminentDisclosureDialog(): Boolean = showProminentDisclosureDialog

        /**
         * Resolved from launchType each time a State is built; the result is always one of three
         * shared objects, so no content is rebuilt.
         */
        val deviceContent: DeviceContent =
            DeviceContent.forLaunchType(
                launchType = launchType,
            )

        val bluetoothNote: TextSpec =
            TextSpec(
                text = "Make sure to keep Bluetooth turned on",
                style = FontStyle(
                    color = StringResources.textColor,
                    font = FontResources.titleFont,
                    role = TextRole.Title3,
                ),
            )

        /**
         * Non-null only while showProminentDisclosureDialog is true, and then it is always the
         * single shared SetupStartContent instance.
         */
        val prominentDisclosureDialog: SetupStartContent? =
            if (showProminentDisclosureDialog) {
                SetupStartContent.instance
            } else {
                null
            }

        /**
         * Always enabled, unlike the start button, so closing stays possible while starting is
         * disabled.
         */
        val closeButton: ToggleItem.Text =
            ToggleItem.Text(
                text = "Close",
                isEnabled = true,
            )

        /**
         * Carries ClickStart as its intent, so pressing it sends that action to the store. Its
         * enabled state follows the flag; for example, copy(startButtonEnabled = false) produces a
         * disabled button.
         */
        val startButton: TextIntentButtonSpec<UiAction> =
            TextIntentButtonSpec(
                text = "Get Started",
                intent = UiAction.ClickStart,
                isEnabled = startButtonEnabled,
                style = ButtonStyle.Filled.Primary,
            )

        /**
         * Has the same label and enabled flag as startButton, but as a ToggleItem with no intent
         * attached. A new item is built on each call.
         */
        fun buildStartButton(): ToggleItem.Text =
            ToggleItem.Text(
                text = "Get Started",
                isEnabled = startButtonEnabled,
            )

        /**
         * Returns a new BluetoothOffDialog on each call while the flag is set, otherwise null.
         */
        fun getBluetoothOffDialog(): BluetoothOffDialog? {
            return if (showBluetoothOffDialog) {
                BluetoothOffDialog()
            } else {
                null
            }
        }

        sealed interface DeviceContent {
            companion object {
                /**
                 * A wearable launch goes by its device type, while OAuth always gives Dexcom
                 * content. Both whens are expressions and must be exhaustive, so a new LaunchType
                 * or WearableDeviceType will not compile until a branch is added here.
                 */
                fun forLaunchType(
                    launchType: LaunchType,
                ): DeviceContent {
                    return when (launchType) {
                        is LaunchType.WearableDevice -> {
                            when (launchType.wearableDeviceType) {
                                WearableDeviceType.Garmin -> GarminDeviceContent
                                WearableDeviceType.Elnoro -> ElnoroDeviceContent
                            }
                        }
                        LaunchType.OAuth -> DexcomDeviceContent
                    }
                }
            }

            val title: TextSpec

            val description: TextSpec

            /**
             * May be empty; Elnoro and Dexcom have no checklist items.
             */
            val checklist: List<TextSpec>

            val icon: ImageResource

            /**
             * The only variant with a checklist: three items styled as Headline beneath a Body
             * description.
             */
            object GarminDeviceContent : DeviceContent {
                override val title: TextSpec =
                    TextSpec(
                        text = "Set up your device",
                        style = FontStyle(
                            color = StringResources.textColor,
                            font = FontResources.titleFont,
                            role = TextRole.Title,
                        ),
                    )

                override val description: TextSpec =
                    TextSpec(
                        text = "Please make sure your device is:",
                        style = FontStyle(
                            color = StringResources.textColor,
                            font = FontResources.bodyFont,
                            role = TextRole.Body,
                        ),
                    )

                override val icon: ImageResource = ImageResources.devicesIcon

                /**
                 * Plain strings are mapped to TextSpecs so that every item shares one style; list
                 * order is kept.
                 */
                override val checklist: List<TextSpec> =
                    listOf(
                        "Charged at least 50%",
                        "Turned on",
                        "Placed near your phone",
                    ).map { text ->
                        TextSpec(
                            text = text,
                            style = FontStyle(
                                color = StringResources.textColor,
                                font = FontResources.bodyFont,
                                role = TextRole.Headline,
                            ),
                        )
                    }
            }

            /**
             * The wake-up instruction is carried in the description, so the checklist is left
             * empty.
             */
            object ElnoroDeviceContent : DeviceContent {
                override val title: TextSpec =
                    TextSpec(
                        text = "Set up Elnoro",
                        style = FontStyle(
                            color = StringResources.textColor,
                            font = FontResources.titleFont,
                            role = TextRole.Title,
                        ),
                    )

                override val icon: ImageResource = ImageResources.elnoroConnected

                override val checklist: List<TextSpec> = emptyList()

                override val description: TextSpec =
                    TextSpec(
                        text = "Wake up your Elnoro by touching the two conductor pins on the back. You should see a red LED flashing.",
                        style = FontStyle(
                            color = StringResources.textColor,
                            font = FontResources.bodyFont,
                            role = TextRole.Body,
                        ),
                    )
            }

            /**
             * Reached only from LaunchType.OAuth, never from a wearable device type.
             */
            object DexcomDeviceContent : DeviceContent {
                override val title: TextSpec =
                    TextSpec(
                        text = "Set up Dexcom",
                        style = FontStyle(
                            color = StringResources.textColor,
                            font = FontResources.titleFont,
                            role = TextRole.Title,
                        ),
                    )

                override val icon: ImageResource = ImageResources.dexcomIcon

                override val checklist: List<TextSpec> = emptyList()

                override val description: TextSpec =
                    TextSpec(
                        text = "To use Dexcom in this project, please setup the device first. We will guide you to setup your Dexcom.",
                        style = FontStyle(
                            color = StringResources.textColor,
                            font = FontResources.bodyFont,
                            role = TextRole.Body,
                        ),
                    )
            }
        }
    }

    /**
     * Inputs that do not come from the screen. BluetoothStatusChanged carries the Boolean that
     * BluetoothStatusCollector forwards, which is true when Bluetooth is inoperative.
     */
    sealed interface SetupStartEvent {
        object ScreenOpened : SetupStartEvent
        data class BluetoothStatusChanged(val bluetoothInoperative: Boolean) : SetupStartEvent
        data class ProminentDisclosureDialogVisibilityChanged(val visible: Boolean) : SetupStartEvent
    }

    /**
     * Delegates all ScreenContent members to ScreenContent.create, built from InitialStateFactory,
     * which supplies the disclosure dialog.
     */
    class SetupStartContent : ScreenContent<UiAction> by ScreenContent.create(
        InitialStateFactory,
    ) {
        companion object {
            /**
             * Created once, eagerly, and shared by every State that shows the disclosure.
             */
            val instance: SetupStartContent = SetupStartContent()
        }
    }

    /**
     * The prominent disclosure shown before the Bluetooth and location permissions are asked for;
     * its one button dismisses it, which goes on to the permission request.
     */
    object InitialStateFactory : () -> IntentDialog<UiAction> {
        override fun invoke(): IntentDialog<UiAction> = DialogSpec.intent {
            title("Bluetooth and location access")
            message("To find and stay connected to your device, the app uses Bluetooth and location, also while it runs in the background.")
            button("OK", ButtonStyle.Normal, UiAction.ClickDismissProminentDisclosureDialog)
        }
    }

    companion object {
        /**
         * mainContext defaults to Dispatchers.Main.immediate, which runs work at once without
         * re-dispatching when the caller is already on the main thread. Callers can pass another
         * context. The store is returned as the interface type, so callers never see
         * SetupStartStoreImpl.
         */
        fun create(
            storeFactory: StoreFactory,
            launchType: LaunchType,
            bluetoothStatusObserver: BluetoothStatusObserver,
            bluetoothPermissionHandler: BluetoothPermissionHandler,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): SetupStartStore =
            SetupStartStoreImpl(
                storeFactory = storeFactory,
                launchType = launchType,
                mainContext = mainContext,
                bluetoothPermissionHandler = bluetoothPermissionHandler,
                bluetoothStatusObserver = bluetoothStatusObserver,
            )
    }
}
