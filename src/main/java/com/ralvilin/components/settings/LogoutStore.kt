/*
 * Defines the MVIKotlin store contract for the settings screen: the intents the screen sends, the
 * state it renders and the destinations the store emits for navigation. LogoutState holds four
 * values that can change; its other properties are rebuilt from constant text and app resources
 * each time a state is created. The companion object builds the store by handing every dependency
 * to SettingsStoreImpl. It also holds the dialog specs that can go into LogoutState.dialog. Their
 * buttons carry LogoutIntent values, so a tap on a dialog button comes back into the store like
 * any other intent.
 */
package com.ralvilin.components.settings

import app.completion2.LogOutUseCase
import app.model.SyncController
import app.model.SyncStatus
import app.status.ButtonStyle
import app.status.ButtonVariant
import app.status.DialogFactory
import app.status.DialogSpec
import app.status.FontStyle
import app.status.ImageButtonSpec
import app.status.ImageButtonSpecFactory
import app.status.IntentButton
import app.status.IntentDialogButtonWithStyle
import app.status.LabelIntentButtonSpec
import app.status.SettingsButton
import app.status.SettingsGroup
import app.status.TextRole
import app.status.TextSpec
import app.util2.AppConfig
import app.util2.AppStateHolder
import app.util2.BuildType
import app.util2.Preferences
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import connectivity.ConnectivityStatusObserver
import dev.icerock.moko.resources.ImageResource
import app.theme.Color
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.StreamDataRepository
import vm.AppResources

/**
 * The three type arguments are, in order, the intent type the store accepts, the state type it
 * publishes and the type of one-off events (here SettingsDestination) it emits alongside state.
 */
interface LogoutStore : Store<LogoutStore.LogoutIntent, LogoutStore.LogoutState, LogoutStore.SettingsDestination> {
    /**
     * Destinations are emitted as events, not kept in LogoutState, so a navigation happens once
     * per emission rather than on every state redraw.
     */
    sealed interface SettingsDestination {
        data object LogOutDestination : SettingsDestination

        data object DevicesDestination : SettingsDestination

        data object DsarDestination : SettingsDestination

        data object FeatureToggleDestination : SettingsDestination

        data object DebugDestination : SettingsDestination
    }

    /**
     * Screen buttons and dialog buttons use the same intents: ClickLogout comes from logOutButton,
     * ConfirmLogout and CancelLogout from logoutDialog, ClickUploadData and ClickDirectLogout from
     * the upload dialog, and CancelShowLogout from previewDialog.
     */
    sealed interface LogoutIntent {
        data object ClickTerms : LogoutIntent

        data object ClickPrivacyPolicy : LogoutIntent

        data object ClickFeatureToggle : LogoutIntent

        data object ClickDebug : LogoutIntent

        data object ClickFeedback : LogoutIntent

        data object ClickAboutRalvilin : LogoutIntent

        data object ClickDSAR : LogoutIntent

        data object ClickDevices : LogoutIntent

        data object ConfirmLogout : LogoutIntent

        data object CancelLogout : LogoutIntent

        data object ClickUploadData : LogoutIntent

        data object ClickLogout : LogoutIntent

        data object ClickDirectLogout : LogoutIntent

        data object CancelShowLogout : LogoutIntent

        data object ContinueLogout : LogoutIntent

        data object ToggleDisableGarminLoggingSwitch : LogoutIntent
    }

