/*
 * Feeds Compose previews two StatusItem<String> values with the same name, intent text and
 * buttons, one without an icon and one with AppResources.ImageResources.imageLowL0.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.status.IntentButton
import app.status.StatusItem
import app.status.ButtonVariant
import vm.AppResources

class TextPreviewProvider : PreviewParameterProvider<StatusItem<String>> {
    /**
     * Makes one button per ButtonVariant, with the enum name as the first and third arguments.
     */
    private val options = ButtonVariant.values().map { IntentButton(it.name, it, it.name) }
    /**
     * Both items share the options list built once above, so each shows one button for every
     * ButtonVariant.
     */
    override val values = sequenceOf(
        StatusItem(
            name = "QQ",
            intent = "QQQQ",
            iconResource = null,
            intentButtons = options
        ),
        StatusItem(
        name = "QQ",
        intent = "QQQQ",
            iconResource = AppResources.ImageResources.imageLowL0,
            intentButtons = options
    )
    )
}
