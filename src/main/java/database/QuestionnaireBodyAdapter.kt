/*
 * Keeps a QuestionnaireAnswerBody as one JSON text column through the default Json instance. On
 * write, properties still at their default values are left out, and reading them back restores
 * those defaults.
 */
package database

import app.cash.sqldelight.ColumnAdapter
import app.model.QuestionnaireAnswerBody
import kotlinx.serialization.json.Json

class QuestionnaireBodyAdapter : ColumnAdapter<QuestionnaireAnswerBody, String> {

    override fun decode(databaseValue: String): QuestionnaireAnswerBody {
        return Json.decodeFromString(
            deserializer = QuestionnaireAnswerBody.serializer(),
            string = databaseValue,
        )
    }

    override fun encode(value: QuestionnaireAnswerBody): String {
        return Json.encodeToString(
            serializer = QuestionnaireAnswerBody.serializer(),
            value = value,
        )
    }
}
