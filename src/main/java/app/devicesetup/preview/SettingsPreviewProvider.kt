package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.mvi.QueryDialogs.ForceQuery
import app.project.Project
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.settings.LogoutStore.LogoutIntent
import com.ralvilin.components.settings.LogoutStore.LogoutState
import com.ralvilin.components.settings.SettingsActions

class SettingsPreviewProvider : PreviewParameterProvider<SettingsActions> {
    /**
     * Every preview case shares this project info.
     */
    private val projectState = Project.Info(
        name = "Project Name",
        overview = "project introduction blah blah blah blah blah",
        contactDescription = "contactDescription .................",
        scientist = "investigator",
        organization = "organization",
        study = "description  blah blah blah blah blah"
    )
    /**
     * Every preview case shares this ForceQuery(null) state.
     */
    private val forceQueryDialogState = ForceQuery(null)

    /**
     * Covers the default logout state, the data-loss confirm dialog shown, and
     * disableGarminLoggingWhenLogOut set to false.
     */
    override val values = sequenceOf(
        SettingsPreviewState(LogoutState(), projectState, forceQueryDialogState),
        SettingsPreviewState(
            LogoutState(showDataLossConfirmDialog = true),
            projectState,
            forceQueryDialogState
        ),
        SettingsPreviewState(LogoutState(disableGarminLoggingWhenLogOut = false), projectState, forceQueryDialogState)
    )

    /**
     * Exposes the logout, project and query values as separate mutable states. Every action is a
     * no-op, so they keep their initial values.
     */
    class SettingsPreviewState(
        val state: LogoutState,
        private val projectState: Project.Info,
        private val forceQueryDialogState: ForceQuery
    ) : SettingsActions {
        override val value = MutableValue(state)
        override val projectInformationState = MutableValue(projectState)
        override val forceQueryState = MutableValue(forceQueryDialogState)

        fun onProjectEdit() {

        }

        override fun onLogoutDialogDismiss() {

        }

        fun onForceQuery() {

        }

        override fun toggle() {

        }

        override fun clickClose() {

        }

        fun onRefresh() {

        }

        override fun handleIntent(intent: LogoutIntent) {

        }

    }
}
