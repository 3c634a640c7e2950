package com.garmin.health;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Blacklist of BLE MAC addresses, persisted in shared preferences.
 */
final class BleMacBlacklist {

    private static final String BLACKLIST_KEY = "ble_mac_blacklist";

    private final Set<String> macBlacklist;
    private final Context appContext;

    /**
     * A null context throws IllegalArgumentException. Only the application context is kept, not
     * the one passed in. The stored set is read once here, so later writes by other instances are
     * not seen.
     */
    public BleMacBlacklist(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(
            "com.garmin.android.deviceinterface.prefs",
            Context.MODE_PRIVATE
        );
        // The set returned by SharedPreferences must not be modified, so keep a copy
        macBlacklist = new HashSet<>(prefs.getStringSet(BLACKLIST_KEY, new HashSet<>()));
    }

    /**
     * Adds the given address to the blacklist.
     *
     * @param macAddress device to add
     */
    public void addMac(String macAddress) {
        // All access locks on the set itself. persist runs inside the lock, so each saved copy
        // matches a consistent state of the set.
        synchronized (macBlacklist) {
            macBlacklist.add(macAddress);
            persist();
        }
    }

    /**
     * Determine if the given address is blacklisted.
     *
     * @param macAddress device to check
     * @return true if the device is in the blacklist, false otherwise
     */
    public boolean isBlacklisted(String macAddress) {
        synchronized (macBlacklist) {
            return macBlacklist.contains(macAddress);
        }
    }

    public void clear() {
        synchronized (macBlacklist) {
            macBlacklist.clear();
            persist();
        }
    }

    /**
     * Callers must hold the macBlacklist lock, because copying a HashSet while another thread
     * changes it can fail.
     */
    private void persist() {
        // A fresh copy, so SharedPreferences sees the change and writes it
        appContext
            .getSharedPreferences("com.garmin.android.deviceinterface.prefs", Context.MODE_PRIVATE)
            .edit()
            .putStringSet(BLACKLIST_KEY, new HashSet<>(macBlacklist))
            .apply();
    }

    /**
     * Removing an address that is not present still rewrites the stored set.
     */
    public void removeMac(String macAddress) {
        synchronized (macBlacklist) {
            macBlacklist.remove(macAddress);
            persist();
        }
    }
}
