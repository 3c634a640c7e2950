package app.status

import dev.icerock.moko.resources.ImageResource
import vm.AppResources

object ButtonSpecs {
    /**
     * An enabled image button in the given style that sends intent; the image is the close icon
     * unless another is given.
     */
    fun <Intent> create(
        config: ButtonStyle,
        intent: Intent,
        image: ImageResource = AppResources.ImageResources.closeIcon,
    ): ImageIntentButtonSpec<Intent> =
        ImageIntentButtonSpec(image = image, intent = intent, isEnabled = true, style = config)
}
