package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.state2.mutableStateOf
import onboarding.IntentDialogContract
import onboarding.OnBoardingStore

class IntentDialogPreviewProvider : PreviewParameterProvider<IntentDialogContract> {
    /**
     * Covers the default state, visible = true, and a set text. Callbacks are no-ops, so each
     * preview keeps its initial state.
     */
    override val values = sequenceOf(
        IntentDialogPreviewState(OnBoardingStore.State()),
        IntentDialogPreviewState(OnBoardingStore.State(visible = true)),
        IntentDialogPreviewState(OnBoardingStore.State(text = "WARNING!!!"))
    )

    class IntentDialogPreviewState(
        val state: OnBoardingStore.State
    ) : IntentDialogContract {
        override val value = mutableStateOf(state)

        override fun onText(text: String) {

        }

        override fun onConfirm() {

        }

        override fun onDismiss() {

        }
    }
}
