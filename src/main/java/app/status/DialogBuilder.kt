package app.status

import dev.icerock.moko.resources.ImageResource

/**
 * Collects a dialog's title, message, icon and buttons; build() makes the DialogSpec. Each button sends
 * its intent when tapped.
 */
class DialogBuilder<Intent>(private val mapping: ((Intent) -> Intent)? = null) {
    private var title: String? = null
    private var message: String? = null
    private var image: ImageResource? = null
    private val buttons = mutableListOf<IntentButton<Intent>>()

    fun title(text: String) {
        title = text
    }

    fun message(text: String) {
        message = text
    }

    fun icon(resource: ImageResource) {
        image = resource
    }

    fun button(text: String, style: ButtonStyle, intent: Intent) {
        buttons += IntentDialogButtonWithStyle(text, style, mapping?.invoke(intent) ?: intent)
    }

    fun build(): DialogSpec<Intent> = DialogSpec(title, message, image, buttons.toList())
}
