package com.ralvilin.components.mainpage

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import app.elnoro.stream.TaskStatusInspectService
import app.completion2.FirebaseTokenUseCase
import app.completion2.LogOutUseCase
import app.completion2.NotificationUseCase
import app.completion2.ProjectCompletionSync
import app.completion2.ProjectDescriptionUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.TaskUseCase
import app.completion2.UploadTaskCompletionUseCase
import kotlin.coroutines.CoroutineContext

interface MainPageStore :
    Store<Intent2, State, Label> {
    companion object {
        /**
         * Calling MainPageStore(...) builds the store by delegating every Store member to the
         * instance from storeFactory.create. State changes only via the reducer, where
         * TaskListUpdatedMsg replaces taskList wholesale.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            mainContext: CoroutineContext,
            notificationUseCase: NotificationUseCase,
            taskUseCase: TaskUseCase,
            taskStatusInspectService: TaskStatusInspectService,
            logOutUseCase: LogOutUseCase,
            projectTasksUseCase: ProjectTasksUseCase,
            taskReminderUseCase: TaskReminderUseCase,
            projectCompletionSync: ProjectCompletionSync,
            projectDescriptionUseCase: ProjectDescriptionUseCase,
            uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
            firebaseTokenUseCase: FirebaseTokenUseCase,
        ): MainPageStore = object : MainPageStore, Store<Intent2, State, Label> by storeFactory.create(
            name = "MainPageStore",
            initialState = State(),
            // A single Unit action starts the executor once the store is initialized
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent2, Unit, State, Msg, Label>(mainContext) {
                // Runs once, for the Unit action sent by the bootstrapper at initialization.
                onAction<Unit> {
                }
                // Receives every Intent2 accepted by the store, on mainContext.
                onIntent<Intent2> {
                }
            },
            reducer = { msg -> when (val message = msg) {
                is Msg.TaskListUpdatedMsg -> copy(taskList = message.tasks)
            }}
        ) {}
    }
}
