package ui

import app.status.IntentDialog

/**
 * A message the user has to answer before going on (logo, texts, one button per choice), drawn by
 * app.ui.PomeloIntentDialog. create builds it once from a factory of its parts.
 */
interface ScreenContent<Intent> : IntentDialog<Intent> {
    companion object {
        fun <Intent> create(factory: () -> IntentDialog<Intent>): ScreenContent<Intent> = Built(factory())
    }

    private class Built<Intent>(dialog: IntentDialog<Intent>) : ScreenContent<Intent>, IntentDialog<Intent> by dialog
}
