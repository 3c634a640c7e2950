package com.garmin.health;

/**
 * Provides firmware version information.
 */
public class FirmwareVersionInfo {
    /**
     * Every field starts null, and the setters accept any value, null included, with no
     * validation. That is why each getter is Nullable.
     */
    private String fileName;
    /**
     * Versions are stored as strings, so ordering them as text puts "10" before "9". Parse them
     * first if they must be compared numerically.
     */
    private String majorVersion;
    private String minorVersion;
    private String partNumber;
    private String path;

    /**
     * Gets the firmware file name.
     * @return the file name.
     */
    @Annotations.Nullable
    public String getFileName() {
        return this.fileName;
    }

    /**
     * Gets the firmware major version.
     * @return the firmware major version.
     */
    @Annotations.Nullable
    public String getMajorVersion() {
        return this.majorVersion;
    }

    /**
     * Gets the firmware minor version.
     * @return the firmware minor version.
     */
    @Annotations.Nullable
    public String getMinorVersion() {
        return this.minorVersion;
    }

    /**
     * Gets the firmware part number.
     * @return the part number.
     */
    @Annotations.Nullable
    public String getPartNumber() {
        return this.partNumber;
    }

    /**
     * Gets the path to the firmware.
     * @return the path to the firmware.
     */
    @Annotations.Nullable
    public String getPath() {
        return this.path;
    }

    /**
     * Sets the file name.
     * @param fileName the file name.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Sets the major version.
     * @param majorVersion the major version.
     */
    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    /**
     * Sets the minor version.
     * @param minorVersion the minor version.
     */
    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }

    /**
     * Sets the part number.
     * @param partNumber the part number.
     */
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * Sets the path.
     * @param path the path.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
