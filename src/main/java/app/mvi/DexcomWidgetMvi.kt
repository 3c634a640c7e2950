package app.mvi

import app.status.ButtonLabelOf
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import dev.icerock.moko.resources.ImageResource
import vm.AppResources

/**
 * The Dexcom widget's contract: its state (whether the participant's Dexcom account is linked)
 * and the intents its button sends. OAuthStore implements it.
 */
object DexcomWidgetMvi {

    /** linked is null until the stored flag has been read; then the widget shows its content. */
    data class State(val linked: Boolean? = null) {

        fun content(): Content? = when (linked) {
            null -> null
            false -> Content.Highlighted
            true -> Content.Compact
        }

        /** Highlighted asks to link the account; Compact says it is linked. */
        sealed class Content(
            val background: Color,
            val border: Color,
            val title: TextSpec?,
            val description: TextSpec,
        ) {
            open fun button(): ButtonLabelOf<Intent>? = null

            /** The Dexcom logo at the start of the widget. */
            val icon: ImageResource get() = AppResources.ImageResources.dexcomIcon

            data object Highlighted : Content(
                AppResources.StringResources.backgroundColor,
                AppResources.StringResources.buttonAccent,
                TextSpec("Dexcom", FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.bodyFont, TextRole.Headline)),
                TextSpec(
                    "Link your Dexcom account to this research project",
                    FontStyle(AppResources.StringResources.bodyTextColor, AppResources.FontResources.bodyFont, TextRole.Footnote),
                ),
            ) {
                override fun button(): ButtonLabelOf<Intent> =
                    ButtonLabelOf("Link", Intent.ClickLink, true, ButtonStyle.Filled.Primary)
            }

            data object Compact : Content(
                AppResources.StringResources.backgroundColor,
                AppResources.StringResources.dividerColor,
                null,
                TextSpec(
                    "Dexcom account linked",
                    FontStyle(AppResources.StringResources.bodyTextColor, AppResources.FontResources.bodyFont, TextRole.Footnote),
                ),
            )
        }
    }

    sealed interface Intent {
        data object ClickLink : Intent
    }
}
