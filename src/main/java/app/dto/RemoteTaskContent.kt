/*
 * Defines the serializable payloads a remote task can carry, as a closed set of variants under one
 * sealed base, so kotlinx.serialization can encode and decode them polymorphically and tag each
 * object with its variant's serial name. Every variant carries an id, a taskId, a name and a
 * description through the base's abstract properties. The rest holds per-variant settings, such as
 * sensor switches and sample rates, a nested list of schedule items, or a questionnaire. A
 * questionnaire nests sections, and each section holds its own sealed hierarchy of question kinds,
 * so decoding walks from content to sections to questions and picks each question subclass by its
 * short serial name.
 */
package app.dto

import app.model.SamplingRate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed class for the different types of remote task contents
 */
@Serializable
sealed class RemoteTaskContent {
    /**
     * Declared abstract so each variant supplies these four as constructor properties, which makes
     * them part of every variant's serialized form.
     */
    abstract val id: String
    abstract val taskId: String
    abstract val name: String
    abstract val description: String

    /**
     * The first ten Boolean switches and five Int rates have no default, so decoding fails if any
     * of them is missing; the actigraphy and temperature fields, name and description may be
     * absent, and then false, null or an empty string is used.
     */
    @Serializable
    data class GarminDevice(
        override val id: String,
        override val taskId: String,
        val batteryPercentageSupport: Boolean,
        val bbiEnable: Boolean,
        val enhancedBbiEnable: Boolean,
        val accelerometerEnable: Boolean,
        val zeroCrossingEnable: Boolean,
        val stepsEnable: Boolean,
        val stressEnable: Boolean,
        val heartRateEnable: Boolean,
        val pulseOxEnable: Boolean,
        val respirationEnable: Boolean,
        val actigraphyEnable: Boolean = false,
        val temperatureEnable: Boolean = false,
        val type: String,
        val zeroCrossingSampleRate: Int,
        val stressSampleRate: Int,
        val heartRateSampleRate: Int,
        val pulseOxSampleRate: Int,
        val respirationSampleRate: Int,
        val actigraphySampleRate: Int? = null,
        val actigraphyZeroCrossingThreshold: Int? = null,
        val actigraphyEnergyThreshold: Int? = null,
        val temperatureSampleRate: Int? = null,
        override val name: String = "",
        override val description: String = ""

    ) : RemoteTaskContent()

    /**
     * The acceleration rate goes through the named custom serializer rather than the default
     * encoding of SamplingRate; accEnable defaults to true and timeLimitSeconds to null, so both
     * may be left out of the input.
     */
    @Serializable
    data class GarminStreamData(
        override val id: String,
        override val taskId: String,
        override val name: String,
        override val description: String,
        @Serializable(with = AccSamplingRateSerializer::class)
        val accHz: SamplingRate,
        val accEnable: Boolean = true,
        val timeLimitSeconds: Long? = null,

    ) : RemoteTaskContent()

    /**
     * Carries only the four shared fields; its serial name is what marks it as this variant in the
     * encoded form.
     */
    @Serializable
    @SerialName("com.ralvilin.dto.RemoteTaskContent.Timer")
    data class Timer(
            override val id: String,
            override val taskId: String,
            override val name: String,
            override val description: String
    ) : RemoteTaskContent()

    /**
     * itemList has no default, so it must be present in the input, though an empty list decodes.
     */
    @Serializable
    @SerialName("com.ralvilin.dto.RemoteTaskContent.TaskSet")
    data class TaskSet(
            override val id: String,
            override val taskId: String,
            override val name: String,
            override val description: String,
            val itemList: List<ScheduleItem>
    ) : RemoteTaskContent()

