/*
 * Stores an optional Boolean under one key in the holder's settings, kept as a JSON string.
 * Reading fetches that string and decodes it; writing encodes a non-null value or removes the key
 * on null. observe reports only whether the key holds a string, so it needs the settings to be
 * ObservableSettings.
 */
package app.util2

import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.coroutines.toFlowSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class PreferenceDelegate(
    val holder: SettingsHolder,
    val key: String,
) : PreferenceProperty {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = with(holder) {
        with(settings) {
            // The value is always stored as a JSON string.
            val clazz: KClass<*> = String::class
            // With clazz fixed to String::class, only the getStringOrNull branch runs; a missing
            // key returns null before decoding.
            val value = when (clazz) {
                Int::class -> getIntOrNull(key)
                Long::class -> getLongOrNull(key)
                String::class -> getStringOrNull(key)
                Float::class -> getFloatOrNull(key)
                Double::class -> getDoubleOrNull(key)
                Boolean::class -> getBooleanOrNull(key)
                else -> throw IllegalArgumentException("Invalid type!")
            } as String? ?: return null

            // A stored "true" decodes to true, and a stored "null" to null.
            Json.decodeFromString(Boolean.serializer().nullable, value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) = with(holder) {
        value?.let {
            // For example, true is stored as the string "true"; a null value removes the key, so
            // later reads return null.
            settings.putString(key, Json.encodeToString(Boolean.serializer() as KSerializer<Any>, it))
        } ?: settings.remove(key)
    }

    /**
     * Emits true whenever any string is stored, including one encoding false, and false once the
     * key is removed.
     */
    override fun observe(): Flow<Boolean> = with(holder) {
        (settings as ObservableSettings).toFlowSettings(dispatcher()).getStringOrNullFlow(key).map { it != null }
    }
}