    /**
     * Only the four constructor values count in equals, hashCode and copy, because this is a data
     * class. The body properties are recomputed for each new instance and never differ between two
     * states. disableGarminLoggingWhenLogOut starts as true.
     */
    data class LogoutState(
        val showDataLossConfirmDialog: Boolean = false,
        val dialog: DialogSpec<LogoutIntent>? = null,
        val disableGarminLoggingWhenLogOut: Boolean = true,
        val logoutConfirmed: Boolean = false,
    ) {
        /**
         * Toolbar button spec built by the factory from the buttonAccent resource.
         */
        val toolbar: ImageButtonSpec =
            ImageButtonSpecFactory.create(
                AppResources.StringResources.buttonAccent,
            )

        /**
         * Fixed screen title, drawn in the title font with the Title2 role.
         */
        val settingsTitle: TextSpec =
            TextSpec(
                text = "Settings",
                style =
                FontStyle(
                    color = AppResources.StringResources.textColor,
                    font = AppResources.FontResources.titleFont,
                    role = TextRole.Title2,
                ),
            )

        /**
         * The order of the add calls is the list order: first the untitled Devices group, then
         * Support, then Legal. Each button's intent is what the store receives when that row is
         * tapped.
         */
        val sections: List<SettingsGroup<LogoutIntent>> =
            buildList {
                // This group passes no title, so it takes whatever default SettingsGroup declares.
                add(
                    SettingsGroup<LogoutIntent>(
                        buttons =
                        listOf(
                            SettingsButton(
                                title = "Devices",
                                icon = AppResources.ImageResources.devicesIcon,
                                intent = LogoutIntent.ClickDevices,
                            ),
                        ),
                    ),
                )
                // The "Help" row sends ClickAboutRalvilin, and "Contact Support" sends
                // ClickFeedback.
                add(
                    SettingsGroup<LogoutIntent>(
                        title = "Support",
                        buttons =
                        listOf(
                            SettingsButton(
                                title = "Help",
                                icon = AppResources.ImageResources.instructionsIcon,
                                intent = LogoutIntent.ClickAboutRalvilin,
                            ),
                            SettingsButton(
                                title = "Contact Support",
                                icon = AppResources.ImageResources.contactIcon,
                                intent = LogoutIntent.ClickFeedback,
                            ),
                            SettingsButton(
                                title = "Tech Details (Debug)",
                                icon = AppResources.ImageResources.debugIcon,
                                intent = LogoutIntent.ClickDebug,
                            ),
                        ),
                    ),
                )
                // Legal rows send ClickDSAR, ClickPrivacyPolicy and ClickTerms.
                add(
                    SettingsGroup<LogoutIntent>(
                        title = "Legal",
                        buttons =
                        listOf(
                            SettingsButton(
                                title = "Data Subject Access Request",
                                icon = AppResources.ImageResources.dsarIcon,
                                intent = LogoutIntent.ClickDSAR,
                            ),
                            SettingsButton(
                                title = "Privacy Policy",
                                icon = AppResources.ImageResources.privacyPolicyIcon,
                                intent = LogoutIntent.ClickPrivacyPolicy,
                            ),
                            SettingsButton(
                                title = "Terms & Conditions",
                                icon = AppResources.ImageResources.termsIcon,
                                intent = LogoutIntent.ClickTerms,
                            ),
                        ),
                    ),
                )
            }

        /**
         * For example, with versionName "1.2.0", buildNumber 45 and a non-release build type whose
         * displayName is "Debug", this yields "Version 1.2.0 (45 Debug)". A release build yields
         * just "Version 1.2.0".
         */
        val versionText: TextSpec =
            run {
                val displayVersion =
                    buildString {
                        append("Version ${AppConfig.versionName}")
                        // Build number and type are appended for every build type except Release.
                        if (AppConfig.buildType != BuildType.Release) {
                            append(" (${AppConfig.buildNumber} ${AppConfig.buildType.displayName})")
                        }
                    }

                TextSpec(
                    text = displayVersion,
                    style =
                    FontStyle(
                        color = AppResources.StringResources.subtitleColor,
                        font = AppResources.FontResources.bodyFont,
                        role = TextRole.Subheadline,
                    ),
                )
            }

        /**
         * Colour for the bottom bar, taken from backgroundColor.
         */
        val bottomBar: Color = AppResources.StringResources.backgroundColor

        /**
         * The type argument narrows this button to ClickLogout, so it can only ever send that one
         * intent. The fourth argument is passed positionally as true.
         */
        val logOutButton: LabelIntentButtonSpec<LogoutIntent.ClickLogout> =
            LabelIntentButtonSpec(
                text = "Log Out",
                image = AppResources.ImageResources.logOutIcon,
                intent = LogoutIntent.ClickLogout,
                true,
                style =
                ButtonStyle.Custom(
                    fontStyle = FontStyle.withSizeToken(AppResources.FontResources.titleFont, TextRole.Footnote2),
                    labelColor = AppResources.StringResources.color,
                    borderColor = AppResources.StringResources.buttonAccent,
                    backgroundColor = AppResources.StringResources.buttonAccent,
                ),
            )
    }

    /**
     * Adds the text for the data-logging switch to a plain DialogSpec. Title, description, image
     * and buttons are all forwarded to the base class.
     */
    data class LogoutDialog(
        val title: String?,
        val description: String?,
        override val image: ImageResource?,
        override val buttons: List<IntentButton<LogoutIntent>>,
        val disableGarminLoggingDescription: TextSpec,
    ) : DialogSpec<LogoutIntent>(title, description, image, buttons)

