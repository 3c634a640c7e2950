/*
 * Intent dialog button taking an explicit ButtonStyle instead of a variant. The superclass gets
 * only label and intent, so its defaults apply, while this class overrides buttonLabel, isEnabled
 * and getIntent with its own values.
 */
package app.status

data class IntentDialogButtonWithStyle<Intent>(
    val label: String,
    val style: ButtonStyle,
    private val intent: Intent,
    private val enabled: Boolean = true,
): IntentButton<Intent>(
    label = label,
    intentValue = intent
) {
    /**
     * Uses the supplied style directly rather than one derived from a variant.
     */
    private val labelState: ButtonLabel = ButtonLabel(
        text = label,
        isEnabled = isEnabled(),
        style = style
    )

    override fun buttonLabel(): ButtonLabel {
        return labelState
    }

    override fun isEnabled() =
        true.let { enabled }

    override fun getIntent(): Intent {
        return intent
    }
}
