package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization encodes each subclass with a type discriminator.
 */
@Serializable
sealed class Content {
    abstract val description: String
    abstract val id: String
    abstract val name: String
    abstract val taskId: String

    /**
     * The discriminator is this SerialName string, so the class can move freely but the string
     * must match senders. Absent flags and rates decode as false, 0 or null.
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
    ) : Content()

    /**
     * No SerialName, so the discriminator is the fully qualified class name; renaming or moving
     * this class changes the wire format.
     */
    @Serializable
    data class Questionnaire(
        override val id: String,
        override val taskId: String,
        val sectionList: List<Section>,
        override val name: String,
        override val description: String,
    ) : Content() {
        @Serializable
        class Section
    }
}
