/*
 * Adapts an ObservableSettings store to the FlowSettings interface and keeps its reads on a chosen
 * dispatcher. The constructor hands the same delegate and dispatcher to DispatchedSettingsBase,
 * whose implementations serve the suspend reads. Each flow getter here builds its flow from the
 * delegate through the imported extension functions. It then moves that upstream work onto the
 * dispatcher with flowOn. No state is held beyond the two references.
 */
package settings.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.coroutines.FlowSettings
import com.russhwolf.settings.coroutines.getIntFlow
import com.russhwolf.settings.coroutines.getIntOrNullFlow
import com.russhwolf.settings.coroutines.getStringFlow
import com.russhwolf.settings.coroutines.getStringOrNullFlow
import com.russhwolf.settings.coroutines.getLongFlow
import com.russhwolf.settings.coroutines.getLongOrNullFlow
import com.russhwolf.settings.coroutines.getBooleanFlow
import com.russhwolf.settings.coroutines.getBooleanOrNullFlow
import com.russhwolf.settings.coroutines.getFloatFlow
import com.russhwolf.settings.coroutines.getFloatOrNullFlow
import com.russhwolf.settings.coroutines.getDoubleFlow
import com.russhwolf.settings.coroutines.getDoubleOrNullFlow

/**
 * delegate is typed ObservableSettings because the imported get…Flow extensions are declared on
 * ObservableSettings. Inside the overrides, a call such as delegate.getIntFlow therefore resolves
 * to that extension rather than back to a FlowSettings member. Changing delegate's declared type
 * would change which function every one of those calls reaches.
 */
@ExperimentalSettingsApi
@ExperimentalCoroutinesApi
public class DispatchedFlowSettings(
    private val delegate: ObservableSettings,
    private val dispatcher: CoroutineDispatcher,
) : DispatchedSettingsBase(delegate, dispatcher),
    FlowSettings {

    /**
     * flowOn runs the delegate flow's reads and change tracking on dispatcher, while values still
     * reach the collector in its own context. Example: getIntFlow("count", 0) on a store without
     * "count" yields 0, and after putInt("count", 5) on the store it yields 5.
     */
    override fun getIntFlow(key: String, defaultValue: Int): Flow<Int> =
        delegate
            .getIntFlow(key, defaultValue)
            .flowOn(dispatcher)

    override fun getStringFlow(key: String, defaultValue: String): Flow<String> =
        delegate
            .getStringFlow(key, defaultValue)
            .flowOn(dispatcher)

    override fun getLongFlow(key: String, defaultValue: Long): Flow<Long> =
        delegate
            .getLongFlow(key, defaultValue)
            .flowOn(dispatcher)

    override fun getBooleanFlow(key: String, defaultValue: Boolean): Flow<Boolean> =
        delegate
            .getBooleanFlow(key, defaultValue)
            .flowOn(dispatcher)

    override fun getFloatFlow(key: String, defaultValue: Float): Flow<Float> =
        delegate
            .getFloatFlow(key, defaultValue)
            .flowOn(dispatcher)

    override fun getDoubleFlow(key: String, defaultValue: Double): Flow<Double> =
        delegate
            .getDoubleFlow(key, defaultValue)
            .flowOn(dispatcher)

    /**
     * The OrNull variants take no default, so a missing key comes through as null. This lets
     * collectors tell an absent key from a stored value that equals some default, such as 0.
     */
    override fun getIntOrNullFlow(key: String): Flow<Int?> =
        delegate
            .getIntOrNullFlow(key)
            .flowOn(dispatcher)

    override fun getStringOrNullFlow(key: String): Flow<String?> =
        delegate
            .getStringOrNullFlow(key)
            .flowOn(dispatcher)

    override fun getLongOrNullFlow(key: String): Flow<Long?> =
        delegate
            .getLongOrNullFlow(key)
            .flowOn(dispatcher)

    override fun getBooleanOrNullFlow(key: String): Flow<Boolean?> =
        delegate
            .getBooleanOrNullFlow(key)
            .flowOn(dispatcher)

    override fun getFloatOrNullFlow(key: String): Flow<Float?> =
        delegate
            .getFloatOrNullFlow(key)
            .flowOn(dispatcher)

    override fun getDoubleOrNullFlow(key: String): Flow<Double?> =
        delegate
            .getDoubleOrNullFlow(key)
            .flowOn(dispatcher)

    /**
     * FlowSettings also reads through its flows by default; these keep the direct dispatched reads
     * of DispatchedSettingsBase.
     */
    override suspend fun getInt(key: String, defaultValue: Int): Int = super<DispatchedSettingsBase>.getInt(key, defaultValue)
    /**
     * The super<DispatchedSettingsBase> qualifier pins each call to the base class's
     * implementation rather than the one FlowSettings supplies.
     */
    override suspend fun getIntOrNull(key: String): Int? = super<DispatchedSettingsBase>.getIntOrNull(key)
    override suspend fun getLong(key: String, defaultValue: Long): Long = super<DispatchedSettingsBase>.getLong(key, defaultValue)
    override suspend fun getLongOrNull(key: String): Long? = super<DispatchedSettingsBase>.getLongOrNull(key)
    override suspend fun getString(key: String, defaultValue: String): String = super<DispatchedSettingsBase>.getString(key, defaultValue)
    override suspend fun getStringOrNull(key: String): String? = super<DispatchedSettingsBase>.getStringOrNull(key)
    override suspend fun getFloat(key: String, defaultValue: Float): Float = super<DispatchedSettingsBase>.getFloat(key, defaultValue)
    override suspend fun getFloatOrNull(key: String): Float? = super<DispatchedSettingsBase>.getFloatOrNull(key)
    override suspend fun getDouble(key: String, defaultValue: Double): Double = super<DispatchedSettingsBase>.getDouble(key, defaultValue)
    override suspend fun getDoubleOrNull(key: String): Double? = super<DispatchedSettingsBase>.getDoubleOrNull(key)
    override suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean = super<DispatchedSettingsBase>.getBoolean(key, defaultValue)
    /**
     * Each suspend getter mirrors one flow getter above. Adding a value type therefore needs a
     * flow pair and a matching suspend pair here.
     */
    override suspend fun getBooleanOrNull(key: String): Boolean? = super<DispatchedSettingsBase>.getBooleanOrNull(key)
}
