package app.status

import app.status.ButtonSpec.ImageSpec
import app.status.ButtonSpec.LabelSpec
import dev.icerock.moko.resources.ImageResource

/**
 * Text-and-image button.
 */
data class LabelButtonSpec(
    override val text: String,
    override val image: ImageResource,
    override val isEnabled: Boolean,
    override val style: ButtonStyle,
    override val isLoading: Boolean = false
) : LabelSpec, ImageSpec
