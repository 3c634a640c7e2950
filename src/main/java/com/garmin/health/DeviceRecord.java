/*
 * Reads one device row from an Android Cursor by column name into fields, and writes the same
 * columns back through toContentValues so a record can be read and stored again. Nullable text and
 * blob columns become null, while null integer columns become -1. The model column is kept both as
 * raw text and, when it names a DeviceModel constant, as that enum. Battery status and voltage are
 * kept only as a pair.
 */
package com.garmin.health;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A device row read from a database cursor and convertible back to content values.
 */
public class DeviceRecord {
    private final String macAddress;

    /**
     * The three gble_* blobs stay null when their columns are null; the getters return these same
     * arrays rather than copies.
     */
    private byte[] gbleLtk = null;
    private byte[] gbleEdiv = null;
    private byte[] gbleRand = null;
    private DeviceModel model;
    /**
     * Raw model text, kept so a name with no DeviceModel constant still passes through
     * toContentValues unchanged.
     */
    private final String modelName;
    private final int productNumber;
    private final int softwareVersion;
    private final long unitId;
    private byte[] garminDeviceXml;
    private final String settings;
    /**
     * Both stay null unless battery_status and battery_voltage are both non-null in the row.
     */
    private Integer batteryStatus;
    private Float batteryVoltage;
    private final String friendlyName;
    private final String connectIqItems;
    public DeviceRecord(Cursor cursor) {
        // Indexes are looked up by column name, so the row's column order does not matter.
        int macAddressIndex = cursor.getColumnIndex("mac_address");
        int friendlyNameIndex = cursor.getColumnIndex("bt_friendly_name");
        int modelIndex = cursor.getColumnIndex("model");
        int gbleEdivIndex = cursor.getColumnIndex("gble_ediv");
        int gbleRandIndex = cursor.getColumnIndex("gble_rand");
        int gbleLtkIndex = cursor.getColumnIndex("gble_ltk");
        int unitIdIndex = cursor.getColumnIndex("unit_id");
        int productNumberIndex = cursor.getColumnIndex("product_number");
        int softwareVersionIndex = cursor.getColumnIndex("software_version");
        int garminDeviceXmlIndex = cursor.getColumnIndex("garmin_device_xml");
        int settingsIndex = cursor.getColumnIndex("settings");
        int batteryStatusIndex = cursor.getColumnIndex("battery_status");
        int batteryVoltageIndex = cursor.getColumnIndex("battery_voltage");
        int connectIqItemsIndex = cursor.getColumnIndex("connectiq_items");

        macAddress = cursor.isNull(macAddressIndex) ? null : cursor.getString(macAddressIndex);
        friendlyName = cursor.isNull(friendlyNameIndex) ? null : cursor.getString(friendlyNameIndex);
        // Read without a null check, unlike mac_address and bt_friendly_name.
        modelName = cursor.getString(modelIndex);
        try {
            // A name with no matching constant throws IllegalArgumentException, which is caught so
            // model becomes null while modelName keeps the text.
            model = DeviceModel.valueOf(modelName);
        } catch (IllegalArgumentException ignore) {
            model = null;
        }
        gbleEdiv = cursor.isNull(gbleEdivIndex) ? null : cursor.getBlob(gbleEdivIndex);
        gbleRand = cursor.isNull(gbleRandIndex) ? null : cursor.getBlob(gbleRandIndex);
        gbleLtk = cursor.isNull(gbleLtkIndex) ? null : cursor.getBlob(gbleLtkIndex);

        // Null numeric columns become -1; e.g. a null unit_id gives getUnitId() == -1 and is
        // written back as -1, not null.
        unitId = cursor.isNull(unitIdIndex) ? -1 : cursor.getLong(unitIdIndex);
        productNumber = cursor.isNull(productNumberIndex) ? -1 : cursor.getInt(productNumberIndex);
        softwareVersion = cursor.isNull(softwareVersionIndex) ? -1 : cursor.getInt(softwareVersionIndex);

        garminDeviceXml = cursor.isNull(garminDeviceXmlIndex) ? null : cursor.getBlob(garminDeviceXmlIndex);
        settings = cursor.getString(settingsIndex);

        // A row with a status but a null voltage, or the reverse, leaves both fields null.
        if (!cursor.isNull(batteryStatusIndex) && !cursor.isNull(batteryVoltageIndex)) {
            batteryStatus = cursor.getInt(batteryStatusIndex);
            batteryVoltage = cursor.getFloat(batteryVoltageIndex);
        }

        connectIqItems = cursor.getString(connectIqItemsIndex);
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Integer getBatteryStatus() {
        return batteryStatus;
    }

    public Float getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getConnectIqItems() {
        return connectIqItems;
    }

    public byte[] getGbleEdiv() {
        return gbleEdiv;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public byte[] getGarminDeviceXml() {
        return garminDeviceXml;
    }



    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("mac_address", macAddress);
        values.put("bt_friendly_name", friendlyName);
        // Prefers the enum's name and falls back to the raw text, so an unrecognized model is
        // preserved.
        values.put("model", model != null ? model.name() : modelName);
        values.put("gble_ediv", gbleEdiv);
        values.put("gble_rand", gbleRand);
        values.put("gble_ltk", gbleLtk);
        values.put("unit_id", unitId);
        values.put("product_number", productNumber);
        values.put("software_version", softwareVersion);
        values.put("garmin_device_xml", garminDeviceXml);
        values.put("settings", settings);
        // Null battery fields are put as null values.
        values.put("battery_status", batteryStatus);
        values.put("battery_voltage", batteryVoltage);
        values.put("connectiq_items", connectIqItems);
        return values;
    }

    public byte[] getGbleLtk() {
        return gbleLtk;
    }

    public DeviceModel getModel() {
        return model;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public byte[] getGbleRand() {
        return gbleRand;
    }

    public String getSettings() {
        return settings;
    }

    public int getSoftwareVersion() {
        return softwareVersion;
    }

    public long getUnitId() {
        return unitId;
    }
}
