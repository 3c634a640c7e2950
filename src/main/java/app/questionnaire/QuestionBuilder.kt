/*
 * Implements QuestionFactory by holding the data shared by every question kind (id, number, label,
 * description, required flag and current answer) and copying it into whichever Question subtype a
 * create method builds. The shared data is fixed at construction, so one instance describes a
 * single question. Each create call returns a new Question, and the builder keeps no other state.
 */
package app.questionnaire

import app.completion.ToggleItem
import app.questionnaire.QuestionnaireDetailStore.State.Page.Question
import app.questionnaire.QuestionnaireDetailStore.State.Page.Question.ChoiceField.ChoiceOption
import app.questionnaire.QuestionnaireDetailStore.State.Page.Question.ChoiceField.ChoiceType
import app.questionnaire.QuestionnaireDetailStore.State.Page.Question.Companion.QuestionFactory
import app.questionnaire.QuestionnaireDetailStore.State.Page.Question.Required
import vm.AppResources

/**
 * Every create method uses the required flag twice: isRequired copies it, and requiredBadge is the
 * Required marker when it is true and null when it is false.
 */
class QuestionBuilder(
    private val questionId: String,
    private val questionNumber: Int,
    private val label: String,
    private val description: String,
    private val required: Boolean,
    private val currentAnswer: ToggleItem.Text?
) : QuestionFactory {

    /**
     * The value, which may be null, is passed to textFieldValue unchanged, and the field shows the
     * same imageLowB1 icon as date fields.
     */
    override fun createTextField(
        placeholder: String,
        value: String?
    ): Question = Question.TextField(
        questionId = questionId,
        questionNumber = questionNumber,
        label = label,
        description = description,
        requiredBadge = required.takeIf { it }?.let { Required },
        currentAnswer = currentAnswer,
        isRequired = required,
        placeholder = placeholder,
        textFieldValue = value,
        icon = AppResources.ImageResources.imageLowB1
    )

    /**
     * isChecked is derived from the text rather than passed in: "Yes" gives true, while an empty
     * or whitespace-only string such as "  " gives false.
     */
    override fun createCheckedField(
        placeHolder: String,
        text: String
    ): Question = Question.CheckedField(
        questionId = questionId,
        questionNumber = questionNumber,
        label = label,
        description = description,
        requiredBadge = required.takeIf { it }?.let { Required },
        currentAnswer = currentAnswer,
        isRequired = required,
        placeholder = placeHolder,
        checkedFieldText = text,
        isChecked = text.isNotBlank()
    )

    /**
     * The number arrives as a string, or null, and is stored without parsing; this field uses the
     * imageLowA1 icon.
     */
    override fun createNumberField(
        placeholder: String,
        value: String?
    ): Question = Question.NumberField(
        questionId = questionId,
        questionNumber = questionNumber,
        label = label,
        description = description,
        requiredBadge = required.takeIf { it }?.let { Required },
        placeholder = placeholder,
        number = value,
        currentAnswer = currentAnswer,
        isRequired = required,
        icon = AppResources.ImageResources.imageLowA1
    )

    override fun createChoiceField(
        type: ChoiceType,
        options: List<ChoiceOption>
    ): Question {
        // hasSelected is true if at least one option reports selected(); an empty options list
        // gives false.
        val hasSelected = options.any { option ->
            option.selected()
        }
        return Question.ChoiceField(
            questionId = questionId,
            questionNumber = questionNumber,
            label = label,
            description = description,
            requiredBadge = required.takeIf { it }?.let { Required },
            currentAnswer = currentAnswer,
            isRequired = required,
            type = type,
            options = options,
            hasSelected = hasSelected
        )
    }

    /**
     * The date string, or null, is stored as given, without parsing or formatting.
     */
    override fun createDateField(
        placeholder: String,
        value: String?
    ): Question = Question.DateField(
        questionId = questionId,
        questionNumber = questionNumber,
        label = label,
        description = description,
        requiredBadge = required.takeIf { it }?.let { Required },
        currentAnswer = currentAnswer,
        isRequired = required,
        placeholder = placeholder,
        date = value,
        icon = AppResources.ImageResources.imageLowB1
    )
}
