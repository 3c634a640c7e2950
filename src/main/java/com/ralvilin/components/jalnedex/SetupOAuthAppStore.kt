/*
 * Runs an MVIKotlin store for a setup screen that waits until the user has installed and set up
 * the companion app for the chosen OAuthDeviceType, then lets them continue. At start the
 * bootstrapper fires one action: for GarminConnect the executor calls garminService.connect() and
 * polls once a second until the app reports as installed, then dispatches a fresh State; for
 * Dexcom it dispatches a State at once. Back and Continue intents become labels, and Continue
 * re-checks installation for GarminConnect. Whole State values are the messages handed to
 * KeepLatestReducer, and State derives every text, button and store entry from its two properties.
 */
package com.ralvilin.components.jalnedex

import app.completion.KeepLatestReducer
import app.completion.ToggleItem
import app.model.OAuthDeviceType
import app.elnoro.stream.GarminService
import vm.AppResources
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.status.TextIntentButtonSpec
import app.util2.SupportedApp
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface SetupOAuthAppStore :
    Store<SetupOAuthAppStore.Intent, SetupOAuthAppStore.State, SetupOAuthAppStore.Label> {
    companion object {
        /**
         * The main context defaults to Dispatchers.Main.immediate, so the executor runs on the
         * main thread and skips a re-dispatch when already there.
         */
        fun create(
            storeFactory: StoreFactory,
            oauthDeviceType: OAuthDeviceType,
            garminService: GarminService,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): SetupOAuthAppStore =
            SetupOAuthAppStoreImpl(
                storeFactory = storeFactory,
                oauthDeviceType = oauthDeviceType,
                mainContext = mainContext,
                garminService = garminService,
            )

        /**
         * Delegates all Store behaviour to the factory-made store. The initial state sets
         * isGarminConnectInstalled to false, so the GarminConnect continue button starts disabled
         * until polling confirms installation.
         */
        private class SetupOAuthAppStoreImpl(
            storeFactory: StoreFactory,
            oauthDeviceType: OAuthDeviceType,
            mainContext: CoroutineContext,
            garminService: GarminService,
        ) :
            SetupOAuthAppStore,
            Store<Intent, State, SetupOAuthAppStore.Label> by storeFactory.create(
                name = "SetupOAuthAppStore",
                initialState = State(oauthDeviceType = oauthDeviceType, false),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory =
                coroutineExecutorFactory<Intent, Unit, State, _, Label>(mainContext) {

                    // SimpleBootstrapper(Unit) sends exactly one Unit action when the store
                    // starts, so this block runs once per store.
                    onAction<Unit> {
                        // Launched so the polling loop suspends in the executor's scope instead of
                        // holding up intent handling on the same context.
                        launch {
                            when (oauthDeviceType) {
                                OAuthDeviceType.GarminConnect -> {
                                    garminService.connect()
                                }

                                // Dexcom needs no install check: the flag is set to false but
                                // never read for Dexcom, and the early return skips the polling
                                // loop.
                                OAuthDeviceType.Dexcom -> {
                                    dispatch(
                                        State(
                                            oauthDeviceType = oauthDeviceType,
                                            isGarminConnectInstalled = false
                                        )
                                    )
                                    return@launch
                                }

                            }
                            // Poll once a second until Garmin Connect is reported as installed
                            while (garminService.isGarminConnectInstalled() == false) {
                                // delay suspends rather than blocking the thread. There is no
                                // timeout, so for GarminConnect the loop ends only once
                                // installation is reported or the coroutine is cancelled.
                                delay(1000)
                            }
                            // The flag is read again rather than hard-coded, so the state reflects
                            // the service's answer at dispatch time.
                            dispatch(
                                State(
                                    oauthDeviceType = oauthDeviceType,
                                    isGarminConnectInstalled = garminService.isGarminConnectInstalled()
                                )
                            )
                        }
                    }



                    // Intents are handled synchronously on the main context. Neither branch
                    // changes oauthDeviceType, which stays as captured at creation.
                    onIntent<Intent> { intent ->
                        when (intent) {
                            Intent.Back -> {
                                publish(Label.BackLabel)
                            }

                            Intent.Continue -> {
                                when (oauthDeviceType) {
                                    OAuthDeviceType.GarminConnect -> {
                                        // Installation is re-checked when Continue is tapped
                                        // instead of trusting the last polled state. If the check
                                        // fails, a refreshed state with false is dispatched, which
                                        // keeps both continue buttons disabled.
                                        if(garminService.isGarminConnectInstalled()){
                                            publish(Label.OpenStoreLabel)
                                        }else{
                                            dispatch(
                                                State(
                                                    oauthDeviceType = oauthDeviceType,
                                                    isGarminConnectInstalled = garminService.isGarminConnectInstalled()
                                                )
                                            )
                                        }
                                    }

                                    // Dexcom has no install gate, so Continue always leads to the
                                    // store label.
                                    OAuthDeviceType.Dexcom -> {
                                        publish(Label.OpenStoreLabel)
                                    }
                                }
                            }
                        }
                    }
                },
                reducer = KeepLatestReducer(),
            )
    }

    sealed interface Intent {
        object Back : Intent
        object Continue : Intent
    }

    sealed interface Label {
        object BackLabel : Label
        object OpenStoreLabel : Label
    }

    /**
     * Every val in the body is computed once from the two constructor properties. As a data class,
     * equals and copy consider only those two, not the derived UI fields.
     */
    data class State(
        val oauthDeviceType: OAuthDeviceType,
        val isGarminConnectInstalled: Boolean,
    ) {
        val title =
            TextSpec(
                when (oauthDeviceType) {
                    OAuthDeviceType.GarminConnect -> "Set up Garmin"
                    OAuthDeviceType.Dexcom -> "Set up Dexcom"
                },
                FontStyle(
                    AppResources.StringResources.textPrimary,
                    AppResources.FontResources.titleFont,
                    TextRole.Title,
                ),
            )

        val description =
            TextSpec(
                "Once you have completed the above steps, continue setup here",
                FontStyle(
                    AppResources.StringResources.textPrimary,
                    AppResources.FontResources.subheadlineFont,
                    TextRole.Title3,
                ),
            )
        val backButton = ToggleItem.Text("Back")

        /**
         * For GarminConnect, enablement follows the install flag. The initial state (false) gives
         * a disabled button, and the state dispatched after polling (true) enables it. Dexcom is
         * always enabled.
         */
        val continueButton = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect -> {
                ToggleItem.Text(
                    "I've Set Up Garmin",
                    isEnabled = isGarminConnectInstalled
                )
            }

            OAuthDeviceType.Dexcom -> {
                ToggleItem.Text(
                    "I've Set Up Dexcom",
                    isEnabled = true
                )
            }
        }

        /**
         * Carries Intent.Continue and repeats the label and enable rule of continueButton, so a
         * change to one should be mirrored in the other.
         */
        val doneButton =
            TextIntentButtonSpec<Intent>(
                when (oauthDeviceType) {
                    OAuthDeviceType.GarminConnect -> "I've Set Up Garmin"
                    OAuthDeviceType.Dexcom -> "I've Set Up Dexcom"
                },
                Intent.Continue,
                isEnabled = when (oauthDeviceType) {
                    OAuthDeviceType.GarminConnect -> {
                        isGarminConnectInstalled
                    }

                    OAuthDeviceType.Dexcom -> {
                        true
                    }
                },
                style = ButtonStyle.Filled.Primary,
            )

        /**
         * A single entry: for Dexcom only dexcomG7, while stores below offers both Dexcom
         * variants.
         */
        val store = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect -> SupportedApp.garminConnect
            OAuthDeviceType.Dexcom -> SupportedApp.dexcomG7
        }

        /**
         * Dexcom lists both dexcomG6 and dexcomG7, matching downloadText's advice to choose by
         * device model.
         */
        val stores = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect -> listOf(SupportedApp.garminConnect)
            OAuthDeviceType.Dexcom -> listOf(SupportedApp.dexcomG6, SupportedApp.dexcomG7)
        }

        /**
         * Both texts interpolate SupportedApp.storeName, so the wording follows whatever store
         * that value names.
         */
        val downloadText = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect -> {
                "Download Garmin Connect from the ${SupportedApp.storeName}"
            }

            OAuthDeviceType.Dexcom -> {
                "Download Dexcom App from the ${SupportedApp.storeName} store based on your device model (G6 or G7)"
            }
        }
        val createAccountText = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect -> {
                "Create a Garmin Connect account and pair your device using the app"
            }

            OAuthDeviceType.Dexcom -> {
                "Create a Dexcom account and pair your device using the app"
            }
        }

        /**
         * The same logo for every device type, unlike image below, which depends on the type.
         */
        val logo = SupportedApp.storeIcon

        val image = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect -> AppResources.ImageResources.devicesIcon
            OAuthDeviceType.Dexcom -> AppResources.ImageResources.dexcomIcon
        }
    }
}
