package com.garmin.health;

/**
 *
 * Datastructure holding the data of a swing record.
 *
 */
public class SwingRecord {

    /**
     * Unset numbers stay 0 and unset strings stay null, so callers must allow for null names and
     * paths.
     */
    private long timestamp = 0;
    /**
     * Both the sensor-side and the remote-side path are held, and each has its own setter.
     */
    private String sensorSwingPathFile = null;
    private String remoteSwingPathFile = null;
    private String clubName = null;
    private String clubTypeName = null;
    private long clubId = 0;

    public long getClubId() {
        return clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public String getClubTypeName() {
        return clubTypeName;
    }

    public String getRemoteSwingPathFile() {
        return remoteSwingPathFile;
    }

    /**
     * Sets swing club identifier.
     * @param clubId the swing club id.
     */
    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    /**
     * Sets swing timestamp.
     * @param timeStamp the time stamp.
     */
    public void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public void setRemoteSwingPathFile(String remoteSwingPathFile) {
        this.remoteSwingPathFile = remoteSwingPathFile;
    }

    public void setSensorSwingPathFile(String sensorSwingPathFile) {
        this.sensorSwingPathFile = sensorSwingPathFile;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setClubTypeName(String clubTypeName) {
        this.clubTypeName = clubTypeName;
    }

    public String getSensorSwingPathFile() {
        return sensorSwingPathFile;
    }

    /**
     * Gets swing timestamp.
     * @return the time stamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

}
