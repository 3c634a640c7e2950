package app.status

import app.theme.Color
import dev.icerock.moko.resources.ImageResource
import vm.AppResources

object ImageButtonSpecFactory {
    /**
     * An enabled image button (the close icon unless another image is given) on a background of
     * the given colour, without a border.
     */
    fun create(color: Color, image: ImageResource = AppResources.ImageResources.closeIcon): ImageButtonSpec =
        ImageButtonSpec(
            image = image,
            isEnabled = true,
            style = ButtonStyle.Custom(
                fontStyle = FontStyle.withSizeToken(AppResources.FontResources.bodyFont, TextRole.Body),
                labelColor = AppResources.StringResources.textColor,
                borderColor = color,
                backgroundColor = color,
            ),
        )
}
