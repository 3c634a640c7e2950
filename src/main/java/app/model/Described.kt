package app.model

sealed interface Described : ActivatableItem {
    /** The id of the task-set iteration the completion belongs to, or null. */
    val description: String?

    // True for any non-null description. The text itself is not inspected.
    fun hasDescription(): Boolean = description != null
}
