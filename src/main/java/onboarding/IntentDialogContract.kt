package onboarding

import com.arkivanov.decompose.value.Value

/** What the sign-in screen (app.onboarding.OnBoardingContent) reads and calls. */
interface IntentDialogContract {
    val value: Value<OnBoardingStore.State>

    fun onText(text: String)

    fun onConfirm()

    fun onDismiss()
}
