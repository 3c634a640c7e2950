/*
 * Drives the startup flow: it checks the auth state, refreshes it if needed, and then moves
 * through the warning, onboarding, terms and project-joining screens, or signals that startup is
 * done. The bootstrapper fires a single Unit action that starts the auth check, and user intents
 * then advance the flow from whichever screen is shown. Every step dispatches a whole State as its
 * message to the reducer. The StartCompleted label tells the caller to leave this flow. Because
 * autoInit is false, the auth check runs only after the caller calls init().
 */
package com.ralvilin.components.start

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import vm.AppResources
import app.util2.Preferences
import app.completion.KeepLatestReducer
import usecase.AuthUseCase
import app.completion2.LogOutUseCase
import app.completion2.UploadParticipantStatusUseCase
import kotlin.coroutines.CoroutineContext

interface StartStore :
  Store<StartStore.Intent, StartStore.State, StartStore.Label> {

  sealed interface State {
    data object Loading : State {
      val placeholder = AppResources.StringResources.loadingPlaceholder
    }

    data object JoinProject : State

    data object ForceLogoutWarning : State

    data object OnBoarding : State

    data object AgreeTOS : State
  }

  sealed interface Label {
    data object StartCompleted : Label
  }

  sealed interface Intent {
    data object OnBoarded : Intent
    data object JoinedProject : Intent
    data object AgreedTOS : Intent
    data object DismissForceLogoutWarning : Intent
  }

  companion object {
    /**
     * Builds the store. mainContext defaults to the immediate main dispatcher, so executor
     * coroutines start on the main thread unless another context is passed.
     */
    operator fun invoke(
      storeFactory: StoreFactory,
      authUseCase: AuthUseCase,
      uploadParticipantStatusUseCase: UploadParticipantStatusUseCase,
      logOutUseCase: LogOutUseCase,
      preference: Preferences,
      showForceLogoutWarning: Boolean,
      mainContext: CoroutineContext = Dispatchers.Main.immediate,
    ): StartStore =
      StartStoreImpl(
        storeFactory = storeFactory,
        mainContext = mainContext,
        authUseCase = authUseCase,
        showForceLogoutWarning = showForceLogoutWarning,
        logOutUseCase = logOutUseCase,
        preference = preference,
        uploadUseCase = uploadParticipantStatusUseCase
      )

    private class StartStoreImpl(
      storeFactory: StoreFactory,
      mainContext: CoroutineContext,
      authUseCase: AuthUseCase,
      showForceLogoutWarning: Boolean,
      logOutUseCase: LogOutUseCase,
      preference: Preferences,
      uploadUseCase: UploadParticipantStatusUseCase,
    ) :
      StartStore,
      Store<Intent, State, Label> by storeFactory.create(
        name = "StartStore",
        autoInit = false,
        initialState = State.Loading,
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = coroutineExecutorFactory(mainContext) {
          // Routes a signed-in user. A null or false onboarded flag counts as not onboarded, which
          // sends the user to JoinProject if the joined-project flag is exactly true and to
          // AgreeTOS otherwise. For an onboarded user, the participant status is uploaded first,
          // and StartCompleted is published only after that call returns without throwing.
          fun CoroutineExecutorScope<State, State, Nothing, Label>.handleAuthed(
            preference: Preferences,
            uploadUseCase: UploadParticipantStatusUseCase
          ) {
            launch {
              if (preference.isOnboarded() != true) {
                if (preference.hasJoinedProject() == true) {
                  dispatch(State.JoinProject)
                } else {
                  dispatch(State.AgreeTOS)
                }
              } else {
                uploadUseCase.uploadParticipantStatus()

                publish(Label.StartCompleted)
              }
            }
          }

          // Runs without launching a coroutine. Only an onboarded flag that is exactly true
          // finishes startup; false or null moves on to JoinProject.
          fun CoroutineExecutorScope<State, State, Nothing, Label>.handleAgreedTos(
            preference: Preferences
          ) {
            if (preference.isOnboarded() == true) {
              publish(Label.StartCompleted)
            } else {
              dispatch(State.JoinProject)
            }
          }

          // Handles the bootstrapper's single Unit action, which arrives once the store is
          // initialized.
          onAction<Unit> {
            launch {
              val state = authUseCase.authState()
              AppLogger.log("auth state $state")
              // An auth state other than the three handled here does nothing, so the store stays
              // in Loading.
              when (state) {
                AuthUseCase.AuthState.Authed -> {
                  handleAuthed(preference = preference, uploadUseCase = uploadUseCase)
                }

                // A successful refresh continues exactly as an authed start. A Failed refresh
                // still publishes StartCompleted without changing state. Any other exception is
                // not caught here.
                AuthUseCase.AuthState.NeedRefresh -> {
                  try {
                    authUseCase.refreshAuth()
                    handleAuthed(preference = preference, uploadUseCase = uploadUseCase)
                  } catch (e: AuthUseCase.RefreshException.Rejected) {
                    // The session can no longer be refreshed: sign out and start over
                    logOutUseCase.logOut()
                    dispatch(State.OnBoarding)
                  } catch (e: AuthUseCase.RefreshException.Failed) {
                    publish(Label.StartCompleted)
                  }
                }

                AuthUseCase.AuthState.NotAuthed -> {
                  // showForceLogoutWarning is fixed when the store is built, so an unauthenticated
                  // start shows the warning first whenever it is true, and dismissing the warning
                  // leads to OnBoarding.
                  if (showForceLogoutWarning) {
                    dispatch(State.ForceLogoutWarning)
                  } else {
                    dispatch(State.OnBoarding)
                  }
                }

                else -> {}
              }
            }
          }

          onIntent<Intent> { intent ->
            when (intent) {
              Intent.AgreedTOS -> {
                handleAgreedTos(preference)
              }

              Intent.DismissForceLogoutWarning -> {
                dispatch(State.OnBoarding)
              }

              // Joining a project ends startup directly, without checking the preferences again.
              Intent.JoinedProject -> {
                publish(Label.StartCompleted)
              }

              // Finishing onboarding reruns the same checks as a signed-in start. A user whose
              // flag now reads onboarded has their status uploaded and then finishes startup.
              Intent.OnBoarded -> {
                handleAuthed(preference = preference, uploadUseCase = uploadUseCase)
              }
            }
          }
        },
        reducer = KeepLatestReducer<State>(),
      )
  }
}
