/*
 * Holds the header of a response decoded with kotlinx.serialization, each property mapped to its
 * capitalized wire key; keys absent from the input leave the defaults in place.
 */
package app.mds

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.mdsmodel.MdsHeader")
class MdsResponseHeader(){
    @SerialName("Status")
    var status = 0

    @SerialName("Uri")
    var uri: String? = null

    @SerialName("Reason")
    var reason: String? = null

    /**
     * A zero here cannot be told apart from a missing Content-Length key.
     */
    @SerialName("Content-Length")
    var contentLength = 0

    @SerialName("Content-Type")
    var contentType: String? = null

    @SerialName("Location")
    var location: String? = null

    /**
     * Kept as Long so task IDs beyond Int range decode without overflow.
     */
    @SerialName("TaskId")
    var taskId: Long = 0

    // True for any 2xx status code
    val isSuccess: Boolean
        get() = status / 100 == 2

    /**
     * Null fields print as quoted text, for example uri='null'.
     */
    override fun toString(): String {
        return "MdsHeader{" +
                "status=" + status +
                ", uri='" + uri + '\'' +
                ", reason='" + reason + '\'' +
                ", contentLength=" + contentLength +
                ", contentType='" + contentType + '\'' +
                ", location='" + location + '\'' +
                ", taskId=" + taskId +
                '}'
    }
}
