/*
 * Feeds Compose previews three SettingsActions objects that differ only in their LogoutState: the
 * default, one with the data-loss confirm dialog shown, and one with
 * disableGarminLoggingWhenLogOut false. All three share the same project information and
 * force-query state, each exposed through its own MutableValue, and every callback is empty.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.mvi.ForceQueryStore
import com.ralvilin.components.project.ProjectInformationStore
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.settings.LogoutStore.LogoutIntent
import com.ralvilin.components.settings.LogoutStore.LogoutState
import com.ralvilin.components.settings.SettingsActions

class SettingsPreviewProvider : PreviewParameterProvider<SettingsActions> {
    /**
     * Fixed sample text for every project information field; this one instance is passed to all
     * three preview cases.
     */
    private val projectState = ProjectInformationStore.State(
        name = "Project Name",
        overview = "project introduction blah blah blah blah blah",
        contactDescription = "contactDescription .................",
        scientist = "investigator",
        organization = "organization",
        participantInstructions = "description  blah blah blah blah blah"
    )
    /**
     * Every preview case shares this ForceQueryStore.State(null) state.
     */
    private val forceQueryDialogState = ForceQueryStore.State(null)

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
     * Builds three independent MutableValues from the constructor arguments; nothing ever writes
     * to them, so each keeps its initial state.
     */
    class SettingsPreviewState(
        val state: LogoutState,
        private val projectState: ProjectInformationStore.State,
        private val forceQueryDialogState: ForceQueryStore.State
    ) : SettingsActions {
        override val value = MutableValue(state)
        override val projectInformationState = MutableValue(projectState)
        override val forceQueryState = MutableValue(forceQueryDialogState)

        // onProjectEdit, onForceQuery and onRefresh carry no override modifier, so they are extra
        // empty members rather than part of SettingsActions.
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
