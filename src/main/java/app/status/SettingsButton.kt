package app.status

import vm.AppResources
import dev.icerock.moko.resources.ImageResource

data class SettingsButton<Intent>(
    val spec: ButtonSpecs.ButtonSpec<Intent>,
    val trailingImage: ImageResource = defaultImage(),
) {

    /**
     * Both convenience constructors make the button runnable and use the shared body style.
     * trailingImage falls back to defaultImage().
     */
    constructor(text: String, intent: Intent) : this(
        spec = LabelButtonSpec(
            text = text,
            intent = intent,
            canRun = true,
            textStyle = createBodyStyle(),
        )
    )

    constructor(text: String, image: ImageResource, intent: Intent) : this(
        spec = LabelIntentButtonSpec(
            label = text,
            image = image,
            intent = intent,
            canRun = true,
            textStyle = createBodyStyle(),
        )
    )

    companion object {
        // A new style is built on each call. It pairs the button text colour with its error
        // colour.
        private fun createBodyStyle(): Timezone.Style {
            val colors = AppResources.StringResources
            return Timezone.Style(
                style = FontStyle.create(AppResources.FontResources.bodyFont, TextRole.Body),
                primary = colors.buttonTextColor,
                primaryError = colors.buttonErrorColor,
            )
        }
    }
}
