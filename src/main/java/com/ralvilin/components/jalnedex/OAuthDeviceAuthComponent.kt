/*
 * Wraps an MVIKotlin auth store in a Decompose component for OAuth sign-in with one device
 * service. The store is built inside the instance keeper with the use case that matches the device
 * type. Its state is exposed as an observable value, and UI calls become store intents. Store
 * labels flow back out through the output callback as authorized, failed or cancelled results.
 */
package com.ralvilin.components.jalnedex

import app.completion.asObservable
import app.completion.componentScope
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.model.OAuthDeviceType
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class OAuthDeviceAuthComponent(
  componentContext: ComponentContext,
  oAuthDeviceType: OAuthDeviceType,
  garminConnectAuthUseCase: GarminConnectAuthUseCase,
  dexcomAuthUseCase: DexcomAuthUseCase,
  private val output: (Output) -> Unit,
  ) : ComponentContext by componentContext, OAuthDeviceAuth {

  sealed interface Output {
    object Authorized : Output
    object Failed : Output
    object Cancelled : Output
  }

  /**
   * Obtained through the instance keeper, so a retained instance reuses this store and its chosen
   * use case instead of building a new one.
   */
  private val store: AuthStore =
    instanceKeeper.getStore {
      // As an expression this when must be exhaustive, so a new device type needs its own branch
      // here.
      val authUseCase = when (oAuthDeviceType) {
        OAuthDeviceType.GarminConnect -> garminConnectAuthUseCase
        OAuthDeviceType.Dexcom -> dexcomAuthUseCase
      }
      AuthStore.create(
        storeFactory = com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(),
        oauthUseCase = authUseCase,
      )
    }
  override val value: Value<AuthStore.AuthState> = store.asObservable()

  private val scope = componentScope()

  init {
    // Forward store labels to the parent as outputs
    store.labels.onEach { label ->
      when (label) {
        AuthStore.AuthLabel.NavigateBackLabel ->
          output(OAuthDeviceAuthComponent.Output.Cancelled)
        AuthStore.AuthLabel.SuccessFinishedLabel ->
          output(OAuthDeviceAuthComponent.Output.Authorized)
        AuthStore.AuthLabel.ConnectionFailedLabel ->
          output(OAuthDeviceAuthComponent.Output.Failed)
      }
    }.launchIn(scope = scope)
  }

  /**
   * Closing goes through the store; the parent hears Cancelled only when the store answers with
   * NavigateBackLabel.
   */
  override fun clickClose() {
    store.accept(AuthStore.AuthIntent.OnCloseIntent)
  }

  override fun openUrl(url: String) {
    store.accept(AuthStore.AuthIntent.OnUrlUpdated(url = url))
  }

}
