package app.widget

import app.status.ButtonLabel
import app.status.ButtonSpec
import app.status.ButtonStyles
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import dev.icerock.moko.resources.ImageResource
import vm.AppResources

/**
 * What the cloud banner reports: the connectivity side (Disconnected, Unstable) or the Bluetooth
 * side (Unauthorized, BluetoothConnected) of CloudWidgetStateProvider's pair. Alerts and notices
 * are drawn as a banner by widgets.CloudWidget; other states draw nothing.
 */
sealed interface CloudWidgetState {

    /** A state the cloud widget shows as a banner row. */
    sealed interface Banner : CloudWidgetState {
        val color: Color
        val icon: ImageResource
        val text: TextSpec? get() = null
        val content: TextSpec
        val action: ButtonSpec.LabelSpec? get() = null
    }

    sealed interface Alert : Banner {
        override val color: Color get() = AppResources.StringResources.alertColor
    }

    sealed interface Notice : Banner {
        override val color: Color get() = AppResources.StringResources.noticeColor
    }

    data object Disconnected : Alert {
        override val icon: ImageResource get() = AppResources.ImageResources.cloudOffIcon
        override val content get() = bannerText("No internet connection")
    }

    data object Unstable : Notice {
        override val icon: ImageResource get() = AppResources.ImageResources.cloudUnstableIcon
        override val content get() = bannerText("Your internet connection is unstable")
    }

    data object Unauthorized : Alert {
        override val icon: ImageResource get() = AppResources.ImageResources.bluetoothOffIcon
        override val text get() = bannerText("Bluetooth permission required")
        override val content get() = bannerText("Allow the app to use Bluetooth in the app settings")
        override val action get() = ButtonLabel("Open settings", true, ButtonStyles.Primary)
    }

    data object BluetoothConnected : CloudWidgetState
}

private fun bannerText(text: String) = TextSpec(
    text,
    FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.bodyFont, TextRole.Footnote),
)
