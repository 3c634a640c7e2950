package com.garmin.health.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

/**
 * The abstract class representing the required basic information of a sync file.
 */
public abstract class AbstractSyncData implements Parcelable
{
  @SerializedName("syncId")
  private long fileId;
  @SerializedName("localDate")
  private int localDate;    // 8 digits in the format YYYYMMDD
  @SerializedName("localTime")
  private int localTime;    // 6 digits in the format HHMMSS
  @SerializedName("timezone")
  private String timezone;

  /**
   * Constructor for building from a PARCEL when deserializing
   * @param target - parcel
   */
  public AbstractSyncData(Parcel target)
  {
    // Read order must match writeToParcel: long, int, int, string.
    fileId = target.readLong();
    localDate = target.readInt();
    localTime = target.readInt();
    timezone = target.readString();
  }

  /**
   * Leaves timezone null. Call setTimezone before setTimestamp.
   */
  public AbstractSyncData() {}

  /**
   * Writes dummy values in the same layout as {@link #writeToParcel(Parcel, int)}.
   */
  public static void writeSizePlaceholder(Parcel target)
  {
    // Only the types and their order matter here, mirroring writeToParcel. The string's length
    // differs from a real timezone's, so the byte count is approximate.
    target.writeLong(1);
    target.writeInt(1);
    target.writeInt(1);
    target.writeString("SHORT_STRING_FOR_SIZE");
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Gets the identifier for the file record.
   *
   * @return The file id.
   */
  public long getFileId()
  {
    return fileId;
  }

  /**
   * Gets the local date.
   *
   * @return The local date. In the format YYYYMMDD.
   */
  public int getLocalDate()
  {
    return localDate;
  }

  /**
   * Gets the local time.
   *
   * @return The local time. In the format HHMMSS.
   */
  public int getLocalTime()
  {
    return localTime;
  }

  /**
   * Gets the time zone.
   *
   * @return the time zone in which the local time and local date are expressed.
   */
  public String getTimezone()
  {
    return timezone;
  }

  /**
   * Sets the identifier for the file record.
   *
   * @param fileId The identifier.
   */
  public void setFileId(long fileId)
  {
    this.fileId = fileId;
  }

  /**
   * Helper to build the local date and local time values from an epoch timestamp
   * based on the current timezone.
   *
   * @param epochUnixTimestamp Number of time units since January 1, 1970 (according to UTC)
   * @param timeUnit the unit of time for epochTimestamp
   */
  public void setTimestamp(long epochUnixTimestamp, TimeUnit timeUnit)
  {
    // ZoneId.of throws if timezone is null or not a valid zone identifier.
    ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(timeUnit.toMillis(epochUnixTimestamp)),
            ZoneId.of(timezone));

    // Packs the fields as decimal digits: month 3 and day 5 contribute 305, so year Y yields
    // Y0305.
    this.localDate = (zonedDateTime.getYear() * 10000) + (zonedDateTime.getMonthValue() * 100) + zonedDateTime.getDayOfMonth();
    // Same packing for time: 09:07:03 becomes 90703, only five digits, because the leading zero is
    // lost.
    this.localTime = zonedDateTime.getHour() * 10000 + zonedDateTime.getMinute() * 100 + zonedDateTime.getSecond();
  }

  /**
   * Sets the time zone.
   *
   * @param timezone a zone identifier accepted by {@link ZoneId#of(String)}
   */
  public void setTimezone(String timezone)
  {
    this.timezone = timezone;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeLong(fileId);
    dest.writeInt(localDate);
    dest.writeInt(localTime);
    dest.writeString(timezone);
  }
}
