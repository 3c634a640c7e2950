package app.status

object DialogFactory {
    /**
     * Builds a dialog from the DialogBuilder calls in block. mapping, when given, turns the intent
     * of every button into the one the button sends.
     */
    fun <Intent> create(
        mapping: ((Intent) -> Intent)? = null,
        block: DialogBuilder<Intent>.() -> Unit = {},
    ): DialogModel<Intent> = DialogBuilder(mapping).apply(block).build()
}
