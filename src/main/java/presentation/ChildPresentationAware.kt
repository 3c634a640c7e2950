package presentation

import app.component.BaseComponent
import com.arkivanov.decompose.value.Value

/**
 * A component that presents children over its screen; the tab bar hides while one is shown.
 */
interface ChildPresentationAware : BaseComponent {
    val hasPresentedChild: Value<Boolean>

    override val isTabBarHidden: Value<Boolean>
        get() = hasPresentedChild
}
