/*
 * Describes an image-only button through ImageSpec, with isLoading defaulting to false.
 */
package app.status

import app.status.ButtonSpec.ImageSpec
import dev.icerock.moko.resources.ImageResource

data class ImageButtonSpec(
    override val image: ImageResource,
    override val isEnabled: Boolean,
    override val style: ButtonStyle,
    override val isLoading: Boolean = false
) : ImageSpec
