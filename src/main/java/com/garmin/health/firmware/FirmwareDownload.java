package com.garmin.health.firmware;

import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

import java.net.URI;

/**
 * Firmware download interface.
 */
@HealthApi(FlavorProfile.SYNCING)
public interface FirmwareDownload extends Parcelable
{
  /**
   * Gets the address of the device this firmware is for.
   *
   * @return The device address.
   */
  @NonNull
  String address();

  /**
   * Gets firmware file md5 checksum.
   *
   * @return The firmware file md5 checksum.
   */
  @Nullable
  String md5();

  /**
   * Gets firmware file remote url.
   *
   * @return The file remote url.
   */
  @NonNull
  URI remoteUrl();

  /**
   * Gets the type of the firmware.
   */
  @NonNull
  String type();

  /**
   * Gets the firmware version.
   *
   * @return The firmware version.
   */
  @NonNull
  String version();

  /**
   * Sets local file downloaded from remote url.
   *
   * @param path The local path where the firmware file was downloaded to.
   */
  void setLocalFile(@NonNull String path);


}
