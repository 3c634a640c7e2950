/*
 * A plain holder for the texts and image a panel model picks for one device status.
 */
package app.timer2

import app.util2.DeviceImageSpec
import app.util2.Either
import dev.icerock.moko.resources.ImageResource

data class DeviceStatusCardContent(
    val title: String,
    val description: String,
    val deviceImage: Either<ImageResource, DeviceImageSpec>,
)
