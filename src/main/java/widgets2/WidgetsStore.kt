/*
 * Holds a store that starts on a menu of two buttons and switches to a Garmin or Cloud widget
 * screen when their intents arrive. Each load intent starts collecting the matching provider's
 * state flow and dispatches every emitted value, wrapped in a State, as a message to the reducer.
 * Stop ends that collection and goes back to the menu. The executor keeps one job variable, so
 * only the most recently started collection is tracked and cancelled.
 */
package widgets2

import app.completion.KeepLatestReducer
import app.status.ButtonSpecs
import app.status.ButtonStyles
import app.status.FontStyle
import app.status.TextIntentButtonSpec
import app.status.TextRole
import app.status.TextSpec
import app.widget.CloudWidgetState
import app.widget.CloudWidgetStateProvider
import app.widget.GarminWidgetStateProvider
import app.widget.RootTransitionScreen
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import logging.AppLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vm.AppResources

interface WidgetsStore : Store<WidgetsStore.Intent, WidgetsStore.State, Unit> {
    sealed interface Intent {
        object LoadGarmin : Intent
        object LoadCloud : Intent
        object Stop : Intent
    }
    
    sealed interface State {
        /**
         * Menu state: each button pairs a label with the intent it sends, and both use the default
         * style.
         */
        object Options : State {
            val options = listOf(
                TextIntentButtonSpec(
                    "Garmin Widget",
                    Intent.LoadGarmin,
                    true,
                ButtonStyles.Default
                ),
                TextIntentButtonSpec(
                    "Cloud Widget",
                    Intent.LoadCloud,
                    true,
                    ButtonStyles.Default
                )
            )
        }

        /**
         * Parent of both widget screens, so the Stop button and the text helpers below are shared
         * by whichever widget is shown.
         */
        sealed class BaseState() : State {
            data class GarminWidget(
                val garminWidgetState: RootTransitionScreen?
            ) : BaseState()

            /**
             * The pair, each of its elements and the pair itself may be null; the store passes on
             * whatever the provider emits unchanged.
             */
            data class CloudWidget(
                val cloudWidgetState: Pair<CloudWidgetState?, CloudWidgetState?>?
            ) : BaseState()

            /**
             * Stop button shared by both widget screens; it sends Intent.Stop.
             */
            val state = ButtonSpecs.create(
                ButtonStyles.Primary,
                Intent.Stop
            )

            fun emptyGarminState(): TextSpec {
                return errorState("No Garmin Widget State")
            }
            fun emptyCloudState(): TextSpec {
                return errorState("No Cloud Widget State")
            }
            /**
             * Builds body-styled text from the given message using the app's text colour and body
             * font.
             */
            fun errorState(str: String) = TextSpec(
                text = str,
                FontStyle(
                    color = AppResources.StringResources.textColor,
                    font = AppResources.FontResources.bodyFont,
                    role = TextRole.Body,
                )
            )
        }
    }
    
    companion object {
        /**
         * The executor runs on mainContext, which defaults to the immediate main dispatcher, so
         * intents are handled on that context.
         */
        fun create(
            storeFactory: StoreFactory,
            garminWidgetStateProvider: GarminWidgetStateProvider,
            cloudWidgetStateProvider: CloudWidgetStateProvider,

            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): WidgetsStore = object : WidgetsStore,
            Store<Intent, State, Unit> by storeFactory.create(
            name = "WidgetsStore",
            initialState = State.Options,
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Unit>(mainContext) {
                // Collection of the widget state that is currently shown
                var sessionCollectJob: Job? = null

                onIntent<Intent> { intent ->
                    when (intent) {
                        Intent.LoadGarmin -> {
                            // Cancelling first stops the earlier collector from overwriting the
                            // new screen: after LoadGarmin then LoadCloud, a still-running Garmin
                            // flow would otherwise dispatch GarminWidget over CloudWidget.
                            sessionCollectJob?.cancel()
                            // Switches to the Garmin screen at once with a null state, before the
                            // flow emits anything.
                            dispatch(State.BaseState.GarminWidget(null))

                            // launchIn(this) ties the collection to the executor's scope, and the
                            // returned job is kept so a later intent can cancel it.
                            sessionCollectJob = garminWidgetStateProvider
                                .observeState()
                                .onEach { ws ->
                                    AppLogger.debug("received garmin widget state $ws")
                                    dispatch(State.BaseState.GarminWidget(ws))
                                }
                                .launchIn(this)
                        }
                        Intent.LoadCloud -> {
                            // Cancels whichever collector is running for the same reason as in the
                            // Garmin branch.
                            sessionCollectJob?.cancel()
                            // Shows the Cloud screen with a null state until the first emission
                            // arrives.
                            dispatch(State.BaseState.CloudWidget(null))

                            sessionCollectJob = cloudWidgetStateProvider
                                .observeState()
                                .onEach { ws ->
                                    AppLogger.debug("received cloud widget state $ws")
                                    dispatch(State.BaseState.CloudWidget(ws))
                                }
                                .launchIn(this)
                        }
                        Intent.Stop -> {
                            sessionCollectJob?.cancel()
                            // Clearing the job makes a second Stop harmless, because the safe call
                            // skips cancel when the job is null.
                            sessionCollectJob = null

                            dispatch(State.Options)
                        }
                    }
                }
            },
            reducer = KeepLatestReducer(),
        ) {}
    }
}
