/*
 * Runs the app's start-up flow by mirroring a StartStore's state onto a Decompose child stack. The
 * store decides which step is current. Each state it emits brings the matching configuration to
 * the front of the stack, and childFactory builds that screen's component. Each screen reports
 * back through a callback that becomes a store intent, which moves the store to its next state.
 * The parent hears through output when the store emits StartCompleted, or when a force-logout
 * warning is dismissed on Android.
 */
package com.ralvilin.components.start

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import onboarding.AgreeTOSComponent
import onboarding.ConfirmJoinProjectComponent
import onboarding.ForceLogoutWarningComponent
import onboarding.OnBoardingComponent
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import network.error.HttpClient
import usecase.AuthUseCase
import app.completion2.LogOutUseCase
import app.completion2.UploadParticipantStatusUseCase
import app.util2.AppConfig
import app.util2.Platform
import app.util2.Preferences
import app.util2.UrlOpener

/**
 * The enabled flag is used only to set showForceLogoutWarning on the store. Output is the only
 * channel to the parent.
 */
class StartComponent(
    componentContext: ComponentContext,
    storeFactory: StoreFactory,

    private val httpClient: HttpClient,
    private val authUseCase: AuthUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val preference: Preferences,
    private val urlOpener: UrlOpener,
    private val uploadParticipantStatusUseCase: UploadParticipantStatusUseCase,

    private val enabled: Boolean,
    private val output: (Output) -> Unit,
) : ComponentContext by componentContext {

    /**
     * getStore keeps the store in instanceKeeper, so the factory lambda runs only when no kept
     * instance exists. A recreated component reuses the existing store and its state.
     */
    private val store =
        instanceKeeper.getStore {
            StartStore(
                storeFactory = storeFactory,
                authUseCase = authUseCase,
                uploadParticipantStatusUseCase = uploadParticipantStatusUseCase,
                logOutUseCase = logOutUseCase,
                preference = preference,
                showForceLogoutWarning = enabled
            )
        }

    /**
     * Exposes the store's state as a Decompose Value for the UI. Navigation does not read it; it
     * comes from the states flow collected in init.
     */
    val state: Value<StartStore.State> = store.asObservable()

    private val scope = componentScope()

    private val navigation = StackNavigation<Child.Configuration>()
    /**
     * The stack starts on Loading. Saved stack state is restored under the key, so the key must
     * stay stable and unique among child stacks in this context. With handleBackButton on, the
     * back button pops the top configuration.
     */
    val childStack: Value<ChildStack<Child.Configuration, Child>> =
        childStack(
            source = navigation,
            serializer = Child.Configuration.serializer(),
            initialConfiguration = Child.Loading.Configuration,
            key = "DefaultRouter",
            handleBackButton = true,
            childFactory = ::childFactory,
        )

    init {
        // Labels are one-off events. StartCompleted is forwarded to the parent unchanged.
        store.labels.onEach {
            when (it) {
                StartStore.Label.StartCompleted -> {
                    output(Output.StartCompleted)
                }
            }
        }.launchIn(scope)

        // Each store state shows the matching child screen
        store.states.onEach {
            when (it) {
                StartStore.State.Loading -> {
                    // bringToFront moves an existing equal configuration to the top, or pushes it
                    // if it is absent. For example, with stack [Loading], AgreeTOS gives [Loading,
                    // AgreeTOS]. Loading again then gives [AgreeTOS, Loading].
                    navigation.bringToFront(Child.Loading.Configuration)
                }

                StartStore.State.AgreeTOS -> {
                    navigation.bringToFront(Child.AgreeTOS.Configuration)
                }

                StartStore.State.JoinProject -> {
                    navigation.bringToFront(Child.ConfirmJoinProject.Configuration)
                }

                StartStore.State.OnBoarding -> {
                    navigation.bringToFront(Child.OnBoarding.Configuration)
                }

                StartStore.State.ForceLogoutWarning -> {
                    navigation.bringToFront(Child.ForceLogoutWarning.Configuration)
                }
            }
        }.launchIn(scope)

        // Called only after both collectors are launched. Labels and states emitted during
        // initialization therefore reach navigation and output.
        store.init()
    }

    /**
     * Runs once for each configuration that enters the stack, with that child's own
     * componentContext. Loading has no component, so its Child is a shared object.
     */
    private fun childFactory(
        configuration: Child.Configuration,
        componentContext: ComponentContext
    ) = when (configuration) {
        Child.Loading.Configuration -> {
            Child.Loading
        }

        Child.OnBoarding.Configuration -> {
            Child.OnBoarding(
                OnBoardingComponent(
                    componentContext = componentContext,
                    authUseCase = authUseCase,
                    output = ::onOnBoardingComponentOutput
                )
            )
        }

        Child.AgreeTOS.Configuration -> {
            Child.AgreeTOS(
                AgreeTOSComponent(
                    componentContext = componentContext,
                    preference = preference,
                    onOutput = ::onAgreeTOSComponentOutput
                )
            )
        }

        Child.ConfirmJoinProject.Configuration -> {
            Child.ConfirmJoinProject(
                ConfirmJoinProjectComponent(
                    componentContext = componentContext,
                    httpClient = httpClient,
                    preference = preference,
                    urlOpener = urlOpener,
                    output = ::onConfirmJoinProjectComponentOutput
                )
            )
        }

        Child.ForceLogoutWarning.Configuration -> {
            Child.ForceLogoutWarning(
                ForceLogoutWarningComponent(
                    componentContext = componentContext,
                    onOutput = ::onForceLogoutWarningComponentOutput
                )
            )
        }

    }

    /**
     * The handlers below only turn a child's output into a store intent or a parent output. The
     * store's next state then drives navigation, so they never touch the stack directly.
     */
    private fun onOnBoardingComponentOutput(output: OnBoardingComponent.Output) {
        when (output) {
            OnBoardingComponent.Output.Navigate -> store.accept(StartStore.Intent.OnBoarded)
        }
    }

    private fun onAgreeTOSComponentOutput(output: AgreeTOSComponent.Output) {
        when (output) {
            AgreeTOSComponent.Output.Agree -> store.accept(StartStore.Intent.AgreedTOS)
        }
    }

    private fun onConfirmJoinProjectComponentOutput(output: ConfirmJoinProjectComponent.ConfirmJoinOutput) {
        when (output) {
            ConfirmJoinProjectComponent.ConfirmJoinOutput.ConfirmJoinDone -> store.accept(
                StartStore.Intent.JoinedProject
            )
        }
    }

    private fun onForceLogoutWarningComponentOutput(forceLogoutOutput: ForceLogoutWarningComponent.ForceLogoutOutput) {
        when (forceLogoutOutput) {
            ForceLogoutWarningComponent.ForceLogoutOutput.Done -> {
                // On Android, dismissing the warning asks the parent to close the app view, and
                // the store is not told. Elsewhere the store receives DismissForceLogoutWarning
                // and continues the flow itself.
                if (AppConfig.platform == Platform.Android) {
                    output(Output.CloseAppView)
                } else {
                    store.accept(StartStore.Intent.DismissForceLogoutWarning)
                }
            }
        }
    }

    /**
     * Each screen pairs a Child holding its component with a nested data object Configuration.
     * Data objects compare equal to themselves, which is what bringToFront and the when in
     * childFactory match on.
     */
    sealed interface Child {
        /**
         * Configurations are Serializable so the child stack can be saved and restored.
         */
        @Serializable
        sealed interface Configuration

        data object Loading : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        class AgreeTOS(
            val component: AgreeTOSComponent
        ) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        class ForceLogoutWarning(
            val component: ForceLogoutWarningComponent
        ) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        class ConfirmJoinProject(
            val component: ConfirmJoinProjectComponent
        ) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        class OnBoarding(
            val component: OnBoardingComponent
        ) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }
    }

    /**
     * Sent to the parent through output. StartCompleted ends the start flow, and CloseAppView is
     * sent only on Android after the force-logout warning.
     */
    sealed interface Output {
        data object StartCompleted : Output
        data object CloseAppView : Output
    }
}
