package app.model

/**
 * A task that can be an item of a task set. Sealed, so a when over ProjectTask stays exhaustive.
 */
sealed interface Itemized : ProjectTask {
    /**
     * Narrows the completions list to Described items.
     */
    override val completions: List<Described>

    /** The id of the task set the item belongs to; null for a task on its own. */
    val title: String?

    /**
     * Only a null title counts as missing.
     */
    fun hasTitle(): Boolean = title != null
}
