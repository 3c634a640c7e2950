package com.garmin.health;

import com.garmin.health.internal.RemoteDeviceSettingsSchema;
import com.garmin.health.settings.DeviceSettingsSchema;

/**
 * One device model's definition, read by Gson (with PrefixedFieldNamer, so "mModel" is the JSON
 * key "model") from the asset "devices/<model name>" in DeviceDefinitionManager.
 */
public class DeviceDefinition {
    private DeviceModel mModel;
    private int[] mProductNumbers;
    private int[] mUsbProductIds;
    private RemoteDeviceSettingsSchema mSettingsSchema;

    public DeviceModel model() {
        return mModel;
    }

    public int[] productNumbers() {
        return mProductNumbers;
    }

    /** Null when the definition lists no USB product ids. */
    public int[] usbProductIds() {
        return mUsbProductIds;
    }

    public DeviceSettingsSchema settingsSchema() {
        return mSettingsSchema;
    }
}
