package app.util2

import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The settings store a [PreferenceDelegate] reads and writes, and the dispatcher its flows run on.
 */
interface SettingsHolder {
    val settings: Settings

    fun dispatcher(): CoroutineDispatcher
}
