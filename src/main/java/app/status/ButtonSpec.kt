package app.status

import dev.icerock.moko.resources.ImageResource

/**
 * A button as the stores describe it, drawn by app.ui.ButtonFromSpec.
 */
interface ButtonSpec {
    val isEnabled: Boolean
    val style: ButtonStyle
    val isLoading: Boolean

    interface LabelSpec : ButtonSpec {
        val text: String

        /** The label as a text spec, in the style's text style. */
        val textSpec: TextSpec get() = TextSpec(text, style.textStyle)
    }

    interface ImageSpec : ButtonSpec {
        val image: ImageResource
    }

    interface IntentSpec<Intent> : ButtonSpec {
        val intent: Intent
    }

    companion object {
        /** A text button: ButtonSpec(caption, enabled, style). */
        operator fun invoke(caption: String, enabled: Boolean, style: ButtonStyle): ButtonLabel =
            ButtonLabel(text = caption, isEnabled = enabled, style = style)
    }
}
