package com.ralvilin.components.devices

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import database.TaskType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.completion.KeepLatestReducer
import app.completion2.GarminTaskUseCase
import app.completion2.TaskUseCase

class DevicesStoreImpl(
    storeFactory: StoreFactory,
    garminTaskUseCase: GarminTaskUseCase,
    taskUseCase: TaskUseCase,
): DevicesStore,
    Store<DevicesStore.Intent, DevicesStore.State, DevicesStore.Label> by storeFactory.create(
        name = "DevicesStore",
        initialState = DevicesStore.State(),
        // A single Unit action starts the loading once the store is initialized
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = coroutineExecutorFactory<DevicesStore.Intent, Unit, DevicesStore.State, DevicesStore.State, DevicesStore.Label> {
            /**
             * Runs once per store instance, triggered by the single Unit action from the
             * bootstrapper.
             */
            onAction<Unit> {
                // The wrist device is listed while the project syncs it; the sensor while the
                // project has sensor tasks.
                combine(
                    garminTaskUseCase.hasGarminTaskFlow(),
                    taskUseCase.observeHasTasks(listOf(TaskType.ElnoroStreamData, TaskType.ElnoroLogData)),
                ) { garmin, elnoro -> DevicesStore.State(showGarmin = garmin, showElnoro = elnoro) }
                    .onEach { dispatch(it) }
                    .launchIn(this)
            }

            // The flows above keep the list current, so a refresh has nothing more to load.
            onIntent<DevicesStore.Intent.Refresh> { }
            onIntent<DevicesStore.Intent.ClickBack> { publish(DevicesStore.Label.Dismiss) }
            onIntent<DevicesStore.Intent.ClickGarmin> { publish(DevicesStore.Label.OpenGarminSetup) }
            onIntent<DevicesStore.Intent.ClickElnoro> { publish(DevicesStore.Label.OpenElnoroSetup) }
        },
        reducer = KeepLatestReducer(),
    )
