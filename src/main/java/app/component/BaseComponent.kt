package app.component

import com.arkivanov.decompose.value.Value

/**
 * What every tab of the main tab screen offers its host: whether the tab bar is to be hidden,
 * which is the case while the tab presents a child over its own screen.
 */
interface BaseComponent {
    val isTabBarHidden: Value<Boolean>
}
