package navigation

import app.component.BaseComponent
import com.arkivanov.decompose.value.Value

/**
 * A tab component with a presentation stack; the tab bar hides while a child is shown.
 */
interface ParentComponent : BaseComponent {
    val hasChildren: Value<Boolean>

    override val isTabBarHidden: Value<Boolean>
        get() = hasChildren
}
