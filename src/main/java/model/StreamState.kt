/*
 * Turns the device provider's RootTransitionScreen into ready-to-draw widget data. The from
 * function maps each screen to one subclass, and each subclass derives its titles, buttons, icons
 * and colours from its few constructor values when it is created. The base class supplies the
 * shared card colours and the last-upload footer. All texts are built by textSpec, so only their
 * wording and role differ.
 */
package model

import app.model.DeviceDisplayInfo
import app.status.ButtonLabel
import app.status.ButtonSpec
import app.status.ButtonStyle
import app.status.ButtonStyles
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import app.util2.DeviceImageSpec
import app.util2.Either
import app.util2.formatDate
import app.widget.RootTransitionScreen
import app.widget.RootTransitionScreen.Connected.State
import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ImageResource
import kotlinx.datetime.Instant
import vm.AppResources
import vm.AppResources.ImageResources as Images

/**
 * What the device widget (widgets.GarminWidgetContent) draws: the UI form of the provider's
 * RootTransitionScreen (see [from]). lastSync gives the last upload row; without it there is none.
 */
sealed class StreamState {
    /**
     * Paired, Unexpected, Syncing and Uploaded override this with their lastSync; SetUp and
     * Connected keep null and so have no upload row.
     */
    open val lastSync: Instant? get() = null
    val backgroundColor: Color get() = AppResources.StringResources.widgetBackground
    val borderColor: Color get() = AppResources.StringResources.neutralBorder
    /**
     * This is null whenever lastSync is null, so the widget can leave the footer out; the date
     * text comes from the formatDate extension.
     */
    val lastUploadText: TextSpec? get() = lastSync?.let { textSpec("Last upload: ${it.formatDate()}", TextRole.Footnote) }
    val lastUploadIcon: ImageResource get() = Images.uploadingImage

    /** A button drawn by the widget itself: its label and colours. */
    data class Button(val text: TextSpec, val style: ButtonStyle)

    /** What an Unexpected state's button asks for: Retry the device setup, Dismiss to Bluetooth settings. */
    enum class Action { Retry, Dismiss }

    /** A paired device: connected with its battery, not connected (Pending) or its sync Failed. */
    data class Paired(val state: State, val info: DeviceDisplayInfo?, override val lastSync: Instant?) : StreamState() {
        sealed interface Cta {
            data object Pending : Cta
            data object Connected : Cta
            data object Failed : Cta
            data object Other : Cta
        }

        /**
         * Every Battery state counts as Connected, whatever it carries; Disconnected maps to
         * Pending and SyncFailed to Failed, so each of the three states has exactly one CTA.
         */
        val cta: Cta = when (state) {
            is State.Battery -> Cta.Connected
            State.Disconnected -> Cta.Pending
            State.SyncFailed -> Cta.Failed
        }
        /**
         * Disconnected falls through to the else branch, so the three states read "Connected",
         * "Not connected" and "Sync failed".
         */
        val title = textSpec(when (cta) { Cta.Connected -> "Connected"; Cta.Failed -> "Sync failed"; else -> "Not connected" })
        val primaryButton: Button? = Button(textSpec("Sync now"), ButtonStyles.Primary)
        /**
         * A connected device gets only the Sync now button; Pending and Failed also get
         * Troubleshoot.
         */
        val secondaryButton: Button? = if (cta == Cta.Connected) null else Button(textSpec("Troubleshoot"), ButtonStyles.Default)
        val device = info?.let { DeviceImageSpec(it.iconResourceId) }
        /**
         * Only a disconnected device is dimmed; a failed sync is still drawn at full strength.
         */
        val isDimmed = state == State.Disconnected
        /**
         * Battery shows the state's own battery icon and a failed sync shows the warning image; a
         * disconnected device has no status icon.
         */
        val statusIcon: Either<ImageResource, AssetResource>? = when (state) {
            is State.Battery -> Either.Left(state.batteryIcon)
            State.SyncFailed -> Either.Left(Images.warningImage)
            State.Disconnected -> null
        }
    }

    data object SetUp : StreamState() {
        val title = textSpec("Set up your device", TextRole.WidgetTitle)
        val description = textSpec("Pair your device to record data for the study.", TextRole.Footnote)
        val image: ImageResource = Images.devicesIcon
        val buttonText: ButtonSpec.LabelSpec = ButtonLabel("Set up device", true, ButtonStyles.Primary)
    }

