/*
 * Serializable logging configuration that wraps DataEntries, with two ready-made instances that
 * each name exactly one DataPath.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
data class LoggingConfig(
    val config: DataEntries
) {
    companion object {
        /**
         * Preset that selects only the path /Meas/Hr.
         */
        val hrConfig = LoggingConfig(
            DataEntries(
                DataEntry(
                    listOf(
                        DataPath("/Meas/Hr")
                    )
                )
            )
        )
        /**
         * Preset that selects only the path /algo/ECGRR.
         */
        val ecgRrConfig = LoggingConfig(
            DataEntries(
                DataEntry(
                    listOf(
                        DataPath("/algo/ECGRR")
                    )
                )
            )
        )
    }
}
