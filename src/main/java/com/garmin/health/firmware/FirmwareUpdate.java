/*
 * Builds a firmware download record from a device address, a DeviceSoftwareUpdate and a FileInfo.
 * The constructor copies the deliverable's URL, md5, size, version, type and part number, and
 * keeps a Gson JSON snapshot of the whole update. It also picks the file name used on the device.
 * The object can be sent through an Android Parcel and rebuilt via CREATOR. Only localPath can
 * change after construction, through setLocalFile.
 */
package com.garmin.health.firmware;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import com.garmin.health.CoreDevice;
import com.garmin.health.DeviceSoftwareUpdate;
import com.garmin.health.FileInfo;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

import java.net.URI;

/**
 * Holds information about firmware updates.
 */
public class FirmwareUpdate implements FirmwareDownload
{
  @SerializedName("address")
  private final String deviceAddress;

  @SerializedName("remote_url")
  private final URI remoteUri;

  @SerializedName("version")
  private final String firmwareVersion;

  @SerializedName("type")
  private final String firmwareType;

  @SerializedName("md5_checksum")
  private final String md5Checksum;

  @SerializedName("device_path")
  private final String devicePath;

  @SerializedName("device_file_name")
  private final String deviceFileName;

  @SerializedName("file_size")
  private final long fileSize;

  @SerializedName("part_number")
  private final String partNumber;

  @SerializedName("full_json")
  private final String fullJson;

  /**
   * Not final, unlike the other fields: it stays null until setLocalFile is called, or it is
   * restored from a parcel.
   */
  @SerializedName("local_path")
  private String localPath;

  /**
   * Android uses this to rebuild instances from a Parcel; each one delegates to the Parcel
   * constructor.
   */
  public static final Creator<FirmwareUpdate> CREATOR = new Creator<FirmwareUpdate>() {
    @Override
    public FirmwareUpdate createFromParcel(Parcel in) {
      return new FirmwareUpdate(in);
    }

    @Override
    public FirmwareUpdate[] newArray(int size) {
      return new FirmwareUpdate[size];
    }
  };


  /**
   * Creates a new update for the device.
   *
   * @param device   The device.
   * @param update   The software update.
   * @param fileInfo The file info.
   */
  public FirmwareUpdate(CoreDevice device, DeviceSoftwareUpdate update, FileInfo fileInfo) {
    // The device must be non-null, since its address is read before delegating.
    this(device.address(), update, fileInfo);
  }

  /**
   * Creates a new update for the device.
   *
   * @param address  The device address.
   * @param update   The software update.
   * @param fileInfo The file info.
   */
  public FirmwareUpdate(String address, DeviceSoftwareUpdate update, FileInfo fileInfo) {
    this.deviceAddress = address;
    // URI.create throws IllegalArgumentException on a malformed download URL and
    // NullPointerException on null, so construction fails in those cases.
    this.remoteUri = URI.create(update.getDeliverable().getDownloadUrl());
    this.firmwareVersion = update.getVersion();
    this.firmwareType = update.getDataType();
    this.md5Checksum = update.getDeliverable().getMd5();

    String installationFileName = update.getInstallation().getFileName();
    String fileInfoFileName = fileInfo.getFileName();
    // The installation file name wins when non-empty. For example, an empty installation name and
    // a FileInfo name of "FW.GCD" give "FW.GCD". If both are null or empty the field is null,
    // which makes getDeviceFilePath return null.
    if (installationFileName != null && !installationFileName.isEmpty()) {
      this.deviceFileName = installationFileName;
    } else if (fileInfoFileName != null && !fileInfoFileName.isEmpty()) {
      this.deviceFileName = fileInfoFileName;
    } else {
      this.deviceFileName = null;
    }

    this.devicePath = fileInfo.getPath();
    this.fileSize = update.getDeliverable().getSizeInBytes();
    this.partNumber = update.getPartNumber();
    // A snapshot taken at construction; later changes to the update object are not reflected here.
    this.fullJson = new Gson().toJson(update);
  }

  /**
   * Gets the file path on the device.
   *
   * @return The device file path.
   */
  public String getDeviceFilePath() {
    // Joins the parts with a single backslash, so path "GARMIN" and name "FW.GCD" give
    // "GARMIN\FW.GCD". The result is null if either part is null.
    return (devicePath != null && deviceFileName != null) ? devicePath + "\\" + deviceFileName : null;
  }

  @Override
  @NonNull
  public String address() {
    return deviceAddress;
  }

  /**
   * Gets the file size.
   *
   * @return The file size.
   */
  public long getFileSize() {
    return fileSize;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the flags are zero.
    return 0;
  }

  /**
   * Gets the full Json of the {@link DeviceSoftwareUpdate}.
   *
   * @return The full Json.
   */
  @Nullable
  public String getFullJson() {
    return fullJson;
  }

  /**
   * Gets the hardware part number.
   *
   * @return The part number.
   */
  public String getPartNumber() {
    return partNumber;
  }

  @Override
  @Nullable
  public String md5() {
    return md5Checksum;
  }

  @Override
  @NonNull
  public URI remoteUrl() {
    return remoteUri;
  }

  @Override
  public void setLocalFile(@NonNull String path) {
    this.localPath = path;
  }

  @Override
  @NonNull
  public String type() {
    return firmwareType;
  }

  @Override
  @NonNull
  public String version() {
    return firmwareVersion;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This write order must match the read order in the Parcel constructor exactly. Parcels carry
    // no field names, so a mismatch silently puts values into the wrong fields.
    dest.writeString(deviceAddress);
    dest.writeString(remoteUri.toString());
    dest.writeString(firmwareVersion);
    dest.writeString(devicePath);
    dest.writeString(deviceFileName);
    dest.writeString(firmwareType);
    dest.writeLong(fileSize);
    dest.writeString(partNumber);
    dest.writeString(fullJson);
    dest.writeString(localPath);
    dest.writeString(md5Checksum);
  }

  /**
   * Reads fields in the same order writeToParcel wrote them. Adding a field means changing both
   * methods at the same position.
   */
  public FirmwareUpdate(Parcel in) {
    deviceAddress = in.readString();
    // Turns the string written from remoteUri back into a URI.
    remoteUri = URI.create(in.readString());
    firmwareVersion = in.readString();
    devicePath = in.readString();
    deviceFileName = in.readString();
    firmwareType = in.readString();
    fileSize = in.readLong();
    partNumber = in.readString();
    fullJson = in.readString();
    localPath = in.readString();
    md5Checksum = in.readString();
  }

  public String getLocalPath() {
    return localPath;
  }

}
