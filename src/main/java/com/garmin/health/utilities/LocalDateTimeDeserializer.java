package com.garmin.health.utilities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Reads a UTC {@link LocalDateTime} either from epoch milliseconds or from an object
 * holding a "timestamp" and an optional "nanos" value.
 */
@HealthApi(FlavorProfile.CORE)
public class LocalDateTimeDeserializer implements JsonDeserializer<LocalDateTime> {

  private static final String TIMESTAMP_KEY = "timestamp";
  private static final String NANOS_KEY = "nanos";


  @Override
  public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    try {
      if (json.isJsonPrimitive()) {
        // A bare number is read as epoch milliseconds in UTC.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(json.getAsJsonPrimitive().getAsLong()), ZoneOffset.UTC);
      } else if (json.isJsonObject()) {
        JsonObject object = json.getAsJsonObject();

        Long timestamp =
            object.has(TIMESTAMP_KEY) ? object.get(TIMESTAMP_KEY).getAsLong() : null;
        // Both keys are optional at this point; a missing timestamp is rejected below even when
        // nanos is present.
        Long nanos = object.has(NANOS_KEY) ? object.get(NANOS_KEY).getAsLong() : null;

        if (timestamp == null) {
          // The timestamp with nanos {"timestamp": 1, "nanos": 500} is one second plus 500 ns;
          // {"timestamp": 1} alone is one millisecond.
          throw new IllegalStateException("Timestamp not initialized in json object.");
        }

        // With nanos the timestamp is in seconds, otherwise in milliseconds
        Instant instant = nanos == null ? Instant.ofEpochMilli(timestamp) : Instant.ofEpochSecond(timestamp, nanos);
        return LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
      }
      // Any element that is neither primitive nor object ends here.
      throw new IllegalArgumentException(
          String.format("Json Element was unrecognized as timestamp [object=%s]", json));
    } catch (Exception e) {
      // Every failure, including the two thrown above, reaches the caller wrapped in
      // JsonParseException.
      throw new JsonParseException(e);
    }
  }
}
