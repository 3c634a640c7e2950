/*
 * Runs one app-linking setup step for a given device type through a retained MVI store. Continue
 * and back actions go into the store as intents, and its state is exposed as `value`. The store
 * signals the result with labels. Each label is passed to the parent as an output carrying the
 * device type this component was built with. Back navigation also goes through the store, so the
 * parent sees `Back` only after the store emits `BackLabel`.
 */
package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.model.OAuthDeviceType
import app.elnoro.stream.GarminService
class SetupOAuthAppComponent(
    componentContext: ComponentContext,
    oauthDeviceType: OAuthDeviceType,
    garminService: GarminService,
    private val output: (SetupOAuthAppOutput) -> Unit,
) : ComponentContext by componentContext, SetupOAuthAppContract {

    /**
     * Both outputs carry the device type, so the parent can tell which setup finished or went
     * back.
     */
    sealed interface SetupOAuthAppOutput {
        val oauthDeviceType: OAuthDeviceType

        data class Completed(override val oauthDeviceType: OAuthDeviceType) : SetupOAuthAppOutput
        data class Back(override val oauthDeviceType: OAuthDeviceType) : SetupOAuthAppOutput
    }

    /**
     * The factory runs only when `instanceKeeper` holds no store yet, and the device type and
     * service are captured at that point.
     */
    private val store = instanceKeeper.getStore<SetupOAuthAppStore> {
        SetupOAuthAppStore.create(
            storeFactory = com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(),
            oauthDeviceType = oauthDeviceType,
            garminService = garminService,
        )
    }

    override val value = store.asObservable()
    private val scope = componentScope()

    init {
        // Forwards store labels to the parent as outputs carrying the device type.
        store.labels
            .onEach { label ->
                when (label) {
                    // The store's open-store label is reported as a completed step.
                    SetupOAuthAppStore.Label.OpenStoreLabel -> {
                        output(SetupOAuthAppOutput.Completed(oauthDeviceType))
                    }
                    SetupOAuthAppStore.Label.BackLabel -> {
                        output(SetupOAuthAppOutput.Back(oauthDeviceType))
                    }
                }
            }
            .launchIn(scope)
    }

    override fun onNext() = store.accept(SetupOAuthAppStore.Intent.Continue)
    /**
     * Retrying sends the store's `Back` intent, so it takes the same path as `clickBack`.
     */
    override fun onRetry() = store.accept(SetupOAuthAppStore.Intent.Back)
    override fun dispatch(intent: SetupOAuthAppStore.Intent) = store.accept(intent)
    override fun clickBack() = onRetry()
}
