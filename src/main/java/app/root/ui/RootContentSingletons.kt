/*
 * Holds one shared composable lambda that maps each root navigation child to the screen that draws
 * it. The lambda takes a created child, reads its instance and hands that child's component to the
 * matching screen composable. Loading and SuccessTransition are the only branches that pass no
 * component: one shows a loader, the other an overlay built from the child's message. Any child
 * not matched here renders nothing.
 */
package app.root.ui

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import com.ralvilin.components.root.RootComponent
import com.ralvilin.components.root.RootComponent.Child.DevelopRoot
import com.ralvilin.components.root.RootComponent.Child.Loading
import com.ralvilin.components.root.RootComponent.Child.MainPage
import com.ralvilin.components.root.RootComponent.Child.MainTab
import com.ralvilin.components.root.RootComponent.Child.JalneDexStart
import com.ralvilin.components.root.RootComponent.Child.Start
import com.ralvilin.components.root.RootComponent.Child.SuccessTransition
import com.ralvilin.components.root.RootComponent.Child.TestDevice
import com.ralvilin.components.root.RootComponent.Child.TestElnoro
import app.debug.DevelopRootScreen
import app.debug.DevelopElnoroContent
import app.debug.TestDeviceContent
import app.mainpage.MainPageContent
import app.maintab.ui.MainTabContent
import app.jalnedex.WearableDeviceSetupRouterContent
import ui.start.StartContent

/**
 * As a property of an object, the same lambda instance is used by every caller.
 */
object RootContentSingletons {


    /**
     * Only the child instance drives the choice; the configuration in childItem is not read here.
     */
    val rootContentLambda: @Composable (Child.Created<RootComponent.Child.Configuration, RootComponent.Child>) -> Unit =
        { childItem ->
            when (val child = childItem.instance) {

                // Loading is matched by equality, while every other branch is a type check.
                Loading -> {
                    ShowLoading()
                }

                is SuccessTransition -> {
                    // The child's msg is the only data this overlay receives.
                    ShowJalneDexConnectAuthSuccessOverlay(child.msg)
                }

                is Start -> {
                    StartContent(child.component)
                }

                is MainTab -> {
                    MainTabContent(child.component)
                }

                is MainPage -> {
                    MainPageContent(child.component)
                }


                is JalneDexStart -> {
                    WearableDeviceSetupRouterContent(child.component)
                }


                is TestDevice -> {
                    // TestDevice, TestElnoro and DevelopRoot lead to screens from the debug
                    // package.
                    TestDeviceContent(child.component)
                }

                is TestElnoro -> {
                    DevelopElnoroContent(child.component)
                }

                is DevelopRoot -> {
                    DevelopRootScreen(child.component)
                }

                else -> {

                }
            }
        }

}
