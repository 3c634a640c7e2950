/*
 * Texts and device image shown while a recording runs, for the connected and disconnected states.
 */
package app.timer2

import app.util2.DeviceImageSpec
import app.util2.Either
import dev.icerock.moko.resources.ImageResource

data class InProgressPanelContent(
    val connectedText: String,
    val disconnectedText: String,
    val deviceImage: Either<ImageResource, DeviceImageSpec>,
)
