package app.theme

import dev.icerock.moko.resources.FontResource
import vm.AppResources

/**
 * The app's colours and fonts by what they are for, over the resources in vm.AppResources.
 */
object AppTheme {
    object Colors {
        val background: Color = AppResources.StringResources.backgroundColor
        val divider: Color = AppResources.StringResources.dividerColor
    }

    /** Text colours (named like vm.AppResources.StringResources, which holds colours too). */
    object StringResources {
        val body: Color = AppResources.StringResources.bodyTextColor
        val title: Color = AppResources.StringResources.buttonAccent
        val subtitle: Color = AppResources.StringResources.subtitleColor
        val button: Color = AppResources.StringResources.color
    }

    object FontResources {
        val body: FontResource = AppResources.FontResources.bodyFont
    }
}
