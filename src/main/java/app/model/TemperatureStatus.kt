package app.model

import kotlinx.serialization.Serializable

/** Whether a logged skin-temperature reading is valid; [code] is the form stored in log data JSON. */
@Serializable
enum class TemperatureStatus(val code: Int) {
    Valid(0),
    Invalid(1);

    companion object {
        fun fromCode(code: Int): TemperatureStatus? = entries.firstOrNull { it.code == code }
    }
}
