package app.status

import dev.icerock.moko.resources.ImageResource
import vm.AppResources

/**
 * A named item with an optional icon and a row of buttons, shown as a dialog: the name under the
 * icon, then the buttons. intent is what the item itself stands for.
 */
data class StatusItem<T>(
    val name: String,
    val intent: T,
    val iconResource: ImageResource?,
    val intentButtons: List<IntentButton<T>>,
) : IntentDialog<T> {
    override fun items(): List<IntentDialog.Item<T>> =
        intentButtons.map { IntentDialog.Item(it.buttonLabel(), it.getIntent()) }

    override fun logo(): ImageResource? = iconResource

    override fun subtitle(): TextSpec =
        TextSpec(name, FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.fontB, TextRole.Headline))

    override fun footer(): TextSpec? = null

    override fun color(): app.theme.Color = AppResources.StringResources.dividerColor
}
