/*
 * Describes a button with text, an image and a typed intent, implementing the label, image and
 * intent spec interfaces, with isLoading defaulting to false.
 */
package app.status

import app.status.ButtonSpec.ImageSpec
import app.status.ButtonSpec.IntentSpec
import app.status.ButtonSpec.LabelSpec
import dev.icerock.moko.resources.ImageResource

data class LabelIntentButtonSpec<Intent>(
    override val text: String,
    override val image: ImageResource,
    override val intent: Intent,
    override val isEnabled: Boolean,
    override val style: ButtonStyle,
    override val isLoading: Boolean = false
) : LabelSpec, ImageSpec, IntentSpec<Intent>
