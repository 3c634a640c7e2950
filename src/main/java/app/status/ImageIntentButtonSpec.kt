/*
 * Describes an image button that also carries an intent of a caller-chosen type, satisfying both
 * ImageSpec and IntentSpec, with isLoading defaulting to false.
 */
package app.status

import app.status.ButtonSpec.ImageSpec
import app.status.ButtonSpec.IntentSpec
import dev.icerock.moko.resources.ImageResource

data class ImageIntentButtonSpec<Intent>(
    override val image: ImageResource,
    override val intent: Intent,
    override val isEnabled: Boolean,
    override val style: ButtonStyle,
    override val isLoading: Boolean = false
) : ImageSpec, IntentSpec<Intent>
