/*
 * Creates an MVIKotlin store by delegation: the factory builds it with a state holding null, a
 * one-shot Unit bootstrap action, a coroutine executor that ExecutorFactory configures from
 * preferences, and KeepLatestReducer.
 */
package app.mvi

import app.completion.KeepLatestReducer
import app.util2.Preferences
import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import mvi.OAuthStore

/**
 * Constructor parameters are not kept as fields; only the delegated store uses them, and executor
 * work runs on the given dispatcher.
 */
internal class IntentStore(
    storeFactory: StoreFactory,
    dispatcher: CoroutineContext,
    preferences: Preferences,
) : OAuthStore,
    Store<DexcomWidgetMvi.Intent, DexcomWidgetMvi.State, OAuthStore.Label> by storeFactory.create(
        initialState = DexcomWidgetMvi.State(null),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = coroutineExecutorFactory(dispatcher) { ExecutorFactory(preferences).configureExecutor(this) },
        reducer = KeepLatestReducer(),
    )
