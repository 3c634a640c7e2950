/*
 * Holds the download URL, MD5 string and byte size of one update deliverable as a Gson-mapped
 * value object. Fields start null and can be filled through plain setters or through chained
 * with-methods that return this. equals, hashCode and toString all cover the same three fields.
 */
package com.garmin.health;

import java.util.Objects;
import com.google.gson.annotations.SerializedName;

public class DeviceSoftwareUpdateDeliverable {

    /**
     * Each JSON key matches its Java field name, so Gson reads and writes downloadUrl, md5 and
     * sizeInBytes unchanged.
     */
    @SerializedName("downloadUrl")
    private String downloadUrl = null;

    @SerializedName("md5")
    private String md5 = null;

    @SerializedName("sizeInBytes")
    private Long sizeInBytes = null;

    public DeviceSoftwareUpdateDeliverable withDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }


    public DeviceSoftwareUpdateDeliverable withSizeInBytes(Long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
        return this;
    }


    public Long getSizeInBytes() {
        return sizeInBytes;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }


    public void setSizeInBytes(Long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }


    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public DeviceSoftwareUpdateDeliverable withMd5(String md5) {
        this.md5 = md5;
        return this;
    }


    public String getMd5() {
        return md5;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to one of this class, even when all three fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceSoftwareUpdateDeliverable deviceSoftwareUpdateDeliverable = (DeviceSoftwareUpdateDeliverable) o;
        return Objects.equals(this.downloadUrl, deviceSoftwareUpdateDeliverable.downloadUrl) && Objects.equals(this.md5, deviceSoftwareUpdateDeliverable.md5) && Objects.equals(this.sizeInBytes, deviceSoftwareUpdateDeliverable.sizeInBytes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.downloadUrl, this.md5, this.sizeInBytes);
    }

    @Override
    public String toString() {
        return "class DeviceSoftwareUpdateDeliverable {\n    downloadUrl: " + formatField(this.downloadUrl) + "\n    md5: " + formatField(this.md5) + "\n    sizeInBytes: " + formatField(this.sizeInBytes) + "\n}";
    }

    private String formatField(java.lang.Object o) {
        // Indents each embedded newline by four spaces so a multi-line value stays nested inside
        // the toString block, and a null field prints as the word null.
        return o == null ? "null" : o.toString().replace("\n", "\n    ");
    }
}
