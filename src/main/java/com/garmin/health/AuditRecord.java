/*
 * Immutable record of one audit entry, holding a row id, a creation timestamp, device info, audit
 * text and an app version. All five values are set once in the constructor and are only read back
 * through the getters.
 */
package com.garmin.health;

public class AuditRecord {

    private final long rowId;
    private final long createdTimestamp;
    private final String deviceInfo;
    private final String auditText;
    private final String appVersion;

    public AuditRecord(long rowId, long createdTimestamp, String deviceInfo, String auditText, String appVersion){
        this.rowId = rowId;
        this.createdTimestamp = createdTimestamp;
        this.deviceInfo = deviceInfo;
        this.auditText = auditText;
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuditText() {
        return auditText;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public long getRowId() {
        return rowId;
    }

}
