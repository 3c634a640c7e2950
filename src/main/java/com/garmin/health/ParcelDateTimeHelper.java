package com.garmin.health;

import android.os.Parcel;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Parcel helpers for reading and writing nullable values.
 *
 * Nullable numeric and date values are written with a sentinel (the type's MAX_VALUE) in place
 * of null; the matching read methods map that sentinel back to null.
 */
public final class ParcelDateTimeHelper {

  /**
   * Sentinels written in place of null. A real value equal to a sentinel cannot be carried. For
   * example, writeInteger(Integer.MAX_VALUE) reads back as null.
   */
  private static final short INVALID_SHORT = Short.MAX_VALUE;
  private static final int INVALID_INT = Integer.MAX_VALUE;
  private static final long INVALID_LONG = Long.MAX_VALUE;

  /** Reads Integer value from Parcel */
  public static Integer readInteger(Parcel in) {
    int value = in.readInt();
    return value == INVALID_INT ? null : value;
  }

  /** Reads Short value from Parcel */
  public static Short readShort(Parcel in) {
    // writeShort writes shorts as a full int, so this must read an int to keep the parcel position
    // in step. The sentinel 32767 reads back as null.
    short value = (short) in.readInt();
    return value == INVALID_SHORT ? null : value;
  }

  /** Reads Long value from Parcel */
  public static Long readLong(Parcel in) {
    long value = in.readLong();
    return value == INVALID_LONG ? null : value;
  }

  /** Reads Boolean value from Parcel */
  public static boolean readBoolean(Parcel in) {
    String str = in.readString();
    // Pairs with writeBoolean, which writes "true" or "false". A null or any other string reads as
    // false.
    return str != null && Boolean.parseBoolean(str);
  }


  /** Reads Enum value from Parcel */
  public static <T extends Enum<T>> T readEnum(Parcel in, Class<T> clazz) {
    String name = in.readString();
    // Enum.valueOf throws IllegalArgumentException if the name is not a constant of clazz, for
    // example after a constant is renamed on one side only.
    return name == null ? null : Enum.valueOf(clazz, name);
  }

  /** Reads a set of Enum values from Parcel */
  public static <T extends Enum<T>> Set<T> readEnumSet(Parcel in, Class<T> clazz) {
    ArrayList<String> items = new ArrayList<>();
    in.readList(items, null);
    // The result is never null. With no items it is an empty EnumSet.
    Set<T> values = EnumSet.noneOf(clazz);
    for (String str : items) {
      values.add(Enum.valueOf(clazz, str));
    }
    return values;
  }

  /** Reads a set of integers from Parcel */
  public static Set<Integer> readIntegerSet(Parcel in) {
    ArrayList<Integer> items = new ArrayList<>();
    in.readList(items, Integer.class.getClassLoader());
    // Duplicates in the list collapse into one element. The result is never null.
    Set<Integer> values = new HashSet<>();
    values.addAll(items);
    return values;
  }

  /** Reads a set of strings from Parcel */
  public static Set<String> readStringSet(Parcel in) {
    // The layout matches writeStringSet: an Integer count (the sentinel for null), then the string
    // list only when the count is above zero. The count only picks the branch, because
    // createStringArrayList reads its own length.
    Integer size = ParcelDateTimeHelper.readInteger(in);
    if (size == null) {
      return null;
    } else if (size == 0) {
      return new HashSet<>();
    } else {
      ArrayList<String> items = in.createStringArrayList();
      return new HashSet<>(items);
    }
  }

  /** Reads UUID value from Parcel */
  public static UUID readUuid(Parcel in) {
    String uuidStr = in.readString();
    return uuidStr == null ? null : UUID.fromString(uuidStr);
  }

  /** Reads LocalDateTime value from Parcel */
  public static LocalDateTime readLocalDateTime(Parcel in) {
    // The layout matches writeLocalDateTime: epoch seconds in UTC, then nanos only for a non-null
    // value. Read the nanos int only after the sentinel check, or the next value in the parcel
    // would be consumed.
    long timestamp = in.readLong();
    if (timestamp == INVALID_LONG) {
      return null;
    }
    // For example, seconds 60 and nanos 500000000 give 1970-01-01T00:01:00.5.
    return LocalDateTime.ofEpochSecond(timestamp, in.readInt(), ZoneOffset.UTC);
  }

  /** Reads ZonedDateTime value from Parcel */
  public static ZonedDateTime readZonedDateTime(Parcel in) {
    long timestamp = in.readLong();
    if (timestamp == INVALID_LONG) {
      return null;
    }
    // Use instant for all non-null timestamps.
    int nanos = in.readInt();
    // Only the offset is carried, such as "+02:00" or "Z". A region zone comes back as a fixed
    // ZoneOffset with the same instant.
    String zoneOffset = in.readString();
    return ZonedDateTime
        .ofInstant(Instant.ofEpochSecond(timestamp, nanos),
            ZoneOffset.of(zoneOffset));
  }

  /**
   * Reads list of LocalDateTimes from Parcel.
   */
  public static List<LocalDateTime> readLocalDateTimeList(Parcel in) {
    Integer size = readInteger(in);
    if (size == null) {
      return null;
    } else if (size == 0) {
      // This list is immutable, so callers cannot add to it.
      return Collections.emptyList();
    }
    List<LocalDateTime> localDateList = new ArrayList<>();
    for (int i = 0; i < size; ++i) {
      // Java evaluates arguments left to right, so seconds are read before nanos, matching the
      // write order.
      localDateList.add(LocalDateTime.ofEpochSecond(in.readLong(), in.readInt(), ZoneOffset.UTC));
    }
    return localDateList;
  }

  /** Write Boolean value to Parcel */
  public static void writeBoolean(Parcel out, boolean value) {
    out.writeString(String.valueOf(value));
  }

  /** Write Integer value to Parcel. */
  public static void writeInteger(Parcel out, Integer value) {
    if (value == null) {
      out.writeInt(INVALID_INT);
    } else {
      out.writeInt(value);
    }
  }

  /** Write Short value to Parcel. */
  public static void writeShort(Parcel out, Short value) {
    if (value == null) {
      // Written as an int, so readShort must read an int.
      out.writeInt(INVALID_SHORT);
    } else {
      out.writeInt(value);
    }
  }

  /** Write Long value to Parcel */
  public static void writeLong(Parcel out, Long value) {
    if (value == null) {
      out.writeLong(INVALID_LONG);
    } else {
      out.writeLong(value);
    }
  }

  /** Write Enum value to Parcel */
  public static <T extends Enum<T>> void writeEnum(Parcel out, T value) {
    out.writeString(value == null ? null : value.name());
  }

  /** Write set of Enum values to Parcel */
  public static <T extends Enum<T>> void writeEnumSet(Parcel out, Set<T> value) {
    List<String> enumNames = null;
    if (value != null) {
      enumNames = new ArrayList<>();
      for (T item : value) {
        enumNames.add(item.name());
      }
    }
    out.writeList(enumNames);
  }

  /** Write set of Integers to Parcel */
  public static void writeIntegerSet(Parcel out, Set<Integer> value) {
    List<Integer> values = null;
    if (value != null) {
      values = new ArrayList<>(value);
    }
    out.writeList(values);
  }

  /** Write set of Strings to Parcel */
  public static void writeStringSet(Parcel out, Set<String> value) {
    if (value == null) {
      writeInteger(out, null);
    } else if (value.isEmpty()) {
      // An empty set writes only the count 0 and no list. readStringSet relies on this to skip the
      // list read.
      writeInteger(out, 0);
    } else {
      writeInteger(out, value.size());
      out.writeStringList(new ArrayList<>(value));
    }
  }

  /** Write UUID value to Parcel */
  public static void writeUuid(Parcel out, UUID value) {
    // value must not be null, because calling toString() on null throws NullPointerException.
    out.writeString(value.toString());
  }

  /** Write LocalDateTime value to Parcel */
  public static void writeLocalDateTime(Parcel out, LocalDateTime value) {
    if (value == null) {
      out.writeLong(INVALID_LONG);
      return;
    }
    // For example, 1970-01-01T00:01:00.5 writes 60, then 500000000.
    out.writeLong(value.toEpochSecond(ZoneOffset.UTC));
    out.writeInt(value.getNano());
  }

  /** Write ZonedDateTime value to Parcel */
  public static void writeZonedDateTime(Parcel out, ZonedDateTime value) {
    if (value == null) {
      out.writeLong(INVALID_LONG);
      return;
    }
    out.writeLong(value.toEpochSecond());
    out.writeInt(value.getNano());
    // ZoneOffset.toString() gives ids such as "Z" or "+05:30", which ZoneOffset.of parses back.
    out.writeString(value.getOffset().toString());
  }

  /**
   * Writes list of LocalDateTimes to Parcel.
   */
  public static void writeLocalDateTimeList(Parcel out, List<LocalDateTime> value) {
    if (value != null) {
      // Items must be non-null. The count comes first, then seconds and nanos for each item. An
      // empty list writes only 0 and reads back as an empty list.
      writeInteger(out, value.size());
      for (LocalDateTime item : value) {
        out.writeLong(item.toEpochSecond(ZoneOffset.UTC));
        out.writeInt(item.getNano());
      }
    } else {
      writeInteger(out, null);
    }
  }
}