    /**
     * Named companion object, so callers reach its members as LogoutStore.createStore,
     * LogoutStore.logoutDialog and so on.
     */
    companion object LogoutStoreFactory {
        /**
         * Forwards every argument to SettingsStoreImpl. backgroundService becomes syncController
         * and runtimeShareValueManager becomes appStateHolder. mainContext defaults to
         * Dispatchers.Main.immediate unless a caller supplies another context.
         */
        fun createStore(
            storeFactory: StoreFactory,
            urlOpener: UrlOpener,
            preferences: Preferences,
            garminLogDataRepository: GarminLogDataRepository,
            streamDataRepository: StreamDataRepository,
            completionRepository: CompletionRepository,
            logOutUseCase: LogOutUseCase,
            backgroundService: SyncController,
            connectivityStatusObserver: ConnectivityStatusObserver,
            runtimeShareValueManager: AppStateHolder,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): LogoutStore =
            SettingsStoreImpl(
                storeFactory = storeFactory,
                mainContext = mainContext,
                appStateHolder = runtimeShareValueManager,
                connectivityStatusObserver = connectivityStatusObserver,
                logOutUseCase = logOutUseCase,
                garminLogDataRepository = garminLogDataRepository,
                streamDataRepository = streamDataRepository,
                completionRepository = completionRepository,
                urlOpener = urlOpener,
                preferences = preferences,
                syncController = backgroundService,
            )

        /**
         * Built once when the companion object is first accessed and shared by every store. "Log
         * Out Now" sends ConfirmLogout and "Cancel" sends CancelLogout.
         */
        val logoutDialog: LogoutDialog = run {
            // Label for the data-logging switch inside the logout dialog, carried separately from
            // the dialog's own title and description.
            val disableGarminLoggingDescription =
                TextSpec(
                    text =
                    "Turn off Data Logging (Note: Please do NOT adjust " +
                        "unless instructed by a researcher)",
                    style =
                    FontStyle(
                        color = AppResources.StringResources.textColor,
                        font = AppResources.FontResources.bodyFont,
                        role = TextRole.Subheadline,
                    ),
                )
            LogoutDialog(
                title = "Do you want to logout?",
                description =
                "Be aware if you log out, un-synced data might be lost. If you aren't sure, " +
                    "please contact your researcher to double-check.",
                image = AppResources.ImageResources.forceLogout,
                buttons =
                listOf(
                    IntentDialogButtonWithStyle(
                        label = "Log Out Now",
                        style =
                        ButtonStyle.Custom(
                            fontStyle = FontStyle.withSizeToken(AppResources.FontResources.titleFont, TextRole.Headline),
                            labelColor = AppResources.StringResources.buttonAccent,
                            borderColor = AppResources.StringResources.subtitleColor,
                        ),
                        intent = LogoutIntent.ConfirmLogout,
                    ),
                    IntentButton(
                        label = "Cancel",
                        role = ButtonVariant.Cancel,
                        intentValue = LogoutIntent.CancelLogout,
                    ),
                ),
                disableGarminLoggingDescription = disableGarminLoggingDescription,
            )
        }

        /** Shown while the logout clears the device; it has no buttons. */
        val loggingOutDialog: DialogSpec<LogoutIntent> =
            object : DialogSpec<LogoutIntent>("Logging out…", null, null, emptyList()) {}

        /**
         * Built anew on each call from the current sync and network status. For example, a null
         * status while Connected enables upload with "Upload Data Now". Syncing or Querying
         * disables it with "(Waiting Syncing data)". A null status while not Connected disables it
         * with "Upload (no internet now)".
         */
        fun buildUploadDialog(
            syncStatus: SyncStatus?,
            networkStatus: ConnectivityStatusObserver.Status,
        ): LogoutUploadDialog {
            // Uploading is only possible when no sync is running and the device is online
            val uploadEnabled = syncStatus == null && networkStatus == ConnectivityStatusObserver.Status.Connected
            // The when runs only when upload is disabled, so it only picks the text explaining why
            // upload is unavailable.
            val buttonDescription = if (uploadEnabled) "Upload Data Now" else when (syncStatus) {
                SyncStatus.Syncing, SyncStatus.Querying -> "(Waiting Syncing data)"
                else -> "Upload (no internet now)"
            }
            // Only the upload button takes enabled from uploadEnabled; logging out without
            // uploading stays available.
            return LogoutUploadDialog(
                title = "Some data has not been uploaded",
                description = "Some of your data hasn’t been uploaded yet. We recommend uploading " +
                    "the data before logging out.\n" + "\nNote: Requires internet connection",
                image = AppResources.ImageResources.uploadDialogImage,
                buttons =
                listOf(
                    IntentButton(
                        label = buttonDescription,
                        role = ButtonVariant.Normal,
                        intentValue = LogoutIntent.ClickUploadData,
                        enabledFlag = uploadEnabled,
                    ),
                    IntentDialogButtonWithStyle(
                        label = "Log Out Without Uploading",
                        style =
                        ButtonStyle.Custom(
                            fontStyle = FontStyle.withSizeToken(AppResources.FontResources.titleFont, TextRole.Headline),
                            labelColor = AppResources.StringResources.subtitleColor,
                            borderColor = AppResources.StringResources.buttonAccent,
                        ),
                        intent = LogoutIntent.ClickDirectLogout,
                        enabled = true,
                    ),
                ),
            )
        }

        /**
         * The mapping always returns CancelShowLogout, whatever input DialogFactory passes to it.
         */
        val previewDialog: DialogSpec<LogoutIntent> =
            DialogFactory.create(
                mapping = { LogoutIntent.CancelShowLogout },
            )
    }

    /**
     * Unlike LogoutDialog, this type has no switch text. Title and description are private here
     * and reach the UI only through the DialogSpec base class.
     */
    data class LogoutUploadDialog(
        private val title: String?,
        private val description: String?,
        override val image: ImageResource?,
        override val buttons: List<IntentButton<LogoutIntent>>,
    ) : DialogSpec<LogoutIntent>(title, description, image, buttons)
}
