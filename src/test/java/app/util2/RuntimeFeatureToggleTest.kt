/*
 * Checks the toggle helpers on plain values. isEnabled treats a missing toggle as off, and
 * withEnabled adds or removes V2_LOGIN_FLAG while leaving any other flags in the set.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RuntimeFeatureToggleTest {
    @Test
    fun noToggleMeansDisabled() = assertFalse(isEnabled(null))

    @Test
    fun enablingAddsTheFlagAndKeepsOthers() {
        val toggle = withEnabled(RuntimeFeatureToggle(setOf("Other")), true)
        assertTrue(isEnabled(toggle))
        assertEquals(setOf("Other", V2_LOGIN_FLAG), toggle.featureFlags)
    }

    @Test
    fun disablingRemovesOnlyTheFlag() {
        val toggle = withEnabled(RuntimeFeatureToggle(setOf("Other", V2_LOGIN_FLAG)), false)
        assertEquals(setOf("Other"), toggle.featureFlags)
    }
}
