package com.garmin.health;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Release note for one device software update. The Gson names map the JSON keys "version" and
 * "changeLog" onto these fields.
 */
public class DeviceSoftwareUpdateReleaseNote {
    @SerializedName("version")
    private String version = null;

    @SerializedName("changeLog")
    private List<String> changeLog = null;

    /**
     * Provides the change log for this device software update.
     * @param changeLog Change log entries.
     * @return this instance
     */
    public DeviceSoftwareUpdateReleaseNote withChangeLog(List<String> changeLog) {
        // Keeps the caller's list itself, so later addChangeLogItem calls append to that same
        // list.
        this.changeLog = changeLog;
        return this;
    }

    /**
     * Gets the device software version.
     * @return Device software version.
     *
     **/
    public String getVersion() {
        return this.version;
    }

    /**
     * Gets a change log of device software update changes.
     * @return Device software changes.
     *
     **/
    public List<String> getChangeLog() {
        // Null until a change log is set or an item is added. The returned list is the stored one,
        // so changes to it change this note.
        return this.changeLog;
    }

    /**
     * Sets the device software version.
     * @param version Device software version.
     **/
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Adds a line item to the change log for this device software update.
     * @param changeLogItem Change log entry.
     * @return this instance
     */
    public DeviceSoftwareUpdateReleaseNote addChangeLogItem(String changeLogItem) {
        // The list is created only on the first item. A note with no items keeps a null change
        // log, and equals treats null and an empty list as different.
        if (changeLog == null) {
            changeLog = new ArrayList<String>();
        }
        changeLog.add(changeLogItem);
        return this;
    }

    /**
     * Sets a change log of device software update changes.
     * @param changeLog Device software changes.
     **/
    public void setChangeLog(List<String> changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * Returns {@code o} as a string with every following line indented, or "null" for null.
     *
     * @param o The object to format.
     */
    private String indent(Object o) {
        if (o == null) {
            return "null";
        }
        // Indents continuation lines by four spaces so multi-line values stay nested inside the
        // toString block.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Provides the version for this device software update.
     * @param version Device software version.
     * @return this instance
     */
    public DeviceSoftwareUpdateReleaseNote withVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceSoftwareUpdateReleaseNote deviceSoftwareUpdateReleaseNote = (DeviceSoftwareUpdateReleaseNote) o;
        return Objects.equals(this.version, deviceSoftwareUpdateReleaseNote.version) &&
               Objects.equals(this.changeLog, deviceSoftwareUpdateReleaseNote.changeLog);
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, changeLog);
    }

    @Override
    public String toString()  {
        return "class DeviceSoftwareUpdateReleaseNote {\n" +
            "    version: " + indent(version) + "\n" +
            "    changeLog: " + indent(changeLog) + "\n" +
        "}";
    }
}
