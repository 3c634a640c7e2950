package app.status

/**
 * Text-only button; isLoading defaults to false.
 */
data class ButtonLabel(
    override val text: String,
    override val isEnabled: Boolean,
    override val style: ButtonStyle,
    override val isLoading: Boolean = false,
) : ButtonSpec.LabelSpec
