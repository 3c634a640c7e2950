/*
 * Builds an MVIKotlin store for a permission-consent screen. All of its state is fixed by the
 * device type passed in, and its only job is to turn two button intents into one-shot labels. The
 * header, the button specs and the message texts are computed once when State is constructed. The
 * companion's invoke creates the store through the given factory, with a coroutine executor on the
 * supplied context. BackClicked publishes Close and StartClicked publishes Proceed, so whoever
 * collects the labels decides what happens next.
 */
package com.ralvilin.components.jalnedex

import app.completion.ToggleItem
import app.model.OAuthDeviceType
import vm.AppResources
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.status.TextIntentButtonSpec
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

interface SetupOAuthDeviceStore : Store<SetupOAuthDeviceStore.Intent, SetupOAuthDeviceStore.State, SetupOAuthDeviceStore.Label> {

    /**
     * Each `when` over the type has no else branch, so a new OAuthDeviceType value stops
     * compilation here until every text gets its own branch.
     */
    data class State(val oauthDeviceType: OAuthDeviceType) {
        val header = TextSpec(
            text = when (oauthDeviceType) {
                OAuthDeviceType.GarminConnect -> { "Grant Garmin Connect permission" }
                OAuthDeviceType.Dexcom -> { "Grant Dexcom permission" }
            }, FontStyle(
                AppResources.StringResources.textColor, AppResources.FontResources.titleFont, TextRole.Title
            )
        )
        val backButton = ToggleItem.Text(
            text = "Back", isEnabled = true
        )
        val startButton = ToggleItem.Text(
            text = "Start", isEnabled = true
        )
        /**
         * Unlike the two toggle items above, this spec carries Intent.StartClicked, so a button
         * built from it feeds straight back into the onIntent handler below.
         */
        val startAction = TextIntentButtonSpec<Intent>(
            text = "Start", intent = Intent.StartClicked, isEnabled = true, style = ButtonStyle.Normal
        )
        val consentMessage = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect -> { "To connect with Acme Preview, you will need to share information from your Garmin Connect account.\n" }
            OAuthDeviceType.Dexcom -> { "To connect with Acme Partner, you will need to share information from your Dexcom account.\n" }
        }
        val permissionMessage = when (oauthDeviceType) {
            OAuthDeviceType.GarminConnect ->
                "Please grant permission to access your Garmin Connect data."
            OAuthDeviceType.Dexcom ->
                "Please grant permission to access your Dexcom data."
        }
    }
    sealed interface Intent {
        object BackClicked : Intent
        object StartClicked : Intent
    }

    sealed interface Label {
        object Proceed : Label
        object Close : Label
    }

    companion object {

        /**
         * Lets callers write SetupOAuthDeviceStore(factory, type) like a constructor call; the
         * anonymous object delegates every Store member to the factory-made store and adds only
         * the interface type.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            oauthDeviceType: OAuthDeviceType,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): SetupOAuthDeviceStore =
            object : SetupOAuthDeviceStore, Store<Intent, State, Label> by storeFactory.create(
                name = "JalneDexConnectStore",
                initialState = State(oauthDeviceType),
                executorFactory = coroutineExecutorFactory(mainContext) {
                    // There is no reducer and no message type, so intents never change State; each
                    // intent only publishes a label.
                    onIntent<Intent> { intent ->
                        when (intent) {
                            Intent.BackClicked -> publish(Label.Close)
                            Intent.StartClicked -> publish(Label.Proceed)
                        }
                    }
                }
            ) {}
    }
}
