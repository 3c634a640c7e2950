package app.questionnaire

import app.completion2.CompletionUseCase
import app.completion.Nullable
import app.completion2.TaskUseCase
import app.completion.asObservable
import app.completion.componentScope
import app.questionnaire.QuestionnaireDetailStore.Intent
import app.questionnaire.QuestionnaireDetailStore.Label
import app.questionnaire.QuestionnaireDetailStore.State
import app.status.IntentDialog as Status
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Instant

/**
 * Component that drives the questionnaire detail store and forwards its labels as [Output]s.
 */
class QuestionnaireDetailComponent(
    componentContext: ComponentContext,
    taskUseCase: TaskUseCase,
    completionUseCase: CompletionUseCase,
    private val customCompletionTime: Instant?,
    taskId: String,
    val output: (Output) -> Unit
) : ComponentContext by componentContext {

    /**
     * Outputs emitted from this component to its parent.
     */
    sealed interface Output {
        object Close : Output
        object Completed : Output
    }

    private val scope = componentScope()
    /**
     * Retained in the instance keeper, so the provider runs only when no store is kept yet; a
     * recreated component reuses the existing store and its state.
     */
    private val store = instanceKeeper.getStore {
        QuestionnaireDetailStoreProvider(
            storeFactory = DefaultStoreFactory(),
            taskUseCase = taskUseCase,
            completionUseCase = completionUseCase,
            session = customCompletionTime,
            taskId = taskId
        ).createStore()
    }

    /**
     * Current state of the questionnaire store.
     */
    val state: Value<State> = store.asObservable()

    /**
     * Decompose's map needs a non-null result, so the messages field is wrapped in Nullable,
     * which can carry an absent value.
     */
    private object MessageStateMapper : (State) -> Nullable<Status<Intent>> {
        override fun invoke(it: State): Nullable<Status<Intent>> = Nullable(it.messages)
    }

    /**
     * Transform the current state into a messages-ready state model.
     */
    val messages: Value<Nullable<Status<Intent>>> = state.map(MessageStateMapper)

    /**
     * Selects only the dialog field, wrapped in Nullable for the same non-null reason as the
     * messages mapper.
     */
    private object TaskStateMapper : (State) -> Nullable<State.Dialog> {
        override fun invoke(it: State): Nullable<State.Dialog> = Nullable(it.dialog)
    }

    /**
     * Transform the current state into a dialogs-ready state model.
     */
    val dialogs: Value<Nullable<State.Dialog>> = state.map(TaskStateMapper)

    init {
        // Collected in the component scope, so forwarding stops when that scope ends; each label
        // is passed to the parent as the matching Output.
        store.labels.onEach { label ->
            when(label) {
                Label.Close -> output(Output.Close)
                Label.Completed -> output(Output.Completed)
            }
        }.launchIn(scope)
        // Runs after label collection has started, so labels emitted while the store initialises
        // still reach the parent.
        store.init()
    }

    /**
     * Accept text input.
     */
    fun onTextChanged(text: String) {
        store.accept(Intent.TextChanged(text))
    }

    /**
     * Accept a cancel intent.
     */
    fun cancel() {
        // Sends Dismiss, the same intent as the Cancel button of the discard dialog.
        store.accept(Intent.Dismiss)
    }

    /**
     * Accept discard intent.
     */
    fun discard() {
        store.accept(Intent.Discard)
    }

    /**
     * Accept a submit request intent.
     */
    fun requestSubmit() {
        store.accept(Intent.RequestSubmit)
    }

    /**
     * Accept an error dismissal request.
     */
    fun onErrorDismissed() {
        store.accept(Intent.ErrorDismissed)
    }

    /**
     * Accept a comment intent.
     */
    fun onCommentClicked() {
        store.accept(Intent.CommentClicked)
    }

    /**
     * Accept a photo intent.
     */
    fun onPhotoClicked() {
        store.accept(Intent.PhotoClicked)
    }

    /**
     * Accept a tap on an option of a choice page.
     */
    fun clickOption(pageIndex: Int, optionIndex: Int) {
        store.accept(Intent.OptionClicked(pageIndex, optionIndex))
    }

    /**
     * Accept a time selection intent.
     */
    fun onTimeSelected(hour: Int, minute: Int) {
        store.accept(Intent.TimeSelected(hour, minute))
    }

    /**
     * Accept a back intent.
     */
    fun onBackClicked() {
        store.accept(Intent.BackClicked)
    }

    /**
     * Accept a next intent.
     */
    fun onNextClicked() {
        store.accept(Intent.NextClicked)
    }

    /**
     * Accept a previous intent.
     */
    fun onPreviousClicked() {
        store.accept(Intent.PreviousClicked)
    }

    /**
     * Forward an intent to the store.
     */
    fun dispatch(intent: Intent) {
        // Accepts any intent, such as the ones attached to dialog buttons, that has no dedicated
        // method here.
        store.accept(intent)
    }
}
