/*
 * Wraps a detail store for a single notification id and forwards that store's dismiss label to the
 * parent as Output.Dismissed. The store lives in the instance keeper, its labels are collected in
 * the component scope, and UI intents go straight to it through dispatchIntent.
 */
package com.ralvilin.components.notifications

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.completion2.NotificationUseCase

class NotificationDetailComponent(
    componentContext: ComponentContext,
    notificationId: String,
    notificationUseCase: NotificationUseCase,
    output: (Output) -> Unit,
) : ComponentContext by componentContext {
    sealed interface Output {
        object Dismissed : Output
    }

    private val scope = componentScope()

    /**
     * getStore only runs this builder when the instance keeper has no store yet, so the id and use
     * case are read on first creation and an existing store is reused afterwards.
     */
    private val store = instanceKeeper.getStore {
        NotificationDetailStore.create(
            storeFactory = DefaultStoreFactory(),
            notificationUseCase = notificationUseCase,
            id = notificationId,
        )
    }

    val state = store.asObservable()

    init {
        // Translating the store's DismissedOutput into this component's own Output means the
        // parent never depends on store types.
        store.labels
            .onEach {
                when (it) {
                    NotificationDetailStore.Output.DismissedOutput -> output(Output.Dismissed)
                }
            }
            .launchIn(scope)
    }

    fun dispatchIntent(intent: NotificationDetailStore.Intent) = store.accept(intent)
}
