package onboarding

import com.arkivanov.decompose.value.Value

/** What the forced-logout warning screen reads and calls. */
interface ForceLogoutContract {
    val value: Value<ForceLogoutStore.ForceLogoutState>

    fun onIntent(intent: ForceLogoutStore.ForceLogoutIntent)
}
