/*
 * Builds the notification detail store from a factory-created store. A one-time Unit action from
 * the bootstrapper starts two separate coroutines: one marks the notification as viewed, and the
 * other loads it and dispatches a filled-in State. The dismiss intent changes no state and is only
 * passed on as an output.
 */
package com.ralvilin.components.notifications

import app.completion.KeepLatestReducer
import app.completion2.NotificationUseCase
import app.util2.formatDate
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class DefaultNotificationDetailStore(
    storeFactory: StoreFactory,
    mainContext: CoroutineContext,
    notificationUseCase: NotificationUseCase,
    id: String,
) : NotificationDetailStore, Store<NotificationDetailStore.Intent, NotificationDetailStore.State, NotificationDetailStore.Output> by storeFactory.create(
    name = "NotificationDetailStore",
    initialState = NotificationDetailStore.State(),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory = coroutineExecutorFactory(mainContext) {
        // On start: mark the notification as viewed and load its details
        onAction<Unit> {
            // Each job runs in its own coroutine, so marking it viewed and loading it go on at the
            // same time and neither waits for the other to finish.
            launch {
                notificationUseCase.setNotificationViewed(id)
            }
            launch {
                val result = notificationUseCase.getNotification(id)
                // state() is read only after the fetch returns, so the copy starts from whatever
                // state is current at that moment. The date string comes from createdAt via
                // formatDate.
                val resultState = state().copy(title = result.title, content = result.content, date = result.createdAt.formatDate())
                // The message sent to the reducer is a whole new State rather than a partial
                // change.
                dispatch(resultState)
            }
        }
        onIntent<NotificationDetailStore.Intent> { intent ->
            when (intent) {
                NotificationDetailStore.Intent.DismissIntent -> {
                    // Nothing in the state changes here; the store only publishes DismissedOutput
                    // to whoever collects its outputs.
                    publish(NotificationDetailStore.Output.DismissedOutput)
                }
            }
        }
    },
    reducer = KeepLatestReducer()
)
