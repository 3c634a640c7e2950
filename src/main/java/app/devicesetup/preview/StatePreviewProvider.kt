/*
 * Feeds Compose previews one ForceLogoutContract whose value wraps
 * ForceLogoutStore.ForceLogoutState, referenced as a single object without a constructor call;
 * onIntent does nothing, so that state is all the preview shows.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import onboarding.ForceLogoutContract
import onboarding.ForceLogoutStore

class StatePreviewProvider : PreviewParameterProvider<ForceLogoutContract> {
    override val values = sequenceOf(
        StatePreviewState(ForceLogoutStore.ForceLogoutState),
    )

    class StatePreviewState(
        val state: ForceLogoutStore.ForceLogoutState
    ) : ForceLogoutContract {
        override val value = MutableValue(state)
        override fun onIntent(intent: ForceLogoutStore.ForceLogoutIntent) {

        }
    }
}
