package com.ralvilin.components.mainpage

import app.completion.KeepLatestReducer
import app.widget.CloudWidgetState
import app.widget.CloudWidgetStateProvider
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The connectivity / Bluetooth banner state of the main page: follows the provider from the
 * store's start. Takes no intents and publishes no labels.
 */
interface ConnectionStatusStore : Store<Nothing, ConnectionStatusStore.State, Nothing> {

    /** First the connectivity state, second the Bluetooth state; null until the first emission. */
    data class State(
        val cloudWidgetState: Pair<CloudWidgetState?, CloudWidgetState?>? = null,
    )

    companion object {
        internal fun create(
            storeFactory: StoreFactory,
            connectionStatusProvider: CloudWidgetStateProvider,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): ConnectionStatusStore = object : ConnectionStatusStore,
            Store<Nothing, State, Nothing> by storeFactory.create(
                name = "ConnectionStatusStore",
                initialState = State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory<Nothing, Unit, State, State, Nothing>(mainContext) {
                    onAction<Unit> {
                        connectionStatusProvider.observeState()
                            .onEach { dispatch(State(it)) }
                            .launchIn(this)
                    }
                },
                reducer = KeepLatestReducer(),
            ) {}
    }
}
