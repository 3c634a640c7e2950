/*
 * Turns a LocalDateTime, read as UTC, into one JSON number of epoch milliseconds, rounding the
 * nano part to the nearest millisecond.
 */
package com.garmin.health.utilities;

import com.google.gson.JsonSerializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Writes a {@link LocalDateTime} as UTC epoch milliseconds.
 */
@HealthApi(FlavorProfile.CORE)
public class LocalDateTimeSerializer implements JsonSerializer<LocalDateTime> {
  @Override
  public JsonElement serialize(LocalDateTime src, Type typeOfSrc, JsonSerializationContext context) {
    double nanos = src.getNano();
    // E.g. nano 1,500,000 gives 1.5, rounded to 2 ms; 999,600,000 rounds to 1000, carrying a whole
    // second into the total.
    long millis = Math.round(nanos / 1E6);

    long totalMillis = (src.toEpochSecond(ZoneOffset.UTC) * 1000) + millis;
    return new JsonPrimitive(totalMillis);
  }
}
