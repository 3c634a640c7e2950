package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import onboarding.IntentDialogContract
import onboarding.OnBoardingStore

class IntentDialogPreviewProvider : PreviewParameterProvider<IntentDialogContract> {
    /**
     * Covers the default state, an enabled button, and a set error text. Callbacks are no-ops, so each
     * preview keeps its initial state.
     */
    override val values = sequenceOf(
        IntentDialogPreviewState(OnBoardingStore.State()),
        IntentDialogPreviewState(OnBoardingStore.State(canSubmit = true)),
        IntentDialogPreviewState(OnBoardingStore.State(error = "WARNING!!!"))
    )

    class IntentDialogPreviewState(
        val state: OnBoardingStore.State
    ) : IntentDialogContract {
        override val value = MutableValue(state)

        override fun onText(text: String) {

        }

        override fun onConfirm() {

        }

        override fun onDismiss() {

        }
    }
}
