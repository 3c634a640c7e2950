package com.garmin.health;

import android.os.Build;

import bk.r_2;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class LocalDateTimeSerializer implements bk.s_2<LocalDateTime> {
  @Override
  @h.w0_2(api = Build.VERSION_CODES.O)
  public bk.k_2 serialize(LocalDateTime localDateTime, Type type,
                          r_2 jsonSerializationContext) {
    // The LocalDateTime is read as UTC wall time, so no zone shift is applied.
    Instant instant = localDateTime.toInstant(ZoneOffset.UTC);
    Long millis = instant.toEpochMilli();
    // round up when the sub-millisecond remainder is at least half a millisecond
    if (instant.getNano() - millis % 1000 * 1000000 >= 500000) {
      millis += 1;
    }
    return new bk.q_2(millis);
  }
}
