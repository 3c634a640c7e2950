package app.questionnaire

import app.completion.ToggleItem
import app.model.QuestionnaireAnswerBody
import app.questionnaire.QuestionnaireDetailStore.Intent
import app.questionnaire.QuestionnaireDetailStore.Label
import app.questionnaire.QuestionnaireDetailStore.State
import app.status.DialogSpec
import app.status.IntentDialog
import com.arkivanov.mvikotlin.core.store.Store
import model.QuestionnaireForm

/**
 * One questionnaire being answered: one page per question, in section order. Answers are kept by
 * question id; a required question without an answer keeps the questionnaire from being submitted.
 */
interface QuestionnaireDetailStore : Store<Intent, State, Label> {

    sealed interface Intent {
        data class TextChanged(val text: String) : Intent
        data class TimeSelected(val hour: Int, val minute: Int) : Intent
        data class DatePicked(val year: Int, val monthFromOne: Int, val dayOfMonth: Int) : Intent
        data class TimePicked(val hourOfDay: Int, val minute: Int) : Intent
        data class DateTimePicked(
            val year: Int,
            val monthFromOne: Int,
            val dayOfMonth: Int,
            val hourOfDay: Int,
            val minute: Int,
        ) : Intent
        data object Dismiss : Intent
        data object Discard : Intent
        data object RequestSubmit : Intent
        data object Submit : Intent
        data object DismissSubmit : Intent
        data object ErrorDismissed : Intent
        data object CommentClicked : Intent
        data object PhotoClicked : Intent
        data object BackClicked : Intent
        data object NextClicked : Intent
        data object PreviousClicked : Intent
        data object ConfirmTime : Intent
        data object CancelTime : Intent
    }

    sealed interface Label {
        data object Close : Label
        data object Completed : Label
    }

    /**
     * form is null until the questionnaire is read; pageIndex is -1 while there is no page.
     * messages holds the refusal shown when a required answer is missing.
     */
    data class State(
        val form: QuestionnaireForm? = null,
        val answers: Map<String, QuestionnaireAnswerBody> = emptyMap(),
        val pageIndex: Int = -1,
        val dialog: Dialog? = null,
        val messages: IntentDialog<Intent>? = null,
    ) {
        val title: String get() = form?.name.orEmpty()

        val questions: List<QuestionnaireForm.Section.Question>
            get() = form?.sections.orEmpty().flatMap { it.questions }

        /** Required questions without an answer, in page order. */
        val missingRequired: List<QuestionnaireForm.Section.Question>
            get() = questions.filter { it.required && answers[it.id] == null }

        val pages: List<Page.Question>
            get() = questions.mapIndexed { index, question -> question.toPage(index + 1, answers[question.id]) }

        enum class DateTimeMode { Date, Time, DateTime }

        sealed class Dialog(val config: (app.status.DialogBuilder<Intent>) -> Unit) {
            data object Discard : Dialog(DiscardDialogConfig)
            data object Submit : Dialog(SubmitDialogConfig)
            data class DateTimePicker(val mode: DateTimeMode) : Dialog(DateTimePickerDialogConfig(mode))
        }

        sealed interface Page {
            sealed class Question : Page {
                abstract val questionId: String
                abstract val questionNumber: Int
                abstract val label: String
                abstract val description: String
                abstract val requiredBadge: Required?
                abstract val currentAnswer: ToggleItem.Text?
                abstract val isRequired: Boolean

                data class TextField(
                    override val questionId: String,
                    override val questionNumber: Int,
                    override val label: String,
                    override val description: String,
                    override val requiredBadge: Required?,
                    override val currentAnswer: ToggleItem.Text?,
                    override val isRequired: Boolean,
                    val placeholder: String,
                    val textFieldValue: String?,
                    val icon: dev.icerock.moko.resources.ImageResource,
                ) : Question()

                data class CheckedField(
                    override val questionId: String,
                    override val questionNumber: Int,
                    override val label: String,
                    override val description: String,
                    override val requiredBadge: Required?,
                    override val currentAnswer: ToggleItem.Text?,
                    override val isRequired: Boolean,
                    val placeholder: String,
                    val checkedFieldText: String,
                    val isChecked: Boolean,
                ) : Question()

                data class NumberField(
                    override val questionId: String,
                    override val questionNumber: Int,
                    override val label: String,
                    override val description: String,
                    override val requiredBadge: Required?,
                    override val currentAnswer: ToggleItem.Text?,
                    override val isRequired: Boolean,
                    val placeholder: String,
                    val number: String?,
                    val icon: dev.icerock.moko.resources.ImageResource,
                ) : Question()

                data class ChoiceField(
                    override val questionId: String,
                    override val questionNumber: Int,
                    override val label: String,
                    override val description: String,
                    override val requiredBadge: Required?,
                    override val currentAnswer: ToggleItem.Text?,
                    override val isRequired: Boolean,
                    val type: ChoiceType,
                    val options: List<ChoiceOption>,
                    val hasSelected: Boolean,
                ) : Question() {
                    enum class ChoiceType { Single, Multi }

                    data class ChoiceOption(val id: String, val text: String, private val isSelected: Boolean) {
                        fun selected(): Boolean = isSelected
                    }
                }

                data class DateField(
                    override val questionId: String,
                    override val questionNumber: Int,
                    override val label: String,
                    override val description: String,
                    override val requiredBadge: Required?,
                    override val currentAnswer: ToggleItem.Text?,
                    override val isRequired: Boolean,
                    val placeholder: String,
                    val date: String?,
                    val icon: dev.icerock.moko.resources.ImageResource,
                ) : Question()

                /** The badge shown next to a required question's label. */
                data object Required

                companion object {
                    interface QuestionFactory {
                        fun createTextField(placeholder: String, value: String?): Question
                        fun createCheckedField(placeHolder: String, text: String): Question
                        fun createNumberField(placeholder: String, value: String?): Question
                        fun createChoiceField(type: ChoiceField.ChoiceType, options: List<ChoiceField.ChoiceOption>): Question
                        fun createDateField(placeholder: String, value: String?): Question
                    }
                }
            }
        }
    }
}

