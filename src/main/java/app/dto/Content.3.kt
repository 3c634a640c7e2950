package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class Content {
    abstract val id: String
    abstract val taskId: String
    abstract val name: String
    abstract val description: String

    /**
     * The SerialName string is the type tag stored in serialized data, so the class can be renamed
     * but changing the string stops existing payloads from decoding.
     */
    @Serializable
    @SerialName("com.ralvilin.dto.RemoteTaskContent.Questionnaire")
    data class Questionnaire(
        override val id: String,
        override val taskId: String,
        val sectionList: List<Section>,
        override val name: String,
        override val description: String
    ) : Content() {

        @Serializable
        @SerialName("com.ralvilin.dto.RemoteTaskContent.Questionnaire.Section")
        data class Section(
            val id: String,
            val legend: String,
            val description: String,
            val questionList: List<Question>,
            val index: Int
        ) {
            /**
             * Sealed, so each subclass is encoded with a type tag naming it.
             */
            @Serializable
            sealed class Question {
                abstract val id: String
                abstract val text: String
                abstract val order: Int
                abstract val label: String
                abstract val isRequired: Boolean
            }
        }
    }
}
