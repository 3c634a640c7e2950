package settings.coroutines

import settings.ExperimentalSettingsApi
import settings.Settings

/**
 * Wraps this ObservableSettings in ObservableFlowSettings, with this as delegate.
 */
@ExperimentalSettingsApi
public fun ObservableSettings.toFlowSettings(): Settings = ObservableFlowSettings(delegate = this)