    /**
     * Every switch defaults to false and every rate to 0, so input with only the four shared
     * fields decodes to content with all streams off.
     */
    @Serializable
    @SerialName("com.ralvilin.dto.RemoteTaskContent.ElnoroStreamData")
    data class ElnoroStreamData(
        override val id: String,
        override val taskId: String,
        override val name: String,
        override val description: String,
        val rrEnable: Boolean = false,
        val imuEnable: Boolean = false,
        val accEnable: Boolean = false,
        val ecgEnable: Boolean = false,
        val gyroscopeEnable: Boolean = false,
        val magnetometerEnable: Boolean = false,
        val ecgHz: Int = 0,
        val imuHz: Int = 0,
        val accHz: Int = 0,
        val gyroscopeHz: Int = 0,
        val magnetometerHz: Int = 0,
        val timeLimitSeconds: Long? = null,
    ) : RemoteTaskContent()

    /**
     * Holds only the shared fields; the string given in SerialName, not the class path, tags it in
     * encoded data.
     */
    @Serializable
    @SerialName("com.example.dto.RemoteTaskContent.Todo")
    data class Todo(
        override val id: String,
        override val taskId: String,
        override val name: String,
        override val description: String
    ) : RemoteTaskContent()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteTaskContent.Questionnaire")
    data class Questionnaire(
        override val id: String,
        override val taskId: String,
        val sectionList: List<Section>,
        override val name: String,
        override val description: String
    ) : RemoteTaskContent() {

        // index is stored as given; nothing here sorts sections by it.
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
             * The short serial names on the subclasses below (date_time, date, text, time,
             * multi_select, radio) select which question type is built when decoding.
             */
            @Serializable
            sealed class Question {
                abstract val id: String
                abstract val label: String
                abstract val description: String
                abstract val index: Int
                abstract val required: Boolean
                /**
                 * text, order and isRequired are getters without backing fields, so they are not
                 * serialized; they expose description, index and required under other names, so a
                 * question with index 3 reports order 3.
                 */
                open val text: String get() = description
                open val order: Int get() = index
                val isRequired: Boolean get() = required

                @Serializable
                @SerialName("date_time")
                data class DateTimePicker(
                    override val id: String,
                    override val label: String,
                    override val description: String,
                    override val index: Int,
                    override val required: Boolean,
                ) : Question() {
                    /**
                     * These overrides return the same values as the base getters.
                     */
                    override val text: String get() = description
                    override val order: Int get() = index
                }

                @Serializable
                @SerialName("date")
                data class DatePicker(
                    override val id: String,
                    override val label: String,
                    override val description: String,
                    override val index: Int,
                    override val required: Boolean,
                ) : Question() {
                    /**
                     * These overrides return the same values as the base getters.
                     */
                    override val text: String get() = description
                    override val order: Int get() = index
                }

                @Serializable
                @SerialName("text")
                data class TextQuestion(
                    override val id: String,
                    override val label: String,
                    override val description: String,
                    override val index: Int,
                    override val required: Boolean,
                ) : Question()

                @Serializable
                @SerialName("time")
                data class TimeQuestion(
                    override val id: String,
                    override val label: String,
                    override val description: String,
                    override val index: Int,
                    override val required: Boolean,
                ) : Question()

                /**
                 * Not a Question subclass; it is encoded inline as an object with one options
                 * array, and its serial name does not appear in the JSON.
                 */
                @Serializable
                @SerialName("com.ralvilin.dto.RemoteTaskContent.Questionnaire.Section.Question.InputConfig")
                data class InputConfig(
                    val options: List<SelectOption>
                )

                /**
                 * inputConfig is required, and getOptions returns its options list unchanged.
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
                    fun getOptions() = inputConfig.options
                }

                @SerialName("radio")
                @Serializable
                data class SelectQuestion(
                    override val id: String,
                    override val label: String,
                    override val description: String,
                    val inputConfig: InputConfig,
                    override val index: Int,
                    override val required: Boolean,
                ) : Question() {
                    /**
                     * Returns the same options list as MultiSelect does, reached through a
                     * function named options instead of getOptions.
                     */
                    fun options() = inputConfig.options
                }

                /**
                 * Maps the JSON keys value and name to id and content, so
                 * {"value":"a","name":"Yes"} decodes to id a and content Yes.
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
