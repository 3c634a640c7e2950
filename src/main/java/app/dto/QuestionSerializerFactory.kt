/*
 * Builds a polymorphic kotlinx serializer for the sealed Question type by hand, registering six
 * subclasses, each with its generated serializer. Calling the object returns a fresh serializer
 * each time.
 */
package app.dto

import app.dto.RemoteTaskContent.Questionnaire.Section.Question
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Opt-in is required because the SealedClassSerializer constructor is marked as internal
 * serialization API.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object QuestionSerializerFactory: Function0<KSerializer<Question>> {
    override fun invoke(): KSerializer<Question> {
        // The class and serializer arrays are paired by position, so their orders must match; a
        // subclass left out of both cannot be encoded or decoded.
        val result: SealedClassSerializer<Question> = SealedClassSerializer<Question>("com.ralvilin.dto.RemoteTaskContent.Questionnaire.Section.Question", Question::class, arrayOf(Question.DatePicker::class, Question.DateTimePicker::class, Question.MultiSelect::class, Question.SelectQuestion::class, Question.TextQuestion::class, Question.TimeQuestion::class), arrayOf(Question.DatePicker.serializer(), Question.DateTimePicker.serializer(), Question.MultiSelect.serializer(), Question.SelectQuestion.serializer(), Question.TextQuestion.serializer(), Question.TimeQuestion.serializer()))
        return result
    }
}
