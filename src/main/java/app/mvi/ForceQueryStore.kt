/*
 * Builds the store by delegating to a store from storeFactory, so the returned object is both a
 * ForceQueryStore and a working Store. SimpleBootstrapper(Unit) sends one Unit action at start;
 * that action subscribes to the provider's progress flow for the store's life, on mainContext.
 * Each distinct progress value is dispatched as a whole new State to the reducer. The pending
 * count is read from the provider only when progress turns null, meaning a query ended or none
 * runs; while a query runs, the count already in state is carried along.
 */
package app.mvi

import app.completion.KeepLatestReducer
import app.widget.GarminForceQueryStateProvider
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Follows a forced Garmin query: progress is the fraction done while it runs (null when none
 * runs); the pending data count is read again each time a query ends. Takes no intents.
 */
interface ForceQueryStore : Store<Nothing, ForceQueryStore.State, Nothing> {

    /**
     * Both fields start null, so before the first progress value the UI has neither progress nor a
     * count.
     */
    data class State(
        val progress: Float? = null,
        val pendingDataCount: Long? = null,
    )

    companion object {
        /**
         * mainContext defaults to Dispatchers.Main.immediate, so the flow is collected and
         * dispatch runs on the main thread unless a caller passes another context.
         */
        fun create(
            storeFactory: StoreFactory,
            garminForceQueryStateProvider: GarminForceQueryStateProvider,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): ForceQueryStore = object : ForceQueryStore, Store<Nothing, State, Nothing> by storeFactory.create(
            name = "ForceQueryStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Nothing, Unit, State, State, Nothing>(mainContext) {
                // Runs once, for the single Unit action the bootstrapper sends at start.
                onAction<Unit> {
                    // distinctUntilChanged drops repeats, so the count is not read again for each
                    // repeated null: for progress 0.2, 0.5, null, null, the count is copied from
                    // state twice and read once.
                    garminForceQueryStateProvider.observeQueryProgress()
                        .distinctUntilChanged()
                        .onEach { progress ->
                            val count =
                                if (progress == null) garminForceQueryStateProvider.getPendingDataCount()
                                else state().pendingDataCount
                            // Both fields are replaced together, so a running query keeps the last
                            // count read and never clears it.
                            dispatch(State(progress, count))
                        }
                        .launchIn(this)
                }
            },
            reducer = KeepLatestReducer(),
        ) {}
    }
}
