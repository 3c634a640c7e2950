/*
 * Turns notification interactions into navigation labels, but only once the root stack is showing
 * the main tabs. Each intent starts a coroutine that watches the root stack's active child,
 * reduced to a TabState, and waits until the main-tab child is active. It then publishes a label
 * that matches the marker. For a task marker it publishes OpenMainTabs, waits again until the
 * Tasks tab is selected, and only then publishes ShowTask.
 */
package com.ralvilin.components.root

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import com.ralvilin.components.maintab.MainTabStore
import app.completion.KeepLatestReducer
import app.completion.toFlow
import dto.RealTimeResultMarker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

interface NotificationInteractionStore :
    Store<NotificationInteractionStore.Intent, NotificationInteractionStore.State, NotificationInteractionStore.Label> {

    /**
     * A singleton with no fields, so the store keeps no data and callers only react to its labels.
     */
    object State

    /**
     * Wraps exactly one marker, and the executor branches on its type.
     */
    data class Intent(
        val interactionInfo: RealTimeResultMarker
    )

    sealed interface Label {

        data class ShowTask(
            val taskId: String,
        ) : Label

        object OpenMainTabs : Label

        object OpenTasks : Label

        object Dismiss : Label
    }

    /**
     * Describes what the root shows: MainTab carries the selected tab, and NoTab covers every
     * other active root child.
     */
    sealed interface TabState {

        data class MainTab(
            val tab: MainTabStore.Tab
        ) : TabState

        object NoTab : TabState
    }

    companion object {
        /**
         * Lets callers build the store as NotificationInteractionStore(...). The executor runs in
         * mainContext, which defaults to Dispatchers.Main.immediate.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            rootStack: Value<ChildStack<RootComponent.Child.Configuration, RootComponent.Child>>,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): NotificationInteractionStore {

            return object :
                NotificationInteractionStore,
                Store<Intent, State, Label> by storeFactory.create(
                    name = "NotificationInteractionStore",
                    initialState = State,
                    bootstrapper = SimpleBootstrapper(Unit),
                    executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Label>(
                        mainContext = mainContext
                    ) {
                        fun currentTab(): TabState {
                            return rootStack.value
                                .active
                                .instance
                                .let {
                                    when (it) {
                                        is RootComponent.Child.MainTab -> {
                                            TabState.MainTab(
                                                tab = it.component.states.value.selectedTab
                                            )
                                        }

                                        else -> {
                                            TabState.NoTab
                                        }
                                    }
                                }
                        }

                        /**
                         * Maps each root stack emission to a TabState. The selected tab is read
                         * from the MainTab component's current states value at the moment the
                         * stack emits, so this flow does not observe the tab value on its own.
                         */
                        fun viewStateFlow(): Flow<TabState> {
                            return rootStack
                                .toFlow()
                                .map {
                                    when (val child = it.active.instance) {
                                        is RootComponent.Child.MainTab -> {
                                            TabState.MainTab(
                                                tab = child.component.states.value.selectedTab
                                            )
                                        }

                                        else -> {
                                            TabState.NoTab
                                        }
                                    }
                                }
                        }

                        /**
                         * Each intent gets its own coroutine, so several interactions can wait at
                         * the same time. Their labels appear in the order their waits finish, not
                         * the order the intents arrived.
                         */
                        onIntent<Intent> { intent ->
                            launch {

                                // Wait until the main tabs are shown before handling the interaction
                                viewStateFlow().first {
                                    it is TabState.MainTab
                                }

                                // Dismiss and OpenTasks are published as soon as the first wait
                                // ends.
                                when (val info = intent.interactionInfo) {
                                    RealTimeResultMarker.Dismiss -> {
                                        publish(Label.Dismiss)
                                    }

                                    RealTimeResultMarker.OpenTasks -> {
                                        publish(Label.OpenTasks)
                                    }

                                    is RealTimeResultMarker.Task -> {
                                        // Asks the UI to switch to the main tabs before the task
                                        // can be shown.
                                        publish(Label.OpenMainTabs)

                                        // Suspends until a stack emission reports the Tasks tab.
                                        // If the Tasks tab is never selected, ShowTask is never
                                        // published.
                                        viewStateFlow().first {
                                            it is TabState.MainTab
                                                    && it.tab is MainTabStore.Tab.Tasks
                                        }

                                        // Passes the marker's taskId through unchanged.
                                        publish(Label.ShowTask(info.taskId))
                                    }
                                }
                            }
                        }
                    },
                    reducer = KeepLatestReducer(),
                ) {
            }
        }
    }
}
