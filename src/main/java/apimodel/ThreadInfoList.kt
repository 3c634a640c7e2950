/*
 * Models a thread list decoded via kotlinx.serialization: the outer object's Content field wraps a
 * Body holding ThreadInfo entries, each pairing a thread name with its free stack count.
 */
package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.ThreadInfoList")
class ThreadInfoList(
        @SerialName("Content") val body: Body
) {
    /**
     * Callers reach this as body, though the serialized key is Content.
     */
    @Serializable
    @SerialName("com.ralvilin.movesenseinterface.apimodel.ThreadInfoList.Body")
    class Body(
            @SerialName("threads") val threads: List<ThreadInfo>
    )

    @Serializable
    @SerialName("com.ralvilin.movesenseinterface.apimodel.ThreadInfoList.ThreadInfo")
    class ThreadInfo(
            @SerialName("name") val name: String,
            @SerialName("freeStack") val freeStack: Int
    )
}
