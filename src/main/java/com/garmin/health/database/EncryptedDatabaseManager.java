/*
 * Exposes the shared base database manager as a singleton: initialize builds it once from a
 * context, passphrase bytes and init args, and getInstance returns it cast to this type.
 */
package com.garmin.health.database;

import android.content.Context;

import com.garmin.health.internal.InitArgs;

import java.io.IOException;

public class EncryptedDatabaseManager extends com.garmin.health.database.AbstractGHDatabaseManager {
    public EncryptedDatabaseManager(Context context, byte[] passphrase, InitArgs args) throws IOException {
        super(context, passphrase, args);
    }

    public static void initialize(Context context, byte[] passphrase, InitArgs args) throws IOException {
        // Once an instance exists, later calls do nothing, so a different passphrase or args
        // passed afterwards is ignored.
        if (instance == null) {
            instance = new EncryptedDatabaseManager(context, passphrase, args);
        }
    }

    public static EncryptedDatabaseManager getInstance() {
        return (EncryptedDatabaseManager) instance;
    }
}
