package app.status

import app.status.ButtonSpec.ImageSpec
import app.status.ButtonSpec.LabelSpec
import dev.icerock.moko.resources.ImageResource

/**
 * Text-and-image button; its style is a Timezone, not a ButtonStyle.
 */
data class LabelButtonSpec(
    override val text: String,
    override val image: ImageResource,
    override val isEnabled: Boolean,
    override val style: Timezone,
    override val isLoading: Boolean = false
) : LabelSpec, ImageSpec
