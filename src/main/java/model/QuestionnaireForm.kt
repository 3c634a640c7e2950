/*
 * Holds a questionnaire as plain immutable data. A form has ordered sections, each section has
 * ordered questions, and each question is one of five kinds that share an id, a description and a
 * required flag. Answers live inside the questions: as a string for text and the three pickers,
 * and as isSelected flags on the options of a select question.
 */
package model

/** A questionnaire as the participant fills it in: its sections and their questions, in order. */
data class QuestionnaireForm(
    val name: String,
    val sections: List<Section>,
) {
    data class Section(
        val id: String,
        val legend: String,
        val description: String,
        val questions: List<Question>,
    ) {
        sealed interface Question {
            val id: String
            val description: String
            val required: Boolean
        }

        data class TextQuestion(
            override val id: String,
            override val description: String,
            val answer: String,
            override val required: Boolean,
        ) : Question

        /**
         * Single and Multi share this one type, and the options' isSelected flags are the answer;
         * nothing in this type limits Single to one selected option.
         */
        data class SelectQuestion(
            val options: List<SelectOption>,
            override val id: String,
            override val description: String,
            val mode: SelectMode,
            override val required: Boolean,
        ) : Question {
            data class SelectOption(
                val content: String,
                val value: String,
                val isSelected: Boolean,
            )

            enum class SelectMode { Single, Multi }
        }

        /**
         * The picker kinds hold their answer as a string; the text format is not fixed by these
         * types.
         */
        data class DatePicker(
            override val id: String,
            override val description: String,
            val answer: String,
            override val required: Boolean,
        ) : Question

        data class TimePicker(
            override val id: String,
            override val description: String,
            val answer: String,
            override val required: Boolean,
        ) : Question

        data class DateTimePicker(
            override val id: String,
            override val description: String,
            val answer: String,
            override val required: Boolean,
        ) : Question
    }
}
