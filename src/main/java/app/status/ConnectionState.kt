package app.status

import app.model.ConnectionState2
import vm.AppResources
import app.util2.Either
import dev.icerock.moko.resources.ImageResource

/**
 * Every state has an image, so these branches never return null.
 */
fun ConnectionState2.imageForConnectionState(): Either.Left<ImageResource>? = when (this) {
    ConnectionState2.Disconnected -> Either.Left(AppResources.ImageResources.elnoroDisconnected)
    ConnectionState2.Connecting -> Either.Left(AppResources.ImageResources.elnoroConnecting)
    ConnectionState2.Connected -> Either.Left(AppResources.ImageResources.elnoroConnected)
}

fun ConnectionState2.labelForConnectionState(): TextSpec = when (this) {
    // Disconnected shows the Connecting text, so the label reads "Connecting Device..." until
    // Connected.
    ConnectionState2.Disconnected, ConnectionState2.Connecting -> TextSpec(
        "Connecting Device...",
        FontStyle(
            AppResources.StringResources.statusText,
            AppResources.FontResources.statusFont,
            TextRole.Title3
        )
    )

    // Same colour, font and Title3 size as the other branch; only the text differs.
    ConnectionState2.Connected -> TextSpec(
        "Connected",
        FontStyle(
            AppResources.StringResources.statusText,
            AppResources.FontResources.statusFont,
            TextRole.Title3
        )
    )
}
