package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class Content

@Serializable
data class Questionnaire(
    val id2: String,
    val name: String,
    val sections: List<Section>,
    val description: String,
    val status: String,
) : Content() {
    @Serializable
    data class Section(
        val id2: String,
        val title: String,
        val description: String,
        val questions: List<Question>,
        val index: Int,
    ) {
        /**
         * Being sealed, every subclass is known to the serializer without manual polymorphic
         * registration.
         */
        @Serializable
        sealed class Question {
            abstract val id: String
            abstract val label: String
            abstract val text: String
            abstract val order: Int
            abstract val required: Boolean

            /**
             * The SerialName value is written as the JSON type discriminator, so renaming it stops
             * existing data from decoding into this subclass.
             */
            @Serializable
            @SerialName("date_time")
            data class DateTimePicker(
                override val id: String,
                override val label: String,
                val description: String,
                val index: Int,
                override val required: Boolean,
            ) : Question() {
                /**
                 * Getter-only, so kotlinx.serialization skips it; text and order only expose
                 * description and index through Question.
                 */
                override val text: String get() = description
                override val order: Int get() = index
            }

            @Serializable
            @SerialName("date")
            data class DatePicker(
                override val id: String,
                override val label: String,
                val description: String,
                val index: Int,
                override val required: Boolean,
            ) : Question() {
                override val text: String get() = description
                override val order: Int get() = index
            }

        }
    }

}
