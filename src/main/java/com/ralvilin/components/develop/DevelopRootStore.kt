/*
 * Wraps an MVIKotlin store for the developer screen that turns button intents into one-shot labels
 * instead of state changes. create builds DevelopStoreImpl, which asks the given StoreFactory for
 * an inner store and forwards every Store call to it. The inner store's executor comes from
 * coroutineExecutorFactory, set up by ExecutorConfig, whose onIntent entry hands each Intent to
 * IntentHandler, and most branches publish a Message label. Nothing is dispatched to a reducer, so
 * the state stays Initial throughout.
 */
package com.ralvilin.components.develop

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.ExecutorBuilder

/**
 * Message fills the label slot of Store, so subscribers receive these values through labels, not
 * through states.
 */
interface DevelopRootStore : Store<DevelopRootStore.Intent, DevelopRootStore.State, DevelopRootStore.Message> {

    /**
     * With only this value and no messages ever dispatched, state reads and state observers only
     * ever see Initial.
     */
    sealed interface State {
        data object Initial : State
    }

    /** What the developer screen's buttons send; each one leads to a screen. */
    sealed interface Intent {
        data class ValueIntent(val value: Destination.ChildRootType) : Intent
        data object RefreshIntent : Intent
        data object SaveIntent : Intent
        data object CancelIntent : Intent
        data object DismissIntent : Intent
    }

    /** Published as labels; DevelopRootComponent navigates on each. */
    sealed interface Message {
        data class ValueMessage(val value: Destination.ChildRootType) : Message
        data object RefreshedMessage : Message
        data object CancelledMessage : Message
        data object ErrorMessage : Message
    }

    object Destination {
        /** The first screen of a nested root opened from the developer screen. */
        enum class ChildRootType { Start, MainTab, JalneDex, TestDevice, TestElnoro }
    }

    companion object {
        /**
         * The default Dispatchers.Main.immediate starts executor coroutines on the main thread,
         * running at once if already there. Callers such as tests can pass another context.
         */
        fun create(storeFactory: StoreFactory, coroutineContext: CoroutineContext = Dispatchers.Main.immediate): DevelopRootStore =
            DevelopStoreImpl(storeFactory, coroutineContext)
    }

    /**
     * Builds the inner store in its constructor and forwards all Store members to it unchanged, so
     * this class keeps no state of its own.
     */
    class DevelopStoreImpl(storeFactory: StoreFactory, coroutineContext: CoroutineContext): DevelopRootStore {
        // autoInit, bootstrapper and reducer keep their defaults
        private val store: Store<Intent, State, Message> = storeFactory.create(
            name = "DevelopRootStore",
            initialState = State.Initial,
            executorFactory = coroutineExecutorFactory(
                coroutineContext,
                ExecutorConfig::configureExecutor
            ),
        )

        override fun accept(intent: Intent) {
            store.accept(intent)
        }

        override fun states(observer: Observer<State>): Disposable {
            return store.states(observer)
        }

        override fun labels(observer: Observer<Message>): Disposable {
            return store.labels(observer)
        }

        override fun init() {
            return store.init()
        }

        override fun dispose() {
            return store.dispose()
        }

        override val isDisposed: Boolean
            get() = store.isDisposed

        override val state: State get() = store.state

        private object ExecutorConfig {
            /**
             * Passed to coroutineExecutorFactory as a function reference and run on the builder
             * when the executor is created. The Any type arguments fill the action and message
             * slots, which this store does not use.
             */
            fun configureExecutor(builder: ExecutorBuilder<Intent, Any, State, Any, Message>) {
                // Only Intent values are handled here and answered true; anything else returns
                // false and stays unhandled by this entry.
                builder.onIntent<Intent> { intent ->
                    IntentHandler.handleIntent(this, intent)
                }
            }

            private object IntentHandler {
                /**
                 * Picks the label by intent type. The when covers every Intent subtype, so adding
                 * an Intent without a branch here fails to compile.
                 */
                fun handleIntent(emitter: CoroutineExecutorScope<State, Any, Nothing, Message>, intent: Intent) {
                    when (intent) {
                        is Intent.ValueIntent -> {
                            // The intent's value is passed into the label unchanged.
                            emitter.publish(Message.ValueMessage(intent.value))
                        }

                        Intent.RefreshIntent -> {
                            emitter.publish(Message.RefreshedMessage)
                        }

                        Intent.SaveIntent -> {
                            emitter.launch { }
                        }

                        Intent.CancelIntent -> {
                            emitter.publish(Message.CancelledMessage)
                        }

                        Intent.DismissIntent -> {
                           emitter.publish(Message.ErrorMessage)
                        }
                    }
                }
            }
        }
    }
}
