package app.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

sealed class Content {
    /**
     * Questionnaire - Individual questionnaire with sections and questions
     */
    @Serializable
    data class Questionnaire(
        val type: String,
        val id: String,
        val sections: List<Section>,
        val title: String = "",
        val description: String = ""
    ): Content() {
        /**
         * Section - Groups multiple questions within a questionnaire
         */
        @Serializable
        data class Section(
            val id: String,
            val title: String = "",
            val description: String,
            val questions: List<Question>,
            val order: Int = 0,
        ) {
            /**
             * Question - Individual question within a section with different input types
             */
            @Serializable
            sealed class Question {
                /**
                 * Every Question subtype must override these, so code can read them without
                 * knowing the subtype.
                 */
                abstract val id: String
                abstract val description: String
                abstract val index: Int
                abstract val label: String
                abstract val required: Boolean


                /**
                 * This is not a Question subtype, and its serial name does not change the JSON
                 * field names.
                 */
                @Serializable
                @SerialName("com.ralvilin.dto.RemoteTaskContent.Questionnaire.Section.Question.InputConfig")
                data class InputConfig(
                    val options: List<SelectOption>
                )

                /**
                 * "multi_select" is the class discriminator value that picks this subtype when a
                 * Question is decoded, so renaming it breaks existing payloads.
                 */
                @Serializable
                @SerialName("multi_select")
                data class MultiSelect(
                    override val id: String,
                    override val label: String,
                    override val description: String,
                    override val index: Int,
                    val inputConfig: InputConfig,
                    override val required: Boolean
                ): Question() {
                    /**
                     * There is no default for inputConfig, so a payload without it fails to
                     * decode.
                     */
                    fun getOptions() = inputConfig.options
                }
            }
        }
    }
}
