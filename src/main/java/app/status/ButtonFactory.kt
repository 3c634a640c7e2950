package app.status

import vm.AppResources

/** The label of a button that dismisses the screen it is on. */
const val DismissLabel: String = "Close"

/** Builds the button specs the stores put in their states. */
object ButtonFactory {
    /** A plain, enabled button with the given label and the close icon that sends [intent]. */
    fun <Intent> labelIntentButton(label: String, intent: Intent): LabelIntentButtonSpec<Intent> =
        LabelIntentButtonSpec(label, AppResources.ImageResources.closeIcon, intent, true, ButtonStyle.Plain)
}
