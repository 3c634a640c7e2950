/*
 * Builds the store for one task's questionnaire. It loads the form, keeps the participant's
 * answers by question id, moves between pages and sends the finished answers as a completion. The
 * bootstrapper's single Unit action loads the form. Text, date and time intents go through
 * answer(), which checks them against the question on the current page, and option taps go through
 * choose(). Both end in Msg.Answered, and the reducer is the only place the state changes. Submit
 * re-checks the required questions, then publishes Completed only after the completion has been
 * stored.
 */
package app.questionnaire

import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.model.QuestionnaireAnswerBody
import app.questionnaire.QuestionnaireDetailStore.Intent
import app.questionnaire.QuestionnaireDetailStore.Label
import app.questionnaire.QuestionnaireDetailStore.State
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import model.QuestionnaireForm

/**
 * Builds the questionnaire store of one task. session is the completion time the participant
 * chose, or null for the time of submission. The store is created without init: the component
 * calls init() once it listens to the labels.
 */
class QuestionnaireDetailStoreProvider(
    private val storeFactory: StoreFactory,
    private val taskUseCase: TaskUseCase,
    private val completionUseCase: CompletionUseCase,
    private val session: Instant?,
    private val taskId: String,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
) {

    /**
     * Every state change passes through one of these messages, and the reducer turns each into a
     * single copy of State.
     */
    private sealed interface Msg {
        data class Loaded(val form: QuestionnaireForm) : Msg
        /**
         * A null answer removes the question's entry from the answers map instead of storing an
         * empty value.
         */
        data class Answered(val questionId: String, val answer: QuestionnaireAnswerBody?) : Msg
        data class PageChanged(val index: Int) : Msg
        data class DialogChanged(val dialog: State.Dialog?) : Msg
        data class MessageChanged(val messages: app.status.IntentDialog<Intent>?) : Msg
    }

    /**
     * The returned object hands every Store member to the factory's store and adds only the
     * QuestionnaireDetailStore type. SimpleBootstrapper(Unit) sends its one action when init()
     * runs.
     */
    fun createStore(): QuestionnaireDetailStore =
        object : QuestionnaireDetailStore, Store<Intent, State, Label> by storeFactory.create(
            name = "QuestionnaireDetailStore",
            autoInit = false,
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, Msg, Label>(mainContext) {
                onAction<Unit> {
                    // On Loaded, the reducer replaces the answers with those stored in the form.
                    // It sets pageIndex to 0, or to -1 when the form yields no pages.
                    launch { dispatch(Msg.Loaded(taskUseCase.questionnaireForm(taskId))) }
                }
                // Blank or whitespace-only text becomes null, so clearing the field removes the
                // answer rather than storing spaces.
                onIntent<Intent.TextChanged> { answer(Intent.TextChanged::class, it.text.takeIf(String::isNotBlank)?.let(QuestionnaireAnswerBody::Text)) }
                onIntent<Intent.DatePicked> {
                    // The date is zero-padded to four, two and two digits. monthFromOne means the
                    // month arrives as 1 to 12 and is used unchanged.
                    answer(it::class, QuestionnaireAnswerBody.DatePicker(date(it.year, it.monthFromOne, it.dayOfMonth)))
                }
                // TimePicked and TimeSelected give the same TimePicker body. answer() accepts
                // either for a time question.
                onIntent<Intent.TimePicked> { answer(it::class, QuestionnaireAnswerBody.TimePicker(time(it.hourOfDay, it.minute))) }
                onIntent<Intent.TimeSelected> { answer(it::class, QuestionnaireAnswerBody.TimePicker(time(it.hour, it.minute))) }
                // Date and time are joined with "T", so a picked time of 9:05 ends the value with
                // "T09:05".
                onIntent<Intent.DateTimePicked> {
                    answer(
                        it::class,
                        QuestionnaireAnswerBody.DateTimePicker(
                            date(it.year, it.monthFromOne, it.dayOfMonth) + "T" + time(it.hourOfDay, it.minute)
                        )
                    )
                }
                // Unlike the other inputs, an option tap carries its own page index instead of
                // using the current page.
                onIntent<Intent.OptionClicked> { choose(it.pageIndex, it.optionIndex) }
                onIntent<Intent.NextClicked> {
                    val state = state()
                    // Paging stops at the last page and does not wrap. With no pages, lastIndex is
                    // -1 and nothing moves.
                    if (state.pageIndex < state.pageSources.lastIndex) dispatch(Msg.PageChanged(state.pageIndex + 1))
                }
                onIntent<Intent.PreviousClicked> {
                    if (state().pageIndex > 0) dispatch(Msg.PageChanged(state().pageIndex - 1))
                }
                // Leaving asks first whether to discard the answers.
                onIntent<Intent.BackClicked> { dispatch(Msg.DialogChanged(State.Dialog.Discard)) }
                // These four intents only close whatever dialog is showing.
                onIntent<Intent.Dismiss> { dispatch(Msg.DialogChanged(null)) }
                onIntent<Intent.DismissSubmit> { dispatch(Msg.DialogChanged(null)) }
                onIntent<Intent.ConfirmTime> { dispatch(Msg.DialogChanged(null)) }
                onIntent<Intent.CancelTime> { dispatch(Msg.DialogChanged(null)) }
                // The dialog is cleared before Close is published, so the state no longer shows it
                // when the label arrives.
                onIntent<Intent.Discard> {
                    dispatch(Msg.DialogChanged(null))
                    publish(Label.Close)
                }
                onIntent<Intent.ErrorDismissed> { dispatch(Msg.MessageChanged(null)) }
                // The app's own check: every required question needs an answer before the
                // confirmation is offered.
                onIntent<Intent.RequestSubmit> {
                    // Uses the state's missingRequired list. An empty list means every required
                    // question has an answer.
                    val missing = state().missingRequired
                    if (missing.isEmpty()) {
                        dispatch(Msg.DialogChanged(State.Dialog.Submit))
                    } else {
                        // The message reports how many required answers are missing.
                        dispatch(Msg.MessageChanged(requiredMissingMessage(missing.size)))
                        // Jumps to the first page whose source pairs with the first missing entry.
                        dispatch(Msg.PageChanged(state().pageSources.indexOfFirst { it.second == missing.first() }))
                    }
                }
                onIntent<Intent.Submit> {
                    val state = state()
                    dispatch(Msg.DialogChanged(null))
                    // The check is repeated here, so a Submit that arrives without RequestSubmit
                    // still sends nothing while the form is unloaded or answers are missing.
                    if (state.form != null && state.missingRequired.isEmpty()) {
                        // Answers follow the order of state.questions. Unanswered questions are
                        // left out.
                        val answers = state.questions.mapNotNull { question ->
                            state.answers[question.id]?.let { question.id to it }
                        }
                        launch {
                            // session may be null, and it is passed through unchanged. If this
                            // call throws, Completed is not published.
                            completionUseCase.addQuestionnaireCompletion(taskId, answers, session)
                            publish(Label.Completed)
                        }
                    }
                }
            },
            reducer = Reducer { msg ->
                when (msg) {
                    is Msg.Loaded -> copy(form = msg.form, answers = msg.form.storedAnswers()).let { it.copy(pageIndex = if (it.pageSources.isEmpty()) -1 else 0) }
                    is Msg.Answered -> copy(answers = if (msg.answer == null) answers - msg.questionId else answers + (msg.questionId to msg.answer))
                    is Msg.PageChanged -> copy(pageIndex = msg.index)
                    is Msg.DialogChanged -> copy(dialog = msg.dialog)
                    is Msg.MessageChanged -> copy(messages = msg.messages)
                }
            },
        ) {}

    // Sets the answer of the question on the current page when the input fits its kind.
    private fun com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope<out State, in Msg, *, *>.answer(
        input: kotlin.reflect.KClass<out Intent>,
        answer: QuestionnaireAnswerBody?,
    ) {
        // With no question at the current page, the input is ignored.
        val question = state().questionAt(state().pageIndex) ?: return
        // The when covers every section kind. Select questions never take an answer here, because
        // their taps go through choose().
        val fits = when (question) {
            is QuestionnaireForm.Section.TextQuestion -> input == Intent.TextChanged::class
            is QuestionnaireForm.Section.DatePicker -> input == Intent.DatePicked::class
            is QuestionnaireForm.Section.TimePicker -> input == Intent.TimePicked::class || input == Intent.TimeSelected::class
            is QuestionnaireForm.Section.DateTimePicker -> input == Intent.DateTimePicked::class
            is QuestionnaireForm.Section.SelectQuestion -> false
        }
        // An input that does not match the question's kind is dropped without a message.
        if (fits) dispatch(Msg.Answered(question.id, answer))
    }

    // A single choice takes the tapped option; a multiple choice toggles it, and no option left is no answer.
    private fun com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope<out State, in Msg, *, *>.choose(
        pageIndex: Int,
        optionIndex: Int,
    ) {
        // A page index with no select question, or an option index out of range, does nothing.
        val question = state().questionAt(pageIndex) as? QuestionnaireForm.Section.SelectQuestion ?: return
        val option = question.options.getOrNull(optionIndex)?.value ?: return
        // For a single choice, tapping the chosen option again keeps it chosen.
        val answer = if (question.mode == QuestionnaireForm.Section.SelectQuestion.SelectMode.Single) {
            QuestionnaireAnswerBody.Select(option)
        } else {
            // For multiple choice, the tapped option is toggled. For example, [a, b] with b tapped
            // becomes [a]. Tapping a then leaves an empty list, which becomes null and removes the
            // answer.
            val chosen = (state().answers[question.id] as? QuestionnaireAnswerBody.MultiSelect)?.optionIds.orEmpty()
            (if (option in chosen) chosen - option else chosen + option).takeIf { it.isNotEmpty() }?.let(QuestionnaireAnswerBody::MultiSelect)
        }
        dispatch(Msg.Answered(question.id, answer))
    }

    /**
     * Locale.ROOT keeps the digits and separators the same whatever the device locale is.
     */
    private fun date(year: Int, month: Int, day: Int) = "%04d-%02d-%02d".format(Locale.ROOT, year, month, day)

    private fun time(hour: Int, minute: Int) = "%02d:%02d".format(Locale.ROOT, hour, minute)
}

