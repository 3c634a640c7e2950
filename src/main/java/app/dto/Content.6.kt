package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Content {
    abstract val taskId: String
    abstract val id: String
    abstract val name: String
    abstract val description: String

    /**
     * The serial name is the wire type discriminator; renaming it breaks decoding existing
     * payloads.
     */
    @Serializable
    @SerialName("com.example.dto.RemoteTaskContent.Todo")
    data class Todo(
        override val id: String,
        override val taskId: String,
        override val name: String,
        override val description: String
    ) : Content()

}
