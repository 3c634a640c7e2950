/*
 * Models the questionnaire screen: the intents it sends, the labels it emits, and a State from
 * which the whole view is derived. Only form, answers, pageIndex, dialog and messages are stored.
 * Pages, progress, navigation buttons, the submit action and the visible dialog are recomputed
 * from them on each read. Pages come from pageSources, which flattens sections into an optional
 * title page followed by one page per question, and items turns each into a render page through
 * toContentPage. The helpers at the end of the file build those pages, their shared badge and text
 * styling, and the dialog that refuses a submit.
 */
package app.questionnaire

import app.completion.ToggleItem
import app.model.QuestionnaireAnswerBody
import app.questionnaire.QuestionnaireDetailStore.Intent
import app.questionnaire.QuestionnaireDetailStore.Label
import app.questionnaire.QuestionnaireDetailStore.State
import app.status.DialogSpec
import app.status.FontStyle
import app.status.IntentDialog
import app.status.TextRole
import app.status.TextSpec
import com.arkivanov.mvikotlin.core.store.Store
import dev.icerock.moko.resources.ImageResource
import model.QuestionnaireForm
import vm.AppResources

/**
 * One questionnaire being answered: in section order, a section's title page when the section has a
 * description, then one page per question. Answers are kept by question id; a required question
 * without an answer keeps the questionnaire from being submitted.
 */
interface QuestionnaireDetailStore : Store<Intent, State, Label> {

    /**
     * The picker intents carry raw date and time fields; the other intents are bare events with no
     * data.
     */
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
        /** A tap on option optionIndex of the choice question on page pageIndex. */
        data class OptionClicked(val pageIndex: Int, val optionIndex: Int) : Intent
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

    /**
     * Labels are one-time outputs to the host, not part of State, so Close and Completed are not
     * replayed.
     */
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
        /**
         * Empty until the form is read, so the header never sees null.
         */
        val title: String get() = form?.name.orEmpty()

        /**
         * Title pages are left out, so a question's index here can differ from its page index: if
         * the first section has a description, its first question is question 0 but page 1.
         */
        val questions: List<QuestionnaireForm.Section.Question>
            get() = form?.sections.orEmpty().flatMap { it.questions }

        /** Required questions without an answer, in page order. */
        val missingRequired: List<QuestionnaireForm.Section.Question>
            get() = questions.filter { it.required && answers[it.id] == null }

        /** Each page's section, and its question; no question on a section's title page. */
        val pageSources: List<Pair<QuestionnaireForm.Section, QuestionnaireForm.Section.Question?>>
            get() = form?.sections.orEmpty().flatMap { section ->
                listOfNotNull(section.takeIf { it.description.isNotBlank() }?.let { it to null }) +
                    section.questions.map { section to it }
            }

        /**
         * Returns null both for an index out of range and for a section's title page.
         */
        fun questionAt(index: Int): QuestionnaireForm.Section.Question? = pageSources.getOrNull(index)?.second

        /**
         * Every page but the last gets hasNext true. A title page has no question, so it becomes
         * an ErrorPage with the section's legend, its description and a Continue button;
         * toContentPage never returns null.
         */
        val items: List<Page>
            get() = pageSources.mapIndexed { index, (section, question) ->
                question?.toContentPage(index, answers[question.id], index < pageSources.lastIndex)
                    ?: Page.ErrorPage(section.legend, textSpec(section.description), Button("Continue"))
            }

        /** The share of pages up to the current one; above 0 even with no page, as the bar's weight must be. */
        val progress: Float
            get() = if (pageSources.isEmpty()) MIN_PROGRESS else maxOf((pageIndex + 1f) / pageSources.size, MIN_PROGRESS)

        /**
         * Discard is always enabled, whatever the page.
         */
        val discardButton: Button get() = Button("Discard")
        /**
         * Disabled on the first page and while pageIndex is -1.
         */
        val previousButton: Button get() = Button("Back", isEnabled = pageIndex > 0)
        /**
         * With four pages, Next is enabled only for pageIndex 0, 1 and 2; it is disabled on the
         * last page and at -1, where Submit or nothing replaces it.
         */
        val nextButton: Button get() = Button("Next", isEnabled = pageIndex in 0 until pageSources.lastIndex)

