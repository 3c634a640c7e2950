package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RemoteTaskContent {
    @Serializable
    data class Questionnaire(
        val id2: String,
        val sections: List<Section>,
        val name: String,
        val description: String
    ) : RemoteTaskContent() {
        @Serializable
        data class Section(
            val id2: String,
            val title: String,
            val questions: List<Question>,
            val index: Int
        ) {
            /**
             * Decoding a Question needs a class discriminator in the JSON naming the concrete
             * subtype.
             */
            @Serializable
            sealed class Question {
                abstract val id: String
                abstract val description: String
                abstract val index: Int
                abstract val label: String
                abstract val required: Boolean

                @SerialName("radio")
                @Serializable
                data class Select(
                    override val id: String,
                    override val label: String,
                    override val description: String,
                    val inputConfig: InputConfig,
                    override val index: Int,
                    override val required: Boolean,
                ) : Question() {
                    fun options() = inputConfig.options
                }

                /**
                 * The wire keys are "value" and "name", so renaming id or content in Kotlin does
                 * not change the JSON.
                 */
                @Serializable
                data class SelectOption(
                    @SerialName("value") val id: String,
                    @SerialName("name") val content: String
                )
            }
        }
    }
}
