/*
 * Wraps the component's sync-start call as a no-argument function, so it can serve directly as a
 * click callback.
 */
package app.mainpage

import com.ralvilin.components.mainpage.MainPageComponent

class GarminWidgetClickRef(private val component: MainPageComponent) : () -> Unit {
    override fun invoke() {
        onClickGarminWidget()
    }

    private fun onClickGarminWidget() {
        component.startGarminSync()
    }
}
