/*
 * Watches completion timestamps and briefly shows a "Completed!" animation whenever a newer
 * timestamp arrives. The bootstrapper sends one Unit action on start. Its handler collects the
 * timestamp flow in the executor scope, pairing each value with the one before it. A strictly
 * increasing pair dispatches a LottieState, waits two seconds, then dispatches IdleState. Each
 * dispatched State goes through KeepLatestReducer.
 */
package com.ralvilin.components.root

import app.completion.KeepLatestReducer
import app.completion2.CompletionUseCase
import vm.AppResources
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import dev.icerock.moko.resources.AssetResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlin.coroutines.CoroutineContext

/**
 * Store that shows a 2s lottie whenever a new completion is observed.
 */
public interface CompletionAnimationStore : Store<CompletionAnimationStore.StoreIntent, CompletionAnimationStore.State, CompletionAnimationStore.Label> {

    /**
     * This sealed interface declares no subtypes, so there is nothing for callers to send to the
     * store.
     */
    public sealed interface StoreIntent

    public sealed interface State {
        public val background: Color
            get() = AppResources.StringResources.dialogBackground

        public object IdleState : State

        /**
         * cardBackground and animation are computed once, when the state object is created, from
         * the values AppResources holds at that time.
         */
        public data class LottieState(val resource: AssetResource, val text:String) : State {
            val cardBackground: Color = AppResources.StringResources.color

            val animation: TextSpec = TextSpec(
                "$text",
                FontStyle(
                    AppResources.StringResources.textColor,
                    AppResources.FontResources.bodyFont,
                    TextRole.Body
                )
            )
        }
    }

    /**
     * Label has no fields, and the executor shown never publishes it.
     */
    public object Label

    public companion object {
        /**
         * mainContext defaults to the immediate main dispatcher, so the collection and the delay
         * below run on that context unless a caller supplies another one.
         */
        public operator fun invoke(
            storeFactory: StoreFactory,
            completionUseCase: CompletionUseCase,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): CompletionAnimationStore {
            // The anonymous object delegates every Store call to the instance storeFactory
            // creates, and adds only the CompletionAnimationStore type.
            return object : CompletionAnimationStore,
                Store<StoreIntent, State, Label> by storeFactory.create(
                    name = "CompletionAnimationStore",
                    initialState = State.IdleState,
                    bootstrapper = SimpleBootstrapper(Unit),
                    executorFactory = coroutineExecutorFactory(mainContext) {
                        /**
                         * This handler runs once, for the single Unit from SimpleBootstrapper. The
                         * collection it launches lives as long as the executor scope.
                         */
                        onAction<Unit> {
                            // Pairs each timestamp with the one emitted before it
                            completionUseCase.observeTimestamps()
                                .scan(Pair<Long?, Long?>(null, null)) { previous, latest -> latest to previous.first }
                                .onEach { (latest, previous) ->
                                    if (latest != null && previous != null && latest > previous) {
                                        // Take the timestamps 100, 100, 150. The pairs are (100,
                                        // null), (100, 100) and (150, 100). Only the last pair is
                                        // strictly increasing, so only it reaches this line. The
                                        // first value never triggers the animation because it has
                                        // no predecessor.
                                        dispatch(State.LottieState(AppResources.AssetResources.completedAnimation, "Completed!"))
                                        // This delay runs inside onEach, so the collector takes no
                                        // further timestamps for these two seconds.
                                        delay(2000)

                                        // The store returns to IdleState after each animation. If
                                        // timestamps keep increasing, the animation can play again
                                        // right after.
                                        dispatch(State.IdleState)
                                    }
                                }
                                .launchIn(this)
                        }
                    },
                    reducer = KeepLatestReducer<State>()
                ) {}
        }
    }
}
