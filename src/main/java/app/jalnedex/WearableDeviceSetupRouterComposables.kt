/*
 * Picks what to draw for the router's current created child. The child's instance is matched by
 * its subtype, and that child's component is passed to the matching content composable.
 */
package app.jalnedex

import androidx.compose.runtime.Composable
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent

object WearableDeviceSetupRouterComposables {

    /**
     * Takes the whole created child, but only its instance decides what is drawn; e.g. a
     * SetupOAuthDevice instance renders SetupOAuthDeviceContent with that child's component.
     */
    val routerContent: @Composable (com.arkivanov.decompose.Child.Created<out WearableDeviceSetupRouterComponent.PresentationChild.Configuration, out WearableDeviceSetupRouterComponent.PresentationChild>) -> Unit = { item ->
        when (val child = item.instance) {

            is WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceSetupStart -> {
                WearableDeviceSetupStartContent(child.component)
            }
            is WearableDeviceSetupRouterComponent.PresentationChild.SetupOAuthApp -> {
                SetupOAuthAppContent(child.component)
            }
            is WearableDeviceSetupRouterComponent.PresentationChild.SetupOAuthDevice -> {
                SetupOAuthDeviceContent(component = child.component)
            }
            is WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDevicePairing -> {
                pairingContent(component = child.component)
            }
            is WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceScanning -> {
                WearableDeviceScanningContent(child.component)
            }
            is WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceStart -> {
                JalneDexDeviceStartContent(child.component)
            }
            is WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceTroubleshoot -> {
                WearableDeviceTroubleshootContent(child.component)
            }
            // Empty is matched by equality rather than a type check; it and any child subtype not
            // listed here draw nothing.
            WearableDeviceSetupRouterComponent.PresentationChild.Empty -> Unit
            else -> Unit
        }
    }
}
