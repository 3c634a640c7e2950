/*
 * Dialog button holding a label, variant and intent value of any type, whose getIntent returns the
 * stored intent.
 */
package app.status

open class IntentButton<Intent>(
    private val label: String,
    private val role: ButtonVariant = ButtonVariant.Normal,
    private val intentValue: Intent,
    private val enabledFlag: Boolean = true
): DialogButton {
    /**
     * Built once during construction from isEnabled() and the variant's style, then returned
     * unchanged by buttonLabel.
     */
    private val labelState: ButtonLabel = ButtonLabel(
        text = label,
        isEnabled = isEnabled(),
        style = role.toStyle()
    )

    override fun buttonLabel(): ButtonLabel {
        return labelState
    }

    /**
     * Yields enabledFlag; the true receiver is ignored.
     */
    open fun isEnabled() =
        true.let { enabledFlag }

    open fun getIntent(): Intent {
        return intentValue
    }
}
