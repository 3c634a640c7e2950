package com.garmin.health;

import android.database.Cursor;

import com.garmin.health.customlog.DataOrdering;
import com.garmin.health.customlog.LoggingType;

import org.jetbrains.annotations.NotNull;

import java.time.OffsetDateTime;
import java.util.function.Consumer;

/**
 * Reads records from a custom log
 */
public interface CustomLogReader {
  /**
   * Read records from a given custom log, filtering by the given filter
   *
   * @param logName the name of the custom log
   * @param filter  the filter to apply
   */
  void readRecords(
      String logName,
      String filter,
      OffsetDateTime startTime,
      OffsetDateTime endTime,
      @NotNull DataOrdering dataOrdering,
      Consumer<Cursor> consumer
  );

  /**
   * Read a count of records from a given custom log
   *
   * @param logName the name of the custom log
   */
  void readCount(
      String logName, LoggingType policy, OffsetDateTime startTime, OffsetDateTime endTime, Consumer<Integer> consumer
  );

}
