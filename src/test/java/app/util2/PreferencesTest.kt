/*
 * Checks Preferences backed by a multiplatform-settings SharedPreferencesSettings over a
 * Robolectric SharedPreferences file named test. Before each test, setUp clears that file, so no
 * value from an earlier test is visible. The tests cover null removal and round trips of Instants
 * and JSON. They also cover values derived from stored keys, such as pairing and first-sync state,
 * and two flows that emit the current value and then the next stored one.
 */
package app.util2

import android.content.Context
import app.model.GarminDeviceSyncCompleteTime
import com.russhwolf.settings.SharedPreferencesSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Preferences over real SharedPreferences: what is stored comes back, nulls remove, flows follow. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private lateinit var preferences: Preferences

    @Before
    fun setUp() {
        val shared = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
        // commit is synchronous, unlike apply, so the clear is finished before Preferences reads
        // anything.
        shared.edit().clear().commit()
        preferences = Preferences(SharedPreferencesSettings(shared))
    }

    @Test
    fun storingNullRemovesTheValue() {
        preferences.setRefreshToken("r1")
        preferences.setRefreshToken(null)
        // Setting null leaves the getter returning null, as if the token had never been set.
        assertNull(preferences.refreshToken)
    }

    @Test
    fun instantsRoundTripToTheMillisecond() {
        val expires = Instant.parse("2024-03-05T14:07:09.123Z")
        preferences.setAccessTokenExpires(expires)
        // Equality holds to the millisecond, so the .123 fraction must survive storage.
        assertEquals(expires, preferences.accessTokenExpires)
    }

    @Test
    fun deviceCountsAsPairedWhileAnIdentifierIsStored() {
        assertFalse(preferences.isDevicePaired())
        preferences.setDeviceIdentifier("AA:BB")
        assertTrue(preferences.isDevicePaired())
    }

    @Test
    fun loginIsRequiredOnlyOnceALoggedOutStateIsStored() {
        // With nothing stored the answer is null, which is distinct from false; storing a
        // logged-out state turns it into true.
        assertNull(preferences.isLoginRequired())
        preferences.setLoginState(false)
        assertEquals(true, preferences.isLoginRequired())
    }

    @Test
    fun syncCompleteTimesRoundTripAsJsonAndEndTheFirstSync() {
        // First sync counts as pending while no sync complete times are stored.
        assertTrue(preferences.isFirstSyncPending())
        preferences.setDeviceSyncCompleteTime(GarminDeviceSyncCompleteTime(listOf(1_700_000_000L)))
        assertEquals(listOf(1_700_000_000L), preferences.getDeviceSyncCompleteTime()?.timeList)
        assertFalse(preferences.isFirstSyncPending())
        // lastSyncComplete reads the stored time as epoch seconds, so 1_700_000_000 becomes
        // Instant.fromEpochSeconds of the same number.
        assertEquals(Instant.fromEpochSeconds(1_700_000_000L), preferences.lastSyncComplete)
    }

    @Test
    fun loginStatusFlowFollowsStoredState() = runBlocking {
        val seen = mutableListOf<Boolean>()
        // Unconfined starts collecting at once in this thread, so the current value false is taken
        // before setLoginState runs; take(2) ends the job after the change.
        val job = launch(Dispatchers.Unconfined) { preferences.observeLoginStatus().take(2).toList(seen) }
        preferences.setLoginState(true)
        job.join()
        // false comes from the empty preferences and true from the stored login state.
        assertEquals(listOf(false, true), seen)
    }

    @Test
    fun featureToggleChangesEmitTheStoredToggle() = runBlocking {
        val seen = mutableListOf<RuntimeFeatureToggle?>()
        val job = launch(Dispatchers.Unconfined) { preferences.changes().take(2).toList(seen) }
        // withEnabled on the absent toggle builds one that holds just the V2 login flag; assigning
        // value stores it and triggers the second emission.
        preferences.value = withEnabled(preferences.value, true)
        job.join()
        // The first emission is null because no toggle is stored yet.
        assertEquals(listOf(null, RuntimeFeatureToggle(setOf(V2_LOGIN_FLAG))), seen)
    }
}
