package taskhistory

import app.completion.KeepLatestReducer
import app.completion.TaskCompletionsBuilder
import app.completion2.CompletionUseCase
import app.theme.Color
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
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

    data class State(
        val sections: List<DayGroup> = emptyList()
    )

    // One day of completions, newest first
    data class DayGroup(
        val dayLabel: String,
        val taskCompletions: List<Node>
    )

    // One completion; children are the completions of a task set's items in that iteration
    data class Node(
        val id: String,
        val label: String,
        val color: Color,
        val subtitle: String,
        val isCollapsible: Boolean,
        val children: List<Node> = emptyList()
    )

    sealed interface Event {
        object Completed : Event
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
                    var observation: Job? = null

                    // A failed read publishes Failure and ends that observation.
                    fun observe() {
                        observation?.cancel()
                        observation = completionUseCase.observeReminders()
                            .map { tasks -> State(sections = TaskCompletionsBuilder(tasks).build()) }
                            .onEach { dispatch(it) }
                            .catch { publish(Event.Failure(it)) }
                            .launchIn(this)
                    }

                    onAction<Unit> { observe() }

                    onIntent<Intent.Refresh> { observe() }
                    onIntent<Intent.Close> { publish(Event.Completed) }
                },
                reducer = KeepLatestReducer()
            ) {}
    }
}
