/*
 * Mutable holder for the descriptive strings of one file: its name, path, part number and major
 * and minor version, each set and read through plain accessors with no validation or derived
 * state.
 */
package com.garmin.health;

public class FileInfo
{
    /**
     * Each field stays null until its setter runs, and setters store whatever reference they get,
     * so callers reading a getter must handle null.
     */
    private String fileName;
    private String majorVersion;
    private String minorVersion;
    private String partNumber;
    private String path;

    public String getFileName() {
        return this.fileName;
    }

    public String getMajorVersion() {
        return this.majorVersion;
    }

    public String getMinorVersion() {
        return this.minorVersion;
    }

    public String getPartNumber() {
        return this.partNumber;
    }

    public String getPath() {
        return this.path;
    }

    public void setFileName(final String name) {
        this.fileName = name;
    }

    public void setMajorVersion(final String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(final String minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setPartNumber(final String partNumber) {
        this.partNumber = partNumber;
    }

    public void setPath(final String path) {
        this.path = path;
    }
}
