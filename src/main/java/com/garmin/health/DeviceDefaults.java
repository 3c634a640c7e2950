/*
 * Supplies the default profile, layout and sync settings for a device model; each method ignores
 * the model and returns one fixed constant.
 */
package com.garmin.health;

class DeviceDefaults {
    public DeviceDefaults() {
    }

    public static ProfileMode getDefaultProfile(DeviceModel model) {
        return ProfileMode.STANDARD;
    }

    public static SetupMode getDefaultLayout(DeviceModel model) {
        return SetupMode.STANDARD;
    }

    public static ConnectionAction getDefaultSyncMode(DeviceModel model) {
        return ConnectionAction.NO_OP;
    }
}
