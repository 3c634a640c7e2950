/*
 * Describes one file queued for transfer to a device and moves it to and from a database row. New
 * items are built in memory with row id 0, toContentValues writes them as columns, and the Cursor
 * constructor reads a stored row back. Equality and hashing both go through toContentValues, so
 * they compare content and ignore the row id.
 */
package com.garmin.health;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * A single item that is queued for sync.
 */
public class QueuedSyncItem {
    /**
     * Zero for items built in memory; it takes a real value only when the item is read from a
     * cursor's "_id" column.
     */
    private final int rowId;
    private final String address;
    private final ItemType type;
    /**
     * The local path of the file.
     */
    private final String localPath;
    /**
     * The file path on the device.
     */
    private final String targetPath;
    /**
     * Optional JSON data.
     */
    private final String jsonData;

    /**
     * Types are stored by constant name and read back with valueOf, so renaming or removing a
     * constant makes existing rows fail to load.
     */
    public enum ItemType {
        UNKNOWN,
        SETTINGS,
        SOFTWARE,
        CONNECT_IQ,
        GOALS,
        LOGGING,
        BBI_RECORDING_CONFIGURATION
    }

    public QueuedSyncItem(String deviceAddress, ItemType type, String localPath, String targetPath) {
        rowId = 0; // not used on creation time
        address = deviceAddress;
        this.type = type;
        this.localPath = localPath;
        this.targetPath = targetPath;
        jsonData = null;
    }

    public QueuedSyncItem(String deviceAddress, ItemType type, String localPath, String targetPath, String jsonData) {
        rowId = 0; // not used on creation time
        address = deviceAddress;
        this.type = type;
        this.localPath = localPath;
        this.targetPath = targetPath;
        this.jsonData = jsonData;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The keys must match the column names that the Cursor constructor reads. "_id" is not
     * written, so rowId is neither stored by this map nor used in equals or hashCode.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("mac_address", address);
        values.put("item_type", type.toString());
        values.put("item_path", localPath);
        values.put("device_path", targetPath);
        values.put("json_data", jsonData);
        return values;
    }

    public QueuedSyncItem(Cursor cursor) {
        // getColumnIndex returns -1 for a column that is absent, so the query must select all six
        // columns read here.
        int col = cursor.getColumnIndex("_id");
        rowId = cursor.isNull(col) ? 0 : cursor.getInt(col);

        col = cursor.getColumnIndex("mac_address");
        address = cursor.isNull(col) ? null : cursor.getString(col);

        col = cursor.getColumnIndex("item_type");
        // A null type column becomes UNKNOWN, but a stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        type = cursor.isNull(col) ? ItemType.UNKNOWN : ItemType.valueOf(cursor.getString(col));

        col = cursor.getColumnIndex("item_path");
        localPath = cursor.isNull(col) ? null : cursor.getString(col);

        col = cursor.getColumnIndex("device_path");
        targetPath = cursor.isNull(col) ? null : cursor.getString(col);

        col = cursor.getColumnIndex("json_data");
        jsonData = cursor.isNull(col) ? null : cursor.getString(col);
    }

    public int getRowId() {
        return rowId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QueuedSyncItem)) {
            return false;
        }
        QueuedSyncItem q = (QueuedSyncItem) o;
        // Compares address, type name, both paths and the JSON, so two rows with different ids but
        // identical content are equal; hashCode uses the same map so the two stay consistent.
        return this.toContentValues().equals(q.toContentValues());
    }

    public String getTargetPath() {
        return targetPath;
    }

    public ItemType getType() {
        return type;
    }

    @Nullable
    public Long getLocalFileSize() {

        // Returns null both when no path is set and when the file does not exist; otherwise it
        // returns the file's length, read from disk at each call.
        if (localPath == null) {
            return null;
        }

        File file = new File(localPath);
        if (file.exists()) {
            return file.length();
        }
        return null;
    }

    @Override
    public int hashCode() {
        return toContentValues().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // Unlike equals, this output includes rowId, so two equal items may print differently.
        return "SyncQueueItem{"
                + "mId=" + rowId + ", mAddress='" + address + '\''
                + ", mType=" + type.name()
                + ", mLocalPath='" + localPath + '\''
                + ", mTargetPath='" + targetPath + '\''
                + ", mJsonData='" + jsonData + '\''
                + '}';
    }
}