    /** The device can't be reached: with Bluetooth off the button opens its settings (Dismiss). */
    data class Unexpected(val bluetoothOff: Boolean, override val lastSync: Instant?) : StreamState() {
        /**
         * One flag sets every field: Bluetooth off gives Dismiss with the Bluetooth-settings texts
         * and icon, and anything else gives Retry with the set-up-again texts.
         */
        val cta: Action = if (bluetoothOff) Action.Dismiss else Action.Retry
        val title = textSpec(if (bluetoothOff) "Bluetooth is off" else "Device disconnected", TextRole.WidgetTitle)
        val description = textSpec(if (bluetoothOff) "Turn on Bluetooth to sync your device." else "Set up your device again to reconnect it.", TextRole.Footnote)
        val button = Button(textSpec(if (bluetoothOff) "Bluetooth settings" else "Set up device"), ButtonStyles.Primary)
        val deviceImage: ImageResource = Images.devicesIcon
        val statusIcon: Either<ImageResource, AssetResource>? = Either.Left(if (bluetoothOff) Images.bluetoothOffIcon else Images.attentionIcon)
    }

    /** No device step is open: the account is linked. */
    data object Connected : StreamState() {
        val icon: ImageResource = Images.connectedCheck
        val text = textSpec("Your account is linked.")
    }

    data class Syncing(val step: RootTransitionScreen.Progress, val info: DeviceDisplayInfo?, override val lastSync: Instant?) : StreamState() {
        data class Progress(val percent: Float)

        /**
         * The step's fraction is scaled by 100; for example, a Syncing fraction of 0.42 gives 42f,
         * and Failed always shows 0.
         */
        val progress = Progress(100f * when (step) {
            is RootTransitionScreen.Progress.Setting -> step.fraction
            is RootTransitionScreen.Progress.Syncing -> step.fraction
            is RootTransitionScreen.Progress.Uploading -> step.fraction
            is RootTransitionScreen.Progress.Failed -> 0f
        })
        val title = textSpec(when (step) {
            is RootTransitionScreen.Progress.Setting -> "Setting up your device"
            is RootTransitionScreen.Progress.Syncing -> "Syncing"
            is RootTransitionScreen.Progress.Uploading -> "Uploading"
            is RootTransitionScreen.Progress.Failed -> "Sync failed"
        }, TextRole.WidgetTitle)
        val description = textSpec("Keep your device near the phone until this finishes.", TextRole.Footnote)
        val device = info?.let { DeviceImageSpec(it.iconResourceId) }
        val statusIcon: Either<ImageResource, AssetResource>? = null
        val progressColor: Color = AppResources.StringResources.syncingColor
        val progressAnimation: AssetResource = AppResources.AssetResources.garminSdkSyncing
        /**
         * toInt truncates, so 42.9 percent shows as "42%".
         */
        val progressStyle: TextSpec = textSpec("${progress.percent.toInt()}%", TextRole.Footnote)
    }

    data class Uploaded(val info: DeviceDisplayInfo?, override val lastSync: Instant?) : StreamState() {
        val device = info?.let { DeviceImageSpec(it.iconResourceId) }
        val title = textSpec("Data uploaded")
        val statusIcon: Either<ImageResource, AssetResource> = Either.Left(Images.doneImage)
    }

    companion object {
        /** The widget's form of the provider's screen. */
        fun from(screen: RootTransitionScreen): StreamState = when (screen) {
            // Idle means no device step is open and becomes Connected, and Setup becomes SetUp.
            // The other screens carry their lastSync across, and Disconnected is shown as
            // Bluetooth off when the screen's Bluetooth state reports it as inoperative.
            RootTransitionScreen.Idle -> Connected
            RootTransitionScreen.Setup -> SetUp
            is RootTransitionScreen.Connected -> Paired(screen.state, screen.device, screen.lastSync)
            is RootTransitionScreen.Disconnected ->
                Unexpected(screen.bluetoothState.isBluetoothInoperative, screen.lastSync)
            is RootTransitionScreen.InProgress -> Syncing(screen.progress, screen.device, screen.lastSync)
            is RootTransitionScreen.RecentlySynced -> Uploaded(screen.device, screen.lastSync)
        }
    }
}

/**
 * The role defaults to Body; the colour and font are the same for every widget text.
 */
private fun textSpec(text: String, role: TextRole = TextRole.Body) =
    TextSpec(text, FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.bodyFont, role))
