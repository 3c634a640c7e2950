/*
 * Models toggleable items that carry an intent value, in three shapes: text only, image only, and
 * text with an image. TextIntentItem groups the shapes that expose text, and isEnabled defaults to
 * true.
 */
package app.completion

import dev.icerock.moko.resources.ImageResource

interface IntentItem<out Intent>: ToggleItem {
    val intent: Intent

    interface TextIntentItem<out Intent>: IntentItem<Intent> {
        val text: String
    }

    data class Text<out Intent>(
        override val text: String,
        override val intent: Intent,
        override val isEnabled: Boolean = true,
    ): IntentItem<Intent>, TextIntentItem<Intent>

    data class Image<out Intent>(
        override val intent: Intent,
        override val isEnabled: Boolean = true,
    ): IntentItem<Intent>

    data class TextWithImage<out Intent>(
        override val text: String,
        val image: ImageResource,
        override val intent: Intent,
        override val isEnabled: Boolean = true,
    ): IntentItem<Intent>, TextIntentItem<Intent>
}
