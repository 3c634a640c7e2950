package ui

import app.component.BaseComponent
import com.arkivanov.decompose.value.Value

/**
 * The settings component as its host sees it: whether a child covers the settings screen (the tab
 * bar hides meanwhile) and the entries that open a child or start the logout.
 */
interface SettingsComponentView : BaseComponent {
    val hasActiveChild: Value<Boolean>

    override val isTabBarHidden: Value<Boolean>
        get() = hasActiveChild

    fun onLogOutClicked()

    fun onPrivacyClicked()

    fun onProjectInformationClicked()
}
