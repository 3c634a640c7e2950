/*
 * Wraps the component's troubleshooting call as a no-argument function, so it can be passed
 * directly as a click callback.
 */
package app.mainpage

import com.ralvilin.components.mainpage.MainPageComponent

class ConnectionTroubleShootClickRef(private val component: MainPageComponent) : () -> Unit {
    override fun invoke() {
        onClickConnectionTroubleShoot()
    }

    private fun onClickConnectionTroubleShoot() {
        component.openGarminDeviceTroubleshoot()
    }
}
