/*
 * Adapts a blocking Settings store to the suspending SuspendSettings API by running each delegate
 * call inside withContext(dispatcher). The caller suspends while the delegate works on the
 * dispatcher, then resumes in its own context with the delegate's result. No state is kept beyond
 * the delegate and the dispatcher, so values written through this class and through the delegate
 * directly are the same values. The class is open, so subclasses can add behaviour over this
 * delegation.
 */
package settings.coroutines

import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.Settings
import com.russhwolf.settings.coroutines.SuspendSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * [SuspendSettings] over a blocking [Settings]: every call runs the delegate's own call on
 * [dispatcher]. Keys and defaults go to the delegate unchanged.
 */
@ExperimentalSettingsApi
public open class DispatchedSettingsBase(
    private val delegate: Settings,
    private val dispatcher: CoroutineDispatcher,
) : SuspendSettings {

    /**
     * keys and size are read on the dispatcher as well, so a slow backing store does not block the
     * calling thread.
     */
    override suspend fun keys(): Set<String> = withContext(dispatcher) { delegate.keys }
    override suspend fun size(): Int = withContext(dispatcher) { delegate.size }
    /**
     * The explicit Unit return types make the withContext result match the interface's signatures.
     */
    override suspend fun clear(): Unit = withContext(dispatcher) { delegate.clear() }
    override suspend fun remove(key: String): Unit = withContext(dispatcher) { delegate.remove(key) }
    override suspend fun hasKey(key: String): Boolean = withContext(dispatcher) { delegate.hasKey(key) }

    /**
     * Each typed getter returns defaultValue when the delegate holds nothing for the key; its
     * OrNull form returns null instead. A put writes the value under the key, replacing what was
     * there.
     */
    override suspend fun putInt(key: String, value: Int): Unit = withContext(dispatcher) { delegate.putInt(key, value) }
    override suspend fun getInt(key: String, defaultValue: Int): Int = withContext(dispatcher) { delegate.getInt(key, defaultValue) }
    override suspend fun getIntOrNull(key: String): Int? = withContext(dispatcher) { delegate.getIntOrNull(key) }

    override suspend fun putLong(key: String, value: Long): Unit = withContext(dispatcher) { delegate.putLong(key, value) }
    override suspend fun getLong(key: String, defaultValue: Long): Long = withContext(dispatcher) { delegate.getLong(key, defaultValue) }
    override suspend fun getLongOrNull(key: String): Long? = withContext(dispatcher) { delegate.getLongOrNull(key) }

    override suspend fun putString(key: String, value: String): Unit = withContext(dispatcher) { delegate.putString(key, value) }
    override suspend fun getString(key: String, defaultValue: String): String = withContext(dispatcher) { delegate.getString(key, defaultValue) }
    override suspend fun getStringOrNull(key: String): String? = withContext(dispatcher) { delegate.getStringOrNull(key) }

    override suspend fun putFloat(key: String, value: Float): Unit = withContext(dispatcher) { delegate.putFloat(key, value) }
    override suspend fun getFloat(key: String, defaultValue: Float): Float = withContext(dispatcher) { delegate.getFloat(key, defaultValue) }
    override suspend fun getFloatOrNull(key: String): Float? = withContext(dispatcher) { delegate.getFloatOrNull(key) }

    override suspend fun putDouble(key: String, value: Double): Unit = withContext(dispatcher) { delegate.putDouble(key, value) }
    override suspend fun getDouble(key: String, defaultValue: Double): Double = withContext(dispatcher) { delegate.getDouble(key, defaultValue) }
    override suspend fun getDoubleOrNull(key: String): Double? = withContext(dispatcher) { delegate.getDoubleOrNull(key) }

    /**
     * Boolean keys follow the same pattern as the numeric types above: a put, a getter with a
     * default and an OrNull getter.
     */
    override suspend fun putBoolean(key: String, value: Boolean): Unit = withContext(dispatcher) { delegate.putBoolean(key, value) }
    override suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean = withContext(dispatcher) { delegate.getBoolean(key, defaultValue) }
    override suspend fun getBooleanOrNull(key: String): Boolean? = withContext(dispatcher) { delegate.getBooleanOrNull(key) }
}
