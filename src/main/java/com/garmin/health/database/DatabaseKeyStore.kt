package com.garmin.health.database

import android.content.Context
import android.os.Build
import android.os.UserManager
import android.util.Base64

/**
 * Keeps the passphrase of each SDK database in the app's private preferences, keyed by the
 * database name.
 */
object DatabaseKeyStore {
    private const val PREFERENCES = "com.garmin.health.database.keys"

    /**
     * DNE: the database file does not exist yet. LOCKED: the user has not unlocked the device
     * since boot, so credential-protected storage can't be written. UNLOCKED: both are there.
     */
    enum class KeyState {
        DNE,
        LOCKED,
        UNLOCKED
    }

    @JvmStatic
    fun getKeyState(context: Context, databaseName: String): KeyState {
        if (!context.getDatabasePath(databaseName).exists()) {
            return KeyState.DNE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val userManager = context.getSystemService(UserManager::class.java)
            if (userManager != null && !userManager.isUserUnlocked) {
                return KeyState.LOCKED
            }
        }
        return KeyState.UNLOCKED
    }

    /**
     * A null passphrase removes the stored one.
     */
    @JvmStatic
    fun store(context: Context, databaseName: String, passphrase: ByteArray?) {
        val editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
        if (passphrase == null) {
            editor.remove(databaseName)
        } else {
            editor.putString(databaseName, Base64.encodeToString(passphrase, Base64.NO_WRAP))
        }
        editor.apply()
    }

    @JvmStatic
    fun storePassphrase(context: Context, databaseName: String, passphrase: ByteArray?) =
        store(context, databaseName, passphrase)
}
