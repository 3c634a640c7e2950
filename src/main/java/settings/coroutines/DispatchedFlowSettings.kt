package settings.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.ObservableSettings

/**
 * Non-flow reads and writes come from DispatchedSettingsBase. Each flow here is the delegate's own
 * flow with its upstream work moved onto dispatcher.
 */
@ExperimentalSettingsApi
@ExperimentalCoroutinesApi
public class DispatchedFlowSettings(
    private val delegate: ObservableSettings,
    private val dispatcher: CoroutineDispatcher,
) : DispatchedSettingsBase(delegate, dispatcher),
    FlowSettings {

    /**
     * flowOn shifts only the upstream work, so collectors still receive values in their own
     * context. Keys and defaults go to the delegate unchanged.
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
     * Nullable variants forward the delegate's emissions as they are, null included; only the
     * dispatcher changes.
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
}
