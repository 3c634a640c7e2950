/*
 * Creates the settings screen's MVIKotlin store and exposes it as a LogoutStore by passing every
 * call straight through. The store starts from a default LogoutState and runs its coroutine
 * executors on mainContext. It is bootstrapped with a single Unit action that starts the
 * upload-dialog collector. The executors come from one ExecutorFactory built from the
 * constructor's dependencies.
 */
package com.ralvilin.components.settings

import app.completion2.LogOutUseCase
import app.model.SyncController
import app.util2.AppStateHolder
import app.util2.Preferences
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.ralvilin.components.settings.LogoutStore.LogoutIntent
import com.ralvilin.components.settings.LogoutStore.LogoutState
import com.ralvilin.components.settings.LogoutStore.SettingsDestination
import connectivity.ConnectivityStatusObserver
import app.completion.KeepLatestReducer
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.StreamDataRepository
import kotlin.coroutines.CoroutineContext

internal class SettingsStoreImpl(
    storeFactory: StoreFactory,
    mainContext: CoroutineContext,
    appStateHolder: AppStateHolder,
    connectivityStatusObserver: ConnectivityStatusObserver,
    logOutUseCase: LogOutUseCase,
    garminLogDataRepository: GarminLogDataRepository,
    streamDataRepository: StreamDataRepository,
    completionRepository: CompletionRepository,
    urlOpener: UrlOpener,
    preferences: Preferences,
    syncController: SyncController,
) : LogoutStore {

    /**
     * Declared before store so it is already initialised whenever the executor lambda below reads
     * it.
     */
    private val executors =
        ExecutorFactory(
            appStateHolder,
            connectivityStatusObserver,
            logOutUseCase,
            garminLogDataRepository,
            streamDataRepository,
            completionRepository,
            urlOpener,
            preferences,
            syncController
        )
    private val store =
        storeFactory.create(
            name = "SettingsStore",
            initialState = LogoutState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<LogoutIntent, Unit, LogoutState, LogoutState, SettingsDestination>(mainContext) {
                with(executors) { setupExecutors() }
            },
            reducer = KeepLatestReducer()
        )


    override val state: LogoutState
        get() = store.state

    override fun states(observer: Observer<LogoutState>): Disposable =
        store.states(observer)

    /**
     * Labels are the SettingsDestination values the executors publish for navigation.
     */
    override fun labels(observer: Observer<SettingsDestination>): Disposable =
        store.labels(observer)

    override fun accept(intent: LogoutIntent) {
        store.accept(intent)
    }

    override fun dispose() {
        store.dispose()
    }

    /**
     * Until this runs, the bootstrapper has not fired, so the upload-dialog collector is not yet
     * started.
     */
    override fun init() {
        store.init()
    }

    override val isDisposed: Boolean
        get() = store.isDisposed
}
