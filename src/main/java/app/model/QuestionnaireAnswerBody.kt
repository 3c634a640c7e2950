/*
 * Models one questionnaire answer as a sealed hierarchy that kotlinx.serialization encodes
 * polymorphically: each subclass's serial name is written as the class discriminator, and its
 * payload goes under the JSON key "result".
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class QuestionnaireAnswerBody {
    @Serializable
    @SerialName("radio")
    data class Select(@SerialName("result") val optionId: String?) : QuestionnaireAnswerBody()

    @Serializable
    @SerialName("multi_select")
    data class MultiSelect(@SerialName("result") val optionIds: List<String>) : QuestionnaireAnswerBody()

    @Serializable
    @SerialName("date")
    data class DatePicker(@SerialName("result") val dateString: String) : QuestionnaireAnswerBody()

    @Serializable
    @SerialName("time")
    data class TimePicker(@SerialName("result") val timeString: String) : QuestionnaireAnswerBody()

    @Serializable
    @SerialName("date_time")
    data class DateTimePicker(@SerialName("result") val dateTimeString: String) : QuestionnaireAnswerBody()

    @Serializable
    @SerialName("text")
    data class Text(@SerialName("result") val text: String) : QuestionnaireAnswerBody()
}
