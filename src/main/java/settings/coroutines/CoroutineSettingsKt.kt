package settings.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings
import com.russhwolf.settings.coroutines.FlowSettings
import com.russhwolf.settings.coroutines.SuspendSettings

/**
 * Wraps this [ObservableSettings] as [FlowSettings] whose flows run on [dispatcher].
 */
@ExperimentalSettingsApi
@ExperimentalCoroutinesApi
public fun ObservableSettings.toFlowSettings(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
): FlowSettings =
    DispatchedFlowSettings(
        delegate = this,
        dispatcher = dispatcher
    )

/**
 * Wraps this [Settings] as a [SuspendSettings] that uses [dispatcher].
 */
@ExperimentalSettingsApi
public fun Settings.toObservableSettings(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
): SuspendSettings =
    DispatchedSettingsBase(
        delegate = this,
        dispatcher = dispatcher
    )
