/*
 * Writes a LocalDateTime to JSON as epoch milliseconds, reading the value as UTC and rounding to
 * the nearest millisecond.
 */
package com.garmin.health;

import android.os.Build;

import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class LocalDateTimeSerializer implements com.google.gson.JsonSerializer<LocalDateTime> {
  @Override
  @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.O)
  public com.google.gson.JsonElement serialize(LocalDateTime localDateTime, Type type,
                          JsonSerializationContext jsonSerializationContext) {
    // For example, 00:00:00.1236 on the epoch day gives millis 123 and nano 123600000; 123600000
    // minus 123000000 is 600000, so 124 is written.
    Instant instant = localDateTime.toInstant(ZoneOffset.UTC);
    Long millis = instant.toEpochMilli();
    // round up when the sub-millisecond remainder is at least half a millisecond
    if (instant.getNano() - millis % 1000 * 1000000 >= 500000) {
      millis += 1;
    }
    return new com.google.gson.JsonPrimitive(millis);
  }
}
