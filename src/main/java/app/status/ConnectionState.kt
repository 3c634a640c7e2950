/*
 * Maps each wearable connection state to an image and a text label for showing it. Both functions
 * switch over all three states, wrapping the image as the left side of an Either and pairing fixed
 * text with a shared title-3 font style.
 */
package app.status

import app.model.WearableConnectionState
import vm.AppResources
import app.util2.Either
import dev.icerock.moko.resources.ImageResource

fun WearableConnectionState.imageForConnectionState(): Either.Left<ImageResource>? = when (this) {
    WearableConnectionState.Disconnected -> Either.Left(AppResources.ImageResources.elnoroDisconnected)
    WearableConnectionState.Connecting -> Either.Left(AppResources.ImageResources.elnoroConnecting)
    WearableConnectionState.Connected -> Either.Left(AppResources.ImageResources.elnoroConnected)
}

fun WearableConnectionState.labelForConnectionState(): TextSpec = when (this) {
    // Disconnected deliberately shares the "Connecting Device..." text, so only Connected shows a
    // different label.
    WearableConnectionState.Disconnected, WearableConnectionState.Connecting -> TextSpec(
        "Connecting Device...",
        FontStyle(
            AppResources.StringResources.statusText,
            AppResources.FontResources.statusFont,
            TextRole.Title3
        )
    )

    WearableConnectionState.Connected -> TextSpec(
        "Connected",
        FontStyle(
            AppResources.StringResources.statusText,
            AppResources.FontResources.statusFont,
            TextRole.Title3
        )
    )
}
