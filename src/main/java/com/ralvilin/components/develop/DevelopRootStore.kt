package com.ralvilin.components.develop

import app.observer.b_2
import app.observer.c_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import rc.f_2
import rc.i_2
import uc.k_2
import uc.m_2
import uc.n_2

interface DevelopRootStore : f_2<Intent2, State, Message2> {

    /**
     * Every member forwards to the one store built by the factory, so state, observers and intents
     * all share that instance.
     */
    class DevelopStoreImpl(storeFactory: i_2, coroutineContext: CoroutineContext): DevelopRootStore {
        // autoInit, bootstrapper and reducer keep their defaults
        private val store: f_2<Intent2, State, Message2> = storeFactory.a(
            name = "DevelopRootStore",
            initialState = State.Initial,
            executorFactory = k_2.b(
                coroutineContext,
                ExecutorConfig::configureExecutor
            ),
        )

        override fun accept(intent: Intent2) {
            store.accept(intent)
        }

        override fun a(observer: c_2<State>): b_2 {
            return store.a(observer)
        }

        override fun g(observer: c_2<Message2>): b_2 {
            return store.g(observer)
        }

        override fun f() {
            return store.f()
        }

        override fun l() {
            return store.l()
        }

        override fun m(): Boolean {
            return store.m()
        }

        /**
         * Read on each access rather than cached, so it always reflects the inner store.
         */
        override val state: State get() = store.state

        private object ExecutorConfig {
            fun configureExecutor(builder: n_2<Intent2, Any, State, Any, Message2>) {
                // Only Intent2 values are handled here and answered true; anything else returns
                // false and stays unhandled by this entry.
                builder.c().add { intent ->
                    if(intent is Intent2) {
                        // The lambda's receiver is passed on as the emitter, so messages go out
                        // through this executor.
                        IntentHandler.handleIntent(this, intent)
                        true
                    } else {
                        false
                    }
                }
            }

            private object IntentHandler {
                fun handleIntent(emitter: m_2<State, Any, Message2>, intent: Intent2) {
                    when (intent) {
                        is Intent2.ValueIntent -> {
                            // The intent's value is passed into the message unchanged.
                            emitter.O1(Message2.ValueMessage(intent.value))
                        }

                        Intent2.RefreshIntent -> {
                            emitter.O1(Message2.RefreshedMessage)
                        }

                        Intent2.SaveIntent -> {
                            emitter.launch { }
                        }

                        Intent2.CancelIntent -> {
                            emitter.O1(Message2.CancelledMessage)
                        }

                        Intent2.DismissIntent -> {
                           emitter.O1(Message2.ErrorMessage)
                        }
                    }
                }
            }
        }
    }
}
