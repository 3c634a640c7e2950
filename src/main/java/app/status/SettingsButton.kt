package app.status

import vm.AppResources
import dev.icerock.moko.resources.ImageResource

data class SettingsButton<Intent>(
    val spec: ButtonSpec.IntentSpec<Intent>,
    val trailingImage: ImageResource = defaultImage(),
) {

    /**
     * Both convenience constructors make the button runnable and use the shared body style.
     * trailingImage falls back to defaultImage().
     */
    constructor(text: String, intent: Intent) : this(
        spec = TextIntentButtonSpec(
            text = text,
            intent = intent,
            isEnabled = true,
            style = createBodyStyle(),
        )
    )

    constructor(title: String, icon: ImageResource, intent: Intent) : this(
        spec = LabelIntentButtonSpec(
            text = title,
            image = icon,
            intent = intent,
            isEnabled = true,
            style = createBodyStyle(),
        )
    )

    companion object {
        // A new style is built on each call: body text in the text colour, on no background and
        // with no border (ButtonStyle.Plain's transparent).
        private fun createBodyStyle(): ButtonStyle =
            ButtonStyle.Custom(
                fontStyle = FontStyle.withSizeToken(AppResources.FontResources.bodyFont, TextRole.Body),
                labelColor = AppResources.StringResources.textColor,
                borderColor = ButtonStyle.Plain.backgroundColor,
            )

        /** The arrow at the end of every settings row. */
        fun defaultImage(): ImageResource = AppResources.ImageResources.rowArrow
    }
}