/** Answers already stored with the questionnaire, as the form reads them back. */
private fun QuestionnaireForm.storedAnswers(): Map<String, QuestionnaireAnswerBody> =
    sections.flatMap { it.questions }.mapNotNull { question ->
        val answer = when (question) {
            is QuestionnaireForm.Section.TextQuestion -> question.answer.takeIf(String::isNotBlank)?.let(QuestionnaireAnswerBody::Text)
            is QuestionnaireForm.Section.DatePicker -> question.answer.takeIf(String::isNotBlank)?.let(QuestionnaireAnswerBody::DatePicker)
            is QuestionnaireForm.Section.TimePicker -> question.answer.takeIf(String::isNotBlank)?.let(QuestionnaireAnswerBody::TimePicker)
            is QuestionnaireForm.Section.DateTimePicker -> question.answer.takeIf(String::isNotBlank)?.let(QuestionnaireAnswerBody::DateTimePicker)
            is QuestionnaireForm.Section.SelectQuestion -> {
                // Selected options keep the form's option order.
                val chosen = question.options.filter { it.isSelected }.map { it.value }
                when {
                    chosen.isEmpty() -> null
                    // If a single-choice question comes back with several options selected, only
                    // the first is kept.
                    question.mode == QuestionnaireForm.Section.SelectQuestion.SelectMode.Single -> QuestionnaireAnswerBody.Select(chosen.first())
                    else -> QuestionnaireAnswerBody.MultiSelect(chosen)
                }
            }
        }
        // Questions with a blank stored value or no selected option are left out of the map.
        answer?.let { question.id to it }
    }.toMap()
