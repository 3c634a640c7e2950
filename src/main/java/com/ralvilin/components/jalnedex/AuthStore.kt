/*
 * Runs a linking screen as an MVIKotlin store. At startup it fetches an auth URL into state. The
 * UI then reports each URL the page moves to, and a matching URL starts a completion check that
 * retries. The check then either publishes a failure label, or shows a success overlay and, two
 * seconds later, a finish label. State changes only through the two private messages handled by
 * the reducer.
 */
package com.ralvilin.components.jalnedex

import app.completion2.AuthUseCase
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface AuthStore : Store<AuthStore.AuthIntent, AuthStore.AuthState, AuthStore.AuthLabel> {
    companion object {
        fun create(
            storeFactory: StoreFactory,
            oauthUseCase: AuthUseCase,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): AuthStore =
            object : AuthStore, Store<AuthIntent, AuthState, AuthLabel> by storeFactory.create<AuthIntent, Unit, AuthMessage, AuthState, AuthLabel>(
                name = "JalneDexConnectAuthStore",
                initialState = AuthState(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory(mainContext) {
                    // Holds the current link check, shared by every intent the executor handles,
                    // so a matching URL that arrives while a check runs is dropped instead of
                    // starting a second completion.
                    var linkJob: Job? = null
                    // The bootstrapper sends Unit once at start, so the auth URL is fetched once
                    // per store.
                    onAction<Unit> {
                        launch {
                            dispatch(AuthMessage.AuthUrlChanged(oauthUseCase.getAuthURL()))
                        }
                    }
                    onIntent<AuthIntent> { intent ->
                        when (intent) {
                            is AuthIntent.OnUrlUpdated -> {
                                val url = intent.url
                                if(
                                    linkJob?.isActive != true && (
                                    url.startsWith(oauthUseCase.authUrl) ||
                                    url.startsWith("ralvilin://"))
                                ) {
                                    // A matching URL update starts a check only when no other
                                    // check is still running.
                                    linkJob = launch {
                                        // Check the redirect up to three times, pausing after each failure
                                        var tryCount = 0
                                        var result = false
                                        // Trace: false, false, true ends with tryCount 3 and
                                        // success. Three falses also end at tryCount 3, still
                                        // waiting 500 ms after the last failure before the label.
                                        do {
                                            result = oauthUseCase.completeLink(url)
                                            tryCount++
                                            if(!result) delay(500L)
                                        } while(!result && tryCount < 3)
                                        if(!result) {
                                            publish(AuthLabel.ConnectionFailedLabel)
                                        } else {
                                            dispatch(AuthMessage.SuccessOverlayMessage)

                                            // Keeps the success overlay on screen for two seconds
                                            // before observers are told linking finished.
                                            delay(2000L)
                                            publish(AuthLabel.SuccessFinishedLabel)
                                        }
                                    }
                                }
                            }

                            // Publishes at once and leaves any running link check alone.
                            AuthIntent.OnCloseIntent -> publish(AuthLabel.NavigateBackLabel)
                        }
                    }
                },
                reducer = {
                    when (it) {
                        is AuthMessage.AuthUrlChanged -> copy(urlString = it.url)
                        // Success also clears urlString, so state holds no page URL while the
                        // overlay shows.
                        AuthMessage.SuccessOverlayMessage -> copy(urlString = null, showSuccessOverlay = true)
                    }
                }
            ) {}
    }

    sealed interface AuthIntent {
        data object OnCloseIntent : AuthIntent
        data class OnUrlUpdated(val url: String) : AuthIntent
    }

    sealed interface AuthLabel {
        data object NavigateBackLabel : AuthLabel
        data object SuccessFinishedLabel : AuthLabel
        data object ConnectionFailedLabel : AuthLabel
    }

    data class AuthState(
        val urlString: String? = null,
        val showSuccessOverlay: Boolean = false
    ) {
        object Defaults {
            const val successMessage = "Setup Successful!"
        }
        /**
         * Returns Defaults only while the overlay is shown, so readers get the message text
         * through it and null otherwise.
         */
        val successMessage: Defaults?
            get() = if(showSuccessOverlay) Defaults else null
    }

    private sealed interface AuthMessage {
        data class AuthUrlChanged(val url: String?) : AuthMessage
        data object SuccessOverlayMessage : AuthMessage
    }
}
