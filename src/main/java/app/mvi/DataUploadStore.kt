/*
 * Builds the upload widget's store by handing the whole Store interface to one made by the given
 * StoreFactory. The store starts with an empty UploadState, and its bootstrapper sends one Unit
 * action at start. The coroutine executor, set up by ExecutorFactoryLambda, turns that action and
 * each intent into UploadState messages for the reducer.
 */
package app.mvi

import app.completion.KeepLatestReducer
import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.model.SyncController
import app.elnoro.stream.GarminService
import app.mvi.UploadStore.UploadIntent
import app.mvi.UploadStore.UploadLabel
import app.mvi.UploadStore.UploadState
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import repository.StreamDataRepository

    /**
     * The constructor's dependencies are only passed on to the executor factory; the class keeps
     * none of them as properties.
     */
    class DataUploadStore(
        context: CoroutineContext,
        storeFactory: StoreFactory,
        prefs: Preferences,
        appState: AppStateHolder,
        garminService: GarminService,
        taskCompletion: UploadTaskCompletionUseCase,
        garminLog: GarminLogDataUseCase,
        streamRepository: StreamDataRepository,
        syncController: SyncController,
    ) : UploadStore, Store<UploadIntent, UploadState, UploadLabel> by storeFactory.create(
        name = "DataUploadWidgetStore",
        initialState = UploadState(null),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = coroutineExecutorFactory<UploadIntent, Unit, UploadState, UploadState, UploadLabel>(context) {
            /**
             * This lambda runs each time the factory makes an executor, so each executor gets its
             * own ExecutorFactoryLambda over the same dependencies.
             */
            ExecutorFactoryLambda(
                prefs, appState, garminService, taskCompletion, garminLog, streamRepository, syncController
            ).configureExecutor(this)
        },
        reducer = KeepLatestReducer(),
    )
