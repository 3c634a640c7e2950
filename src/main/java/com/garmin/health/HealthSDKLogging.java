package com.garmin.health;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Health SDK local logging functionality. */
@HealthApi(FlavorProfile.CORE)
public final class HealthSDKLogging {
  /**
   * Both levels start at NORMAL and change only through setLoggingLevel.
   */
  private static int gloggerLevel = LoggingLevel.NORMAL.getGloggerLevelInt();
  private static int healthSdkLevel = LoggingLevel.NORMAL.getHealthSdkLevelInt();
  /**
   * Stays null until setRamDumpOperation is called.
   */
  private static Supplier<com.google.common.util.concurrent.ListenableFuture<File>> ramDumpSupplier = null;

  /**
   * Provide the implementation for generating a ram dump from a service process.
   *
   * @param ramDumpOperation operation that produces the ram dump file.
   */
  public static void setRamDumpOperation(
      Supplier<com.google.common.util.concurrent.ListenableFuture<File>> ramDumpOperation) {
    ramDumpSupplier = ramDumpOperation;
  }

  /* Get logger level */
  public static int getGloggerLevel() {
    return gloggerLevel;
  }

  /**
   * Reverse lookup on the glogger value only. Returns null when no level has that value.
   */
  private static String levelName(int levelint) {
    for (var level : LoggingLevel.values()) {
      if (level.getGloggerLevelInt() == levelint) {
        return level.name();
      }
    }
    return null;
  }

  /** Get Health SDK logger level. */
  public static int getHealthSdkLevel() {
    return healthSdkLevel;
  }

  /**
   * Dump the heap of the SDK service process to a file.
   *
   * @return the result of the ram dump operation.
   */
  @androidx.annotation.WorkerThread
  public static com.google.common.util.concurrent.ListenableFuture<File> dumpSdkServiceHeap() {
    // setRamDumpOperation must have been called first; with no supplier set this throws
    // NullPointerException.
    return ramDumpSupplier.get();
  }

  /**
   * Provides an open {@link InputStream} over the Health SDK initialization log files.
   *
   * @param appContext the app context
   * @return a {@link InputStream} to the initialization log files, null if the log directory
   *     cannot be listed or an exception is raised.
   */
  @Nullable
  @androidx.annotation.WorkerThread
  public static InputStream getInitLogStream(Context appContext) {
    InputStream mergedInitLogStream;
    try {
      File logFileDir = new File(appContext.getFilesDir(), "logs");
      List<InputStream> initLogsIStreams = new ArrayList<>();

      // A missing logs directory is not an error: an empty stream list is passed on.
      if (logFileDir.exists() && logFileDir.isDirectory()) {
        File[] listFiles = logFileDir.listFiles();
        // listFiles returns null when the directory cannot be read, which is reported as null
        // rather than an empty stream.
        if (listFiles == null) {
          return null;
        }
        for (File logFile : listFiles) {
          String name = logFile.getName().toLowerCase();
          // Case-insensitive substring match, so any regular file whose name contains "initlogger"
          // is included.
          if ((logFile.isFile()) && (name.contains("InitLogger".toLowerCase()))) {
            initLogsIStreams.add(new FileInputStream(logFile));
          }
        }
      }

      mergedInitLogStream = Logger.Companion.combineAll(initLogsIStreams);
    } catch (Exception e) {
      Log.e(
          "HealthSDKLogging",
          String.format("Error occurred producing Health SDK init log stream: %s", e.getMessage()));
      mergedInitLogStream = null;
    }
    return mergedInitLogStream;
  }

  /**
   * Provides an open {@link InputStream} to the Health SDK log file.
   *
   * @param appContext the app context
   * @return a {@link InputStream} to the SDK log file, null if an exception is raised.
   */
  @Nullable
  @androidx.annotation.WorkerThread
  public static InputStream getSDKLogStream(Context appContext) {
    InputStream sdkLogStream;
    // A missing file makes the FileInputStream constructor throw, so the method returns null.
    File healthSdkLogFile = new File(appContext.getFilesDir() + "/logs", "gh.log");

    try {
      sdkLogStream = new FileInputStream(healthSdkLogFile);
    } catch (Exception e) {
      Log.e(
          "HealthSDKLogging",
          String.format("Error occurred producing Health SDK log stream: %s", e.getMessage()));
      sdkLogStream = null;
    }
    return sdkLogStream;
  }

  /**
   * Provides an open {@link InputStream} to the Health SDK sync log file.
   *
   * @param appContext the app context
   * @return a {@link InputStream} to the sync log file, null if an exception is raised.
   */
  @Nullable
  @androidx.annotation.WorkerThread
  public static InputStream getSyncLogStream(Context appContext) {
    InputStream syncLogStream;
    // Same rule as the SDK log: a missing sync log yields null.
    File healthSdkLogFile = new File(appContext.getFilesDir() + "/logs", "synclogger.log");

    try {
      syncLogStream = new FileInputStream(healthSdkLogFile);
    } catch (Exception e) {
      Log.e(
          "HealthSDKLogging",
          String.format("Error occurred producing Health SDK sync log stream: %s", e.getMessage()));
      syncLogStream = null;
    }
    return syncLogStream;
  }

  /**
   * Provide your desired logging level for the Health SDK.
   *
   * @param loggerLevel the desired logging level
   * @throws IllegalStateException thrown if called after SDK initialization
   */
  public static void setLoggingLevel(LoggingLevel loggerLevel) throws IllegalStateException {
    // Levels can be changed only before SDK initialization; afterwards this throws.
    if (AbstractGarminHealth.isInitialized()) {
      throw new IllegalStateException("Please set logging level before initializing the SDK.");
    }

    // Both scales are set together from the same enum constant so they never disagree.
    HealthSDKLogging.gloggerLevel = loggerLevel.getGloggerLevelInt();
    HealthSDKLogging.healthSdkLevel = loggerLevel.getHealthSdkLevelInt();
  }
}
