/*
 * Schedule kinds, each written to and read from JSON as the lowercase string given by its
 * @SerialName.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RemoteTaskScheduleType {
    @SerialName("absolute")
    ABSOLUTE,

    @SerialName("relative")
    RELATIVE,

    @SerialName("recurring")
    RECURRING
}
