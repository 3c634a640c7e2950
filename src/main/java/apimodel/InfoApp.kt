/*
 * Serializable application description; name, version and company must all be present when
 * decoding.
 */
package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.InfoApp")
class InfoApp(
        @SerialName("name") val name: String,
        @SerialName("version") val version: String,
        @SerialName("company") val company: String
) {
    /**
     * Has a default, so decoding tolerates its absence and leaves it null.
     */
    @SerialName("modules")
    var modules: FirmwareModule? = null
}
