/*
 * Observable base for a remote configuration that is read by key as a boolean, double, long or
 * string. Subclasses supply the getters, reload, dump and toPairs. refresh only calls reload, and
 * logConfiguration writes the dump string to the debug log.
 */
package com.garmin.health;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.Observable;

public abstract class BaseRemoteConfig extends Observable {
    private static final String TAG = "RemoteConfiguration";

    @Nullable
    public abstract Pair<String, String>[] toPairs(final boolean includeAll);

    public void logConfiguration() {
        Log.d("RemoteConfiguration", this.dump());
    }

    public void refresh() {
        this.reload();
    }

    public abstract boolean getBoolean(final String key);

    public abstract double getDouble(final String key);

    public abstract long getLong(final String key);

    public abstract String getString(final String key);

    public abstract void reload();

    public abstract String dump();

    public BaseRemoteConfig self() {
        return this;
    }

}
