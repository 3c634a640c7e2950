package com.garmin.health;

import java.util.UUID;

/**
 * Every parameter is annotated NotNull, so callers must not pass null to any of these methods.
 */
public interface DeviceSessionListener {
  void onTransferEvent(@NullabilityAnnotations.NotNull DeviceInfo session, @NullabilityAnnotations.NotNull UUID sessionId,
                       @NullabilityAnnotations.NotNull String name, @NullabilityAnnotations.NotNull String operation,
                       int time, boolean completed);

  void onDeviceAdded(@NullabilityAnnotations.NotNull ImportResultSource importResultSource);

  void onDeviceRemoved(@NullabilityAnnotations.NotNull ImportResultSource importResultSource);
}