/** The answer's text as the page shows it; choices show their option ids. */
internal fun QuestionnaireAnswerBody.displayText(): String = when (this) {
    is QuestionnaireAnswerBody.Text -> text
    is QuestionnaireAnswerBody.DatePicker -> dateString
    is QuestionnaireAnswerBody.TimePicker -> timeString
    is QuestionnaireAnswerBody.DateTimePicker -> dateTimeString
    is QuestionnaireAnswerBody.Select -> optionId.orEmpty()
    is QuestionnaireAnswerBody.MultiSelect -> optionIds.joinToString()
}

private fun QuestionnaireForm.Section.Question.toPage(
    number: Int,
    answer: QuestionnaireAnswerBody?,
): State.Page.Question {
    val value = answer?.displayText()
    val builder = QuestionBuilder(id, number, description, description, required, value?.let { ToggleItem.Text(it) })
    return when (this) {
        is QuestionnaireForm.Section.TextQuestion -> builder.createTextField("Enter your answer", value)
        is QuestionnaireForm.Section.DatePicker -> builder.createDateField("Select a date", value)
        is QuestionnaireForm.Section.TimePicker -> builder.createDateField("Select a time", value)
        is QuestionnaireForm.Section.DateTimePicker -> builder.createDateField("Select date and time", value)
        is QuestionnaireForm.Section.SelectQuestion -> builder.createChoiceField(
            type = if (mode == QuestionnaireForm.Section.SelectQuestion.SelectMode.Single) {
                State.Page.Question.ChoiceField.ChoiceType.Single
            } else {
                State.Page.Question.ChoiceField.ChoiceType.Multi
            },
            options = options.map { option ->
                val chosen = when (answer) {
                    is QuestionnaireAnswerBody.Select -> answer.optionId == option.value
                    is QuestionnaireAnswerBody.MultiSelect -> option.value in answer.optionIds
                    else -> false
                }
                State.Page.Question.ChoiceField.ChoiceOption(option.value, option.content, chosen)
            },
        )
    }
}

/** The refusal shown when RequestSubmit finds required questions unanswered. */
internal fun requiredMissingMessage(missing: Int): IntentDialog<Intent> = DialogSpec.intent {
    title("Please answer all required questions")
    message(if (missing == 1) "1 required question has no answer." else "$missing required questions have no answer.")
    button("OK", app.status.ButtonStyle.Normal, Intent.ErrorDismissed)
}
