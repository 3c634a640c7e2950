package app.status

import app.theme.Color
import vm.AppResources

/**
 * Colours of the card that holds a form and its footer (the join-project screen).
 */
object Footer {
    val backgroundColor: Color = AppResources.StringResources.color
    val borderColor: Color = AppResources.StringResources.dividerColor
}
