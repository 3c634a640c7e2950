/*
 * Exposes the component's JalneDex device click as a no-argument function, so it can serve
 * directly as a click callback.
 */
package app.mainpage

import com.ralvilin.components.mainpage.MainPageComponent

class JalneDexClickRef(
    private val component: MainPageComponent
) : () -> Unit {

    override fun invoke() {
        onClickJalneDex()
    }

    private fun onClickJalneDex() {
        component.clickJalneDexDevice()
    }
}