        /** Submit on the last page: filled when every required question has an answer, outlined while one lacks it. */
        val bottomAction: BottomAction?
            get() = when {
                // There is no submit action before the last page, or when there are no pages.
                pageSources.isEmpty() || pageIndex != pageSources.lastIndex -> null
                // Primary and Secondary carry the same Submit button; only the variant shows
                // whether a required answer is missing.
                missingRequired.isEmpty() -> BottomAction.Primary(Button("Submit"))
                else -> BottomAction.Secondary(Button("Submit"))
            }

        /** The dialog on screen: the refusal message first, else the open dialog. */
        val intents: IntentDialog<Intent>?
            get() = messages ?: dialog?.let { DialogSpec.intent(it.config) }

        /**
         * Enabled by default; only the Back and Next buttons compute it.
         */
        data class Button(val text: String, val isEnabled: Boolean = true)

        sealed interface BottomAction {
            val button: Button

            data class Primary(override val button: Button) : BottomAction
            data class Secondary(override val button: Button) : BottomAction
        }

        enum class DateTimeMode { Date, Time, DateTime }

        /**
         * config is a builder lambda; intents passes it to DialogSpec.intent to build the shown
         * dialog. DateTimePicker is a data class, so two pickers are equal only when their mode
         * matches.
         */
        sealed class Dialog(val config: (app.status.DialogBuilder<Intent>) -> Unit) {
            data object Discard : Dialog(DiscardDialogConfig)
            data object Submit : Dialog(SubmitDialogConfig)
            data class DateTimePicker(val mode: DateTimeMode) : Dialog(DateTimePickerDialogConfig(mode))
        }

        /**
         * items builds only ContentPage and ErrorPage; Question is a separate set of per-kind page
         * models.
         */
        sealed interface Page {
            /** A question's page: its title, the required badge, its description and the answer input. */
            sealed class ContentPage : Page {
                abstract val text: String
                abstract val subtitle: Badge?
                abstract val description: TextSpec
                /**
                 * Null on the last page, where the bottom Submit action takes the place of the OK
                 * button.
                 */
                abstract val continueButton: Button?

                data class Badge(val text: TextSpec, val color: app.theme.Color, val borderColor: app.theme.Color)

                data class TextPage(
                    override val text: String,
                    override val subtitle: Badge?,
                    override val description: TextSpec,
                    override val continueButton: Button?,
                    val currentText: String,
                    val placeholderText: String,
                ) : ContentPage()

                /**
                 * pageIndex is copied into the page so an option tap can send OptionClicked for
                 * this page.
                 */
                data class Options(
                    override val text: String,
                    override val subtitle: Badge?,
                    override val description: TextSpec,
                    override val continueButton: Button?,
                    val pageIndex: Int,
                    val isMulti: Boolean,
                    val options: List<Question.ChoiceField.ChoiceOption>,
                ) : ContentPage()

                /** A page answered with the date and/or time pickers; selectedValueText is null until picked. */
                sealed class DateLikePage : ContentPage() {
                    // promptText shows until a value is picked; after that, selectedValueText
                    // holds the answer's text.
                    abstract val promptText: TextSpec
                    abstract val selectedValueText: TextSpec?
                    abstract val icon: ImageResource
                    // Getters read the colours from AppResources on each access, not once when the
                    // page is built.
                    val borderColor: app.theme.Color get() = AppResources.StringResources.dividerColor
                    val backgroundColor: app.theme.Color get() = AppResources.StringResources.widgetBackground
                }

                data class DatePage(
                    override val text: String,
                    override val subtitle: Badge?,
                    override val description: TextSpec,
                    override val continueButton: Button?,
                    override val promptText: TextSpec,
                    override val selectedValueText: TextSpec?,
                    override val icon: ImageResource,
                ) : DateLikePage()

                data class TimePage(
                    override val text: String,
                    override val subtitle: Badge?,
                    override val description: TextSpec,
                    override val continueButton: Button?,
                    override val promptText: TextSpec,
                    override val selectedValueText: TextSpec?,
                    override val icon: ImageResource,
                ) : DateLikePage()

                data class DateTimePage(
                    override val text: String,
                    override val subtitle: Badge?,
                    override val description: TextSpec,
                    override val continueButton: Button?,
                    override val promptText: TextSpec,
                    override val selectedValueText: TextSpec?,
                    override val icon: ImageResource,
                ) : DateLikePage()
            }

