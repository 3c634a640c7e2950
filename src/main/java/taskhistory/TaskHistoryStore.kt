/*
 * Defines an MVIKotlin store that turns the completions observed through CompletionUseCase into
 * day-grouped history sections. The bootstrapper's single Unit action starts the observation. Each
 * emission is converted by TaskCompletionsBuilder into a whole new State, which is dispatched as
 * the message for KeepLatestReducer. Refresh cancels and restarts the observation, and Close
 * publishes Completed. A failed read publishes Failure instead of changing the state.
 */
package taskhistory

import app.completion.KeepLatestReducer
import app.completion.TaskCompletionsBuilder
import app.completion2.CompletionUseCase
import app.status.FontStyle
import app.status.TextIntentButtonSpec
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import vm.AppResources
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext

/**
 * The history of completed tasks, grouped by day (TaskCompletionsBuilder), read from the
 * completions the CompletionUseCase observes in the database.
 */
interface TaskHistoryStore : Store<TaskHistoryStore.Intent, TaskHistoryStore.State, TaskHistoryStore.Event> {

    sealed interface Intent {
        // Reads the completions again
        object Refresh : Intent

        // Closes the history
        object Close : Intent
    }

    /**
     * Only sections varies. title and the colours are body properties, so they take no part in
     * equals, hashCode or copy.
     */
    data class State(
        val sections: List<DayGroup> = emptyList()
    ) {
        val title = TextSpec(
            text = "History",
            style = FontStyle(color = AppResources.StringResources.textPrimary, font = AppResources.FontResources.bold, role = TextRole.Title)
        )
        val backgroundColor: Color = AppResources.StringResources.backgroundColor
        val toolbarColor: Color = AppResources.StringResources.backgroundColor
    }

    // One day of completions, newest first
    data class DayGroup(
        val dayLabel: String,
        val nodes: List<Node>
    ) {
        /**
         * A getter, so every read builds a new TextSpec from dayLabel.
         */
        val title: TextSpec
            get() = TextSpec(
                text = dayLabel,
                style = FontStyle(color = AppResources.StringResources.textSecondary, font = AppResources.FontResources.medium, role = TextRole.Headline)
            )
        /**
         * Converts every node, and through toTaskWithCompletion all of its children too.
         */
        val taskCompletions: List<TaskWithCompletion>
            get() = nodes.map { it.toTaskWithCompletion() }
    }

    // One completion; children are the completions of a task set's items in that iteration
    data class Node(
        val id: String,
        val label: String,
        val color: Color,
        val subtitle: String,
        val isCollapsible: Boolean,
        val children: List<Node> = emptyList()
    ) {
        /**
         * Recurses through children, so the card tree is as deep as the node tree. button is
         * always left null here.
         */
        fun toTaskWithCompletion(): TaskWithCompletion = TaskWithCompletion(
            title = TextSpec(
                text = label,
                style = FontStyle(color = AppResources.StringResources.textPrimary, font = AppResources.FontResources.bold, role = TextRole.Headline)
            ),
            subtitle = TextSpec(
                text = subtitle,
                style = FontStyle(color = AppResources.StringResources.textSecondary, font = AppResources.FontResources.regular, role = TextRole.Subheadline)
            ),
            backgroundColor = color,
            subtaskCompletions = children.map { it.toTaskWithCompletion() }
        )
    }

    // A completion as its card shows it; backgroundColor is the card's stripe
    data class TaskWithCompletion(
        val title: TextSpec,
        val subtitle: TextSpec,
        val backgroundColor: Color,
        val button: TextIntentButtonSpec<Intent>? = null,
        val subtaskCompletions: List<TaskWithCompletion> = emptyList()
    )

    /**
     * Published to the store's consumer rather than kept in State.
     */
    sealed interface Event {
        /**
         * Published only in answer to Intent.Close.
         */
        object Completed : Event
        /**
         * Carries the error that ended an observation; the state keeps its last sections.
         */
        data class Failure(val error: Throwable) : Event
    }

    companion object {
        /**
         * SimpleBootstrapper(Unit) starts the observation once; Refresh restarts it.
         */
        fun create(
            storeFactory: StoreFactory,
            completionUseCase: CompletionUseCase,
            mainContext: CoroutineContext
        ): TaskHistoryStore =
            object : TaskHistoryStore, Store<Intent, State, Event> by storeFactory.create(
                name = "TaskHistoryStore",
                initialState = State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Event>(mainContext) {
                    // Held in the executor factory's block so a later observe can cancel the
                    // collection still running.
                    var observation: Job? = null

                    // A failed read publishes Failure and ends that observation.
                    fun CoroutineExecutorScope<State, State, Unit, Event>.observe() {
                        // Cancelling first keeps two collections from dispatching interleaved
                        // states after a Refresh.
                        observation?.cancel()
                        // catch sits after map and onEach, so it also handles failures thrown by
                        // the builder or by dispatch. launchIn ties the job to the executor scope,
                        // so it stops when the store is disposed.
                        observation = completionUseCase.observeReminders()
                            .map { tasks -> State(sections = TaskCompletionsBuilder(tasks).build()) }
                            .onEach { dispatch(it) }
                            .catch { publish(Event.Failure(it)) }
                            .launchIn(this)
                    }

                    // Runs once, on the bootstrapper's Unit action.
                    onAction<Unit> { observe() }

                    // The previous collection is cancelled and a new one started, so a Refresh
                    // also recovers after a Failure.
                    onIntent<Intent.Refresh> { observe() }
                    // Only publishes the label; the observation keeps running until the store is
                    // disposed.
                    onIntent<Intent.Close> { publish(Event.Completed) }
                },
                reducer = KeepLatestReducer()
            ) {}
    }
}
