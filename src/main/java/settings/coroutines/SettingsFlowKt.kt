/*
 * Wraps ObservableSettings in ObservableFlowSettings; no-argument calls pick this over the
 * dispatcher overload.
 */
package settings.coroutines

import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings

@ExperimentalSettingsApi
public fun ObservableSettings.toFlowSettings(): Settings = ObservableFlowSettings(delegate = this)
