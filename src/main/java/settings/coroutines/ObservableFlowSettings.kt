package settings.coroutines

import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings

/**
 * Blocking [Settings] view of an [ObservableSettings]: every call goes straight to [delegate].
 */
internal class ObservableFlowSettings(private val delegate: ObservableSettings) : Settings by delegate
