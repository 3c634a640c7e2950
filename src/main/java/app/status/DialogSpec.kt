package app.status

import dev.icerock.moko.resources.ImageResource
import vm.AppResources

/**
 * A dialog as the stores describe it: title and description above one button per entry of
 * buttons, in order.
 */
open class DialogSpec<Intent>(
    private val title: String?,
    private val description: String?,
    open val image: ImageResource?,
    open val buttons: List<IntentButton<Intent>>,
) : IntentDialog<Intent> {
    override fun items(): List<IntentDialog.Item<Intent>> =
        buttons.map { IntentDialog.Item(it.buttonLabel(), it.getIntent()) }

    override fun logo(): ImageResource? = image

    override fun subtitle(): TextSpec? = title?.let {
        TextSpec(it, FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.fontB, TextRole.Headline))
    }

    override fun footer(): TextSpec? = description?.let {
        TextSpec(it, FontStyle(AppResources.StringResources.bodyTextColor, AppResources.FontResources.fontI, TextRole.Subheadline))
    }

    override fun color(): app.theme.Color = AppResources.StringResources.dividerColor

    companion object {
        /** Builds a dialog with DialogBuilder's title/message/button calls. */
        fun <Intent> intent(block: DialogBuilder<Intent>.() -> Unit): DialogSpec<Intent> =
            DialogBuilder<Intent>().apply(block).build()
    }
}
