package com.ralvilin.components.devices

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.launch
import app.completion.KeepLatestReducer
import app.completion2.GarminTaskUseCase
import app.completion2.TaskUseCase

class DevicesStoreImpl(
    storeFactory: StoreFactory,
    garminTaskUseCase: GarminTaskUseCase,
    taskUseCase: TaskUseCase,
): DevicesStore,
    Store<DevicesStore.Intent2, DevicesStore.State, DevicesStore.Output> by storeFactory.create(
        name = "DevicesStore",
        initialState = DevicesStore.State(),
        // A single Unit action starts the loading once the store is initialized
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = coroutineExecutorFactory<DevicesStore.Intent2, Unit, DevicesStore.State, DevicesStore.State, DevicesStore.Output> {
            /**
             * Runs once per store instance, triggered by the single Unit action from the
             * bootstrapper.
             */
            onAction<Unit> {
                launch {
                    // A failed or null Garmin task list skips the conversion step.
                    garminTaskUseCase.taskList()
                        .getOrNull()
                        ?.toList()
                        ?.let { list -> garminTaskUseCase.convert(list) }
                    // Called in the same coroutine, after the Garmin step.
                    taskUseCase.taskList()
                }
            }

            onIntent<DevicesStore.Intent2> { }
        },
        reducer = KeepLatestReducer(),
    )
