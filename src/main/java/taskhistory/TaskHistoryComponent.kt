/*
 * Connects a task history store to its caller. The store is kept in the instance keeper and its
 * state is exposed as an observable. Its labels are collected in a component scope and become
 * output callbacks. The public methods turn user actions into store intents.
 */
package taskhistory

import app.completion.asObservable
import app.completion.componentScope
import app.completion2.CompletionUseCase
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TaskHistoryComponent(
    componentContext: ComponentContext,
    private val completionUseCase: CompletionUseCase,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
    val output: (Output) -> Unit,
) : ComponentContext by componentContext {
    sealed interface Output {
        object Finished : Output
    }

    /**
     * getStore keeps the store in the instance keeper, so a re-created component reuses the
     * existing store instead of building a new one.
     */
    private val store = instanceKeeper.getStore {
        TaskHistoryStore.create(
            DefaultStoreFactory(),
            completionUseCase,
            mainContext,
        )
    }

    private val scope = componentScope()
    val state = store.asObservable()

    init {
        // Only Completed reaches the parent, as Output.Finished; Failure labels produce no output.
        store.labels.onEach {
            when (it) {
                TaskHistoryStore.Event.Completed -> output(Output.Finished)
                is TaskHistoryStore.Event.Failure -> {
                }
            }
        }.launchIn(scope)
    }

    fun refresh() {
        store.accept(TaskHistoryStore.Intent.Refresh)
    }

    fun clickBack() {
        store.accept(TaskHistoryStore.Intent.Close)
    }

    /**
     * Forwards any intent unchanged, including the Refresh and Close intents that refresh and
     * clickBack send.
     */
    fun dispatch(intent: TaskHistoryStore.Intent) {
        store.accept(intent)
    }
}
