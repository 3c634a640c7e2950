/*
 * Connects a Decompose component to a DevicePairingStore held in the instance keeper. It exposes
 * the store's state as an observable value and forwards its labels to the parent through the
 * output callback. The store is initialised and its labels are collected in componentScope. Both
 * button methods and dispatch push intents into that same store, and its Close and Proceed labels
 * come back out as this class's BackClicked and StartClicked.
 */
package com.ralvilin.components.jalnedex

import app.completion.Nullable
import app.completion.asObservable
import app.completion.componentScope
import app.completion2.GarminTaskUseCase
import wearable.WearableDeviceType
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.status.ContentSpec
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class WearableDevicePairingComponent(
    componentContext: ComponentContext,
    wearableDeviceType: WearableDeviceType,
    elnoroService: ElnoroService,
    garminService: GarminService,
    garminTaskUseCase: GarminTaskUseCase,
    pairingWearable: SetupDevice,
    crashlyticsService: ErrorLogger,
    output: (Intent) -> Unit,
) : WearableDevicePairing, ComponentContext by componentContext {

    /**
     * getStore runs this lambda only when the instance keeper has no store yet; if a store is
     * already kept, the constructor arguments passed here are not used to build a new one.
     */
    private val store = instanceKeeper.getStore {
        DevicePairingStore(
            storeFactory = DefaultStoreFactory(),
            wearableDeviceType = wearableDeviceType,
            garminService = garminService,
            elnoroService = elnoroService,
            garminTaskUseCase = garminTaskUseCase,
            pairingWearable = pairingWearable,
            crashlyticsService = crashlyticsService
        )
    }
    override val value: Value<DevicePairingStore.State> = store.asObservable()
    /**
     * Exposes only each state's content, wrapped in Nullable, for the UI to observe.
     */
    val models: Value<Nullable<ContentSpec<DevicePairingStore.PairingIntent>>> = value.map { Nullable(it.content) }

    private val scope = componentScope()

    /**
     * These objects are separate from the store intents of the same names; the parent sees them
     * only through output.
     */
    interface Intent {
        object BackClicked : Intent
        object StartClicked : Intent
    }

    init {
        store.init()

        // Collection runs in scope, so labels reach output only while that scope is active.
        store.labels.onEach { label ->
            when (label) {
                DevicePairingStore.PairingLabel.Close -> output(Intent.BackClicked)
                DevicePairingStore.PairingLabel.Proceed -> output(Intent.StartClicked)
            }
        }.launchIn(scope)
    }

    override fun onStartClicked() {
        store.accept(DevicePairingStore.PairingIntent.StartClicked)
    }

    /**
     * Passes any PairingIntent through unchanged; the two click methods are shortcuts for the two
     * specific intents.
     */
    override fun dispatch(intent: DevicePairingStore.PairingIntent) {
        store.accept(intent = intent)
    }

    override fun onBackClicked() {
        store.accept(DevicePairingStore.PairingIntent.BackClicked)
    }
}
