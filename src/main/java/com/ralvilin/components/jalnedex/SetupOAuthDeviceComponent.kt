/*
 * Runs the setup screen for linking an OAuth device account, either Garmin Connect or Dexcom. User
 * actions go into an MVIKotlin store as intents, and the store answers with labels that this class
 * turns into navigation or parent output. Close sends Back to the parent. Proceed either opens the
 * Garmin authorization URL directly on Android, or swaps the single presentation child from Empty
 * to an Auth child that runs the authorization. The Auth child's result resets the child to Empty
 * and may report Completed or Failed to the parent.
 */
package com.ralvilin.components.jalnedex

import app.completion.asObservable
import app.completion.componentScope
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import logging.AppLogger
import app.model.OAuthDeviceType
import app.util2.AppConfig
import app.util2.Platform
import app.util2.UrlInfo
import app.util2.UrlOpener
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.replaceCurrent
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore.Intent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable

class SetupOAuthDeviceComponent(
    componentContext: ComponentContext,
    private val oauthDeviceType: OAuthDeviceType,
    private val garminConnectAuthUseCase: GarminConnectAuthUseCase,
    private val dexcomAuthUseCase: DexcomAuthUseCase,
    private val urlOpener: UrlOpener,
    private val output: (Output) -> Unit,
) : ComponentContext by componentContext, FullTask {

    /**
     * The store comes from the instance keeper, so it is built once and the same instance and
     * state are reused while this component's instance keeper lives.
     */
    private val store = instanceKeeper.getStore {
        SetupOAuthDeviceStore(
            DefaultStoreFactory(),
            oauthDeviceType
        )
    }

    override val value: Value<SetupOAuthDeviceStore.State> = store.asObservable()

    private val scope = componentScope()

    private val navigation = StackNavigation<PresentationChild.Configuration>()

    /**
     * Navigation only ever uses replaceCurrent, so the stack holds exactly one configuration,
     * Empty or Auth, starting from Empty.
     */
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> =
        childStack(
            source = navigation,
            serializer = PresentationChild.Configuration.serializer(),
            initialConfiguration = PresentationChild.Empty.Configuration,
            key = "PresentationRouter",
            handleBackButton = true,
            childFactory = ::presentationChildFactory
        )

    init {
        // Labels are collected in the component scope, so they are handled only while that scope
        // is active.
        store.labels
            .onEach { label ->
                when (label) {
                    SetupOAuthDeviceStore.Label.Close -> {
                        output(Output.Back(oauthDeviceType))
                    }

                    SetupOAuthDeviceStore.Label.Proceed -> {
                        when (oauthDeviceType) {
                            OAuthDeviceType.GarminConnect -> {
                                // Garmin Connect on Android skips the Auth child and hands the URL
                                // to the platform URL opener. Garmin elsewhere, and Dexcom
                                // everywhere, use the Auth child. Any other device type ignores
                                // Proceed.
                                if (AppConfig.platform == Platform.Android) {
                                    linkGarminConnectInApp()
                                } else {
                                    navigateToAuth()
                                }
                            }

                            OAuthDeviceType.Dexcom -> {
                                navigateToAuth()
                            }

                            else -> Unit
                        }
                    }
                }
            }
            .launchIn(scope)
    }

    override fun clickBack() {
        store.accept(Intent.BackClicked)
    }

    fun onStartClicked() {
        store.accept(Intent.StartClicked)
    }

    override fun sendIntent(intent: Intent) {
        store.accept(intent)
    }

    /**
     * A callback URL reaches the auth component only while the Auth child is active. In any other
     * state it is logged and dropped.
     */
    fun handleOAuthCallback(url: String) {
        val component = childStack.value.active.instance
        if (component is PresentationChild.Auth) {
            component.component.openUrl(url)
        } else {
            AppLogger.log("attempt to handle OAuth callback URL when oauth device view not in auth process")
        }
    }

    /**
     * This is a suspend function because it fetches the URL before opening it. Any exception from
     * the fetch or the open is printed and swallowed, so the screen stays as it is and the parent
     * receives no output.
     */
    private suspend fun linkGarminConnectInApp() {
        try {
            val authUrl = garminConnectAuthUseCase.getAuthURL()
            urlOpener.openUrl(UrlInfo(authUrl))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateToAuth() {
        navigation.replaceCurrent(PresentationChild.Auth.Configuration)
    }

    /**
     * Every outcome replaces the Auth child with Empty, which discards the auth component. Only
     * Authorized and Failed notify the parent. Cancelled leaves the user on the setup screen,
     * where Proceed can start again.
     */
    private fun onJalneDexConnectAuthOutput(authOutput: OAuthDeviceAuthComponent.Output) {
        when (authOutput) {
            OAuthDeviceAuthComponent.Output.Authorized -> {
                navigation.replaceCurrent(PresentationChild.Empty.Configuration)
                output(Output.Completed(oauthDeviceType))
            }

            OAuthDeviceAuthComponent.Output.Failed -> {
                navigation.replaceCurrent(PresentationChild.Empty.Configuration)
                output(Output.Failed(oauthDeviceType))
            }

            OAuthDeviceAuthComponent.Output.Cancelled -> {
                navigation.replaceCurrent(PresentationChild.Empty.Configuration)
            }
        }
    }

    /**
     * Each output carries the device type, so one parent handler can tell which flow finished.
     */
    sealed interface Output {
        val oauthDeviceType: OAuthDeviceType

        data class Completed(override val oauthDeviceType: OAuthDeviceType) : Output
        data class Failed(override val oauthDeviceType: OAuthDeviceType) : Output
        data class Back(override val oauthDeviceType: OAuthDeviceType) : Output
    }

    sealed interface PresentationChild {
        object Empty : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        /**
         * Configurations are Serializable so the child stack can be saved and restored.
         */
        @Serializable
        sealed interface Configuration

        class Auth(val component: OAuthDeviceAuthComponent) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }
    }

    /**
     * Each Auth configuration gets a new OAuthDeviceAuthComponent that shares this component's use
     * cases and device type. Its results come back through onJalneDexConnectAuthOutput.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext
    ): PresentationChild =
        when (configuration) {
            PresentationChild.Empty.Configuration -> PresentationChild.Empty
            PresentationChild.Auth.Configuration -> PresentationChild.Auth(
                OAuthDeviceAuthComponent(
                    componentContext = componentContext,
                    oAuthDeviceType = oauthDeviceType,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    output = ::onJalneDexConnectAuthOutput
                )
            )
        }
}
