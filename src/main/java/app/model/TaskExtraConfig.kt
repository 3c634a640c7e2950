package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents additional configuration settings for a task,
 * such as sensor flags and sampling rates for a Elnoro device.
 */
@Serializable
sealed interface TaskExtraConfig {

    /**
     * The fixed serial name stays in encoded data even if this class is renamed or moved.
     */
    @Serializable
    @SerialName("com.ralvilin.model.TaskExtraConfig.ElnoroStreamConfig")
    data class ElnoroStreamConfig(
        val rrEnable: Boolean,
        val imuEnable: Boolean,
        val accEnable: Boolean,
        val ecgEnable: Boolean,
        val gyroscopeEnable: Boolean,
        val magnetometerEnable: Boolean,
        val ecgHz: Int,
        val imuHz: Int,
        val accHz: Int,
        val gyroscopeHz: Int,
        val magnetometerHz: Int,
    ) : TaskExtraConfig
}