            /** A page with a title, a body and an optional button that goes on. */
            data class ErrorPage(val title: String, val body: TextSpec, val button: Button?) : Page

            /**
             * Every question kind shares its id, number, label, description, badge, current answer
             * and required flag; subclasses add their own input fields.
             */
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

                /**
                 * hasSelected is a separate field, not derived from options.
                 */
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

                    // isSelected is private and is read only through selected().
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
                    /**
                     * Each method builds one Question kind from only the inputs that kind needs.
                     */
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

/**
 * The floor is 1%, the share shown before any page is open or when the form has no pages.
 */
private const val MIN_PROGRESS = 0.01f

/**
 * Every body text on these pages uses the same colour, font and Subheadline role.
 */
private fun textSpec(text: String): TextSpec =
    TextSpec(text, FontStyle(AppResources.StringResources.bodyTextColor, AppResources.FontResources.fontI, TextRole.Subheadline))

/**
 * One badge instance is shared by every required question's page.
 */
private val requiredBadge = State.Page.ContentPage.Badge(
    TextSpec("Required", FontStyle(AppResources.StringResources.onNeutralContainer, AppResources.FontResources.fontI, TextRole.Footnote)),
    AppResources.StringResources.neutralContainer,
    AppResources.StringResources.neutralBorder,
)

// Every question page but the last has an OK button that goes to the next page.
private fun QuestionnaireForm.Section.Question.toContentPage(
    pageIndex: Int,
    answer: QuestionnaireAnswerBody?,
    hasNext: Boolean,
): State.Page.ContentPage {
    // Null when the question has no answer yet: a text page then shows an empty string, and a
    // date-like page has no selected value.
    val value = answer?.displayText()
    // The question's description, not a label, becomes the page's main text.
    val title = description
    val badge = requiredBadge.takeIf { required }
    val body = textSpec("")
    // On the last page hasNext is false, so there is no OK button and the bottom Submit action is
    // used instead.
    val ok = State.Button("OK").takeIf { hasNext }
    // Date, time and date-time pages all use this same icon.
    val icon = AppResources.ImageResources.imageLowB1
    // There is no else branch, so this when must cover every question kind; adding a kind needs a
    // new branch here.
    return when (this) {
        is QuestionnaireForm.Section.TextQuestion ->
            State.Page.ContentPage.TextPage(title, badge, body, ok, value.orEmpty(), "Enter your answer")
        is QuestionnaireForm.Section.DatePicker ->
            State.Page.ContentPage.DatePage(title, badge, body, ok, textSpec("Select a date"), value?.let(::textSpec), icon)
        is QuestionnaireForm.Section.TimePicker ->
            State.Page.ContentPage.TimePage(title, badge, body, ok, textSpec("Select a time"), value?.let(::textSpec), icon)
        is QuestionnaireForm.Section.DateTimePicker ->
            State.Page.ContentPage.DateTimePage(title, badge, body, ok, textSpec("Select date and time"), value?.let(::textSpec), icon)
        is QuestionnaireForm.Section.SelectQuestion -> State.Page.ContentPage.Options(
            title, badge, body, ok, pageIndex,
            isMulti = mode == QuestionnaireForm.Section.SelectQuestion.SelectMode.Multi,
            options = options.map { option ->
                val chosen = when (answer) {
                    is QuestionnaireAnswerBody.Select -> answer.optionId == option.value
                    is QuestionnaireAnswerBody.MultiSelect -> option.value in answer.optionIds
                    else -> false
                }
                // The option's value becomes its id, the id that answers store, and its content
                // becomes the shown text.
                State.Page.Question.ChoiceField.ChoiceOption(option.value, option.content, chosen)
            },
        )
    }
}

/** The refusal shown when RequestSubmit finds required questions unanswered. */
internal fun requiredMissingMessage(missing: Int): IntentDialog<Intent> = DialogSpec.intent {
    // The title is the same for any count of missing answers.
    title("Please answer all required questions")
    // For 1 the text reads "1 required question has no answer."; for 3 it reads "3 required
    // questions have no answer."
    message(if (missing == 1) "1 required question has no answer." else "$missing required questions have no answer.")
    // OK sends ErrorDismissed back through the dialog, for the store to clear the message.
    button("OK", app.status.ButtonStyle.Normal, Intent.ErrorDismissed)
}
