package com.garmin.health;

import androidx.annotation.RequiresApi;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Requires API 26 for java.time.
 */
public class LocalDateTimeDeserializer implements JsonDeserializer<LocalDateTime> {
    /**
     * Deserializes a string of epoch milliseconds into a {@link LocalDateTime} at UTC.
     *
     * @param json    The Json data being deserialized.
     * @param typeOfT The type of the Object to deserialize to.
     * @return the parsed date and time.
     */
    @RequiresApi(api = 26)
    @Override
    public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Non-numeric text throws NumberFormatException rather than JsonParseException. For
        // example, "86400000" becomes 1970-01-02T00:00.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(json.getAsString())), ZoneOffset.UTC);
    }
}
