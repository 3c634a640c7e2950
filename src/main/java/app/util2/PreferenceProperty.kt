package app.util2

import kotlinx.coroutines.flow.Flow
import kotlin.properties.ReadWriteProperty

/**
 * A settings-backed `by` property whose presence can also be observed.
 */
interface PreferenceProperty : ReadWriteProperty<Any?, Any?> {
    fun observe(): Flow<Boolean>
}
