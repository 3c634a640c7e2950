package app.status

/**
 * Text-only button tied to the intent it sends (actionId); isLoading defaults to false.
 */
data class ButtonLabelOf<Intent>(
    override val text: String,
    val actionId: Intent,
    override val isEnabled: Boolean,
    override val style: ButtonStyle,
    override val isLoading: Boolean = false,
) : ButtonSpec.LabelSpec, ButtonSpec.IntentSpec<Intent> {
    override val intent: Intent get() = actionId
}
