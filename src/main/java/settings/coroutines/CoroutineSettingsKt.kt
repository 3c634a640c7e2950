package settings.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import settings.ExperimentalSettingsApi
import settings.ListenableSettings
import settings.Settings

/**
 * Wraps this [ListenableSettings] as [FlowSettings] whose flows run on [dispatcher].
 */
@ExperimentalSettingsApi
@ExperimentalCoroutinesApi
public fun ListenableSettings.toFlowSettings(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
): FlowSettings =
    DispatchedFlowSettings(
        delegate = this,
        dispatcher = dispatcher
    )

/**
 * Wraps this [Settings] as an [ObservableSettings] that uses [dispatcher].
 */
@ExperimentalSettingsApi
public fun Settings.toObservableSettings(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
): ObservableSettings =
    DispatchedSettingsBase(
        delegate = this,
        dispatcher = dispatcher
    )
